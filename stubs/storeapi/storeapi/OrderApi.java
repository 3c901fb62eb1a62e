/*
 * The store server stand-in's cart, order, address and area endpoints: the cart's rows, counts
 * and check-out, an order with its totals and freight, its quantities and delivery way, its
 * payment from the wallet (or VNPay, whose stand-in never pays), the member's orders paged, cancel
 * and delete, the member's one shipping address and the area levels.
 * Seed keys: orderRules (freight, free-freight threshold and note, self-pickup, minutes to pay,
 * the shop's name and logo), orderStatus (text of each status), addresses (by f_mNo), areas
 * (f_aId, f_aName, parent) and orders (ShopApi's; seeded with finished ones). An order keeps its
 * goods lines (f_itemId, f_gId, f_gNum, f_gPrice), f_type (0 mail, 1 pickup) and f_oStatusInt:
 * 2 unpaid (its lines cost what the goods cost now; past its minutes to pay it is cancelled),
 * 3 paid, 4 on its way, 7 received, 1 picked up, 9 refunded, 8 cancelled. Paying takes the stock.
 */
package storeapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static storeapi.StoreServer.str;

class OrderApi {

	/** A request of a signed-in member. */
	interface Member {
		Object answer(StoreServer.Call c, String no) throws Exception;
	}

	/** A request on one of the member's orders. */
	interface Order {
		Object answer(StoreServer.Call c, JsonObject order) throws Exception;
	}

	static void register(final StoreServer s) {
		member(s, "order_getShipCard", new Member() {
			public Object answer(StoreServer.Call c, String no) {
				JsonArray rows = new JsonArray();
				for (JsonObject item : cart(s, no)) {
					JsonObject row = line(s, item, true);
					row.addProperty("f_sItemId", str(item, "f_sItemId"));
					rows.add(row);
				}
				// the whole cart comes on the first page
				JsonObject o = s.success();
				o.add("listShip", rows);
				o.addProperty("hadNextPage", false);
				return o;
			}
		});
		member(s, "order_doChangeShipNum", new Member() {
			public Object answer(StoreServer.Call c, String no) {
				JsonObject item = s.find("cart", "f_sItemId", c.param("f_itemId"));
				if (item == null || !str(item, "f_mNo").equals(no)) {
					return s.error("error_noItem", "Sản phẩm không có trong giỏ hàng");
				}
				String wrong = stock(s, str(item, "f_gId"), c.intParam("f_gNum", 0));
				if (wrong != null) {
					return s.error("error_stock", wrong);
				}
				item.addProperty("f_gNum", c.intParam("f_gNum", 0));
				return s.success();
			}
		});
		member(s, "order_doDeleShip", new Member() {
			public Object answer(StoreServer.Call c, String no) {
				JsonObject item = s.find("cart", "f_sItemId", c.param("f_itemId"));
				if (item == null || !str(item, "f_mNo").equals(no)) {
					return s.error("error_noItem", "Sản phẩm không có trong giỏ hàng");
				}
				s.list("cart").remove(item);
				return s.success();
			}
		});
		member(s, "order_doShipOrder", new Member() {
			public Object answer(StoreServer.Call c, String no) {
				List<JsonObject> items = cart(s, no);
				if (items.isEmpty()) {
					return s.error("error_noItem", "Giỏ hàng trống");
				}
				JsonArray lines = new JsonArray();
				for (JsonObject item : items) {
					String wrong = stock(s, str(item, "f_gId"), item.get("f_gNum").getAsInt());
					if (wrong != null) {
						return s.error("error_stock", goods(s, item).get("f_gName").getAsString() + ": " + wrong);
					}
					JsonObject line = new JsonObject();
					line.addProperty("f_itemId", "I" + ShopApi.nextItem++);
					line.addProperty("f_gId", str(item, "f_gId"));
					line.add("f_gNum", item.get("f_gNum"));
					line.add("f_gPrice", goods(s, item).get("f_gPrice"));
					lines.add(line);
				}
				JsonObject order = new JsonObject();
				order.addProperty("f_oNo", "DH" + ShopApi.nextOrder++);
				order.addProperty("f_mNo", no);
				order.addProperty("f_oStatusInt", 2);
				order.addProperty("f_oTime", System.currentTimeMillis());
				order.add("goodsList", lines);
				s.list("orders").add(order);
				for (JsonObject item : items) {
					s.list("cart").remove(item);
				}
				return s.success(str(order, "f_oNo"));
			}
		});
		order(s, "order_getOrder", false, new Order() {
			public Object answer(StoreServer.Call c, JsonObject order) {
				return view(s, order);
			}
		});
		member(s, "order_doChangeNum", new Member() {
			public Object answer(StoreServer.Call c, String no) {
				for (JsonElement e : s.list("orders")) {
					JsonObject order = e.getAsJsonObject();
					JsonObject line = find(order.getAsJsonArray("goodsList"), c.param("f_itemId"));
					if (line == null || !str(order, "f_mNo").equals(no)) {
						continue;
					}
					if (status(s, order) != 2) {
						return s.error("error_status", "Đơn hàng đã thay đổi trạng thái");
					}
					String wrong = stock(s, str(line, "f_gId"), c.intParam("f_gNum", 0));
					if (wrong != null) {
						return s.error("error_stock", wrong);
					}
					line.addProperty("f_gNum", c.intParam("f_gNum", 0));
					return totals(s, order, new JsonObject());
				}
				return s.error("error_noOrder", "Không tìm thấy đơn hàng");
			}
		});
		order(s, "order_doClickYF", true, new Order() {
			public Object answer(StoreServer.Call c, JsonObject order) {
				int type = c.intParam("type", -1);
				if (type < 0 || type > 1 || (type == 1 && !rules(s).get("pickup").getAsBoolean())) {
					return s.error("error_type", "Hình thức nhận hàng không hợp lệ");
				}
				order.addProperty("f_type", type);
				return totals(s, order, new JsonObject());
			}
		});
		order(s, "order_doOrderPrice", true, new Order() {
			public Object answer(StoreServer.Call c, JsonObject order) {
				return totals(s, order, new JsonObject());
			}
		});
		WalletApi.safe(s, "order_doPayOrder", new WalletApi.Wallet() {
			public Object answer(StoreServer.Call c, JsonObject w) {
				JsonObject order = mine(s, c.param("f_oNo"), str(c.member, "f_mNo"));
				String wrong = order == null ? "Không tìm thấy đơn hàng"
						: status(s, order) != 2 ? "Đơn hàng đã thay đổi trạng thái" : WalletApi.payPw(c);
				int way = c.intParam("payType", -1), type = c.intParam("type", -1);
				JsonObject address = address(s, str(c.member, "f_mNo"));
				if (wrong == null && (type < 0 || type > 1)) {
					wrong = "Hình thức nhận hàng không hợp lệ";
				} else if (wrong == null && type == 0 && address == null) {
					wrong = "Vui lòng thêm địa chỉ nhận hàng";
				} else if (wrong == null && (way < 0 || way > 2)) {
					wrong = "Hình thức thanh toán không hợp lệ";
				}
				for (int i = 0; wrong == null && i < order.getAsJsonArray("goodsList").size(); i++) {
					JsonObject line = order.getAsJsonArray("goodsList").get(i).getAsJsonObject();
					wrong = stock(s, str(line, "f_gId"), line.get("f_gNum").getAsInt());
				}
				if (wrong != null) {
					return s.error("error_pay", wrong);
				}
				order.addProperty("f_type", type);
				double total = Double.parseDouble(str(totals(s, order, new JsonObject()), "f_oPrice"));
				String purse = way == 0 ? "balance" : "points";
				if (way < 2 && w.get(purse).getAsDouble() < total) {
					return s.error("error_balance", way == 0 ? "Số dư không đủ" : "Điểm không đủ");
				}
				JsonObject log = WalletApi.log(s, w, way == 1 ? 1 : 0, way == 2 ? "Thanh toán VNPay"
						: "Thanh toán đơn hàng", way == 2 ? 0 : -total, way == 2 ? "Chờ thanh toán" : "Thành công");
				log.addProperty("f_logName", str(rules(s), "shopName"));
				log.addProperty("f_lognote", str(order, "f_oNo"));
				JsonObject o = s.success(way == 2 ? WalletApi.vnpay(str(log, "f_id")) : str(log, "f_id"));
				o.addProperty("type", way);
				if (way == 2) {
					return o; // paid when VNPay says so, which its stand-in never does
				}
				WalletApi.add(w, purse, -total);
				for (JsonElement e : order.getAsJsonArray("goodsList")) {
					JsonObject line = e.getAsJsonObject(), v = goods(s, line);
					line.add("f_gPrice", v.get("f_gPrice"));
					v.addProperty("f_gStockNum", v.get("f_gStockNum").getAsInt() - line.get("f_gNum").getAsInt());
					v.addProperty("f_gSalesNum", v.get("f_gSalesNum").getAsInt() + line.get("f_gNum").getAsInt());
				}
				if (type == 0) {
					for (String key : new String[] { "f_saId", "f_saUserName", "f_saUserPhone", "f_saAddress" }) {
						order.add(key, address.get(key));
					}
				} else {
					order.addProperty("f_ztCode", String.format("%06d", WalletApi.RANDOM.nextInt(1000000)));
				}
				for (String key : new String[] { "companyName", "companyNo", "companyAddress" }) {
					order.addProperty(key, c.param(key));
				}
				order.addProperty("fapiao", c.intParam("fpType", 0));
				JsonObject paid = new JsonObject();
				paid.addProperty("note", "Đã thanh toán, cửa hàng đang chuẩn bị hàng");
				paid.addProperty("time", time(System.currentTimeMillis()));
				JsonArray events = new JsonArray();
				events.add(paid);
				order.add("wlList", events);
				order.addProperty("f_oStatusInt", 3);
				return o;
			}
		});
		member(s, "order_getOrderList", new Member() {
			public Object answer(StoreServer.Call c, String no) {
				List<JsonObject> mine = new ArrayList<JsonObject>();
				for (JsonElement e : s.list("orders")) {
					JsonObject order = e.getAsJsonObject();
					if (str(order, "f_mNo").equals(no) && !order.has("hidden")) {
						mine.add(0, order); // newest first
					}
				}
				int page = c.intParam("page", 1), size = ShopApi.PAGE_SIZE;
				if (page < 1) {
					return s.error("error_param", "Trang không đúng");
				}
				JsonArray rows = new JsonArray();
				for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
					rows.add(view(s, mine.get(i)));
				}
				JsonObject o = s.success();
				o.add("listOrder", rows);
				o.addProperty("hadNextPage", page * size < mine.size());
				return o;
			}
		});
		order(s, "order_doOrderDele", false, new Order() {
			public Object answer(StoreServer.Call c, JsonObject order) {
				if (status(s, order) != 2) {
					return s.error("error_status", "Chỉ huỷ được đơn hàng chưa thanh toán");
				}
				order.addProperty("f_oStatusInt", 8);
				return s.success();
			}
		});
		order(s, "order_doHideOrder", false, new Order() {
			public Object answer(StoreServer.Call c, JsonObject order) {
				int status = status(s, order);
				if (status != 1 && status != 7 && status != 9) {
					return s.error("error_status", "Chỉ xoá được đơn hàng đã hoàn tất");
				}
				order.addProperty("hidden", true);
				return s.success();
			}
		});
		member(s, "member_getAddress", new Member() {
			public Object answer(StoreServer.Call c, String no) {
				JsonObject a = s.data.getAsJsonObject("addresses").getAsJsonObject(no);
				if (a == null) {
					return s.error("error_noAddress", "Bạn chưa có địa chỉ nhận hàng");
				}
				JsonObject o = a.deepCopy();
				o.addProperty("f_aName", areaName(s, str(a, "f_aId")));
				o.addProperty("result", "success");
				return o;
			}
		});
		member(s, "member_doAddAddress", new Member() {
			public Object answer(StoreServer.Call c, String no) {
				return saveAddress(s, c, no, new JsonObject());
			}
		});
		member(s, "member_doUpdateAddress", new Member() {
			public Object answer(StoreServer.Call c, String no) {
				JsonObject a = address(s, no);
				if (a == null || !str(a, "f_saId").equals(c.param("f_saId"))) {
					return s.error("error_noAddress", "Không tìm thấy địa chỉ");
				}
				return saveAddress(s, c, no, a);
			}
		});
		s.add("area_getAllArea", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				String parent = c.has("f_aId") ? c.param("f_aId") : "";
				if (parent.length() > 0 && s.find("areas", "f_aId", parent) == null) {
					return s.error("error_noArea", "Khu vực không tồn tại");
				}
				JsonArray areas = new JsonArray();
				for (JsonElement e : s.list("areas")) {
					if (str(e.getAsJsonObject(), "parent").equals(parent)) {
						JsonObject a = new JsonObject();
						a.add("f_aId", e.getAsJsonObject().get("f_aId"));
						a.add("f_aName", e.getAsJsonObject().get("f_aName"));
						a.addProperty("hasNext", s.find("areas", "parent", str(a, "f_aId")) != null);
						areas.add(a);
					}
				}
				JsonObject o = s.success();
				o.add("areas", areas);
				return o;
			}
		});
	}

	static void member(final StoreServer s, String name, final Member m) {
		s.add(name, new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) throws Exception {
				return c.member == null ? s.error("error_loginOut", StoreServer.LOGGED_OUT) : m.answer(c, str(c.member, "f_mNo"));
			}
		});
	}

	/** A request on the member's order f_oNo; unpaidOnly: one that can still be paid. */
	static void order(final StoreServer s, String name, final boolean unpaidOnly, final Order m) {
		member(s, name, new Member() {
			public Object answer(StoreServer.Call c, String no) throws Exception {
				JsonObject order = mine(s, c.param("f_oNo"), no);
				if (order == null) {
					return s.error("error_noOrder", "Không tìm thấy đơn hàng");
				}
				if (unpaidOnly && status(s, order) != 2) {
					return s.error("error_status", "Đơn hàng đã thay đổi trạng thái");
				}
				return m.answer(c, order);
			}
		});
	}

	static JsonObject mine(StoreServer s, String orderNo, String no) {
		JsonObject order = s.find("orders", "f_oNo", orderNo);
		return order != null && str(order, "f_mNo").equals(no) ? order : null;
	}

	static JsonObject rules(StoreServer s) {
		return s.data.getAsJsonObject("orderRules");
	}

	/** The order's status; an unpaid order whose time to pay has run out is cancelled. */
	static int status(StoreServer s, JsonObject order) {
		if (order.get("f_oStatusInt").getAsInt() == 2 && payTime(s, order) <= 0) {
			order.addProperty("f_oStatusInt", 8);
		}
		return order.get("f_oStatusInt").getAsInt();
	}

	/** Milliseconds left to pay the order. */
	static long payTime(StoreServer s, JsonObject order) {
		return order.get("f_oTime").getAsLong() + rules(s).get("payMinutes").getAsLong() * 60000
				- System.currentTimeMillis();
	}

	/** The order as VoOrder (and VoOrderList) reads it. */
	static JsonObject view(StoreServer s, JsonObject order) {
		int status = status(s, order);
		JsonObject o = order.deepCopy();
		o.remove("f_mNo");
		JsonArray lines = new JsonArray();
		int count = 0;
		for (JsonElement e : order.getAsJsonArray("goodsList")) {
			lines.add(line(s, e.getAsJsonObject(), status == 2));
			count += e.getAsJsonObject().get("f_gNum").getAsInt();
		}
		o.add("goodsList", lines);
		o.addProperty("count", count);
		o.addProperty("f_oStatus", str(s.data.getAsJsonObject("orderStatus"), "" + status));
		o.addProperty("f_oTime", time(order.get("f_oTime").getAsLong()));
		o.addProperty("f_payTime", status == 2 ? payTime(s, order) : 0);
		o.addProperty("f_shopName", str(rules(s), "shopName"));
		o.addProperty("f_shopUrl", ShopApi.url(str(rules(s), "shopLogo")));
		o.addProperty("delivery_openMySelf", rules(s).get("pickup").getAsBoolean());
		totals(s, order, o);
		if (status == 2 || status == 8 && !order.has("f_saAddress")) { // the address it was or is to go to
			JsonObject a = address(s, str(order, "f_mNo"));
			for (String key : new String[] { "f_saId", "f_saUserName", "f_saUserPhone", "f_saAddress" }) {
				o.add(key, a == null ? null : a.get(key));
			}
		}
		if (status == 2) {
			// how to have the freight free, while it isn't
			o.addProperty("delivery_showFeePrice_sureOrder", str(o, "f_oYunfei").equals("0") ? ""
					: str(rules(s), "freeNote"));
		}
		o.addProperty("result", "success");
		return o;
	}

	/**
	 * Adds the order's goods total, freight and total (numeric strings) to o, under VoOrder's and
	 * VoOrderNum's names: mail costs the freight below the free-freight threshold, pickup nothing.
	 */
	static JsonObject totals(StoreServer s, JsonObject order, JsonObject o) {
		boolean unpaid = status(s, order) == 2;
		double goods = 0;
		for (JsonElement e : order.getAsJsonArray("goodsList")) {
			JsonObject line = e.getAsJsonObject();
			String price = str(unpaid ? goods(s, line) : line, "f_gPrice");
			goods += Double.parseDouble(price) * line.get("f_gNum").getAsInt();
		}
		JsonObject r = rules(s);
		double freight = order.has("f_type") && order.get("f_type").getAsInt() == 1
				|| goods >= r.get("freeFrom").getAsDouble() ? 0 : r.get("freight").getAsDouble();
		o.addProperty("f_gZPrice", WalletApi.plain(goods));
		o.addProperty("f_oYunfei", WalletApi.plain(freight));
		o.addProperty("f_gYunFei", WalletApi.plain(freight));
		o.addProperty("f_oPrice", WalletApi.plain(goods + freight));
		o.addProperty("f_type", order.has("f_type") ? order.get("f_type").getAsInt() : 0);
		o.addProperty("result", "success");
		return o;
	}

	/**
	 * A cart item's or order line's goods as VoShoppingCart and VoGoodsMsg read them: the price the
	 * goods cost now (now) or the one paid, and f_gStatus 0 when the stock can't cover it.
	 */
	static JsonObject line(StoreServer s, JsonObject line, boolean now) {
		JsonObject v = goods(s, line);
		JsonObject o = new JsonObject();
		o.addProperty("f_itemId", str(line, "f_itemId"));
		for (String key : new String[] { "f_gId", "f_gpId", "f_gName" }) {
			o.add(key, v.get(key));
		}
		o.addProperty("f_gImg", ShopApi.url(v.getAsJsonArray("imgs").get(0).getAsString()));
		o.add("f_value", v.get("f_goodsAttrTypeValue"));
		o.add("f_gPrice", (now ? v : line).get("f_gPrice"));
		o.add("f_gNum", line.get("f_gNum"));
		o.addProperty("f_gStatus", !now || stock(s, str(line, "f_gId"), line.get("f_gNum").getAsInt()) == null ? 1 : 0);
		return o;
	}

	static JsonObject goods(StoreServer s, JsonObject line) {
		return s.find("goods", "f_gId", str(line, "f_gId"));
	}

	/** Null when num of the goods can be had, else what is wrong. */
	static String stock(StoreServer s, String gId, int num) {
		JsonObject v = s.find("goods", "f_gId", gId);
		if (v == null || v.get("f_gStatus").getAsInt() != 1) {
			return "Sản phẩm không tồn tại hoặc đã ngừng bán";
		}
		return num < 1 ? "Số lượng không đúng" : num > v.get("f_gStockNum").getAsInt()
				? "Chỉ còn " + v.get("f_gStockNum").getAsInt() + " sản phẩm" : null;
	}

	static List<JsonObject> cart(StoreServer s, String no) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : s.list("cart")) {
			if (str(e.getAsJsonObject(), "f_mNo").equals(no)) {
				items.add(e.getAsJsonObject());
			}
		}
		return items;
	}

	static JsonObject find(JsonArray lines, String itemId) {
		for (JsonElement e : lines) {
			if (str(e.getAsJsonObject(), "f_itemId").equals(itemId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The member's shipping address, with its area's full name before the street, or null. */
	static JsonObject address(StoreServer s, String no) {
		JsonObject all = s.data.getAsJsonObject("addresses");
		if (!all.has(no)) {
			return null;
		}
		JsonObject a = all.getAsJsonObject(no).deepCopy();
		a.addProperty("f_saAddress", areaName(s, str(a, "f_aId")) + " " + str(a, "f_saAddress"));
		return a;
	}

	/** Checks and keeps the member's address a (new when it has no id); answers its id. */
	static JsonObject saveAddress(StoreServer s, StoreServer.Call c, String no, JsonObject a) {
		if (!c.has("f_saUserName", "f_saUserPhone", "f_aId", "f_saAddress")) {
			return s.error("error_param", "Vui lòng điền đầy đủ thông tin nhận hàng");
		}
		JsonObject area = s.find("areas", "f_aId", c.param("f_aId"));
		if (area == null || s.find("areas", "parent", str(area, "f_aId")) != null) {
			return s.error("error_area", "Vui lòng chọn khu vực");
		}
		if (!c.param("f_saUserPhone").trim().matches("0\\d{9}")) {
			return s.error("error_phone", "Số điện thoại không hợp lệ");
		}
		JsonObject kept = s.data.getAsJsonObject("addresses").has(no)
				? s.data.getAsJsonObject("addresses").getAsJsonObject(no) : new JsonObject();
		if (!a.has("f_saId")) {
			kept.addProperty("f_saId", "SA" + ShopApi.nextItem++);
		}
		for (String key : new String[] { "f_saUserName", "f_saUserPhone", "f_aId", "f_saAddress" }) {
			kept.addProperty(key, c.param(key).trim());
		}
		s.data.getAsJsonObject("addresses").add(no, kept);
		return s.success(str(kept, "f_saId"));
	}

	/** The names of the area and the levels above it, top first, joined by spaces. */
	static String areaName(StoreServer s, String aId) {
		String name = "";
		for (JsonObject a = s.find("areas", "f_aId", aId); a != null; a = s.find("areas", "f_aId", str(a, "parent"))) {
			name = name.length() == 0 ? str(a, "f_aName") : str(a, "f_aName") + " " + name;
		}
		return name;
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}
}

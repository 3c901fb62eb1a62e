/*
 * The store server stand-in's shop endpoints: banners, categories, paged goods lists (new, hot,
 * by category, hot-sale images), search words and history, a goods group with its spec groups,
 * one variant, and the cart count, add to cart and buy now that the goods screen calls.
 * Seed keys: goodsGroups (f_gpId, name, category f_tId, hot, specs "zhgoods"), goods (one row a
 * variant: f_gId, f_gpId, f_value = its spec tokens "a;b;" in group order, prices, stock, imgs),
 * categories, bannerTop/HotSale/Grid/GoodsAd, hotSale, searchWords, searchHistory (by f_mNo),
 * cart (f_sItemId, f_mNo, f_gId, f_gNum) and orders. Image paths without a scheme are served
 * as addresses on this server.
 */
package storeapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static storeapi.StoreServer.str;

class ShopApi {
	static final int PAGE_SIZE = 4;
	/** Numbers of the next cart item and order. */
	static int nextItem = 1, nextOrder = 100001;

	static void register(final StoreServer s) {
		banners(s, "appAlbum_getIndexTop", "bannerTop");
		banners(s, "appAlbum_getIndexTop2", "bannerHotSale");
		banners(s, "appAlbum_getIndexTop3", "bannerGrid");
		banners(s, "appAlbum_getGoodsAd", "bannerGoodsAd");
		s.add("goods_getIndexType", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				JsonArray rows = new JsonArray();
				for (JsonElement e : s.list("categories")) {
					JsonObject t = e.getAsJsonObject().deepCopy();
					t.addProperty("f_itIcon", url(str(t, "f_itIcon")));
					t.addProperty("f_itIconClick", url(str(t, "f_itIconClick")));
					rows.add(t);
				}
				JsonObject o = s.success();
				o.add("rows", rows);
				return o;
			}
		});
		s.add("goods_getNewGoods", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				return page(s, c, groups(s, null, false), "rows");
			}
		});
		s.add("goods_getHotGoods", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				return page(s, c, groups(s, null, true), "rows");
			}
		});
		s.add("goods_getDataForType", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (!c.has("f_tId")) {
					return s.error("error_param", "Thiếu danh mục");
				}
				return page(s, c, groups(s, c.param("f_tId"), false), "listGoods");
			}
		});
		s.add("goods_getHotsale", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				JsonArray rows = new JsonArray();
				for (JsonElement e : s.list("hotSale")) {
					JsonObject h = e.getAsJsonObject().deepCopy();
					h.addProperty("f_gImg", url(str(h, "f_gImg")));
					rows.add(h);
				}
				return page(s, c, rows, "rows");
			}
		});
		s.add("goods_getSysSearch", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				JsonObject o = s.success();
				o.add("sysSearch", s.list("searchWords"));
				return o;
			}
		});
		s.add("member_getSearch", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				JsonObject o = s.success();
				o.add("searchList", history(s, c.member));
				return o;
			}
		});
		s.add("goods_getSearchGoods", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				String key = c.param("f_key") == null ? "" : c.param("f_key").trim();
				if (key.length() == 0) {
					return s.error("error_param", "Nhập từ khóa");
				}
				if (c.member != null) {
					// the member's latest keywords, newest first, ten at most
					JsonArray h = history(s, c.member);
					h.remove(new JsonPrimitive(key));
					JsonArray keys = new JsonArray();
					keys.add(key);
					keys.addAll(h);
					while (keys.size() > 10) {
						keys.remove(10);
					}
					s.data.getAsJsonObject("searchHistory").add(str(c.member, "f_mNo"), keys);
				}
				JsonArray rows = new JsonArray();
				for (JsonElement e : groups(s, null, false)) {
					if (str(e.getAsJsonObject(), "f_gName").toLowerCase().contains(key.toLowerCase())) {
						rows.add(e);
					}
				}
				JsonObject o = page(s, c, rows, "rows");
				o.addProperty("key", key);
				return o;
			}
		});
		s.add("goods_getZHGoods", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				JsonObject g = s.find("goodsGroups", "f_gpId", c.param("f_gpId"));
				if (g == null) {
					return s.error("error_noGoods", "Sản phẩm không tồn tại");
				}
				JsonObject o = s.success();
				o.addProperty("f_gName", str(g, "f_gName"));
				o.addProperty("f_gyx", str(g, "f_gyx"));
				o.addProperty("f_gContent", str(g, "f_gContent"));
				JsonArray goods = new JsonArray();
				for (JsonObject v : variants(s, str(g, "f_gpId"))) {
					JsonObject item = new JsonObject();
					item.addProperty("f_gId", str(v, "f_gId"));
					item.addProperty("f_value", str(v, "f_value"));
					goods.add(item);
				}
				o.add("goods", goods);
				o.add("zhgoods", g.get("zhgoods"));
				return o;
			}
		});
		s.add("goods_getGoodsForId", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				JsonObject v = s.find("goods", "f_gId", c.param("f_gId"));
				if (v == null) {
					return s.error("error_noGoods", "Sản phẩm không tồn tại");
				}
				JsonObject o = v.deepCopy();
				JsonArray imgs = new JsonArray();
				for (JsonElement e : v.getAsJsonArray("imgs")) {
					imgs.add(url(e.getAsString()));
				}
				o.add("imgs", imgs);
				o.addProperty("result", "success");
				return o;
			}
		});
		s.add("order_getShipNum", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				int count = 0;
				for (JsonElement e : s.list("cart")) {
					if (str(e.getAsJsonObject(), "f_mNo").equals(str(c.member, "f_mNo"))) {
						count += e.getAsJsonObject().get("f_gNum").getAsInt();
					}
				}
				JsonObject o = s.success();
				o.addProperty("count", count);
				return o;
			}
		});
		s.add("order_doAddShip", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				JsonObject item = null;
				for (JsonElement e : s.list("cart")) {
					JsonObject i = e.getAsJsonObject();
					if (str(i, "f_mNo").equals(str(c.member, "f_mNo"))
							&& str(i, "f_gId").equals(c.param("f_gId"))) {
						item = i;
					}
				}
				int had = item == null ? 0 : item.get("f_gNum").getAsInt();
				JsonObject refused = refuse(s, c, had);
				if (refused != null) {
					return refused;
				}
				if (item == null) {
					item = new JsonObject();
					item.addProperty("f_sItemId", "S" + nextItem++);
					item.addProperty("f_mNo", str(c.member, "f_mNo"));
					item.addProperty("f_gId", c.param("f_gId"));
					s.list("cart").add(item);
				}
				item.addProperty("f_gNum", had + c.intParam("f_gNum", 0));
				return s.success();
			}
		});
		s.add("order_doCreateOrder", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				JsonObject refused = refuse(s, c, 0);
				if (refused != null) {
					return refused;
				}
				JsonObject v = s.find("goods", "f_gId", c.param("f_gId"));
				JsonObject line = new JsonObject();
				line.addProperty("f_itemId", "I" + nextItem++);
				for (String key : new String[] { "f_gId", "f_gpId", "f_gName", "f_gPrice", "f_value" }) {
					line.addProperty(key, str(v, key));
				}
				line.addProperty("f_gImg", url(v.getAsJsonArray("imgs").get(0).getAsString()));
				line.addProperty("f_gNum", c.intParam("f_gNum", 0));
				JsonArray lines = new JsonArray();
				lines.add(line);
				JsonObject order = new JsonObject();
				order.addProperty("f_oNo", "DH" + nextOrder++);
				order.addProperty("f_mNo", str(c.member, "f_mNo"));
				order.addProperty("f_oStatusInt", 2);
				order.addProperty("f_oTime", System.currentTimeMillis());
				order.add("goodsList", lines);
				s.list("orders").add(order);
				return s.success(str(order, "f_oNo"));
			}
		});
	}

	/** An error answer when the variant can't be had: unknown, off sale, bad count or over stock. */
	static JsonObject refuse(StoreServer s, StoreServer.Call c, int had) {
		JsonObject v = s.find("goods", "f_gId", c.param("f_gId"));
		int num = c.intParam("f_gNum", 0);
		if (v == null || v.get("f_gStatus").getAsInt() != 1) {
			return s.error("error_noGoods", "Sản phẩm không tồn tại hoặc đã ngừng bán");
		}
		if (num < 1) {
			return s.error("error_param", "Số lượng không đúng");
		}
		if (had + num > v.get("f_gStockNum").getAsInt()) {
			return s.error("error_stock", "Chỉ còn " + v.get("f_gStockNum").getAsInt() + " sản phẩm");
		}
		return null;
	}

	static void banners(final StoreServer s, String name, final String key) {
		s.add(name, new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				JsonArray top = new JsonArray();
				for (JsonElement e : s.list(key)) {
					JsonObject b = e.getAsJsonObject().deepCopy();
					b.addProperty("f_aitImgUrl", url(str(b, "f_aitImgUrl")));
					top.add(b);
				}
				JsonObject o = s.success();
				o.add("listTop", top);
				return o;
			}
		});
	}

	/** The variants of a goods group, in seed order. */
	static List<JsonObject> variants(StoreServer s, String gpId) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : s.list("goods")) {
			if (str(e.getAsJsonObject(), "f_gpId").equals(gpId)) {
				l.add(e.getAsJsonObject());
			}
		}
		return l;
	}

	/**
	 * The goods groups as list rows (VoNewGoods), newest first, of one category or all, hot only
	 * or all: a row opens its group at its first variant, whose price it shows.
	 */
	static JsonArray groups(StoreServer s, String typeId, boolean hotOnly) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : s.list("goodsGroups")) {
			JsonObject g = e.getAsJsonObject();
			if ((typeId != null && !typeId.equals(str(g, "f_tId")))
					|| (hotOnly && !g.get("hot").getAsBoolean())) {
				continue;
			}
			List<JsonObject> vs = variants(s, str(g, "f_gpId"));
			int sales = 0;
			for (JsonObject v : vs) {
				sales += v.get("f_gSalesNum").getAsInt();
			}
			JsonObject first = vs.get(0);
			JsonObject row = new JsonObject();
			row.addProperty("f_gId", str(first, "f_gId"));
			row.addProperty("f_gpId", str(g, "f_gpId"));
			row.addProperty("f_gName", str(g, "f_gName"));
			row.addProperty("f_gPrice", str(first, "f_gPrice"));
			row.addProperty("f_gscPrice", str(first, "f_gscPrice"));
			row.addProperty("f_gSalesNum", sales);
			row.addProperty("f_gUrl", url(first.getAsJsonArray("imgs").get(0).getAsString()));
			rows.add(row);
		}
		return rows;
	}

	/** Page `page` (from 1) of the rows, PAGE_SIZE a page, under the key, with hadNextPage. */
	static JsonObject page(StoreServer s, StoreServer.Call c, JsonArray all, String key) {
		int page = c.intParam("page", 1);
		if (page < 1) {
			return s.error("error_param", "Trang không đúng");
		}
		JsonArray rows = new JsonArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
			rows.add(all.get(i));
		}
		JsonObject o = s.success();
		o.add(key, rows);
		o.addProperty("hadNextPage", page * PAGE_SIZE < all.size());
		return o;
	}

	static JsonArray history(StoreServer s, JsonObject member) {
		if (!s.data.has("searchHistory")) {
			s.data.add("searchHistory", new JsonObject());
		}
		JsonObject all = s.data.getAsJsonObject("searchHistory");
		return all.has(str(member, "f_mNo")) ? all.getAsJsonArray(str(member, "f_mNo")).deepCopy()
				: new JsonArray();
	}

	/** A seed image path as an address on this server; full addresses stay as they are. */
	static String url(String path) {
		return path.length() == 0 || path.contains("://") ? path
				: System.getProperty("storeapi.url", "") + path;
	}

	/** A copy of the seed's items with each image path ("img/...") in them as an address. */
	static JsonElement urls(JsonElement e) {
		if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) {
				a.add(urls(x));
			}
			return a;
		}
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (String key : e.getAsJsonObject().keySet()) {
				o.add(key, urls(e.getAsJsonObject().get(key)));
			}
			return o;
		}
		return e.isJsonPrimitive() && e.getAsString().startsWith("img/") ? new JsonPrimitive(url(e.getAsString())) : e;
	}
}

/*
 * The store server stand-in's phone top-up and statistics endpoints: top-up settings, recent
 * numbers, top-up and card purchase (paid from the member's wallet, after the wallet's safe
 * time), top-up records, performance and referral statistics.
 */
package storeapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static storeapi.StoreServer.des;
import static storeapi.StoreServer.str;

class PhoneApi {
	/** Carrier names by the index the record screen reads (PhoneNumType.phoneNumType(int)). */
	static final String[] CARRIERS = { "Viettel", "Vinaphone", "MobiFone", "Vietnamobile", "Gmobile" };
	static final int RECORD_ROWS = 5, MONTH_ROWS = 2;

	static void register(final StoreServer s) {
		s.add("account_getOpenPhoneCz", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				JsonObject o = s.data.getAsJsonObject("phoneCz").deepCopy();
				o.addProperty("result", "success");
				return o;
			}
		});
		s.add("account_getPhoneLog", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				// the member's numbers topped up lately, newest first, each once
				Map<String, JsonObject> recent = new LinkedHashMap<String, JsonObject>();
				for (JsonElement e : records(s, c.member)) {
					JsonObject r = e.getAsJsonObject();
					String phone = str(r, "f_czPhone");
					if (phone.length() > 0 && !recent.containsKey(phone) && recent.size() < 5) {
						JsonObject l = new JsonObject();
						l.addProperty("f_mPhone", phone);
						l.addProperty("f_czDate", str(r, "f_czDate"));
						l.add("f_czPrice", r.get("f_czPrice"));
						l.add("f_czType", r.get("f_czType"));
						recent.put(phone, l);
					}
				}
				JsonArray list = new JsonArray();
				for (JsonObject l : recent.values()) {
					list.add(l);
				}
				JsonObject o = s.success();
				o.add("listPhoneLog", list);
				return o;
			}
		});
		s.add("account_doPhoneCz", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				String phone = c.des("f_toPhone");
				if (phone == null || !phone.matches("0\\d{9}") || carrier(c.param("phoneType")) < 0) {
					return s.error("error_phone", "Số điện thoại không đúng");
				}
				JsonObject r = pay(s, c);
				if (r.has("result")) {
					return r;
				}
				r.addProperty("f_czType", 1);
				r.addProperty("f_czPhone", phone);
				r.addProperty("f_returnBili", s.data.getAsJsonObject("phoneCz").get("czbili").getAsDouble());
				return paid(s, c, r);
			}
		});
		s.add("account_doPhoneCard", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				int num = c.intParam("cardNum", 0);
				JsonObject cz = s.data.getAsJsonObject("phoneCz");
				if (num < 1 || num > cz.get("bcmaxnum").getAsInt() || carrier(c.param("phoneType")) < 0) {
					return s.error("error_cardNum", "Số lượng thẻ không đúng");
				}
				JsonObject r = pay(s, c);
				if (r.has("result")) {
					return r;
				}
				r.addProperty("f_czType", 3);
				r.addProperty("f_returnBili", cz.get("bcbili").getAsDouble());
				r.addProperty("f_cardDj", r.get("f_czPrice").getAsDouble() / num);
				r.addProperty("f_quantity", num);
				JsonArray cards = new JsonArray();
				for (int i = 0; i < num; i++) {
					String code = String.format("%012d", Long.parseLong(s.newKey(), 16) % 1000000000000L);
					JsonObject card = new JsonObject();
					card.addProperty("cardCode", code);
					card.addProperty("cardeSerial", "SE" + code.substring(2));
					card.addProperty("expriceDate", new SimpleDateFormat("yyyy-MM-dd")
							.format(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000)));
					card.addProperty("f_pbciDialingRules", "*100*" + code + "#");
					cards.add(card);
				}
				r.add("czkList", cards);
				return paid(s, c, r);
			}
		});
		s.add("account_getPhoneCzData", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				JsonArray all = records(s, c.member), page = new JsonArray();
				int from = (c.intParam("page", 0) - 1) * RECORD_ROWS;
				if (from < 0 || from > 0 && from >= all.size()) {
					return s.error("error_page", "Không có trang này");
				}
				for (int i = from; i < Math.min(all.size(), from + RECORD_ROWS); i++) {
					JsonObject r = all.get(i).getAsJsonObject(), row = new JsonObject();
					for (String k : new String[] { "f_pclId", "f_czDate", "f_czPrice", "f_czStatus", "f_czType" }) {
						row.add(k, r.get(k));
					}
					row.addProperty("f_type", 0); // money paid out of the wallet
					page.add(row);
				}
				JsonObject o = s.success();
				o.add("czList", page);
				o.addProperty("hadNextPage", from + RECORD_ROWS < all.size());
				return o;
			}
		});
		s.add("account_getPhoneCzContent", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				for (JsonElement e : records(s, c.member)) {
					if (str(e.getAsJsonObject(), "f_pclId").equals(c.param("f_pclId"))) {
						// as the record screen reads it: f_type 0 one number, 1 cards; f_czType the carrier
						JsonObject o = e.getAsJsonObject().deepCopy();
						o.addProperty("f_type", o.get("f_czType").getAsInt() == 3 ? 1 : 0);
						o.add("f_czType", o.remove("carrier"));
						// the detail shows the status as sent: its text, as the record list shows it
						o.addProperty("f_czStatus", new String[] { "", "Thành công", "Đang xử lý", "Thất bại" }[o
								.get("f_czStatus").getAsInt()]);
						o.addProperty("result", "success");
						return o;
					}
				}
				return s.error("error_noRecord", "Không tìm thấy giao dịch");
			}
		});
		s.add("account_getTjCount", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				String month = new SimpleDateFormat("yyyy-MM").format(new Date());
				double[] sums = new double[4];
				for (JsonElement e : performance(s, c.member)) {
					JsonObject p = e.getAsJsonObject();
					boolean now = str(p, "date").startsWith(month);
					sums[0] += p.get("xf").getAsDouble();
					sums[1] += p.get("tc").getAsDouble();
					sums[2] += now ? p.get("xf").getAsDouble() : 0;
					sums[3] += now ? p.get("tc").getAsDouble() : 0;
				}
				JsonObject o = s.success();
				o.addProperty("xfNum", plain(sums[0]));
				o.addProperty("tcNum", plain(sums[1]));
				o.addProperty("xf", plain(sums[2]));
				o.addProperty("tc", plain(sums[3]));
				return o;
			}
		});
		s.add("account_getYjOne", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				// the months newest first (the events are kept newest first), with their sums
				Map<String, double[]> months = new LinkedHashMap<String, double[]>();
				for (JsonElement e : performance(s, c.member)) {
					JsonObject p = e.getAsJsonObject();
					String ym = str(p, "date").substring(0, 7);
					if (!months.containsKey(ym)) {
						months.put(ym, new double[2]);
					}
					months.get(ym)[0] += p.get("xf").getAsDouble();
					months.get(ym)[1] += p.get("tc").getAsDouble();
				}
				int from = c.intParam("page", -1) * MONTH_ROWS;
				if (from < 0 || from > 0 && from >= months.size()) {
					return s.error("error_page", "Không có trang này");
				}
				JsonArray list = new JsonArray();
				List<String> keys = new ArrayList<String>(months.keySet());
				for (String ym : keys.subList(from, Math.min(keys.size(), from + MONTH_ROWS))) {
					JsonObject y = new JsonObject();
					y.addProperty("year", Integer.parseInt(ym.substring(0, 4)));
					y.addProperty("month", Integer.parseInt(ym.substring(5)));
					y.addProperty("xf", plain(months.get(ym)[0]));
					y.addProperty("tc", plain(months.get(ym)[1]));
					list.add(y);
				}
				JsonObject o = s.success();
				o.add("yjList", list);
				o.addProperty("hadNextPage", from + MONTH_ROWS < months.size());
				return o;
			}
		});
		s.add("account_getYjTwo", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				if (!c.has("year", "month")) {
					return s.error("error_param", "Thiếu tháng");
				}
				String ym = c.param("year") + "-" + c.param("month");
				JsonArray list = new JsonArray();
				for (JsonElement e : performance(s, c.member)) {
					JsonObject p = e.getAsJsonObject();
					if (str(p, "date").startsWith(ym)) {
						JsonObject d = new JsonObject();
						d.addProperty("day", Integer.parseInt(str(p, "date").substring(8, 10)));
						d.addProperty("min", str(p, "date").substring(11));
						// the day rows show their figures as sent, so they come as the app shows amounts
						d.addProperty("xf", shown(p.get("xf").getAsDouble()));
						d.addProperty("tc", shown(p.get("tc").getAsDouble()));
						d.add("f_mPhone", p.get("f_mPhone"));
						d.add("f_ltcJiBie", p.get("f_ltcJiBie"));
						list.add(d);
					}
				}
				JsonObject o = s.success();
				o.add("listTwo", list);
				return o;
			}
		});
		s.add("appAlbum_getRecommendHeadAd", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				JsonObject o = s.success();
				o.add("voAlbums_l", s.list("recommendAlbums"));
				return o;
			}
		});
		s.add("member_getMemberAllNums", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				int one = 0, two = 0;
				for (JsonObject r : referees(s, str(c.member, "phone")).values()) {
					one++;
					two += referees(s, str(r, "phone")).size();
				}
				JsonObject o = s.success();
				o.addProperty("countNum", one + two);
				o.addProperty("oneNum", one);
				o.addProperty("twoNum", two);
				return o;
			}
		});
		s.add("member_getMemberNumsForNoOne", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				return memberList(s, str(c.member, "phone"), true);
			}
		});
		s.add("member_getMemberNumsForNo", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				// only a referee of the member's own can be opened
				JsonObject r = referees(s, str(c.member, "phone")).get(c.param("f_mNoTo"));
				if (r == null) {
					return s.error("error_param", "Không tìm thấy thành viên");
				}
				return memberList(s, str(r, "phone"), false);
			}
		});
	}

	/**
	 * Checks and takes a payment of the amount in the RSA `pay`. Answers a new record, or an error
	 * (which has a result).
	 */
	static JsonObject pay(StoreServer s, StoreServer.Call c) {
		JsonObject w = WalletApi.account(s, c.member);
		if (!w.getAsJsonArray("safeTimes").remove(new JsonPrimitive(String.valueOf(c.param("updateTime"))))) {
			return s.error("error_updateTime", "Phiên giao dịch không hợp lệ");
		}
		if (!str(c.member, "payPw").equals(c.des("payPwd"))) {
			return s.error("error_payPwd", "Mật khẩu thanh toán không đúng");
		}
		double amount = WalletApi.pay(c);
		if (amount <= 0) {
			return s.error("error_pay", "Số tiền không đúng");
		}
		String way = "0".equals(c.param("type")) ? "balance" : "1".equals(c.param("type")) ? "points" : null;
		if (way == null) {
			return s.error("error_payWay", "Phương thức thanh toán không hỗ trợ");
		}
		if (w.get(way).getAsDouble() < amount) {
			return s.error("error_balance", "Số dư không đủ");
		}
		w.addProperty(way, w.get(way).getAsDouble() - amount);
		JsonObject r = new JsonObject();
		int n = allRecords(s).size() + 1;
		r.addProperty("f_pclId", String.format("PC%04d", n));
		r.addProperty("f_pclNo", String.format("NO2026%04d", n));
		r.addProperty("f_czDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		r.addProperty("f_czPrice", amount);
		r.addProperty("f_czStatus", "1");
		r.addProperty("carrier", carrier(c.param("phoneType")));
		return r;
	}

	/** Keeps the new record first in the member's records and answers the payment (VoPayData). */
	static JsonObject paid(StoreServer s, StoreServer.Call c, JsonObject record) {
		JsonArray list = records(s, c.member), updated = new JsonArray();
		updated.add(record);
		updated.addAll(list);
		s.data.getAsJsonObject("phoneRecords").add(str(c.member, "f_mNo"), updated);
		JsonObject o = s.success(str(record, "f_pclId"));
		o.addProperty("type", c.intParam("type", 0));
		return o;
	}

	static JsonArray allRecords(StoreServer s) {
		JsonArray all = new JsonArray();
		for (Map.Entry<String, JsonElement> e : s.data.getAsJsonObject("phoneRecords").entrySet()) {
			all.addAll(e.getValue().getAsJsonArray());
		}
		return all;
	}

	/** The member's top-up records, newest first. */
	static JsonArray records(StoreServer s, JsonObject member) {
		JsonObject all = s.data.getAsJsonObject("phoneRecords");
		String no = str(member, "f_mNo");
		return all.has(no) ? all.getAsJsonArray(no) : new JsonArray();
	}

	/** The member's commission events, newest first. */
	static JsonArray performance(StoreServer s, JsonObject member) {
		JsonObject all = s.data.getAsJsonObject("performance");
		String no = str(member, "f_mNo");
		return all.has(no) ? all.getAsJsonArray(no) : new JsonArray();
	}

	static int carrier(String name) {
		for (int i = 0; i < CARRIERS.length; i++) {
			if (CARRIERS[i].equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	/** Members and seed referees whose referrer is that phone, by number. */
	static Map<String, JsonObject> referees(StoreServer s, String phone) {
		Map<String, JsonObject> found = new LinkedHashMap<String, JsonObject>();
		for (String list : new String[] { "members", "referees" }) {
			for (JsonElement e : s.list(list)) {
				JsonObject m = e.getAsJsonObject();
				if (phone.length() > 0 && phone.equals(str(m, "referrer"))) {
					found.put(str(m, "f_mNo"), m);
				}
			}
		}
		return found;
	}

	static JsonObject memberList(StoreServer s, String phone, boolean counts) {
		JsonArray list = new JsonArray();
		for (JsonObject r : referees(s, phone).values()) {
			JsonObject m = new JsonObject();
			m.addProperty("f_mNo", str(r, "f_mNo"));
			m.addProperty("f_mTimiName", str(r, "f_mTimiName"));
			m.addProperty("countNums", counts ? referees(s, str(r, "phone")).size() : 0);
			list.add(m);
		}
		JsonObject o = s.success();
		o.add("memberList", list);
		return o;
	}

	static String plain(double d) {
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	/** An amount as the app shows it: "410.000", "1.234,5". */
	static String shown(double d) {
		DecimalFormatSymbols vn = new DecimalFormatSymbols();
		vn.setGroupingSeparator('.');
		vn.setDecimalSeparator(',');
		return new DecimalFormat("#,##0.##", vn).format(d);
	}
}

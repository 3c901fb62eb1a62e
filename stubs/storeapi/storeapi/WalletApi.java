/*
 * The store server stand-in's wallet endpoints: the safe time that every change is sent with, the
 * wallet, pay codes and payees, pay ways and payments, the pay password, transfers, withdrawals,
 * VNPay top-ups, the logs, bank cards and the ID card. Each member's wallet is kept in
 * "wallet"/"accounts" under the member's number, newest log first, five logs a page.
 * Payment and top-up amounts come RSA-encrypted ("pay"), transfer and withdrawal amounts
 * DES-encrypted; each is checked and booked.
 * VNPay is a billing service: its stand-in here (vnpay_return) answers every return as unpaid.
 */
package storeapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static storeapi.StoreServer.des;
import static storeapi.StoreServer.str;

class WalletApi {
	static final int PAGE = 5;

	/** A wallet request of a signed-in member, with that member's wallet. */
	interface Wallet {
		Object answer(StoreServer.Call c, JsonObject w) throws Exception;
	}

	static void register(final StoreServer s) {
		s.add("account_doSafeUpdateTime", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				JsonArray times = account(s, c.member).getAsJsonArray("safeTimes");
				String time = String.valueOf(System.currentTimeMillis());
				times.add(time);
				if (times.size() > 20) {
					times.remove(0);
				}
				return s.success(time);
			}
		});
		safe(s, "account_doOpenWallet", new Wallet() {
			public Object answer(StoreServer.Call c, JsonObject w) {
				JsonObject o = s.success();
				o.addProperty("f_tb", des(plain(w, "balance")));
				o.addProperty("f_sName", str(w, "shopName"));
				o.addProperty("f_sLogo", str(w, "shopLogo"));
				o.addProperty("f_zhifuStatus", str(c.member, "payPw").length() > 0 ? 1 : 0);
				o.addProperty("f_cardStatus", w.getAsJsonArray("cards").size() > 0 ? 1 : 0);
				for (Map.Entry<String, JsonElement> e : wallet(s).getAsJsonObject("rules").entrySet()) {
					o.add(e.getKey(), e.getValue());
				}
				return o;
			}
		});
		safe(s, "account_getShopCode", new Wallet() {
			public Object answer(StoreServer.Call c, JsonObject w) {
				// a new code each time; the one shown before no longer pays
				String code = "tspayment" + String.format("%010d", RANDOM.nextInt(Integer.MAX_VALUE));
				w.addProperty("payCode", code);
				return s.success(des(code));
			}
		});
		safe(s, "account_doOpenPay", new Wallet() {
			public Object answer(StoreServer.Call c, JsonObject w) {
				JsonObject payee = payee(s, c);
				if (payee == null || payee.has("error")) {
					return s.error("error_payCode", payee == null ? "Mã thanh toán không hợp lệ"
							: str(payee, "error"));
				}
				JsonObject o = payee.deepCopy();
				o.addProperty("result", "success");
				o.addProperty("f_card", c.member.has("idCard") ? 1 : 0);
				o.addProperty("f_zhifuStatus", str(c.member, "payPw").length() > 0 ? 1 : 0);
				o.addProperty("f_tb", des(plain(w, "balance")));
				o.addProperty("f_jifen", des(plain(w, "points")));
				return o;
			}
		});
		member(s, "account_getPayWay", new Wallet() {
			public Object answer(StoreServer.Call c, JsonObject w) {
				JsonObject o = wallet(s).getAsJsonObject("payWays").deepCopy();
				o.addProperty("result", "success");
				o.addProperty("f_tb", des(plain(w, "balance")));
				o.addProperty("f_jifen", des(plain(w, "points")));
				return o;
			}
		});
		safe(s, "account_doPay", new Wallet() {
			public Object answer(StoreServer.Call c, JsonObject w) {
				JsonObject payee = payee(s, c);
				if (payee == null || payee.has("error")) {
					return s.error("error_payCode", "Mã thanh toán không hợp lệ");
				}
				String wrong = payPw(c);
				if (wrong != null) {
					return s.error("error_payPwd", wrong);
				}
				int way = c.intParam("type", -1);
				if (way < 0 || way > 2) {
					return s.error("error_payWay", "Hình thức thanh toán không hợp lệ");
				}
				double pay = pay(c);
				String kind = way == 1 ? "points" : "balance";
				if (pay <= 0 || way < 2 && pay > w.get(kind).getAsDouble()) {
					return s.error("error_pay", pay <= 0 ? "Số tiền không hợp lệ" : "Số dư không đủ");
				}
				JsonObject log = log(s, w, way == 1 ? 1 : 0, way == 2 ? "Thanh toán VNPay"
						: "Thanh toán", -pay, way == 2 ? "Chờ thanh toán" : "Thành công");
				log.addProperty("f_logName", str(payee, "f_skName"));
				log.addProperty("f_logToUserPhone", str(payee, "f_skPhone"));
				log.addProperty("f_logToUserIcon", str(payee, "f_skIcon"));
				// a member payee's wallet takes what the payer's gives; VNPay pays nothing here
				if (way < 2) {
					add(w, kind, -pay);
					JsonObject to = s.find("members", "phone", str(payee, "f_skPhone"));
					if (to != null) {
						JsonObject tw = account(s, to);
						add(tw, kind, pay);
						JsonObject in = log(s, tw, way, "Nhận thanh toán", pay, "Thành công");
						in.addProperty("f_logName", name(c.member));
						in.addProperty("f_logToUserPhone", str(c.member, "phone"));
					}
				}
				JsonObject o = s.success(way == 2 ? vnpay(str(log, "f_id")) : str(log, "f_id"));
				o.addProperty("type", way);
				return o;
			}
		});
		s.add("vnpay_return", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				// the billing service's stand-in: nothing is ever paid
				return s.error("error", "Giao dịch chưa được thanh toán");
			}
		});
		safe(s, "accountR_doChongZhi_vnpay", new Wallet() {
			public Object answer(StoreServer.Call c, JsonObject w) {
				double pay = pay(c);
				if (pay <= 0) {
					return s.error("error_pay", "Số tiền không hợp lệ");
				}
				JsonObject log = log(s, w, 0, "Nạp tiền VNPay", pay, "Chờ thanh toán");
				log.addProperty("f_logName", "VNPay");
				JsonObject o = s.success();
				o.addProperty("chongzhi", vnpay(str(log, "f_id")));
				return o;
			}
		});
		safe(s, "member_doPayPwd", new Wallet() {
			public Object answer(StoreServer.Call c, JsonObject w) {
				if (!AccountApi.code(s, str(c.member, "phone"), c)) {
					return s.error("error_code", "Mã xác nhận không đúng");
				}
				String pw = c.des("f_mPw");
				if (pw == null || !pw.matches("\\d{6}")) {
					return s.error("error_payPwd", "Mật khẩu thanh toán gồm 6 chữ số");
				}
				c.member.addProperty("payPw", pw);
				return s.success();
			}
		});
		safe(s, "account_getNameForPhone", new Wallet() {
			public Object answer(StoreServer.Call c, JsonObject w) {
				JsonObject m = s.find("members", "phone", c.rsaSafe("f_toPhone"));
				if (m != null) {
					return m == c.member ? s.error("error_toPhone", "Không thể chuyển cho chính mình")
							: s.success(name(m));
				}
				return s.error("error_noMember", "Không tìm thấy người nhận");
			}
		});
		safe(s, "account_doZhuanZ", new Wallet() {
			public Object answer(StoreServer.Call c, JsonObject w) {
				JsonObject to = s.find("members", "phone", c.des("f_toPhone"));
				if (to == null || to == c.member) {
					return s.error("error_noMember", "Không tìm thấy người nhận");
				}
				String wrong = payPw(c);
				double money = money(c);
				String error = wrong != null ? wrong : money <= 0 ? "Số tiền không hợp lệ"
						: money > w.get("balance").getAsDouble() ? "Số dư không đủ" : null;
				if (error != null) {
					return s.error("error_zhuanz", error);
				}
				JsonObject tw = account(s, to);
				add(w, "balance", -money);
				add(tw, "balance", money);
				JsonObject out = log(s, w, 0, "Chuyển tiền", -money, "Thành công");
				out.addProperty("f_logName", name(to));
				out.addProperty("f_logToUserPhone", str(to, "phone"));
				JsonObject in = log(s, tw, 0, "Nhận tiền", money, "Thành công");
				in.addProperty("f_logName", name(c.member));
				in.addProperty("f_logToUserPhone", str(c.member, "phone"));
				return s.success();
			}
		});
		member(s, "account_getTiXianKey", new Wallet() {
			public Object answer(StoreServer.Call c, JsonObject w) {
				JsonObject rules = wallet(s).getAsJsonObject("rules");
				JsonObject o = s.success();
				for (String key : new String[] { "tixian_control", "tixian_min", "tixian_morenote" }) {
					o.add(key, rules.get(key));
				}
				JsonObject card = card(s, w);
				if (card != null) {
					o.addProperty("tixian_cardname", str(card, "f_bName"));
					o.addProperty("tixian_cardno", str(card, "f_mbcCard"));
					o.addProperty("tixian_carduser", str(card, "f_mbcName"));
					o.addProperty("tixian_cardsxf", plain(card, "f_bTixianFees") + "%");
				}
				return o;
			}
		});
		safe(s, "account_doTiXianNew", new Wallet() {
			public Object answer(StoreServer.Call c, JsonObject w) {
				JsonObject card = card(s, w);
				String wrong = payPw(c);
				double money = money(c);
				double min = Double.parseDouble(str(wallet(s).getAsJsonObject("rules"), "tixian_min"));
				String error = card == null ? "Bạn chưa liên kết thẻ ngân hàng" : wrong != null ? wrong
						: money < min ? "Số tiền rút tối thiểu là " + plain(min)
						: money > w.get("balance").getAsDouble() ? "Số dư không đủ" : null;
				if (error != null) {
					return s.error("error_tixian", error);
				}
				double fee = money * card.get("f_bTixianFees").getAsDouble() / 100;
				add(w, "balance", -money);
				// pending until the bank pays out, and cancellable until then
				JsonObject log = log(s, w, 0, "Rút tiền", -money, "Đang xử lý");
				log.addProperty("f_logName", str(card, "f_bName"));
				log.addProperty("f_logToUserPhone", str(card, "f_mbcCard"));
				log.addProperty("f_tsalRealityValue", money - fee);
				log.addProperty("sxf", card.get("f_bTixianFees").getAsDouble());
				log.addProperty("sxfValue", fee);
				log.addProperty("f_show", 1);
				return s.success();
			}
		});
		member(s, "account_getTb", new Wallet() {
			public Object answer(StoreServer.Call c, JsonObject w) {
				JsonArray list = new JsonArray();
				int page = Math.max(1, c.intParam("page", 1)), seen = 0;
				for (JsonElement e : w.getAsJsonArray("logs")) {
					JsonObject log = e.getAsJsonObject();
					if (log.get("kind").getAsInt() == 0 && seen++ >= (page - 1) * PAGE && list.size() < PAGE) {
						JsonObject row = new JsonObject();
						for (String key : new String[] { "f_id", "f_type", "f_date", "f_no", "f_status" }) {
							row.add(key, log.get(key));
						}
						row.addProperty("f_tlogDoValue", plain(log, "value"));
						list.add(row);
					}
				}
				JsonObject o = s.success();
				o.add("list", list);
				o.addProperty("hadNextPage", seen > page * PAGE);
				return o;
			}
		});
		member(s, "account_getContent", new Wallet() {
			public Object answer(StoreServer.Call c, JsonObject w) {
				JsonObject log = find(w, c.param("f_logId"));
				if (log == null || log.get("kind").getAsInt() != c.intParam("type", -1)) {
					return s.error("error_noLog", "Không tìm thấy giao dịch");
				}
				JsonObject o = log.deepCopy();
				o.addProperty("result", "success");
				o.addProperty("f_logValue", plain(log, "value"));
				o.add("f_logNo", log.get("f_no"));
				o.add("f_logStatus", log.get("f_status"));
				o.add("f_logType", log.get("f_type"));
				o.add("f_logTime", log.get("f_date"));
				return o;
			}
		});
		safe(s, "account_doCancel", new Wallet() {
			public Object answer(StoreServer.Call c, JsonObject w) {
				JsonObject log = find(w, c.param("f_logId"));
				if (log == null || !log.has("f_show") || log.get("f_show").getAsInt() != 1) {
					return s.error("error_cancel", "Giao dịch này không thể huỷ");
				}
				add(w, "balance", -log.get("value").getAsDouble());
				log.addProperty("f_show", 0);
				log.addProperty("f_status", "Đã huỷ");
				return s.success();
			}
		});
		s.add("account_getAllBank", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				JsonObject o = s.success();
				o.add("bankList", ShopApi.urls(wallet(s).getAsJsonArray("banks")));
				return o;
			}
		});
		safe(s, "account_doBindBank", new Wallet() {
			public Object answer(StoreServer.Call c, JsonObject w) {
				if (find(wallet(s).getAsJsonArray("banks"), "f_bId", c.param("f_bankId")) == null
						|| !c.has("f_bandCard", "f_bandName", "f_bankOther")) {
					return s.error("error_param", "Thiếu thông tin thẻ ngân hàng");
				}
				JsonObject card = new JsonObject();
				card.addProperty("f_bId", c.param("f_bankId"));
				card.addProperty("f_mbcCard", c.param("f_bandCard"));
				card.addProperty("f_mbcName", c.param("f_bandName"));
				card.addProperty("f_bOther", c.param("f_bankOther"));
				JsonArray cards = new JsonArray();
				cards.add(card);
				cards.addAll(w.getAsJsonArray("cards"));
				w.add("cards", cards);
				return s.success();
			}
		});
		member(s, "account_getBandData", new Wallet() {
			public Object answer(StoreServer.Call c, JsonObject w) {
				JsonArray list = new JsonArray();
				JsonArray cards = w.getAsJsonArray("cards");
				int page = Math.max(1, c.intParam("page", 1));
				for (int i = (page - 1) * PAGE; i < Math.min(cards.size(), page * PAGE); i++) {
					list.add(withBank(s, cards.get(i).getAsJsonObject()));
				}
				JsonObject o = s.success();
				o.add("memberBankList", list);
				o.addProperty("hadNextPage", cards.size() > page * PAGE);
				return o;
			}
		});
		safe(s, "account_doBindCard", new Wallet() {
			public Object answer(StoreServer.Call c, JsonObject w) {
				String no = c.param("f_card");
				if (no == null || !no.matches("\\d{9}|\\d{12}") || !c.has("f_name")) {
					return s.error("error_idCard", "Số CMND/CCCD không hợp lệ");
				}
				if (c.member.has("idCard")) {
					return s.error("error_idCard", "Tài khoản đã xác thực danh tính");
				}
				JsonObject card = new JsonObject();
				card.addProperty("no", no);
				card.addProperty("name", c.param("f_name"));
				c.member.add("idCard", card);
				return s.success();
			}
		});
	}

	static final SecureRandom RANDOM = new SecureRandom();

	static JsonObject wallet(StoreServer s) {
		return s.data.getAsJsonObject("wallet");
	}

	/** The member's wallet, made empty the first time a member without one asks. */
	static JsonObject account(StoreServer s, JsonObject member) {
		JsonObject accounts = wallet(s).getAsJsonObject("accounts");
		String no = str(member, "f_mNo");
		if (!accounts.has(no)) {
			JsonObject w = new JsonObject();
			w.addProperty("balance", 0);
			w.addProperty("points", 0);
			w.addProperty("shopName", str(member, "f_mTimiName"));
			w.add("cards", new JsonArray());
			w.add("logs", new JsonArray());
			accounts.add(no, w);
		}
		JsonObject w = accounts.getAsJsonObject(no);
		if (!w.has("safeTimes")) {
			w.add("safeTimes", new JsonArray());
		}
		return w;
	}

	static void member(final StoreServer s, String name, final Wallet wallet) {
		s.add(name, new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) throws Exception {
				return c.member == null ? s.error("error_loginOut", StoreServer.LOGGED_OUT)
						: wallet.answer(c, account(s, c.member));
			}
		});
	}

	/** A change: it must carry a safe time given to this member. */
	static void safe(final StoreServer s, String name, final Wallet wallet) {
		member(s, name, new Wallet() {
			public Object answer(StoreServer.Call c, JsonObject w) throws Exception {
				for (JsonElement e : w.getAsJsonArray("safeTimes")) {
					if (e.getAsString().equals(c.param("updateTime"))) {
						return wallet.answer(c, w);
					}
				}
				return s.error("error_updateTime", "Phiên giao dịch đã hết hạn, vui lòng thử lại");
			}
		});
	}

	/**
	 * The payee of the request's payCode: a seed payee, or the member whose wallet shows that
	 * code; an "error" field when it is the payer's own.
	 */
	static JsonObject payee(StoreServer s, StoreServer.Call c) {
		String code = c.des("payCode");
		JsonObject payee = find(wallet(s).getAsJsonArray("payees"), "code", code);
		if (payee != null || code == null) {
			return payee;
		}
		for (Map.Entry<String, JsonElement> e : wallet(s).getAsJsonObject("accounts").entrySet()) {
			if (code.equals(str(e.getValue().getAsJsonObject(), "payCode"))) {
				JsonObject m = s.find("members", "f_mNo", e.getKey());
				JsonObject o = new JsonObject();
				if (m == c.member) {
					o.addProperty("error", "Không thể thanh toán cho chính mình");
				}
				o.addProperty("f_skName", str(e.getValue().getAsJsonObject(), "shopName"));
				o.addProperty("f_skPhone", str(m, "phone"));
				o.addProperty("f_skIcon", str(m, "f_mTimiAvatar"));
				return o;
			}
		}
		return null;
	}

	/** Null when payPwd is the member's pay password, else what is wrong. */
	static String payPw(StoreServer.Call c) {
		String pw = str(c.member, "payPw");
		return pw.length() == 0 ? "Bạn chưa đặt mật khẩu thanh toán"
				: pw.equals(c.des("payPwd")) ? null : "Mật khẩu thanh toán không đúng";
	}

	static double money(StoreServer.Call c) {
		try {
			return Double.parseDouble(c.des("money"));
		} catch (Exception e) {
			return 0;
		}
	}

	/** The amount of an RSA "pay", or -1 when unreadable. */
	static double pay(StoreServer.Call c) {
		try {
			return Double.parseDouble(c.rsaSafe("pay"));
		} catch (Exception e) {
			return -1;
		}
	}

	static String name(JsonObject m) {
		return m.has("idCard") ? str(m.getAsJsonObject("idCard"), "name") : str(m, "f_mTimiName");
	}

	/** A new log entry, first of the wallet's logs: kind 0 balance, 1 points. */
	static JsonObject log(StoreServer s, JsonObject w, int kind, String type, double value,
			String status) {
		JsonObject wallet = wallet(s);
		int id = wallet.get("nextLog").getAsInt();
		wallet.addProperty("nextLog", id + 1);
		Date now = new Date();
		JsonObject log = new JsonObject();
		log.addProperty("f_id", "L" + id);
		log.addProperty("kind", kind);
		log.addProperty("f_type", type);
		log.addProperty("f_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
		log.addProperty("f_no", "TB" + new SimpleDateFormat("yyMMdd").format(now) + id);
		log.addProperty("value", value);
		log.addProperty("f_tsalRealityValue", value);
		log.addProperty("f_status", status);
		JsonArray logs = new JsonArray();
		logs.add(log);
		logs.addAll(w.getAsJsonArray("logs"));
		w.add("logs", logs);
		return log;
	}

	static JsonObject find(JsonObject w, String id) {
		return find(w.getAsJsonArray("logs"), "f_id", id);
	}

	static JsonObject find(JsonArray list, String field, String value) {
		for (JsonElement e : list) {
			if (value != null && value.equals(str(e.getAsJsonObject(), field))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The member's first bank card with its bank's name, icon and withdrawal fee, or null. */
	static JsonObject card(StoreServer s, JsonObject w) {
		JsonArray cards = w.getAsJsonArray("cards");
		return cards.size() == 0 ? null : withBank(s, cards.get(0).getAsJsonObject());
	}

	static JsonObject withBank(StoreServer s, JsonObject card) {
		JsonObject o = card.deepCopy();
		JsonObject bank = find(wallet(s).getAsJsonArray("banks"), "f_bId", str(card, "f_bId"));
		o.add("f_bName", bank.get("f_bName"));
		o.addProperty("f_bIcon", ShopApi.url(str(bank, "f_bIcon")));
		o.add("f_bTixianFees", bank.get("f_bTixianFees"));
		return o;
	}

	/** The VNPay stand-in's page for the log entry, returning to vnpay_return. */
	static String vnpay(String logId) {
		String base = System.getProperty("storeapi.url", "");
		try {
			return base + "vnpay/vpcpay.html?vnp_TxnRef=" + logId + "&vnp_ReturnUrl="
					+ URLEncoder.encode(base + "TimiStoreApp/vnpay_return.api", "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void add(JsonObject o, String key, double value) {
		o.addProperty(key, o.get(key).getAsDouble() + value);
	}

	static String plain(JsonObject o, String key) {
		return o.has(key) ? plain(o.get(key).getAsDouble()) : "0";
	}

	static String plain(double d) {
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}
}

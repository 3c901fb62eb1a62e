/*
 * The store server stand-in's start and account endpoints: maintenance, guide, version check,
 * notice, open/close pings, SMS codes, login, register, forgotten and changed passwords,
 * nickname and referrer.
 */
package storeapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static storeapi.StoreServer.des;
import static storeapi.StoreServer.str;

class AccountApi {

	static void register(final StoreServer s) {
		s.add("util_getSystemUpdateTime", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				// "success" means under maintenance, with the notice in data
				return s.maintenance == null ? s.error("error_noWeiHu", "") : s.success(s.maintenance);
			}
		});
		s.add("util_doGetGuideList", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				JsonObject o = s.success();
				o.add("voGuides", s.list("guides"));
				return o;
			}
		});
		s.add("util_checkVersion", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				JsonObject app = s.data.getAsJsonObject("app");
				String mine = c.param("systemNo");
				JsonObject o = s.success();
				boolean stopped = false;
				for (JsonElement e : app.getAsJsonArray("stopVersions")) {
					stopped |= e.getAsString().equals(mine);
				}
				boolean old = compare(mine, str(app, "version")) < 0;
				o.addProperty("needUpate", old && !stopped);
				o.addProperty("forcibly", old && compare(mine, str(app, "minVersion")) < 0);
				o.addProperty("tip", old);
				o.addProperty("nowVersionStop", stopped);
				o.addProperty("f_vNo", str(app, "version"));
				o.addProperty("f_vMsg", str(app, "msg"));
				o.addProperty("f_vUpdateUrl", str(app, "updateUrl"));
				o.addProperty("timi_kefuphone", str(app, "kefuPhone"));
				return o;
			}
		});
		s.add("util_doNotice", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (!s.data.get("notice").isJsonObject()) {
					return s.error("error_none", "");
				}
				JsonObject o = s.data.getAsJsonObject("notice").deepCopy();
				o.addProperty("result", "success");
				return o;
			}
		});
		StoreServer.Endpoint ping = new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				return s.success();
			}
		};
		s.add("util_openApp", ping);
		s.add("util_closeApp", ping);
		s.add("util_doSendVerificationSms", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				String phone = c.des("f_mPhone");
				if (phone == null || phone.length() < 10) {
					return s.error("error_phone", "Số điện thoại không đúng");
				}
				JsonObject m = s.find("members", "phone", phone);
				String type = c.param("e_smsType");
				if ("0".equals(type) && m != null) {
					return s.error("error_phoneUsed", "Số điện thoại đã được đăng ký");
				}
				if (!"0".equals(type) && m == null) {
					return s.error("error_noMember", "Số điện thoại chưa đăng ký");
				}
				s.newSmsCode(phone);
				return s.success();
			}
		});
		s.add("member_doLogin", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				JsonObject m = s.find("members", "phone", c.des("f_mPhone"));
				if (m == null || !str(m, "pw").equals(c.rsa("f_mPw"))) {
					return s.error("error_login", "Sai số điện thoại hoặc mật khẩu");
				}
				return login(s, m);
			}
		});
		s.add("member_doRegister", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				String phone = c.des("f_mPhone");
				if (phone == null || !c.has("f_mPw")) {
					return s.error("error_param", "Thiếu thông tin");
				}
				if (s.find("members", "phone", phone) != null) {
					return s.error("error_phoneUsed", "Số điện thoại đã được đăng ký");
				}
				if (!code(s, phone, c)) {
					return s.error("error_code", "Mã xác nhận không đúng");
				}
				String referrer = c.des("f_mToPhone");
				if (referrer != null && referrer.length() > 0
						&& s.find("members", "phone", referrer) == null) {
					return s.error("error_referrer", "Không tìm thấy người giới thiệu");
				}
				JsonObject m = new JsonObject();
				m.addProperty("f_mNo", "M" + (1001 + s.list("members").size()));
				m.addProperty("phone", phone);
				m.addProperty("pw", c.rsa("f_mPw"));
				m.addProperty("f_mTimiName", "timi" + phone.substring(phone.length() - 4));
				m.addProperty("f_mTimiAvatar", "");
				m.addProperty("f_mPower", "");
				m.addProperty("referrer", referrer == null ? "" : referrer);
				s.list("members").add(m);
				return login(s, m);
			}
		});
		s.add("member_doFindPassWord", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				String phone = c.des("f_mPhone");
				JsonObject m = s.find("members", "phone", phone);
				if (m == null) {
					return s.error("error_noMember", "Số điện thoại chưa đăng ký");
				}
				if (!code(s, phone, c)) {
					return s.error("error_code", "Mã xác nhận không đúng");
				}
				m.addProperty("pw", c.rsa("f_mPw"));
				return login(s, m);
			}
		});
		s.add("member_updateInfo_password", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				if (!str(c.member, "pw").equals(c.rsa("f_mPw"))) {
					return s.error("error_password", "Mật khẩu cũ không đúng");
				}
				c.member.addProperty("pw", c.rsa("f_mNewPw"));
				return s.success();
			}
		});
		s.add("member_updateInfo_name", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				if (!c.has("f_mTimiName")) {
					return s.error("error_param", "Thiếu tên");
				}
				c.member.addProperty("f_mTimiName", c.param("f_mTimiName"));
				return s.success();
			}
		});
		s.add("member_doBindMember", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				String referrer = c.des("f_mToPhone");
				if (s.find("members", "phone", referrer) == null
						|| referrer.equals(str(c.member, "phone"))) {
					return s.error("error_referrer", "Không tìm thấy người giới thiệu");
				}
				if (str(c.member, "referrer").length() > 0) {
					return s.error("error_referrer", "Bạn đã có người giới thiệu");
				}
				c.member.addProperty("referrer", referrer);
				return s.success();
			}
		});
	}

	static boolean code(StoreServer s, String phone, StoreServer.Call c) {
		String code = s.smsCode(phone);
		return code != null && code.equals(c.param("verification"));
	}

	/** A new app key for the member, answered as VoMember with key and phone DES-encrypted. */
	static JsonObject login(StoreServer s, JsonObject m) {
		m.addProperty("appKey", s.newKey());
		JsonObject o = s.success();
		o.addProperty("f_mAppKey", des(str(m, "appKey")));
		o.addProperty("f_mPhone", des(str(m, "phone")));
		o.addProperty("f_mNo", str(m, "f_mNo"));
		o.addProperty("f_mPower", str(m, "f_mPower"));
		o.addProperty("f_mTimiName", str(m, "f_mTimiName"));
		o.addProperty("f_mTimiAvatar", str(m, "f_mTimiAvatar"));
		o.addProperty("pwType", str(m, "payPw").length() > 0 ? 1 : 0);
		o.addProperty("cardType", m.has("idCard") ? 1 : 0);
		return o;
	}

	/** Compares dotted version names part by part. */
	static int compare(String a, String b) {
		String[] x = a == null ? new String[0] : a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}
}

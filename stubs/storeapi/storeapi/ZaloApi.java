/*
 * The Zalo servers' stand-in: the OAuth host (access token; the phone registration's validate and
 * activation code), the open API host (profile, friend list) and the QoS agent's config, log and
 * test file. Zalo answers {"error": 0 or a negative code, "errorMsg", "data"}; the copy sends its
 * parameters in the query. Seed: "zalo" (phones that have an account, the profile, friends) and
 * "zaloQos" (the tests, their URLs as paths on this server); logs received go to "zaloQosLogs".
 */
package storeapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static storeapi.StoreServer.str;

class ZaloApi {

	/** The QoS test file: 4096 bytes of text. */
	static final byte[] FILE = "0123456789abcdef".repeat(256).getBytes(StandardCharsets.US_ASCII);

	static JsonObject answer(int error, String message, JsonObject data) {
		JsonObject o = new JsonObject();
		o.addProperty("error", error);
		if (message != null) {
			o.addProperty("errorMsg", message);
		}
		if (data != null) {
			o.add("data", data);
		}
		return o;
	}

	static JsonObject token(String token) {
		JsonObject data = new JsonObject();
		data.addProperty("token", token);
		return data;
	}

	/** The registration's checks of phone and purpose; null when the phone may go on. */
	static JsonObject checkPhone(StoreServer s, StoreServer.Call c) {
		String phone = c.param("phone");
		if (phone == null || !phone.matches("\\d{9,11}") || !c.has("regionCode")) {
			return answer(-1021, "Số điện thoại không hợp lệ", null);
		}
		boolean known = false;
		for (JsonElement e : s.data.getAsJsonObject("zalo").getAsJsonArray("accounts")) {
			known |= e.getAsString().equals(phone);
		}
		boolean forgot = "1".equals(c.param("isForgotPwd"));
		if (known && !forgot) {
			return answer(-1030, "Số điện thoại đã có tài khoản Zalo, vui lòng đăng nhập", null);
		}
		if (!known && forgot) {
			return answer(-1022, "Số điện thoại chưa có tài khoản Zalo", null);
		}
		return null;
	}

	static void register(final StoreServer s) {
		// access token -> the OAuth code it was given for; region and phone -> activation token
		final Map<String, String> tokens = new HashMap<String, String>();
		final Map<String, String> activations = new HashMap<String, String>();

		s.add("access_token", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (!c.has("code", "app_id")) {
					return ZaloApi.answer(-1001, "Thiếu mã OAuth", null);
				}
				String token = s.newKey();
				tokens.put(token, c.param("code"));
				JsonObject data = new JsonObject();
				data.addProperty("access_token", token);
				data.addProperty("expires_in", 3600);
				return ZaloApi.answer(0, null, data);
			}
		});
		s.add("query", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (tokens.get(c.param("accessTok")) == null) {
					return ZaloApi.answer(-124, "Access token không hợp lệ", null);
				}
				JsonObject zalo = s.data.getAsJsonObject("zalo");
				if ("profile".equals(c.param("act"))) {
					JsonObject o = zalo.getAsJsonObject("profile").deepCopy();
					o.addProperty("error", 0);
					return o;
				}
				if (!"lstfri".equals(c.param("act"))) {
					return ZaloApi.answer(-1, "Yêu cầu không hợp lệ", null);
				}
				JsonArray friends = zalo.getAsJsonArray("friends");
				int pos = c.intParam("pos", 0);
				JsonArray page = new JsonArray();
				for (int i = pos; i >= 0 && i < Math.min(friends.size(), pos + c.intParam("count", 10)); i++) {
					page.add(friends.get(i));
				}
				JsonObject o = ZaloApi.answer(0, null, null);
				o.addProperty("total", friends.size());
				o.add("result", page);
				return o;
			}
		});
		s.add("validate", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				JsonObject refused = checkPhone(s, c);
				return refused != null ? refused : ZaloApi.answer(0, "", null);
			}
		});
		s.add("req-active-code", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				JsonObject refused = checkPhone(s, c);
				if (refused != null) {
					return refused;
				}
				String key = c.param("regionCode") + " " + c.param("phone");
				if (activations.containsKey(key)) {
					// sent before: the same token, and the message as a template for the phone
					return ZaloApi.answer(-1031, "Mã kích hoạt đã được gửi tới số %s", token(activations.get(key)));
				}
				activations.put(key, s.newKey());
				s.newSmsCode(c.param("phone"));
				return ZaloApi.answer(0, "", token(activations.get(key)));
			}
		});
		s.add("getconfig", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (!c.has("appId")) {
					return ZaloApi.answer(-1, "Thiếu appId", null);
				}
				String host = System.getProperty("zalo.qos.url");
				JsonObject data = s.data.getAsJsonObject("zaloQos").deepCopy();
				for (JsonElement e : data.getAsJsonArray("tests")) {
					JsonObject test = e.getAsJsonObject();
					if (test.has("url")) {
						test.addProperty("url", host + str(test, "url"));
					}
				}
				data.addProperty("trackingUrl", host + "/userqos/log");
				return ZaloApi.answer(0, null, data);
			}
		});
		s.add("log", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				JsonObject batch = JsonParser.parseString(c.body).getAsJsonObject();
				if (!batch.has("logs") || !batch.has("appId")) {
					return ZaloApi.answer(-1, "Thiếu logs", null);
				}
				s.list("zaloQosLogs").addAll(batch.getAsJsonArray("logs"));
				return ZaloApi.answer(0, null, null);
			}
		});
		// The QoS test file, whole or the byte range asked (206 with Content-Range); HEAD sends
		// the headers only.
		s.addRaw("qosfile", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				int start = 0;
				int end = FILE.length - 1;
				int status = 200;
				String range = exchange.getRequestHeaders().getFirst("Range");
				if (range != null && range.startsWith("bytes=")) {
					String[] bounds = range.substring(6).split("-", -1);
					if (bounds[0].isEmpty()) { // the last N bytes
						start = FILE.length - Math.min(Integer.parseInt(bounds[1]), FILE.length);
					} else {
						start = Integer.parseInt(bounds[0]);
						end = bounds[1].isEmpty() ? end : Math.min(Integer.parseInt(bounds[1]), end);
					}
					status = 206;
					exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + FILE.length);
				}
				boolean head = "HEAD".equals(exchange.getRequestMethod());
				exchange.sendResponseHeaders(status, head ? -1 : end - start + 1);
				if (!head) {
					OutputStream out = exchange.getResponseBody();
					out.write(FILE, start, end - start + 1);
					out.close();
				}
				exchange.close();
			}
		});
	}
}

/*
 * Stand-in for the store's server, which can't be had: the app's requests are form POSTs to
 * <url_root>/<name>.api, each answered by one JSON object (keys are the Vo classes' field names,
 * with "result" and "data"). It serves on a free local port, loads its seed from
 * stubs/storeapi/data.json and keeps every change in memory. A seed image path (/img/...) is
 * answered with a plain PNG of one colour, taken from the path. Endpoints are added by the *Api
 * classes beside it. Values the app sends DES-encrypted are read with the app's own Des; values
 * it sends RSA-encrypted are read with the key pair the server makes when it starts, whose public
 * modulus the system property storeapi.rsa hands to the app's RSAUtil.
 */
package storeapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valteno.util.des.Des;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

public class StoreServer {
	/** One endpoint: the answer (a JsonObject or a Vo) to a call. */
	public interface Endpoint {
		Object answer(Call call) throws Exception;
	}

	/** A request: its query and form parameters, its body and the member its uastr names, if any. */
	public class Call {
		public final String name;
		public final Map<String, String> params;
		public final String body;
		public final JsonObject member;

		Call(String name, Map<String, String> params, String body) {
			this.name = name;
			this.params = params;
			this.body = body;
			this.member = memberOf(params.get("uastr"));
		}

		public String param(String key) {
			return params.get(key);
		}

		/** A parameter the app sends DES-encrypted, in clear; null when absent or unreadable. */
		public String des(String key) {
			String value = params.get(key);
			try {
				return value == null ? null : Des.decryptDES(value);
			} catch (Exception e) {
				return null;
			}
		}

		/**
		 * A parameter the app sends RSA-encrypted, in clear; null when absent or unreadable. RSAUtil
		 * sends the reversed text's 128-byte raw blocks (no padding) in hex.
		 */
		public String rsa(String key) {
			String value = params.get(key);
			RSAPrivateKey k = (RSAPrivateKey) rsa.getPrivate();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			try {
				for (int i = 0; i < value.length(); i += 256) {
					byte[] block = new BigInteger(value.substring(i, i + 256), 16)
							.modPow(k.getPrivateExponent(), k.getModulus()).toByteArray();
					int sign = block[0] == 0 ? 1 : 0;
					text.write(block, sign, block.length - sign);
				}
			} catch (RuntimeException e) {
				return null;
			}
			return new StringBuilder(text.toString(StandardCharsets.UTF_8)).reverse().toString();
		}

		/** The value of an RSA "value_updateTime" parameter; null when unreadable or of another time. */
		public String rsaSafe(String key) {
			String text = rsa(key), end = "_" + params.get("updateTime");
			return text != null && text.endsWith(end) ? text.substring(0, text.length() - end.length())
					: null;
		}

		public int intParam(String key, int fallback) {
			try {
				return Integer.parseInt(params.get(key));
			} catch (Exception e) {
				return fallback;
			}
		}

		public boolean has(String... keys) {
			for (String key : keys) {
				String value = params.get(key);
				if (value == null || value.trim().length() == 0) {
					return false;
				}
			}
			return true;
		}
	}

	private static StoreServer running;

	public final JsonObject data;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final Map<String, HttpHandler> rawEndpoints = new HashMap<String, HttpHandler>();
	private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	/** Every call received, oldest first. */
	public final List<Call> calls = new ArrayList<Call>();
	private final SecureRandom random = new SecureRandom();
	private final KeyPair rsa;
	private HttpServer http;
	public final Gson gson = new Gson();
	/** Answered by util_getSystemUpdateTime: "success" while under maintenance. */
	public String maintenance;
	/** The message of an error_loginOut answer: the member's session has ended. */
	public static final String LOGGED_OUT = "Phiên đăng nhập đã kết thúc, vui lòng đăng nhập lại";

	/** Starts the server once per JVM and points the app at it; later calls give the same one. */
	public static synchronized StoreServer start() throws IOException {
		if (running == null) {
			running = new StoreServer(new File("stubs/storeapi/data.json"));
			running.listen();
		}
		return running;
	}

	public StoreServer(File seed) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		AccountApi.register(this);
		WalletApi.register(this);
		PhoneApi.register(this);
		ZaloApi.register(this);
		ShopApi.register(this);
		HomeApi.register(this);
		OrderApi.register(this);
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024, random);
			rsa = generator.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	void listen() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
		String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		System.setProperty("storeapi.url", base);
		System.setProperty("storeapi.rsa", ((RSAPublicKey) rsa.getPublic()).getModulus().toString(16));
		System.setProperty("storeapi.weihu", base + "APP_WeiHu/util_getSystemUpdateTime.api");
		// the Zalo hosts' stand-in (ZaloApi): the code appends its paths to these
		String host = base.substring(0, base.length() - 1);
		System.setProperty("zalo.oauth.url", host);
		System.setProperty("zalo.openapi.url", host);
		System.setProperty("zalo.qos.url", host);
	}

	public void add(String name, Endpoint endpoint) {
		endpoints.put(name, endpoint);
	}

	/** An endpoint that answers the exchange itself (any method, headers and body). */
	public void addRaw(String name, HttpHandler handler) {
		rawEndpoints.put(name, handler);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1).replace(".api", "");
		if (path.startsWith("/img/")) {
			image(exchange, path);
			return;
		}
		if (rawEndpoints.containsKey(name)) {
			rawEndpoints.get(name).handle(exchange);
			return;
		}
		InputStream in = exchange.getRequestBody();
		if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
			in = new GZIPInputStream(in);
		}
		String request = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> params = form(request);
		if (exchange.getRequestURI().getRawQuery() != null) {
			params.putAll(form(exchange.getRequestURI().getRawQuery()));
		}
		String json;
		try {
			Call call = new Call(name, params, request);
			synchronized (this) {
				calls.add(call);
				Endpoint endpoint = endpoints.get(name);
				Object answer = endpoint == null ? error("error_noApi", "unknown request " + name)
						: endpoint.answer(call);
				json = gson.toJson(answer);
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		}
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The image at that path: 100 x 100 pixels of one colour, taken from the path's hash. */
	private static void image(HttpExchange exchange, String path) throws IOException {
		int[] pixels = new int[100 * 100];
		Arrays.fill(pixels, (path.hashCode() * 0x9E3779B9) >>> 8);
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 100, 100, pixels, 0, 100);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, png.size());
		exchange.getResponseBody().write(png.toByteArray());
		exchange.close();
	}

	private static Map<String, String> form(String body) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			try {
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			} catch (IllegalArgumentException e) {
				// not a form pair (a JSON body): skipped
			}
		}
		return params;
	}

	/** The member whose number and app key the uastr carries, or null. */
	JsonObject memberOf(String uastr) {
		if (uastr == null || uastr.length() == 0) {
			return null;
		}
		try {
			String[] parts = Des.decryptDES(uastr).split("_", -1);
			for (JsonElement e : list("members")) {
				JsonObject m = e.getAsJsonObject();
				String key = str(m, "appKey");
				if (key.length() > 0 && key.equals(parts[1]) && str(m, "f_mNo").equals(parts[0])) {
					return m;
				}
			}
		} catch (Exception e) {
			// an unreadable uastr names no one
		}
		return null;
	}

	public JsonArray list(String key) {
		if (!data.has(key)) {
			data.add(key, new JsonArray());
		}
		return data.getAsJsonArray(key);
	}

	/** The first object of the list whose field has the value, or null. */
	public JsonObject find(String list, String field, String value) {
		for (JsonElement e : list(list)) {
			if (value != null && value.equals(str(e.getAsJsonObject(), field))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	public static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	public static String des(String clear) {
		try {
			return Des.encryptDES(clear);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public JsonObject success() {
		JsonObject o = new JsonObject();
		o.addProperty("result", "success");
		return o;
	}

	public JsonObject success(String data) {
		JsonObject o = success();
		o.addProperty("data", data);
		return o;
	}

	public JsonObject error(String result, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		o.addProperty("data", message);
		return o;
	}

	/** Makes, prints and keeps a six-digit SMS code for the phone. */
	public String newSmsCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		System.out.println("storeapi: SMS code for " + phone + " is " + code);
		return code;
	}

	/** The last SMS code sent to the phone, as a test reads it. */
	public String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	public String newKey() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	/** The last call of that name, or null. */
	public synchronized Call lastCall(String name) {
		for (int i = calls.size() - 1; i >= 0; i--) {
			if (calls.get(i).name.equals(name)) {
				return calls.get(i);
			}
		}
		return null;
	}
}

/*
 * Runs an HttpTest on the calling thread. It also provides open and readBody, which
 * HttpContentTestRunner reuses. Each pass pre-fills its entry with defaults (errorCode -60000) and
 * appends it before making the request, so a pass that throws still leaves an entry. A status
 * listed in endTestStatusCode sets endDate to 0, but the remaining passes of this execute still
 * run.
 */
package com.ralravel.zalo.sdk.userqos.runner;

import android.content.Context;
import android.text.TextUtils;

import com.ralravel.zalo.sdk.userqos.test.HttpTest;
import com.ralravel.zalo.sdk.userqos.test.Test;
import com.ralravel.zalo.sdk.userqos.util.Log;
import com.ralravel.zalo.sdk.userqos.util.QOSUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests the test's URL loop times and checks the status and the body's length against the
 * expected ones. Result: {type:"sys", id, cmd:1, result: -failures, contents:[{statusCode,
 * contentLength, latency, errorCode, errorCat}...]}.
 */
public class HttpTestRunner extends TestRunner {
	/**
	 * 120000 ms, two minutes, used for both the connect timeout and the read timeout.
	 */
	static final int DEFAULT_TIMEOUT = 120000;

	public HttpTestRunner(Context context, Test test) {
		super(context, test);
	}

	/**
	 * Only the exact HttpTest class matches, so subclasses are rejected.
	 */
	public static boolean canRunTest(Test test) {
		return test != null && test.getClass().equals(HttpTest.class);
	}

	/** Opens the URL with the method (GET when none) and sends the request. */
	static HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(DEFAULT_TIMEOUT);
		connection.setReadTimeout(DEFAULT_TIMEOUT);
		// Uppercasing lets "post" work. A method the connection does not accept makes
		// setRequestMethod throw ProtocolException, an IOException, which counts as an IO failure.
		connection.setRequestMethod(TextUtils.isEmpty(method) ? "GET" : method.toUpperCase());
		connection.connect();
		return connection;
	}

	/** The whole body, the error body for a status of 400 or more. */
	static byte[] readBody(HttpURLConnection connection, int statusCode) throws IOException {
		// For a status of 400 or more, getInputStream would throw. The error stream can be null,
		// which gives an empty body of length 0.
		InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[16384];
			int len;
			while ((len = in.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			// If reading throws partway through, the stream is not closed here; the caller's
			// disconnect in finally releases the connection.
			in.close();
		}
		return output.toByteArray();
	}

	@Override
	public void execute() {
		HttpTest httpTest = (HttpTest) test;
		try {
			JSONArray jsonContents = new JSONArray();
			int countTestFail = 0;
			// A loop of 0 or less gives empty contents and a result of 0.
			for (int loopCount = 0; loopCount < httpTest.loop; loopCount++) {
				JSONObject jsonContent = new JSONObject();
				jsonContent.put("statusCode", 0);
				jsonContent.put("contentLength", 0);
				jsonContent.put("latency", 0);
				// -60000 is kept when an IOException other than a timeout occurs, and errorCat
				// then becomes 1.
				jsonContent.put("errorCode", -60000);
				jsonContent.put("errorCat", 0);
				jsonContents.put(jsonContent);
				HttpURLConnection connection = null;
				// Latency covers the connect, the headers and the full body read.
				long start = System.currentTimeMillis();
				try {
					connection = open(httpTest.url, httpTest.method);
					int statusCode = connection.getResponseCode();
					int contentLength = readBody(connection, statusCode).length;
					jsonContent.put("statusCode", statusCode);
					jsonContent.put("contentLength", contentLength);
					jsonContent.put("latency", System.currentTimeMillis() - start);
					// The status is checked first, so a pass with both values wrong reports only
					// -60004. For example, with 200 and 1024 expected, a 404 with 50 bytes gives
					// -60004, and a 200 with 1000 bytes gives -60005.
					if (statusCode != httpTest.expectedStatusCode) {
						countTestFail++;
						// STATUS_CODE_FAIL
						jsonContent.put("errorCode", -60004);
					} else if (contentLength != httpTest.expectedContentLength) {
						countTestFail++;
						// CONTENT_LENGTH_FAIL
						jsonContent.put("errorCode", -60005);
					} else {
						jsonContent.put("errorCode", 0);
					}
					// A status listed in endTestStatusCode ends the test.
					if (httpTest.endTestStatusCode != null && QOSUtils.indexOf(httpTest.endTestStatusCode, statusCode) >= 0) {
						httpTest.endDate = 0L;
					}
				} catch (SocketTimeoutException e) {
					countTestFail++;
					// CANT_CONNECT
					jsonContent.put("errorCode", -60002);
					jsonContent.put("errorCat", 2);
				} catch (IOException e) {
					countTestFail++;
					// IO_EXCEPTION
					jsonContent.put("errorCat", 1);
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}

			Map<String, Object> content = new HashMap<String, Object>();
			content.put("type", "sys");
			content.put("id", httpTest.id);
			content.put("cmd", HttpTest.getCMD());
			// For example, with loop 4, two timeouts and one status mismatch give -3.
			content.put("result", -countTestFail);
			content.put("contents", jsonContents);
			notifyListenerSuccess(content);
		} catch (Exception e) {
			// JSON errors land here, discarding every pass and reporting -1 instead.
			Log.e(e);
			notifyListenerFailure(-1);
		}
	}
}

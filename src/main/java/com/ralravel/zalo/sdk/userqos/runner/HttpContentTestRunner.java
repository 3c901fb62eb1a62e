package com.ralravel.zalo.sdk.userqos.runner;

import android.content.Context;

import com.ralravel.zalo.sdk.userqos.test.HttpContentTest;
import com.ralravel.zalo.sdk.userqos.test.Test;
import com.ralravel.zalo.sdk.userqos.util.Log;
import com.ralravel.zalo.sdk.userqos.util.QOSUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the test's URL loop times and reports what came back: status, length and the body's
 * MD5, so the server can tell a changed content from the one it serves. Result: {type:"sys", id,
 * cmd:2, result: -failures, contents:[{statusCode, contentLength, contentHash, latency,
 * errorCode, errorCat}...]}.
 */
public class HttpContentTestRunner extends TestRunner {

	public HttpContentTestRunner(Context context, Test test) {
		super(context, test);
	}

	/**
	 * Only the exact HttpContentTest class matches, so subclasses are rejected.
	 */
	public static boolean canRunTest(Test test) {
		return test != null && test.getClass().equals(HttpContentTest.class);
	}

	@Override
	public void execute() {
		HttpContentTest contentTest = (HttpContentTest) test;
		try {
			JSONArray jsonContents = new JSONArray();
			int countTestFail = 0;
			for (int loopCount = 0; loopCount < contentTest.loop; loopCount++) {
				JSONObject jsonContent = new JSONObject();
				jsonContent.put("statusCode", 0);
				jsonContent.put("contentLength", 0);
				jsonContent.put("contentHash", "");
				jsonContent.put("latency", 0);
				jsonContent.put("errorCode", -60000);
				jsonContent.put("errorCat", 0);
				jsonContents.put(jsonContent);
				HttpURLConnection connection = null;
				long start = System.currentTimeMillis();
				try {
					connection = HttpTestRunner.open(contentTest.url, contentTest.method);
					int statusCode = connection.getResponseCode();
					byte[] body = HttpTestRunner.readBody(connection, statusCode);
					jsonContent.put("statusCode", statusCode);
					jsonContent.put("contentLength", body.length);
					jsonContent.put("contentHash", String.format("%032x",
							new BigInteger(1, MessageDigest.getInstance("MD5").digest(body))));
					jsonContent.put("latency", System.currentTimeMillis() - start);
					jsonContent.put("errorCode", 0);
					// A status listed in endTestStatusCode ends the test.
					if (contentTest.endTestStatusCode != null && QOSUtils.indexOf(contentTest.endTestStatusCode, statusCode) >= 0) {
						contentTest.endDate = 0L;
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
			content.put("id", contentTest.id);
			content.put("cmd", HttpContentTest.getCMD());
			content.put("result", -countTestFail);
			content.put("contents", jsonContents);
			notifyListenerSuccess(content);
		} catch (Exception e) {
			Log.e(e);
			notifyListenerFailure(-1);
		}
	}
}

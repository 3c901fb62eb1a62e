package com.ralravel.zalo.sdk.userqos.runner;

import android.content.Context;

import com.ralravel.zalo.sdk.userqos.test.PingTest;
import com.ralravel.zalo.sdk.userqos.test.Test;
import com.ralravel.zalo.sdk.userqos.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pings the test's host loop times (ICMP echo where allowed, else a TCP echo connect, as
 * InetAddress.isReachable does) and times each answer. Result: {type:"sys", id, cmd:3, result:
 * -failures, contents:[{latency, errorCode, errorCat}...]}; a host that does not resolve fails
 * the run with -60003.
 */
public class PingTestRunner extends TestRunner {

	public PingTestRunner(Context context, Test test) {
		super(context, test);
	}

	/**
	 * Only the exact PingTest class matches, so subclasses are rejected.
	 */
	public static boolean canRunTest(Test test) {
		return test != null && test.getClass().equals(PingTest.class);
	}

	@Override
	public void execute() {
		PingTest pingTest = (PingTest) test;
		try {
			InetAddress address = InetAddress.getByName(pingTest.host);
			JSONArray jsonContents = new JSONArray();
			int countTestFail = 0;
			for (int loopCount = 0; loopCount < pingTest.loop; loopCount++) {
				JSONObject jsonContent = new JSONObject();
				jsonContent.put("latency", 0);
				jsonContent.put("errorCode", -60000);
				jsonContent.put("errorCat", 1);
				jsonContents.put(jsonContent);
				long start = System.currentTimeMillis();
				try {
					boolean reached = address.isReachable(pingTest.waitTime);
					jsonContent.put("latency", System.currentTimeMillis() - start);
					if (reached) {
						jsonContent.put("errorCode", 0);
						jsonContent.put("errorCat", 0);
					} else {
						countTestFail++;
						// HOST_UNREACHABLE
						jsonContent.put("errorCode", -60006);
						jsonContent.put("errorCat", 2);
					}
				} catch (IOException e) {
					// IO_EXCEPTION
					countTestFail++;
				}
			}

			Map<String, Object> content = new HashMap<String, Object>();
			content.put("type", "sys");
			content.put("id", pingTest.id);
			content.put("cmd", PingTest.getCMD());
			content.put("result", -countTestFail);
			content.put("contents", jsonContents);
			notifyListenerSuccess(content);
		} catch (UnknownHostException e) {
			// UNKNOWN_HOST
			notifyListenerFailure(-60003);
		} catch (Exception e) {
			Log.e(e);
			notifyListenerFailure(-1);
		}
	}
}

package com.ralravel.zalo.sdk.userqos.runner;

import android.content.Context;

import com.ralravel.zalo.sdk.userqos.test.Test;
import com.ralravel.zalo.sdk.userqos.test.TraceRouteTest;
import com.ralravel.zalo.sdk.userqos.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Finds how many hops away the test's host is: probes it with a time-to-live of 1, 2, ... up to
 * maxHops until one probe reaches it, timing each. Result: {type:"sys", id, cmd:4, result: 0 when
 * reached or -1, contents:[{ttl, latency, errorCode}...]}, errorCode -60007 for a hop short of the
 * host; a host that does not resolve fails the run with -60003.
 */
public class TraceRouteTestRunner extends TestRunner {

	public TraceRouteTestRunner(Context context, Test test) {
		super(context, test);
	}

	/**
	 * Only the exact TraceRouteTest class matches, so subclasses are rejected.
	 */
	public static boolean canRunTest(Test test) {
		return test != null && test.getClass().equals(TraceRouteTest.class);
	}

	@Override
	public void execute() {
		TraceRouteTest traceTest = (TraceRouteTest) test;
		try {
			InetAddress address = InetAddress.getByName(traceTest.host);
			JSONArray jsonContents = new JSONArray();
			boolean reached = false;
			for (int ttl = 1; ttl <= traceTest.maxHops && !reached; ttl++) {
				long start = System.currentTimeMillis();
				reached = address.isReachable(null, ttl, traceTest.waitTime);
				JSONObject hop = new JSONObject();
				hop.put("ttl", ttl);
				hop.put("latency", System.currentTimeMillis() - start);
				// NOT_REACHED
				hop.put("errorCode", reached ? 0 : -60007);
				jsonContents.put(hop);
			}

			Map<String, Object> content = new HashMap<String, Object>();
			content.put("type", "sys");
			content.put("id", traceTest.id);
			content.put("cmd", TraceRouteTest.getCMD());
			content.put("result", reached ? 0 : -1);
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

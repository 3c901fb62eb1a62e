/*
 * Runs a DNSLookupTest on the calling thread. Each pass adds its entry to contents before the
 * lookup, so every pass leaves an entry, which is filled in afterwards. Each failed pass adds one
 * to a count, and the negated count is reported as the result. A JSON error goes to the outer
 * catch, which discards the partial contents and reports failure -1.
 */
package com.ralravel.zalo.sdk.userqos.runner;

import android.content.Context;

import com.ralravel.zalo.sdk.userqos.test.DNSLookupTest;
import com.ralravel.zalo.sdk.userqos.test.Test;
import com.ralravel.zalo.sdk.userqos.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Resolves the test's host loop times and times each lookup; a lookup slower than waitTime (ms,
 * when above 0) counts as failed. Result: {type:"sys", id, cmd:5, result: -failures,
 * contents:[{latency, addresses, errorCode, errorCat}...]}.
 */
public class DNSLokkupTestRunner extends TestRunner {

	public DNSLokkupTestRunner(Context context, Test test) {
		super(context, test);
	}

	/**
	 * Only the exact DNSLookupTest class matches, so subclasses are rejected.
	 */
	public static boolean canRunTest(Test test) {
		return test != null && test.getClass().equals(DNSLookupTest.class);
	}

	@Override
	public void execute() {
		DNSLookupTest dnsTest = (DNSLookupTest) test;
		try {
			JSONArray jsonContents = new JSONArray();
			int countTestFail = 0;
			// A loop of 0 or less gives empty contents and a result of 0.
			for (int loopCount = 0; loopCount < dnsTest.loop; loopCount++) {
				JSONObject jsonContent = new JSONObject();
				JSONArray addresses = new JSONArray();
				jsonContent.put("addresses", addresses);
				jsonContents.put(jsonContent);
				// Only InetAddress.getAllByName is timed.
				long start = System.currentTimeMillis();
				try {
					for (InetAddress address : InetAddress.getAllByName(dnsTest.host)) {
						addresses.put(address.getHostAddress());
					}
					long latency = System.currentTimeMillis() - start;
					jsonContent.put("latency", latency);
					// A waitTime of 0 or less turns off the time limit. With waitTime 500 and a
					// latency of 700, the pass fails, but its addresses stay listed.
					if (dnsTest.waitTime > 0 && latency > dnsTest.waitTime) {
						countTestFail++;
						// CANT_CONNECT: no answer within waitTime
						jsonContent.put("errorCode", -60002);
						jsonContent.put("errorCat", 2);
					} else {
						jsonContent.put("errorCode", 0);
						jsonContent.put("errorCat", 0);
					}
				} catch (UnknownHostException e) {
					countTestFail++;
					jsonContent.put("latency", System.currentTimeMillis() - start);
					// UNKNOWN_HOST
					jsonContent.put("errorCode", -60003);
					jsonContent.put("errorCat", 2);
				}
			}

			Map<String, Object> content = new HashMap<String, Object>();
			content.put("type", "sys");
			content.put("id", dnsTest.id);
			content.put("cmd", DNSLookupTest.getCMD());
			// For example, with loop 3, one unknown host and one slow lookup, the result is -2.
			content.put("result", -countTestFail);
			content.put("contents", jsonContents);
			notifyListenerSuccess(content);
		} catch (Exception e) {
			Log.e(e);
			notifyListenerFailure(-1);
		}
	}
}

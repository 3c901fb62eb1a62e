/*
 * Runs the QoS TestManager end to end against the test host's server. It starts the agent for one
 * user, waits for its config, finalizes it, and then reads the logs the server collected. until
 * polls a condition, draining the main looper every 10 ms for up to 1000 rounds (about ten
 * seconds), and fails with "timed out". Logs are matched by id to check that each kind reported
 * result 0 for user u1.
 */
package com.ralravel.zalo.sdk.userqos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralravel.zalo.sdk.userqos.test.StreamingTest;
import com.valteno.TestHost;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(TestHost.class)
public class TestManagerTest {
	static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", done.call());
	}

	@Test
	public void agentRunsEachTestKindAndLogsTheResults() throws Exception {
		final JsonArray logs = TestHost.server().list("zaloQosLogs");
		// Counted before start so that logs from earlier tests are not taken for these.
		final int before = logs.size();
		final TestManager manager = TestManager.shareInstance();
		manager.init(RuntimeEnvironment.getApplication(), "qos-app");
		manager.setUser("u1");
		manager.start();
		// the tests run in the config's order; the last, streaming, is past its end date and removed
		until(() -> manager.getConfig() != null && manager.getConfig().tests.size() == 5);
		for (com.ralravel.zalo.sdk.userqos.test.Test test : manager.getConfig().tests) {
			assertTrue(!(test instanceof StreamingTest));
		}
		manager.finallized();
		// Six logs are expected while the config keeps five tests, because a stream log arrives as
		// well.
		until(() -> logs.size() == before + 6);
		Map<String, JsonObject> byId = new HashMap<String, JsonObject>();
		for (JsonElement e : logs) {
			byId.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
		}
		for (String id : new String[] {"http", "content", "ping", "trace", "dns", "stream"}) {
			assertEquals(id, 0, byId.get(id).get("result").getAsInt());
			assertEquals("u1", byId.get(id).get("user").getAsString());
		}
		// The stream log holds two records: the first with contentLength 1024, the second with
		// totalLength 4096.
		JsonArray stream = byId.get("stream").getAsJsonArray("contents");
		assertEquals(2, stream.size());
		assertEquals(1024, stream.get(0).getAsJsonObject().get("contentLength").getAsInt());
		assertEquals(4096, stream.get(1).getAsJsonObject().get("totalLength").getAsInt());
		assertEquals(4096, byId.get("http").getAsJsonArray("contents").get(0).getAsJsonObject().get("contentLength").getAsInt());
	}
}

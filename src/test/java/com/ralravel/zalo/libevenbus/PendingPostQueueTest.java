/*
 * Checks PendingPostQueue in three ways. Posts come out in the order they were enqueued. A timed
 * poll on an empty queue waits its full time and returns null. An enqueue from another thread
 * wakes a waiting poll early.
 */
package com.ralravel.zalo.libevenbus;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valteno.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(TestHost.class)
public class PendingPostQueueTest {
	@Test
	public void postsComeBackInOrderAndTimedPollWaits() throws Exception {
		final PendingPostQueue queue = new PendingPostQueue();
		PendingPost a = new PendingPost();
		PendingPost b = new PendingPost();
		queue.enqueue(a);
		queue.enqueue(b);
		assertSame(a, queue.poll());
		assertSame(b, queue.poll());
		long start = System.currentTimeMillis();
		assertNull(queue.poll(200));
		// Checking for 190 rather than 200 leaves room for timer slack.
		assertTrue(System.currentTimeMillis() - start >= 190);
		// a post enqueued while poll(int) waits wakes it at once
		final PendingPost c = new PendingPost();
		new Thread() {
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
				queue.enqueue(c);
			}
		}.start();
		start = System.currentTimeMillis();
		assertSame(c, queue.poll(5000));
		// This is far under the 5000 ms limit, so the wait ended on the enqueue.
		assertTrue(System.currentTimeMillis() - start < 4000);
	}
}

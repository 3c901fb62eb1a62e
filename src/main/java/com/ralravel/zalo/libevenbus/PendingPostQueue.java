/*
 * A thread-safe FIFO queue of PendingPost items linked through their next field, with head and
 * tail null together when empty. enqueue appends and wakes waiting threads; poll removes the head
 * or returns null, and poll(int) first waits once for up to that many milliseconds.
 */
package com.ralravel.zalo.libevenbus;

final class PendingPostQueue {
    private PendingPost head;
    private PendingPost tail;

    final synchronized void enqueue(PendingPost pendingPost) {
        if (pendingPost == null) {
            throw new NullPointerException("null cannot be enqueued");
        } else if (this.tail != null) {
            this.tail.next = pendingPost;
            this.tail = pendingPost;
        } else if (this.head == null) {
            this.tail = pendingPost;
            this.head = pendingPost;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    final synchronized PendingPost poll() {
        PendingPost pendingPost;
        pendingPost = this.head;
        if (this.head != null) {
            this.head = this.head.next;
            if (this.head == null) {
                this.tail = null;
            }
        }
        return pendingPost;
    }

    final synchronized PendingPost poll(int i) throws InterruptedException {
        if (this.head == null) {
            // Waits only once, so a timeout or spurious wakeup still returns null, and i of 0
            // waits until notified.
            wait((long) i);
        }
        return poll();
    }
}

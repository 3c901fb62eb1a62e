package com.ralravel.zalo.libevenbus;

/**
 * One post waiting in a PendingPostQueue; next links it to the post queued after it.
 */
final class PendingPost {
    PendingPost next;
}

package com.valteno.web;

import com.android.volley.VolleyError;

/**
 * Failure side of the listener form of LoadUrlUtil.beginAccessUrl_ng: called on the main thread;
 * the error's message is the answer's data.
 */
public interface OnResponseErrorListener {
	void onErrorResponse(VolleyError error);
}

package com.valteno.web;

import org.json.JSONObject;

/**
 * Success side of the listener form of LoadUrlUtil.beginAccessUrl_ng: called on the main thread
 * with the answer as JSON and as the Vo class the request named.
 */
public interface OnResponseSuccessListener<T> {
	void onResponse(JSONObject response, T vo);
}

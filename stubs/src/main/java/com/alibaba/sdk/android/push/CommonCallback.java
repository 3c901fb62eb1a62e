/*
 * Stand-in for the callback interface of the Aliyun mobile push SDK
 * (com.alibaba.sdk.android.push.CommonCallback), which no registry here serves.
 */
package com.alibaba.sdk.android.push;

public interface CommonCallback {

	void onSuccess(String response);

	void onFailed(String errorCode, String errorMessage);
}

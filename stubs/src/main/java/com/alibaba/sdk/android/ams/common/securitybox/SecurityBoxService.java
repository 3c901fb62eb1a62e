/*
 * Stand-in for the push SDK's security box (com.alibaba.sdk.android.ams.common.securitybox.
 * SecurityBoxService): the app key and the push device id.
 */
package com.alibaba.sdk.android.ams.common.securitybox;

public interface SecurityBoxService {

	String getAppKey();

	String getMpsDeviceId();
}

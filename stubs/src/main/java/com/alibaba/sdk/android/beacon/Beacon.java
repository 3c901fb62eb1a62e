/*
 * Stand-in for the remote-config service's types (com.alibaba.sdk.android.beacon.Beacon): its
 * listeners, an error and a config entry.
 */
package com.alibaba.sdk.android.beacon;

import java.util.List;

public class Beacon {

	public interface OnServiceErrListener {
		void onErr(Error error);
	}

	public interface OnUpdateListener {
		void onUpdate(List<Config> configs);
	}

	public static class Error {
		public final String errCode, errMsg;

		public Error(String errCode, String errMsg) {
			this.errCode = errCode;
			this.errMsg = errMsg;
		}
	}

	public static class Config {
		public final String key, value;

		public Config(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}
}

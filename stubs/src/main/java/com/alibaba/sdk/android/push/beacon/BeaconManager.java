/*
 * Stand-in for the push SDK's remote-config manager (com.alibaba.sdk.android.push.beacon.
 * BeaconManager): keeps the configs a beacon update brings. Nothing here starts a beacon.
 */
package com.alibaba.sdk.android.push.beacon;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.beacon.Beacon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeaconManager {
	static AmsLogger logger = AmsLogger.getLogger("MPS:BeaconManager");
	final Map<String, String> configs = new HashMap<String, String>();

	static void handleBeaconUpdate(BeaconManager manager, List<Beacon.Config> list) {
		for (Beacon.Config config : list) {
			manager.configs.put(config.key, config.value);
			logger.d("beacon config " + config.key + "=" + config.value);
		}
	}
}

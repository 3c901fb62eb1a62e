/*
 * Stand-in for the push SDK's app-info utility (com.alibaba.sdk.android.push.common.util.
 * AppInfoUtil): answers from the package manager and the running processes.
 */
package com.alibaba.sdk.android.push.common.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class AppInfoUtil {

	public static boolean isMainProcess(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am.getRunningAppProcesses() == null) {
			return true;
		}
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.pid == Process.myPid()) {
				return context.getPackageName().equals(info.processName);
			}
		}
		return true;
	}

	/** kind is "receiver" or "service": whether the manifest declares that component. */
	public static boolean isComponentExists(Context context, String className, String kind) {
		ComponentName name = new ComponentName(context.getPackageName(), className);
		PackageManager pm = context.getPackageManager();
		try {
			if ("receiver".equals(kind)) {
				pm.getReceiverInfo(name, 0);
			} else {
				pm.getServiceInfo(name, 0);
			}
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isPermissionGranted(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}

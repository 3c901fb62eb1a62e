/*
 * Lists installed packages through PackageManager in two forms, both skipping packages whose icon
 * loads as null. allApkStirng joins the display labels into one string with no separator.
 * scanLocalInstallAppList wraps each package name and icon in a MyAppInfo. If the lookup throws,
 * both log the error and return what they gathered so far. Neither method assigns
 * mLocalInstallApps.
 */
package com.valteno.util.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ApkTool {
	
	private static String TAG = "ApkTool";
	
	/**
	 * 本地所有的应用集合
	 */
	public static List<MyAppInfo> mLocalInstallApps;
	
	/**
	 * 获取本机手机APP应用程序
	 * @return
	 */
	public static String allApkStirng(PackageManager pm) {
		String apkNames = "";
		try {
			List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
			for (int i = 0; i < packageInfos.size(); i++) {
				PackageInfo packageInfo = packageInfos.get(i);
				// This holds the visible label, not the package name; labels "A" and "B" produce
				// "AB".
				String packageName = packageInfo.applicationInfo.loadLabel(pm).toString();// 获取应用名称
				Drawable icon = packageInfo.applicationInfo.loadIcon(pm);// 获取应用icon
				if (icon != null) {
					// Builds the string by repeated concatenation, with no separator between
					// labels.
					apkNames = apkNames + packageName;
				}  
			}
		} catch (Exception e) {
			Log.e(TAG, "===============获取应用包信息失败");
		}
		return apkNames;
	}
	
	/**
	 * 获取本机所有的应用信息并封装成List<MyAppInfo>集合
	 */
	public static List<MyAppInfo> scanLocalInstallAppList(PackageManager pm) {
		List<MyAppInfo> appInfos = new ArrayList<MyAppInfo>();
		try {
			List<PackageInfo> packagInfos = pm.getInstalledPackages(0);
			for (int i = 0; i < packagInfos.size(); i++) {
				PackageInfo packageInfo = packagInfos.get(i);
				String packageName = packageInfo.packageName;// 获取应用包名
				MyAppInfo myAppInfo = new MyAppInfo();
				// Stores the package name, not the label that allApkStirng uses.
				myAppInfo.setAppName(packageName);
				Drawable icon = packageInfo.applicationInfo.loadIcon(pm);// 获取应用icon
				// Packages with a null icon are left out, so the list can be shorter than the
				// installed package count.
				if (icon != null) {
					myAppInfo.setImage(packageInfo.applicationInfo.loadIcon(pm));
					appInfos.add(myAppInfo);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "===============获取应用包信息失败");
		}
		return appInfos;
	}
	
}

/*
 * One installed app as ApkTool lists it: its name and its icon.
 */
package com.valteno.util.util;

import android.graphics.drawable.Drawable;

public class MyAppInfo {

	private String appName;
	private Drawable image;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public Drawable getImage() {
		return image;
	}

	public void setImage(Drawable image) {
		this.image = image;
	}
}

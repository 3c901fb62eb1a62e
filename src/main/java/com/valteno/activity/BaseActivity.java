/*
 * The base of the app's screens: a plain Activity whose context carries the locale the user chose
 * in the settings, as TimiActivity does.
 */
package com.valteno.activity;

import android.app.Activity;
import android.content.Context;

import com.valteno.util.util.ChangeLanguageUtil;

public class BaseActivity extends Activity {

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(ChangeLanguageUtil.attachBaseContext(newBase));
	}

}

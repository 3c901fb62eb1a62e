/*
 * Screen that shows the text passed in the "weihu" intent extra. Back goes to ValueUtil.eixt
 * instead of ordinary navigation. Whenever the screen stops or is destroyed, it sends the closeApp
 * request with the application context and ignores the reply.
 */
package com.valteno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.valteno.util.util.ValueUtil;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

/**
 * --维护页
 * */
public class WeiHuActivity extends BaseActivity {
	private String weihu;
	private TextView txt_weihu;

	
	private void closeApp() {
		String url = UrlAndParms.url_util_closeApp;
		List parm = null;
		try {
			parm = UrlAndParms.parms_util_closeApp();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parm);
		loadUrlUtil.setInsize(false);
		// Passes the application context and null success and failure callbacks, so no result of
		// this request reaches the activity.
		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parm, null,
				null, MsgCarrier.class);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weihu);
		txt_weihu = (TextView) findViewById(R.id.txt_weihu);

		Intent intent = getIntent();
		Bundle extra = intent.getExtras();
		// With no extras, extra is null and the call throws; the empty catch then leaves txt_weihu
		// with its layout text.
		try {
			weihu = extra.getString("weihu");
			txt_weihu.setText(weihu);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// 确认退出
			ValueUtil.eixt(this);
		}
		// Consumes Back, which goes to ValueUtil.eixt instead of the default back handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.i("main", "main onStop");
		// onStop and onDestroy both call closeApp, so a screen that stops and is then destroyed
		// sends the request twice.
		closeApp();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("main", "main onDestroy");
		closeApp();
	}
}

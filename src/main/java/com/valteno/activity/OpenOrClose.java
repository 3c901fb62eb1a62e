/*
 * Sends one of two server notifications, close or open, each as a request with no callbacks, using
 * the application context.
 */
package com.valteno.activity;

import android.content.Context;

import com.valteno.web.LoadUrlUtil;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

public class OpenOrClose extends BaseActivity {

	private Context context;

	/**
	 * Must be called before closeApp or openApp, since both use context and it starts null.
	 */
	public void openOrClose(Context context){
		this.context=context;
	}

	public void closeApp(){
		String url_mes = UrlAndParms.url_util_closeApp;
		List parms = null;
		try {
			// If the parameters cannot be built, the stack trace is printed and no request is
			// made.
			parms = UrlAndParms.parms_util_closeApp();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(context, url_mes, parms);
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(context.getApplicationContext(), url_mes, parms, null, null, MsgCarrier.class);
	}

	public void openApp(){
		String url_mes = UrlAndParms.url_util_openApp;
		List parms = null;
		try {
			parms = UrlAndParms.parms_util_openApp();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(context, url_mes, parms);
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(context.getApplicationContext(), url_mes, parms, null, null, MsgCarrier.class);
	}
}

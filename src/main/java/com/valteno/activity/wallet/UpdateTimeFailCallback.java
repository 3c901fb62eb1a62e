/*
 * When the update-time request fails, an "error_loginOut" result logs the user out and posts code
 * 3; any other result posts code 6, whose handling depends on service.
 */
package com.valteno.activity.wallet;

import com.valteno.util.util.ValueUtil;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.MsgCarrier;

class UpdateTimeFailCallback implements Callbackfail {
	private FuKuanActivity activity;

	UpdateTimeFailCallback(FuKuanActivity activity){
		this.activity = activity;
	}

	@Override
	public void doCallback(MsgCarrier msgCarrier) {
		if(msgCarrier.getResult().equals("error_loginOut")){
			ValueUtil.getSystemSetting().exitUser();
			activity.loadWebCallBackHandler.callHandlker(3);
		}else{
			activity.loadWebCallBackHandler.callHandlker(6);
		}
	}
}

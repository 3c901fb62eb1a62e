/*
 * Acts on the numeric codes posted by the request callbacks: 1 and 2 end the payee-details load, 3
 * and 6 handle update-time failures, 4 reports a network error, 5 sends the pending request, and 9
 * and 10 end a payment. Most cases finish by stopping a progress display or closing the screen.
 */
package com.valteno.activity.wallet;

import android.content.Intent;
import android.os.Message;

import com.valteno.activity.R;
import com.valteno.activity.AActivity;
import com.valteno.activity.BActivity;
import com.valteno.activity.CActivity;
import com.valteno.activity.wallet.vnpay.VnpayActivity;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.ValueUtil;
import com.valteno.web.LoadWebCallBackHandler.DoFunction;

class WebCallBackFunction implements DoFunction {
	private FuKuanActivity activity;

	WebCallBackFunction(FuKuanActivity activity){
		this.activity = activity;
	}

	@Override
	public void doFunction(Message msg) {
		Intent intent;
		switch (msg.what) {

			case 1:
				// Checks run in order: an unbound ID card goes to BangIDCardActivity first, then
				// an unset pay password to UpdatePayPWActivity; only with both in place is the
				// payee shown. Each redirect marks this screen with addUpdateActivity so onResume
				// can reload it.
				if(activity.voPay.getF_card()==0){
					//还未绑定身份证
					intent=new Intent(activity,BangIDCardActivity.class);
					intent.putExtra("from", FuKuanActivity.class.getName());
					BangIDCardActivity.fuKuanActivity = activity;
					activity.startActivity(intent);
					ValueUtil.addUpdateActivity(FuKuanActivity.class);
				}else if(activity.voPay.getF_zhifuStatus()==0){
					//未设置支付密码
					intent=new Intent(activity,UpdatePayPWActivity.class);
					UpdatePayPWActivity.fuKuanActivity = activity;
					activity.startActivity(intent);
					ValueUtil.addUpdateActivity(FuKuanActivity.class);
				}else{
					activity.initPayData();
				}
				activity.myProgressUtil.stopProgress();
				break;
			case 2:
				ToastUtil.makeToast(activity.voPay.getData());
				activity.finish();
				break;
			case 3:
				activity.waitPopupUtil.stopProgress();
				ValueUtil.showIndex=4;
				ValueUtil.addUpdateActivity(AActivity.class);
				ValueUtil.addUpdateActivity(BActivity.class);
				ValueUtil.addUpdateActivity(CActivity.class);
				activity.finish();
				break;
				
			case 4:
				ToastUtil.makeToast(R.string.Error_NetNotUse);
				
				ValueUtil.showIndex=4;
				activity.finish();
				break;
				
			case 5:
				if(activity.service == 1){
					activity.doService();
				}else if(activity.service == 2){
					activity.doServicePay();
				}
				
				// Returns with no further step; the request just started posts the next code
				// through its own callbacks.
				return;
				
			case 6:
				ToastUtil.makeToast(R.string.loadFaile);
				// During the payee-details load the screen closes; during a payment only the wait
				// popup closes, leaving the form in place.
				if(activity.service == 1){
					activity.finish();
				}else if(activity.service == 2){
					activity.waitPopupUtil.stopProgress();
				}
				break;	
			case 9:
				//已经支付成功
				activity.waitPopupUtil.stopProgress();
				ValueUtil.addUpdateActivity(WalletActivity.class);
				// Types 0 and 1 open TBLogItemActivity with that type and the reply data as id;
				// type 2 opens VnpayActivity with the data as AYURL; other types keep this screen
				// open.
				if(activity.voPayData.getType()==0){
					intent=new Intent(activity,TBLogItemActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("id", activity.voPayData.getData());
					activity.startActivity(intent);
					activity.finish();
				}else if(activity.voPayData.getType()==1){
					intent=new Intent(activity,TBLogItemActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("id", activity.voPayData.getData());
					activity.startActivity(intent);
					activity.finish();
				}else if(activity.voPayData.getType()==2){
					//需要跳到第三方支付页面 访问链接
					activity.waitPopupUtil.stopProgress();
					intent=new Intent(activity,VnpayActivity.class);
					VnpayActivity.fuKuanActivity = activity;
					intent.putExtra("AYURL", activity.voPayData.getData());
					activity.startActivity(intent);
					activity.finish();
				}
				break;
			case 10:
				activity.waitPopupUtil.stopProgress();
				ToastUtil.makeToast(activity.voPayData.getData());
				break;
		}
	}
}

/*
 * Shows the user's payment code as a barcode and a QR code, fetched by two chained network
 * requests. initData starts the progress view and calls doSafeUpdateTime, whose success stores
 * updateTime and posts DOSERVICE; that case runs doService, which sends updateTime and stores the
 * returned payNo before posting GET_SUCCESS. The network callbacks never touch views: each posts a
 * message code to loadWebCallBackHandler, and the switch in loadWebCallBack decides whether to
 * draw or close. Each error case in that switch sets ValueUtil.showIndex to 4 and finishes the
 * screen, and a logout also flags AActivity, BActivity and CActivity for update.
 */
package com.valteno.activity.wallet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.AActivity;
import com.valteno.activity.BActivity;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.CActivity;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.otherview.PopupPayPWUtil;
import com.valteno.util.des.Des;
import com.valteno.util.util.CodeUtil;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoPay;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.LoadWebCallBackHandler.DoFunction;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

public class FuKuanMaActivity extends BaseActivity implements OnClickListener{
	
	private ImageView img_code;
	private TextView txt_code;
	private ImageView img_code2;
	
	private LinearLayout lin_back ;//返回
	private TextView  txt_kefu;	//zh共客服电话
	private LinearLayout lin_meun;//帮助   也是扫码
	
	private ScrollView scroll_content;
	private LinearLayout lin_waitContent;
	MyProgressUtil myProgressUtil;
	
	
	/**
	 * Handles the scan opened from lin_meun; onActivityResult forwards its result here.
	 */
	private MyZxingService myZxingService ;
	
	/**
	 * 异步加载数据
	 */
	private MyProgressUtil.DoGetData doGetData = new MyProgressUtil.DoGetData() {
		@Override
		public void doGetDate() {
			initData();
		}
	};
	
	/**
	 * 执行 sure 接口
	 */
	private PopupPayPWUtil.DoListenter doListenter = new PopupPayPWUtil.DoListenter(){
		@Override
		public void doSure(String d) {
			ToastUtil.makeToast(d);
		}
	};
	
	private final int GET_SUCCESS = 1;
	private final int GET_EORROR = 2 ;
	private final int EORROR_LOGINOUT =4 ;
	private final int DOSERVICE = 5;
	private final int DOSERVICE_EORROR = 6;
	
	
	/**
	 * Runs one step for each message code posted by the network callbacks, using the constants
	 * above.
	 */
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new DoFunction() {
		
		@Override
		public void doFunction(Message m) {
			switch (m.what) {
			case GET_SUCCESS:
				// payNo goes through Des.decryptDES before drawing; if that or initCode throws,
				// the screen reports an order error and closes instead of showing a code.
				try {
					initCode(Des.decryptDES(payNo));
					myProgressUtil.stopProgress();
				} catch (Exception e) {
					ToastUtil.makeToast(R.string.error_other_order);
					ValueUtil.showIndex = 4;
					finish();
				}
				myProgressUtil.stopProgress();
				break;
			case GET_EORROR:		
				ToastUtil.makeToast(R.string.error_other_order);
				ValueUtil.showIndex = 4;
				finish();
				break;
			// The fail callback has already logged the user out, so the three activities are
			// flagged for refresh before this screen closes.
			case EORROR_LOGINOUT:
				ValueUtil.showIndex = 4;
				ValueUtil.addUpdateActivity(AActivity.class);
				ValueUtil.addUpdateActivity(BActivity.class);
				ValueUtil.addUpdateActivity(CActivity.class);
				finish();
				break;
			// Second step of the chain: updateTime is now set, so the pay-code request can be
			// built.
			case DOSERVICE:
				doService();
				break;
			case DOSERVICE_EORROR:
				ToastUtil.makeToast(R.string.error_other_order);
				ValueUtil.showIndex = 4;
				finish();
				break;
			}
		}
	};
	
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);
	
	/**
	 * Filled by the success callback in doSafeUpdateTime and read by doService when it builds its
	 * parameters; empty until that first request returns.
	 */
	String updateTime = "";
	
	private void doSafeUpdateTime(){
		LoadUrlUtil.CallbackSuccess callback_dosafeUpdateTime = new LoadUrlUtil.CallbackSuccess() {
			@Override
			public void doCallback(MsgCarrier carrier) {
				updateTime = carrier.getData();
				loadWebCallBackHandler.callHandlker(DOSERVICE);
			}
		};
		
		LoadUrlUtil.Callbackfail callback_dosafeUpdateTime_fail = new LoadUrlUtil.Callbackfail() {
			@Override
			public void doCallback(MsgCarrier carrier) {
				// The server result "error_loginOut" logs the user out and takes the logout path;
				// any other failure reports an order error.
				if(carrier.getResult().equals("error_loginOut")){
					ValueUtil.getSystemSetting().exitUser();
					loadWebCallBackHandler.callHandlker(EORROR_LOGINOUT);
				}else{
					loadWebCallBackHandler.callHandlker(DOSERVICE_EORROR);
				}
			}
		};

		String url_dosafeUpdateTime = UrlAndParms.url_doSafeUpdateTime;
		List parms_dosafeUpdateTime = UrlAndParms.parms_doSafeUpdateTime();
		
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url_dosafeUpdateTime, parms_dosafeUpdateTime);
		
		loadUrlUtil.beginAccessUrl_ng(this, url_dosafeUpdateTime, parms_dosafeUpdateTime, callback_dosafeUpdateTime, 
													callback_dosafeUpdateTime_fail, MsgCarrier.class);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		myZxingService.onActivityResult(requestCode, resultCode, data);
	};
	
	/**
	 * Raw pay code from the server, stored before GET_SUCCESS is posted so the handler can decode
	 * it.
	 */
	String payNo = "";

	final void doService(){
		LoadUrlUtil.CallbackSuccess callback = new LoadUrlUtil.CallbackSuccess() {
			@Override
			public void doCallback(MsgCarrier carrier) {
				payNo = carrier.getData();
				loadWebCallBackHandler.callHandlker(GET_SUCCESS);
			}
		};
		
		LoadUrlUtil.Callbackfail callback_fail = new LoadUrlUtil.Callbackfail() {
			@Override
			public void doCallback(MsgCarrier carrier) {
				loadWebCallBackHandler.callHandlker(GET_EORROR);
			}
		};

		String url_get = UrlAndParms.url_account_doGetPayCode;
		List parms_get;
		// If building the parameters throws, no request is sent and no message is posted.
		try {
			parms_get = UrlAndParms.parms_account_doGetPayCode(updateTime);
		} catch (Exception e) {
			e.printStackTrace();
			return ;
		}
		
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url_get, parms_get);
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(this, url_get, parms_get, callback, callback_fail, VoPay.class);	
		
	}
	
	
	final void initCode(String str) {
		// Drops the first nine characters (the length of "tspayment") and prefixes "tspayment"
		// again for both codes, e.g. "tspayment123456" gives code "123456"; a shorter string
		// throws, which the GET_SUCCESS catch handles.
		String code = str.substring("tspayment".length());
		Bitmap bitmap = CodeUtil.getBarcode("tspayment"+ code,
				Util.dip2px(this, 300f), Util.dip2px(this, 65f));
		img_code.setImageBitmap(bitmap);

		// The QR side is 320/720 of the screen height in pixels, e.g. 1280 gives 1280*320/720 =
		// 568 after integer division; multiplying first keeps 320/720 from truncating to 0.
		Bitmap bitmap2 = CodeUtil.createQRCode1("tspayment"+ code,
		Util.getScreenHeight(this) * 320 / 720);
		img_code2.setImageBitmap(bitmap2);
		
		// Only the stripped code is shown as text, behind a fixed mask.
		txt_code.setText("******* " + Util.getStrToSpace(code));

	}
	
	/**
	 * Entry point for every load: onCreate, onResume when this class is flagged, and the progress
	 * callback.
	 */
	final void initData(){
		txt_kefu.setText(ValueUtil.getSystemSetting().getKefuPhone());
		
		myProgressUtil.startProgress();
		doSafeUpdateTime();					
	}
	
	private void initView() {
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);
		
		scroll_content = (ScrollView) findViewById(R.id.scroll_content);
		lin_waitContent = (LinearLayout) findViewById(R.id.lin_waitContent);
		myProgressUtil = new MyProgressUtil(getResources().getString(R.string.my_loading),
				lin_waitContent,scroll_content,doGetData);
		
		img_code = (ImageView) findViewById(R.id.img_code);
		txt_code = (TextView) findViewById(R.id.txt_code);
		img_code2 = (ImageView) findViewById(R.id.img_code2);
		
		lin_meun = (LinearLayout) findViewById(R.id.lin_meun);
		lin_meun.setOnClickListener(this);
		
		txt_kefu = (TextView) findViewById(R.id.txt_kefu);
		txt_kefu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt_kefu.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fukuanma);

		myZxingService = new MyZxingService(this);
		
		// Flags WalletActivity in the same update registry that onResume checks through
		// isNeedUpdate.
		ValueUtil.addUpdateActivity(WalletActivity.class);
		
		initView();
		
		initData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed, and it closes the screen only on its first press, not on
		// auto-repeat.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ValueUtil.showIndex = 4;
		// Reloads only when ValueUtil reports this class flagged for update.
		if(ValueUtil.isNeedUpdate(getClass())){
			initData();
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
		case R.id.txt_kefu:
			 // ACTION_DIAL opens the dialer with the service number filled in; it does not place
			 // the call.
			 intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ValueUtil.getSystemSetting().getKefuPhone()));
			startActivity(intent);
			break;
		case R.id.lin_meun:
			myZxingService.openQRActivity();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the handler's pending callbacks before the activity is torn down.
		loadWebCallBackHandler.removeCallBacks();
		super.onDestroy();
	}
	
	
}

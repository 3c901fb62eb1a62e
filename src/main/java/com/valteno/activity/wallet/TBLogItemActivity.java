/*
 * Shows one wallet log entry fetched from the server by id and type, and lets the user cancel it.
 * onCreate reads the extras, builds the views and calls initData, which shows the progress view
 * and sends the detail request from sure(). Every network callback stores its result in a field
 * (voJBContent, updateTime or cancelData) and posts a message code to loadWebCallBackHandler, and
 * loadWebCallBack then updates the screen. Cancelling takes two requests in a fixed order: the
 * confirm dialog runs doSafeUpdateTime, and its DO_CANCEL message calls cancel(), which sends the
 * id with the fetched update time.
 */
package com.valteno.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.LoginOrRegisterActivity;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.otherview.PopupWindowUtil;
import com.valteno.activity.otherview.RoundImageView;
import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoJBContent;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

public class TBLogItemActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout lin_back;
	private TextView txt_jine_type;
	TextView txt_jine;
	TextView txt_name;
	TextView txt_phone;
	TextView txt_value;
	TextView txt_orderno;
	TextView txt_orderstatus;
	TextView txt_ordertype;
	TextView txt_ordernote;
	TextView txt_shouxufei;
	TextView txt_shouxufei_fee;
	TextView txt_ordertime;
	RoundImageView img_logo;
	Button btn_canel;
	LinearLayout lin_note;
	
	PopupWindowUtil popupWindowUtil_canle;
	private LinearLayout lin_content;
	private LinearLayout lin_waitContent;
	MyProgressUtil myProgressUtil;
	WaitPopupUtil waitPopupUtil;
	/**
	 * The id comes from the "id" extra; type stays "0" when the extras carry no "type".
	 */
	private String id="";
	private String type="0";
	
	/**
	 * Stays "" until doSafeUpdateTime succeeds; cancel() sends whatever value it holds.
	 */
	String updateTime = "";
	
	/**
	 * Handles the confirm dialog: "sure" starts the update-time request before closing the dialog,
	 * and "cancel" only closes it.
	 */
	private PopupWindowUtil.DoListenter doCanleListenter = new PopupWindowUtil.DoListenter(){

		public void doCancel() {
			popupWindowUtil_canle.cancel();
		}

		public void doSure() {
			doSafeUpdateTime();
			popupWindowUtil_canle.cancel();
		}
		
	};
	
	/**
	 * Step one of cancelling. The wait popup started here stays up through cancel() and is stopped
	 * only by a later error, login-out or cancel-result message. A failure whose result is
	 * "error_loginOut" logs the user out and routes to the login screen, and any other failure
	 * posts DO_CANCEL_EORROR. On success the returned data becomes updateTime and DO_CANCEL
	 * triggers cancel().
	 */
	final void doSafeUpdateTime(){
		waitPopupUtil.startProgress();
		LoadUrlUtil.Callbackfail callbackfail = new LoadUrlUtil.Callbackfail(){

			public void doCallback(MsgCarrier carrier) {
				int what = DO_CANCEL_EORROR;
				if (carrier.getResult().equals("error_loginOut")) {
					what = EORROR_LOGINOUT;
					ValueUtil.getSystemSetting().exitUser();
				}
				loadWebCallBackHandler.callHandlker(what);
			}
		};
		
		LoadUrlUtil.CallbackSuccess callbackSuccess = new LoadUrlUtil.CallbackSuccess(){

			public void doCallback(MsgCarrier carrier) {
				updateTime = carrier.getData();
				loadWebCallBackHandler.callHandlker(DO_CANCEL);
			}
		};
		
		String url = UrlAndParms.url_doSafeUpdateTime;
		List parms = UrlAndParms.parms_doSafeUpdateTime();
		LoadUrlUtil loadUrl = new LoadUrlUtil(this, url, parms);
		loadUrl.beginAccessUrl_ng(this, url, parms, callbackSuccess, callbackfail, MsgCarrier.class);
	}
	
	
	
	/**
	 * Called from onCreate, from the progress view's retry callback, after a successful cancel,
	 * and from onResume when this screen is flagged for update.
	 */
	final void initData(){
		myProgressUtil.startProgress();
		sure();
	}
	
	private void initView() {
		
		btn_canel = (Button) findViewById(R.id.btn_canel);
		btn_canel.setOnClickListener(this);
		
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);
		lin_content = (LinearLayout) findViewById(R.id.lin_content);
		lin_waitContent = (LinearLayout) findViewById(R.id.lin_waitContent);
		// doGetData is passed in so that the progress helper can reload through initData.
		myProgressUtil = new MyProgressUtil(getResources().getString(R.string.waiting), lin_waitContent, lin_content, doGetData);
		waitPopupUtil = new WaitPopupUtil(this, null);
		img_logo = (RoundImageView) findViewById(R.id.img_logo);
		txt_name  = (TextView) findViewById(R.id.txt_name);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		txt_value = (TextView) findViewById(R.id.txt_value);
		txt_orderno = (TextView) findViewById(R.id.txt_orderno);
		txt_orderstatus = (TextView) findViewById(R.id.txt_orderstatus);
		txt_ordertype  = (TextView) findViewById(R.id.txt_ordertype);
		txt_shouxufei_fee = (TextView) findViewById(R.id.txt_shouxufei_fee);
		txt_shouxufei = (TextView) findViewById(R.id.txt_shouxufei);
		txt_jine_type = (TextView) findViewById(R.id.txt_jine_type);
		txt_jine = (TextView) findViewById(R.id.txt_jine);
		txt_ordertime = (TextView) findViewById(R.id.txt_ordertime);
		lin_note = (LinearLayout) findViewById(R.id.lin_note);
		txt_ordernote = (TextView) findViewById(R.id.txt_ordernote);
		// The confirm dialog's buttons are wired to doCanleListenter.
		popupWindowUtil_canle = new PopupWindowUtil(this, null, getResources().getString(R.string.log_canle_orderNote), getResources().getString(R.string.cancel), getResources().getString(R.string.sure), doCanleListenter);
	}
	
	/**
	 * Runs the UI work for each message code posted by the request callbacks.
	 */
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction(){

		public void doFunction(Message msg) {
			switch(msg.what){
			case SUCCESS:
				myProgressUtil.stopProgress();
				try{
					// A null or empty icon URL, or any exception from the image loader, shows the
					// default drawable.
					if (voJBContent.getF_logToUserIcon()==null || voJBContent.getF_logToUserIcon().length()<=0) {
						img_logo.setImageResource(R.drawable.ps_project_upload_defult);
					}else {
						ValueUtil.getImageLoader().DisplayImage(voJBContent.getF_logToUserIcon(),img_logo, null, TBLogItemActivity.this, R.drawable.ps_project_upload_defult);
					}
				}catch(Exception e){
					img_logo.setImageResource(R.drawable.ps_project_upload_defult);
				}
				txt_name.setText(voJBContent.getF_logName());
				txt_phone.setText(voJBContent.getF_logToUserPhone());
				// Only a positive value gets a "+" prefix; zero or a negative value is shown
				// exactly as Util.getStrToVn formats it.
				double value = Double.parseDouble(voJBContent.getF_logValue());
				
				txt_value.setText(Util.getStrToVn(value));
				if (value>0) {
					txt_value.setText("+"+txt_value.getText());
				}
				txt_orderno.setText(voJBContent.getF_logNo());
				txt_orderstatus.setText(voJBContent.getF_logStatus());
				txt_ordertype.setText(voJBContent.getF_logType());
				txt_ordertime.setText(voJBContent.getF_logTime());
				// The same sign rule applies to the real amount.
				if (voJBContent.getF_tsalRealityValue()>0) {
					txt_jine.setText("+"+Util.getStrToVn(voJBContent.getF_tsalRealityValue()));
				}else {
					txt_jine.setText(Util.getStrToVn(voJBContent.getF_tsalRealityValue()));
				}
				// The note row is hidden when the note is null or empty.
				if (voJBContent.getF_lognote()!=null && voJBContent.getF_lognote().length()>0) {
					txt_ordernote.setText(voJBContent.getF_lognote());
					lin_note.setVisibility(View.VISIBLE);
				}else {
					lin_note.setVisibility(View.GONE);
				}
				// The fee rate is shown in brackets with a percent sign, for example 2 gives
				// "(2%)", and the fee amount always gets a "-" prefix.
				txt_shouxufei_fee.setText("("+voJBContent.getSxf()+"%)");
				txt_shouxufei.setText("-"+Util.getStrToVn(voJBContent.getSxfValue()));
				// The cancel button appears only when the server sends 1 in f_show.
				if (voJBContent.getF_show()==1) {
					btn_canel.setVisibility(View.VISIBLE);
				}else {
				    btn_canel.setVisibility(View.GONE);
				}
				break;
			// On failure voJBContent holds the failure carrier, so its data is the message that
			// gets toasted.
			case EORROR:
				ToastUtil.makeToast(voJBContent.getData());
				myProgressUtil.isNoWeb();
				break;
			// The update time has arrived; the wait popup is still showing while the cancel
			// request runs.
			case DO_CANCEL:
				cancel();
				break;
			case EORROR_LOGINOUT:
				waitPopupUtil.stopProgress();
				Intent it = new Intent(TBLogItemActivity.this, LoginOrRegisterActivity.class);
				startActivity(it);
				finish();
				break;
			case DO_CANCEL_EORROR:
				ToastUtil.makeToast(R.string.canle_error);
				waitPopupUtil.stopProgress();
				break;
			// Reloads this entry and flags TBLogActivity through ValueUtil.addUpdateActivity, the
			// same registry that onResume here checks with isNeedUpdate.
			case CANCEL_SUCCESS:
				waitPopupUtil.stopProgress();
				initData();
				ValueUtil.addUpdateActivity(TBLogActivity.class);
				break;
			case CANCEL_ERROR:
				ToastUtil.makeToast(cancelData.getData());
				waitPopupUtil.stopProgress();
				break;
			}
		}
		
	};
	private MyProgressUtil.DoGetData doGetData = new MyProgressUtil.DoGetData(){

		public void doGetDate() {
			initData();
		}
		
	};
	/**
	 * Field initializers run in textual order, so loadWebCallBack is already assigned here;
	 * declaring this line above it would pass null.
	 */
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);

	/*拉取数据*/
	VoJBContent voJBContent;
	/**
	 * Both callbacks cast the response to VoJBContent, so even a failure reply must arrive as one.
	 * If building the parameters throws, the method returns without posting any message.
	 */
	private void sure() {
		LoadUrlUtil.Callbackfail callbackerror = new LoadUrlUtil.Callbackfail(){

			public void doCallback(MsgCarrier loadData) {
				voJBContent = (VoJBContent) loadData;
				loadWebCallBackHandler.callHandlker(EORROR);
			}
		};
		
		LoadUrlUtil.CallbackSuccess callbackseucess = new LoadUrlUtil.CallbackSuccess(){

			public void doCallback(MsgCarrier loadData) {
				voJBContent = (VoJBContent) loadData;
				loadWebCallBackHandler.callHandlker(SUCCESS);
			}
			
		};
		String url = UrlAndParms.url_account_getContent;
		List parms = null;
		try {
			parms = UrlAndParms.parms_account_getContent(id, type);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(this, url, parms, callbackseucess, callbackerror, VoJBContent.class);
	}

	
	/*取消货币日志*/
	private final int DO_CANCEL = 2;
	/**
	 * These are the message codes that doFunction switches on, so each value must stay distinct.
	 */
	private final int DO_CANCEL_EORROR = 3;
	private final int EORROR_LOGINOUT = 4;
	private final int EORROR = 5;
	private final int SUCCESS = 1;
	private final int CANCEL_SUCCESS = 6;
	private final int CANCEL_ERROR = 7;
	/**
	 * Holds the latest cancel response, so CANCEL_ERROR can toast its data.
	 */
	MsgCarrier cancelData;
	/**
	 * Step two of cancelling: it sends the id together with updateTime from doSafeUpdateTime, and
	 * both outcomes store the reply in cancelData.
	 */
	final void cancel(){
		LoadUrlUtil.Callbackfail callbackfail = new LoadUrlUtil.Callbackfail(){

			public void doCallback(MsgCarrier carrier) {
				cancelData = carrier;
				loadWebCallBackHandler.callHandlker(CANCEL_ERROR);
			}
		};
		
		LoadUrlUtil.CallbackSuccess callbackSuccess = new LoadUrlUtil.CallbackSuccess(){

			public void doCallback(MsgCarrier carrier) {
				cancelData = carrier;
				loadWebCallBackHandler.callHandlker(CANCEL_SUCCESS);
			}
		};
		
		String url = UrlAndParms.url_account_doCancel;
		List parms = null;
		try {
			parms = UrlAndParms.parms_account_doCancel(id, updateTime);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrl = new LoadUrlUtil(this, url, parms);
		loadUrl.setInsize(false);
		loadUrl.beginAccessUrl_ng(this, url, parms, callbackSuccess, callbackfail, MsgCarrier.class);
	}
	
	/**
	 * If there is no extras bundle, the call throws inside the try and the activity is finished.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logitem);
		Bundle bundle = this.getIntent().getExtras();
		try{
			id = bundle.getString("id");
			// callers put the type as an int (payment) or a String (VNPay); the log list none
			if (bundle.get("type") != null) type = bundle.get("type").toString();
		}catch(Exception e){
			finish();
		}
		initView();
		initData();
	}
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/*
	 * 监听软件按钮
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent it = new Intent(this, TBLogActivity.class);
	        it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			finish();
		}
		// Every back-key event is reported as handled, so the default back handling never runs;
		// other keys go to super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {
		switch(v.getId()){
		// The back row finishes this screen, the same as the back key.
		case R.id.lin_back:
			Intent it = new Intent(this, TBLogActivity.class);
	        it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			finish();
			break;
		case R.id.btn_canel:
			popupWindowUtil_canle.show();
			break;
		}
		
	}

	/**
	 * The detail reloads on resume only when ValueUtil has flagged this class for update.
	 */
	protected void onResume() {
		super.onResume();
		ValueUtil.showIndex = 4;
		boolean b = ValueUtil.isNeedUpdate(this.getClass());
		if (b) {
			initData();
		}
	}
	
	

}

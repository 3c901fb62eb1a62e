/*
 * Tops up the wallet through two chained requests. The text watcher parses edit_chongzhi into
 * money. Confirm starts the wait popup and calls doSafeUpdateTime, whose success stores updateTime
 * and posts DOSERVICE; the handler then runs doService with that time and money. doService's
 * answer lands in voChongzhi: SUCCESS opens VnpayActivity and closes this form, while EORROR shows
 * the server's text and keeps the form.
 */
package com.valteno.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valteno.activity.R;
import com.valteno.activity.AActivity;
import com.valteno.activity.BActivity;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.CActivity;
import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.activity.wallet.vnpay.VnpayActivity;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoChongzhi;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

/**
 * 充值: tops up the wallet through VNPay. After a safe time the amount is sent; the answer's
 * VNPay page is opened in VnpayActivity, which finishes the top-up.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout lin_back;
	EditText edit_chongzhi;
	Button btn_sure;
	WaitPopupUtil waitPopupUtil;

	/**
	 * The parsed amount; it is 0 whenever the text is empty or not a number.
	 */
	double money = 0;
	/**
	 * Set by doSafeUpdateTime's success and read by doService, so doService must run only after
	 * DOSERVICE.
	 */
	String updateTime = "";
	/**
	 * Set by both doService callbacks; the handler reads the page address on SUCCESS or the
	 * message on EORROR.
	 */
	VoChongzhi voChongzhi;

	private final int SUCCESS = 1;
	private final int EORROR_LOGINOUT = 3;
	private final int EORROR = 4;
	private final int DOSERVICE = 5;
	private final int DOSERVICE_ERROR = 6;

	/**
	 * Confirm needs an amount above zero.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable e) {
			// Reset before parsing, so text that fails to parse, such as "" or "abc", leaves 0 and
			// keeps confirm off.
			money = 0;
			try {
				money = Double.parseDouble(edit_chongzhi.getText().toString().trim());
			} catch (Exception ex) {
			}
			// For example, "50000" enables confirm, while "0" or "-5" parse but leave it disabled.
			btn_sure.setEnabled(money > 0);
		}
	};

	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {
		public void doFunction(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				waitPopupUtil.stopProgress();
				Intent intent = new Intent(RechargeActivity.this, VnpayActivity.class);
				intent.putExtra("AYURL", voChongzhi.getChongzhi());
				startActivity(intent);
				// The form finishes after handing the address over under "AYURL", so back from
				// VnpayActivity does not return to it.
				finish();
				break;
			case EORROR_LOGINOUT:
				waitPopupUtil.stopProgress();
				// The session has ended. showIndex becomes 4, and three activities are marked for
				// update before this form closes.
				ValueUtil.showIndex = 4;
				ValueUtil.addUpdateActivity(AActivity.class);
				ValueUtil.addUpdateActivity(BActivity.class);
				ValueUtil.addUpdateActivity(CActivity.class);
				finish();
				break;
			case EORROR:
				waitPopupUtil.stopProgress();
				// The form stays open with its amount, so confirm can be pressed again.
				ToastUtil.makeToast(voChongzhi.getData());
				break;
			case DOSERVICE:
				// The second request starts from the handler, after the first answer has stored
				// updateTime.
				doService();
				break;
			case DOSERVICE_ERROR:
				waitPopupUtil.stopProgress();
				ToastUtil.makeToast(R.string.loadFaile);
				break;
			default:
				break;
			}
		}
	};
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);

	/**
	 * First step: the safe time; DOSERVICE then runs doService().
	 */
	private void doSafeUpdateTime() {
		CallbackSuccess callback_success = new CallbackSuccess() {
			public void doCallback(MsgCarrier msg) {
				updateTime = msg.getData();
				loadWebCallBackHandler.callHandlker(DOSERVICE);
			}
		};
		Callbackfail callback_fail = new Callbackfail() {
			public void doCallback(MsgCarrier msg) {
				// Only the exact result "error_loginOut" ends the session; any other failure posts
				// DOSERVICE_ERROR.
				if (msg.getResult().equals("error_loginOut")) {
					// exitUser runs inside the callback, before the handler closes the screen.
					ValueUtil.getSystemSetting().exitUser();
					loadWebCallBackHandler.callHandlker(EORROR_LOGINOUT);
				} else {
					loadWebCallBackHandler.callHandlker(DOSERVICE_ERROR);
				}
			}
		};
		String url = UrlAndParms.url_doSafeUpdateTime;
		List parms = UrlAndParms.parms_doSafeUpdateTime();
		new LoadUrlUtil(this, url, parms).beginAccessUrl_ng(this, url, parms, callback_success,
				callback_fail, MsgCarrier.class);
	}

	/**
	 * The amount; the answer holds the VNPay page in chongzhi.
	 */
	final void doService() {
		String url = UrlAndParms.url_account_vnpay;
		// The amount goes as text from Util.getStr, paired with the time fetched in step one.
		List parms = UrlAndParms.parms_account_vnpay(updateTime, Util.getStr(money));
		CallbackSuccess callback_success = new CallbackSuccess() {
			public void doCallback(MsgCarrier msg) {
				voChongzhi = (VoChongzhi) msg;
				loadWebCallBackHandler.callHandlker(SUCCESS);
			}
		};
		Callbackfail callback_fail = new Callbackfail() {
			public void doCallback(MsgCarrier msg) {
				voChongzhi = (VoChongzhi) msg;
				loadWebCallBackHandler.callHandlker(EORROR);
			}
		};
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(this, url, parms, callback_success, callback_fail, VoChongzhi.class);
	}

	private void initView() {
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);
		edit_chongzhi = (EditText) findViewById(R.id.edit_chongzhi);
		edit_chongzhi.addTextChangedListener(textWatcher);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		// Starts disabled until the watcher sees a positive amount.
		btn_sure.setEnabled(false);
		btn_sure.setOnClickListener(this);
		waitPopupUtil = new WaitPopupUtil(this, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
		case R.id.btn_sure:
			// The popup stays up through both requests. Every handler branch stops it, except
			// DOSERVICE, which hands on to doService.
			waitPopupUtil.startProgress();
			doSafeUpdateTime();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Pending messages are dropped so an answer arriving after destroy does not touch the
		// finished form.
		loadWebCallBackHandler.removeCallBacks();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		// Back is always reported as handled; only its first press finishes.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}

/*
 * Sets the pay password in two stages. The code button calls yanzhengma only while no countdown
 * runs. Its success posts YANZHENGMA_SUCCESS, and the handler then starts a 120-second countdown
 * that keeps CODE_TIME above zero. Confirm, enabled by the text watcher, starts the wait popup and
 * doSafeUpdateTime; its DOSERVICE message runs sure with the code, the password and updateTime.
 * SUCCESS records the password as set and closes this screen alone, while back also closes the
 * static fuKuanActivity.
 */
package com.valteno.activity.wallet;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.AActivity;
import com.valteno.activity.BActivity;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.CActivity;
import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.util.util.CountDownTimerUtils;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.ValueUtil;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

/**
 * 设置/修改支付密码: an SMS code is sent to the member's phone, then the new 6-digit pay password
 * goes to the server with the code and a fresh safe time. On success the pay password counts as
 * set.
 */
public class UpdatePayPWActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The payment screen that sent the member here. Leaving without a password closes it too;
	 * cleared in onDestroy.
	 */
	public static FuKuanActivity fuKuanActivity;

	private LinearLayout lin_back;
	private TextView txt_phone;
	/**
	 * A TextView that acts as the code button; its text shows the countdown while it runs.
	 */
	TextView btn_yanzhengma;
	EditText edit_yanzhengma, edit_pw, edit_surePw;
	Button btn_sure;
	WaitPopupUtil waitPopupUtil;

	/**
	 * Seconds left before another code may be asked for.
	 */
	int CODE_TIME = 0;
	/**
	 * Set by doSafeUpdateTime's success and read by sure.
	 */
	String updateTime = "";
	/**
	 * The failed answer, read by the EORROR branch for its message.
	 */
	MsgCarrier voMsg;

	private final int SUCCESS = 1;
	private final int YANZHENGMA_SUCCESS = 2;
	private final int EORROR_LOGINOUT = 3;
	private final int EORROR = 4;
	private final int DOSERVICE = 5;
	private final int DOSERVICE_ERROR = 6;

	/**
	 * Confirm needs a code and the same 6-digit password in both fields.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable e) {
			String code = edit_yanzhengma.getText().toString().trim();
			String pw = edit_pw.getText().toString().trim();
			String surePw = edit_surePw.getText().toString().trim();
			// All three fields are trimmed first. A code "8421" with "123456" twice enables
			// confirm; "12345", or a mismatched second entry, keeps it off.
			btn_sure.setEnabled(code.length() > 0 && pw.length() == 6 && pw.equals(surePw));
		}
	};

	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {
		public void doFunction(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				waitPopupUtil.stopProgress();
				// The stored settings now record that a pay password exists, and WalletActivity is
				// marked for update.
				ValueUtil.getSystemSetting().setIsSetPayW(1);
				ValueUtil.addUpdateActivity(WalletActivity.class);
				ToastUtil.makeToast(R.string.modify_success_str);
				// finish() is called directly rather than back(), so the payment screen that sent
				// the member here stays open.
				finish();
				break;
			case YANZHENGMA_SUCCESS:
				// The countdown starts only after the server accepts the send, so a failed send
				// leaves the button usable.
				countdown_yanzhengma();
				break;
			case EORROR_LOGINOUT:
				waitPopupUtil.stopProgress();
				ValueUtil.showIndex = 4;
				ValueUtil.addUpdateActivity(AActivity.class);
				ValueUtil.addUpdateActivity(BActivity.class);
				ValueUtil.addUpdateActivity(CActivity.class);
				finish();
				break;
			case EORROR:
				waitPopupUtil.stopProgress();
				ToastUtil.makeToast(voMsg.getData());
				break;
			case DOSERVICE:
				sure();
				break;
			case DOSERVICE_ERROR:
				waitPopupUtil.stopProgress();
				ToastUtil.makeToast(R.string.err_service_title);
				break;
			default:
				break;
			}
		}
	};
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);

	/**
	 * 120 s before another code may be asked for, counted down on the code button.
	 */
	final void countdown_yanzhengma() {
		// Runs 120000 ms with 1000 ms ticks. Each tick stores the whole seconds left, so 119500 ms
		// shows as "119(S)".
		CountDownTimerUtils.getCountDownTimer().setMillisInFuture(1000 * 120).setCountDownInterval(1000)
				.setTickDelegate(new CountDownTimerUtils.TickDelegate() {
					public void onTick(long pMillisUntilFinished) {
						CODE_TIME = (int) (pMillisUntilFinished / 1000);
						btn_yanzhengma.setText(CODE_TIME + "(S)");
					}
				}).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
					public void onFinish() {
						// The label is restored and CODE_TIME returns to 0, which lets onClick
						// request a code again.
						btn_yanzhengma.setText(R.string.get_verification_code);
						CODE_TIME = 0;
					}
				}).start();
	}

	/**
	 * Asks the server to send the pay-password code (sms type 2) to the member's phone.
	 */
	private void yanzhengma() {
		List parms = null;
		try {
			// The phone comes from the stored settings. If building the parameters throws, nothing
			// is sent and no countdown starts.
			parms = UrlAndParms.parms_paypwd(ValueUtil.getSystemSetting().getF_mPhone());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		CallbackSuccess callback = new CallbackSuccess() {
			public void doCallback(MsgCarrier msg) {
				loadWebCallBackHandler.callHandlker(YANZHENGMA_SUCCESS);
			}
		};
		// Unlike the confirm requests, this call goes through beginAccessUrl with the wait popup
		// and no failure callback.
		new LoadUrlUtil(this, UrlAndParms.url_yanzhengma, parms).beginAccessUrl(callback, null,
				MsgCarrier.class, waitPopupUtil);
	}

	/**
	 * First step of confirming: the safe time, kept in updateTime; DOSERVICE then runs sure().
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
	 * Second step: the new password with the code and the safe time.
	 */
	final void sure() {
		String url = UrlAndParms.url_member_doPayPwd;
		List parms = null;
		try {
			// The password and code are trimmed exactly as the watcher checked them, so the
			// checked text is the text sent.
			parms = UrlAndParms.parms_member_doPayPwd(edit_pw.getText().toString().trim(),
					edit_yanzhengma.getText().toString().trim(), updateTime);
		} catch (Exception e) {
			e.printStackTrace();
			// Building the parameters failed, so the popup is stopped here because no handler
			// message will follow.
			waitPopupUtil.stopProgress();
			return;
		}
		CallbackSuccess callback_success = new CallbackSuccess() {
			public void doCallback(MsgCarrier msg) {
				// The answer is not read; posting SUCCESS is enough.
				loadWebCallBackHandler.callHandlker(SUCCESS);
			}
		};
		Callbackfail callback_fail = new Callbackfail() {
			public void doCallback(MsgCarrier msg) {
				voMsg = msg;
				loadWebCallBackHandler.callHandlker(EORROR);
			}
		};
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(this, url, parms, callback_success, callback_fail, MsgCarrier.class);
	}

	private void initView() {
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		txt_phone.setText(getString(R.string.paypw_phone) + ValueUtil.getSystemSetting().getF_mPhone());
		btn_yanzhengma = (TextView) findViewById(R.id.btn_yanzhengma);
		btn_yanzhengma.setOnClickListener(this);
		edit_yanzhengma = (EditText) findViewById(R.id.edit_yanzhengma);
		edit_yanzhengma.addTextChangedListener(textWatcher);
		edit_pw = (EditText) findViewById(R.id.edit_pw);
		edit_pw.addTextChangedListener(textWatcher);
		edit_surePw = (EditText) findViewById(R.id.edit_surePw);
		edit_surePw.addTextChangedListener(textWatcher);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setEnabled(false);
		btn_sure.setOnClickListener(this);
		waitPopupUtil = new WaitPopupUtil(this, null);
	}

	/**
	 * Leaving without a new password also closes the payment screen that needs one.
	 */
	private void back() {
		// fuKuanActivity is only set when the payment screen opened this one; otherwise it is null
		// and only this screen closes.
		if (fuKuanActivity != null) {
			fuKuanActivity.finish();
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			back();
			break;
		case R.id.btn_yanzhengma:
			// While the countdown runs, CODE_TIME is above 0 and taps are ignored.
			if (CODE_TIME == 0) {
				yanzhengma();
			}
			break;
		case R.id.btn_sure:
			waitPopupUtil.startProgress();
			doSafeUpdateTime();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_paypw);
		initView();
	}

	@Override
	protected void onDestroy() {
		loadWebCallBackHandler.removeCallBacks();
		// Cleared so the static field no longer holds the payment screen once this screen is gone.
		fuKuanActivity = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The back key goes through back() as well, so it closes the payment screen just like
			// lin_back.
			back();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}

/*
 * Sends money to another account in two server rounds, each begun by doSafeUpdateTime. The first
 * round looks up the payee, and the second sends the transfer. Network callbacks only store
 * results in fields (updateTime, payeeName, voMsg) and post a message code to
 * loadWebCallBackHandler. The view work then runs in loadWebCallBack.doFunction. The fields phone,
 * money, pw and service carry what the user entered and chose from one step to the next, so each
 * request reads the values set by the step before it.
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
import com.valteno.activity.otherview.PopupPayPWUtil;
import com.valteno.activity.otherview.PopupSureUser;
import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

/**
 * 转账: the payee is looked up by phone and confirmed (PopupSureUser), then the pay password is
 * asked for (PopupPayPWUtil) and the transfer sent. Each of the two requests first fetches a safe
 * time; service says which one follows it.
 */
public class ZhuanZhangActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout lin_back;
	private TextView txt_message_stop, txt_message_more, txt_shengyutb;
	EditText edit_zhanghao, edit_jine;
	Button btn_sure;

	WaitPopupUtil waitPopupUtil;
	PopupSureUser popupSureUser;
	PopupPayPWUtil popupPayPWUtil;

	String zhuanzhang_control, zhuanzhang_morenote;
	String phone = "";
	/**
	 * Holds the parsed amount, or 0 when the field is empty or not a number, which keeps Next
	 * disabled.
	 */
	double money = 0;
	String payeeName = "";
	String pw = "";
	String updateTime = "";
	/**
	 * 1: the payee lookup follows the safe time, 2: the transfer.
	 */
	int service = 1;
	/**
	 * Holds the last failed answer from getName or doService. It is written on the callback and
	 * read by the EORROR case, which shows its data.
	 */
	MsgCarrier voMsg;

	/**
	 * These codes are passed to callHandlker and switched on in loadWebCallBack, so each value
	 * must stay distinct.
	 */
	private final int NAME_SUCCESS = 1;
	private final int ZHUANZ_SUCCESS = 2;
	private final int EORROR_LOGINOUT = 3;
	private final int EORROR = 4;
	private final int DOSERVICE = 5;
	private final int DOSERVICE_ERROR = 6;

	/**
	 * Next needs a phone number and an amount above zero.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable e) {
			phone = edit_zhanghao.getText().toString().trim();
			// The amount is reset before parsing, so text that fails to parse leaves 0 rather than
			// the previous amount: "" or "1.2.3" throws, money stays 0, and the button is
			// disabled.
			money = 0;
			try {
				money = Double.parseDouble(edit_jine.getText().toString().trim());
			} catch (Exception ex) {
			}
			// Both fields share this watcher, so every edit to either field re-checks both.
			btn_sure.setEnabled(phone.length() > 0 && money > 0);
		}
	};

	private PopupSureUser.DoListenter sureUserListenter = new PopupSureUser.DoListenter() {
		public void doCancel() {
		}

		public void doSure() {
			// payPwListenter is declared below, but it is only read when doSure runs, after all
			// fields are set.
			popupPayPWUtil.initPopZhuanZhangWindow(getString(R.string.zhuanzhang_title),
					getString(R.string.zhuanzhang_to), payeeName + "(" + phone + ")",
					getString(R.string.zhuanzhang_money), Util.getStrToVn(money), payPwListenter);
		}
	};

	private PopupPayPWUtil.DoListenter payPwListenter = new PopupPayPWUtil.DoListenter() {
		public void doSure(String pw) {
			ZhuanZhangActivity.this.pw = pw;
			// The progress popup stays up through the time request and the transfer, and the
			// handler case that ends the chain stops it.
			waitPopupUtil.startProgress();
			doSafeUpdateTime(2);
		}
	};

	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {
		// Runs on the handler for every code that a callback posts, so views are only touched
		// here.
		public void doFunction(Message msg) {
			switch (msg.what) {
			case NAME_SUCCESS:
				waitPopupUtil.stopProgress();
				popupSureUser.initPopWindow(phone, payeeName, sureUserListenter);
				break;
			case ZHUANZ_SUCCESS:
				waitPopupUtil.stopProgress();
				// Puts WalletActivity on ValueUtil's update list before closing.
				ValueUtil.addUpdateActivity(WalletActivity.class);
				ToastUtil.makeToast(R.string.zhuanzhang_success);
				finish();
				break;
			case EORROR_LOGINOUT:
				waitPopupUtil.stopProgress();
				// On a logged-out answer, sets showIndex to 4 and adds the three activities to the
				// update list, then closes.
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
				// The progress is not stopped here, because the request that follows keeps it
				// showing.
				if (service == 1) {
					getName();
				} else {
					doService();
				}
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
	/**
	 * Field initializers run in order, so loadWebCallBack, declared above, is already set when
	 * passed here.
	 */
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);

	/**
	 * Shared by getName and doService; it stores the answer in voMsg before posting EORROR, so the
	 * handler can read it.
	 */
	private Callbackfail callback_fail = new Callbackfail() {
		public void doCallback(MsgCarrier msg) {
			voMsg = msg;
			loadWebCallBackHandler.callHandlker(EORROR);
		}
	};

	final void doSafeUpdateTime(int t) {
		// Set before the request, so that the DOSERVICE case picks getName for 1 and doService for
		// any other value.
		service = t;
		CallbackSuccess callback_success = new CallbackSuccess() {
			public void doCallback(MsgCarrier msg) {
				// This time is sent as a parameter in the request that follows.
				updateTime = msg.getData();
				loadWebCallBackHandler.callHandlker(DOSERVICE);
			}
		};
		Callbackfail callback_timefail = new Callbackfail() {
			public void doCallback(MsgCarrier msg) {
				// The "error_loginOut" result exits the user and closes the screen; any other
				// failure shows the generic load-failed text.
				if (msg.getResult().equals("error_loginOut")) {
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
				callback_timefail, MsgCarrier.class);
	}

	/**
	 * The payee's name, in the answer's data.
	 */
	final void getName() {
		String url = UrlAndParms.url_account_getNameForPhone;
		// Uses the updateTime fetched by the doSafeUpdateTime call that led here.
		List parms = UrlAndParms.parms_account_getNameForPhone(updateTime, phone);
		CallbackSuccess callback_success = new CallbackSuccess() {
			public void doCallback(MsgCarrier msg) {
				payeeName = msg.getData();
				loadWebCallBackHandler.callHandlker(NAME_SUCCESS);
			}
		};
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		// Both getName and doService turn this off, while doSafeUpdateTime leaves LoadUrlUtil's
		// default.
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(this, url, parms, callback_success, callback_fail, MsgCarrier.class);
	}

	final void doService() {
		String url = UrlAndParms.url_account_doZhuanZ;
		List parms = null;
		try {
			// If building the parameters throws, the progress stops with no message and no request
			// is sent.
			parms = UrlAndParms.parms_account_doZhuanZ(Util.getStr(money), phone, pw, updateTime);
		} catch (Exception e) {
			e.printStackTrace();
			waitPopupUtil.stopProgress();
			return;
		}
		CallbackSuccess callback_success = new CallbackSuccess() {
			public void doCallback(MsgCarrier msg) {
				loadWebCallBackHandler.callHandlker(ZHUANZ_SUCCESS);
			}
		};
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(this, url, parms, callback_success, callback_fail, MsgCarrier.class);
	}

	/**
	 * The transfer rules and the default note from the wallet, each shown when there is one, and
	 * the balance the wallet last loaded.
	 */
	private void initData() {
		// With no extras, both texts stay null and their views keep the visibility set in the
		// layout.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			zhuanzhang_control = bundle.getString("zhuanzhang_control");
			zhuanzhang_morenote = bundle.getString("zhuanzhang_morenote");
		}
		if (zhuanzhang_control != null && zhuanzhang_control.length() > 0) {
			txt_message_stop.setText(zhuanzhang_control);
			txt_message_stop.setVisibility(View.VISIBLE);
		}
		if (zhuanzhang_morenote != null && zhuanzhang_morenote.length() > 0) {
			txt_message_more.setText(zhuanzhang_morenote);
			txt_message_more.setVisibility(View.VISIBLE);
		}
		try {
			// If the setting is not a number, Double.parseDouble throws (a null throws
			// NullPointerException), and the balance line is hidden.
			double f_tb = Double.parseDouble(ValueUtil.getSystemSetting().getF_tb());
			txt_shengyutb.setText(getString(R.string.wallet_balance) + Util.getStrToVn(f_tb));
		} catch (Exception e) {
			txt_shengyutb.setVisibility(View.GONE);
		}
	}

	private void initView() {
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);
		txt_message_stop = (TextView) findViewById(R.id.txt_message_stop);
		txt_message_more = (TextView) findViewById(R.id.txt_message_more);
		txt_shengyutb = (TextView) findViewById(R.id.txt_shengyutb);
		edit_zhanghao = (EditText) findViewById(R.id.edit_zhanghao);
		edit_zhanghao.addTextChangedListener(textWatcher);
		edit_jine = (EditText) findViewById(R.id.edit_jine);
		edit_jine.addTextChangedListener(textWatcher);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		// Stays disabled until the watcher sees a phone number and an amount above 0.
		btn_sure.setEnabled(false);
		btn_sure.setOnClickListener(this);
		waitPopupUtil = new WaitPopupUtil(this, null);
		popupSureUser = new PopupSureUser(this);
		popupPayPWUtil = new PopupPayPWUtil(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
		case R.id.btn_sure:
			waitPopupUtil.startProgress();
			// Next always starts the first round.
			doSafeUpdateTime(1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanzhang);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Drops pending posts, so answers that arrive after closing do not touch the views.
		loadWebCallBackHandler.removeCallBacks();
		popupSureUser.dimiss();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a press closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		// Back is consumed every time, so repeats from a held key do nothing; other keys go to the
		// superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}

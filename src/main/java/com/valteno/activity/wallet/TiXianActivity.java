/*
 * Withdraws wallet money to the bound card. onCreate runs initView, then initData reads the limits
 * and notes from the intent extras, shows the balance and calls getKey. Its answer lands in
 * voTiXian: GET_SUCCESS fills the card row through initBank, while GET_EORROR shows the message
 * and closes. Confirm needs a bound card and then opens the pay-password popup. Its doSure stores
 * pw and starts doSafeUpdateTime, whose DOSERVICE leads to doService. openBank marks this class
 * for update, so onResume calls getKey again on return.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.AActivity;
import com.valteno.activity.BActivity;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.CActivity;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.otherview.PopupPayPWUtil;
import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoTiXian;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

/**
 * 提现: withdraws to the bound bank card. The card and its fee come from getTiXianKey; the amount
 * must reach the wallet's minimum; the pay password is asked for (PopupPayPWUtil), then a safe
 * time is fetched and the withdrawal sent. Without a card the card row leads to binding one.
 */
public class TiXianActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout lin_back, lin_waitContent, lin_c_bank;
	private ScrollView scroll_content;
	private TextView txt_message_stop, txt_message_more, txt_bangname, txt_bankno, txt_fees,
			txt_shengyutb;
	EditText edit_tixian;
	Button btn_sure;

	MyProgressUtil myProgressUtil;
	WaitPopupUtil waitPopupUtil;
	PopupPayPWUtil popupPayPWUtil;

	/**
	 * All three come from the intent extras. tixian_control and tixian_morenote are shown only
	 * when non-empty, and bankcard_morenote is passed on to BangBankActivity.
	 */
	String tixian_control, tixian_morenote, bankcard_morenote;
	/**
	 * Falls back to 0 when the extra is missing or unreadable, and then any positive amount
	 * passes.
	 */
	double tixian_min = 0;
	double money = 0;
	/**
	 * Kept on the activity because doService builds its request later, from the handler.
	 */
	String pw = "";
	/**
	 * Set by doSafeUpdateTime's success and read by doService.
	 */
	String updateTime = "";
	/**
	 * Holds the last getTiXianKey answer from either callback. It is null before that, which
	 * hasBank treats as no card.
	 */
	VoTiXian voTiXian;
	/**
	 * The failed withdrawal answer, read by the EORROR branch for its message.
	 */
	MsgCarrier voMsg;

	private final int GET_SUCCESS = 1;
	private final int GET_EORROR = 2;
	private final int EORROR_LOGINOUT = 3;
	private final int EORROR = 4;
	private final int DOSERVICE = 5;
	private final int DOSERVICE_ERROR = 6;
	private final int DO_SUCCESS = 7;

	private MyProgressUtil.DoGetData doGetData = new MyProgressUtil.DoGetData() {
		// MyProgressUtil receives this in initView and calls it to reload the card details.
		public void doGetDate() {
			getKey();
		}
	};

	/**
	 * Confirm needs an amount above zero and not below the minimum.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable e) {
			money = 0;
			try {
				// Reset and parsed on every change; text that fails to parse leaves money at 0.
				money = Double.parseDouble(edit_tixian.getText().toString().trim());
			} catch (Exception ex) {
			}
			// tixian_min is read on each change. With a minimum of 50000, "20000" keeps confirm
			// off and "50000" turns it on.
			btn_sure.setEnabled(money > 0 && money >= tixian_min);
		}
	};

	private PopupPayPWUtil.DoListenter payPwListenter = new PopupPayPWUtil.DoListenter() {
		public void doSure(String pw) {
			// The field is qualified because the parameter shadows it.
			TiXianActivity.this.pw = pw;
			waitPopupUtil.startProgress();
			doSafeUpdateTime();
		}
	};

	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {
		public void doFunction(Message msg) {
			switch (msg.what) {
			case GET_SUCCESS:
				// The card row is filled before the progress view stops, so the content appears
				// complete.
				initBank();
				myProgressUtil.stopProgress();
				break;
			case GET_EORROR:
				// Without the card details the form cannot proceed, so the message is shown and
				// the screen closes.
				ToastUtil.makeToast(voTiXian.getData());
				finish();
				break;
			case DO_SUCCESS:
				waitPopupUtil.stopProgress();
				// WalletActivity is marked for update so it reloads when shown again.
				ValueUtil.addUpdateActivity(WalletActivity.class);
				ToastUtil.makeToast(R.string.tixian_success);
				finish();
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
				// The form stays open for another try after the server's message is shown.
				ToastUtil.makeToast(voMsg.getData());
				break;
			case DOSERVICE:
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
	 * The bound card and its withdrawal fee.
	 */
	final void getKey() {
		// The progress view replaces the content until GET_SUCCESS stops it.
		myProgressUtil.startProgress();
		CallbackSuccess callback_success = new CallbackSuccess() {
			public void doCallback(MsgCarrier msg) {
				voTiXian = (VoTiXian) msg;
				loadWebCallBackHandler.callHandlker(GET_SUCCESS);
			}
		};
		Callbackfail callback_fail = new Callbackfail() {
			public void doCallback(MsgCarrier msg) {
				// The failed answer is kept as well, so GET_EORROR can show its message.
				voTiXian = (VoTiXian) msg;
				loadWebCallBackHandler.callHandlker(GET_EORROR);
			}
		};
		String url = UrlAndParms.url_account_getTiXianKey;
		List parms = UrlAndParms.parms_account_getTiXianKey();
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(this, url, parms, callback_success, callback_fail, VoTiXian.class);
	}

	final boolean hasBank() {
		// A card counts as bound only when the answer exists and its card number is non-empty.
		return voTiXian != null && voTiXian.getTixian_cardno() != null
				&& voTiXian.getTixian_cardno().length() > 0;
	}

	final void initBank() {
		if (hasBank()) {
			// Shown as bank name and card holder joined by " - ".
			txt_bangname.setText(voTiXian.getTixian_cardname() + " - " + voTiXian.getTixian_carduser());
			txt_bankno.setText(voTiXian.getTixian_cardno());
			txt_bankno.setVisibility(View.VISIBLE);
		} else {
			txt_bangname.setText(R.string.tixian_nobank);
			txt_bankno.setVisibility(View.GONE);
		}
		// initBank runs only from GET_SUCCESS, where voTiXian has just been set; the fee line
		// appears only for non-empty fee text.
		if (voTiXian.getTixian_cardsxf() != null && voTiXian.getTixian_cardsxf().length() > 0) {
			txt_fees.setText(getString(R.string.tixian_fee) + voTiXian.getTixian_cardsxf());
			txt_fees.setVisibility(View.VISIBLE);
		} else {
			txt_fees.setVisibility(View.GONE);
		}
	}

	/**
	 * First step of the withdrawal: the safe time; DOSERVICE then runs doService().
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

	final void doService() {
		String url = UrlAndParms.url_account_doTiXianNew;
		List parms = null;
		try {
			// Sends the amount as text from Util.getStr, with the password and time. If building
			// the parameters throws, the popup stops and nothing is sent.
			parms = UrlAndParms.parms_account_doTiXianNew(Util.getStr(money), pw, updateTime);
		} catch (Exception e) {
			e.printStackTrace();
			waitPopupUtil.stopProgress();
			return;
		}
		CallbackSuccess callback_success = new CallbackSuccess() {
			public void doCallback(MsgCarrier msg) {
				// The success answer is not read; posting DO_SUCCESS is enough.
				loadWebCallBackHandler.callHandlker(DO_SUCCESS);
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

	/**
	 * The wallet's withdrawal rules, minimum and default note, and the balance it last loaded.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			tixian_control = bundle.getString("tixian_control");
			tixian_morenote = bundle.getString("tixian_morenote");
			bankcard_morenote = bundle.getString("bankcard_morenote");
			try {
				// A missing or non-numeric value, such as "abc", throws and gives 0.
				tixian_min = Double.parseDouble(bundle.getString("tixian_min"));
			} catch (Exception e) {
				tixian_min = 0;
			}
		}
		// The two notices are only filled and made visible when their text is non-empty.
		if (tixian_control != null && tixian_control.length() > 0) {
			txt_message_stop.setText(tixian_control);
			txt_message_stop.setVisibility(View.VISIBLE);
		}
		if (tixian_morenote != null && tixian_morenote.length() > 0) {
			txt_message_more.setText(tixian_morenote);
			txt_message_more.setVisibility(View.VISIBLE);
		}
		// The hint shows the minimum formatted by Util.getStrToVn.
		edit_tixian.setHint(getString(R.string.tixian_money_hint) + Util.getStrToVn(tixian_min));
		try {
			// The balance comes from the stored settings; if it is not a number the line is hidden
			// instead.
			double f_tb = Double.parseDouble(ValueUtil.getSystemSetting().getF_tb());
			txt_shengyutb.setText(getString(R.string.wallet_balance) + Util.getStrToVn(f_tb));
		} catch (Exception e) {
			txt_shengyutb.setVisibility(View.GONE);
		}
		// Runs last, after the extras and notices are in place.
		getKey();
	}

	private void initView() {
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);
		scroll_content = (ScrollView) findViewById(R.id.scroll_content);
		lin_waitContent = (LinearLayout) findViewById(R.id.lin_waitContent);
		myProgressUtil = new MyProgressUtil(getResources().getString(R.string.my_loading),
				lin_waitContent, scroll_content, doGetData);
		txt_message_stop = (TextView) findViewById(R.id.txt_message_stop);
		txt_message_more = (TextView) findViewById(R.id.txt_message_more);
		lin_c_bank = (LinearLayout) findViewById(R.id.lin_c_bank);
		lin_c_bank.setOnClickListener(this);
		txt_bangname = (TextView) findViewById(R.id.txt_bangname);
		txt_bankno = (TextView) findViewById(R.id.txt_bankno);
		txt_fees = (TextView) findViewById(R.id.txt_fees);
		txt_shengyutb = (TextView) findViewById(R.id.txt_shengyutb);
		edit_tixian = (EditText) findViewById(R.id.edit_tixian);
		edit_tixian.addTextChangedListener(textWatcher);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		// Stays disabled until the watcher sees a valid amount.
		btn_sure.setEnabled(false);
		btn_sure.setOnClickListener(this);
		waitPopupUtil = new WaitPopupUtil(this, null);
		popupPayPWUtil = new PopupPayPWUtil(this);
	}

	/**
	 * The bound card is shown by MyBankActivity; without one BangBankActivity binds one. Either
	 * way the card is loaded again on return.
	 */
	private void openBank() {
		Intent intent;
		if (hasBank()) {
			intent = new Intent(this, MyBankActivity.class);
		} else {
			intent = new Intent(this, BangBankActivity.class);
			intent.putExtra("bankcard_morenote", bankcard_morenote);
		}
		// This screen marks itself so onResume reloads the card when the bank screen returns.
		ValueUtil.addUpdateActivity(TiXianActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
		case R.id.lin_c_bank:
			openBank();
			break;
		case R.id.btn_sure:
			// With no bound card, confirm shows the notice and goes straight to binding, without
			// asking for the password.
			if (!hasBank()) {
				ToastUtil.makeToast(R.string.tixian_nobank);
				openBank();
				return;
			}
			// The popup shows the title, the label and the formatted amount; payPwListenter
			// receives the entered password.
			popupPayPWUtil.initPopTiXianWindow(getString(R.string.tixian_title),
					getString(R.string.tixian_money), Util.getStrToVn(money), payPwListenter);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ValueUtil.showIndex = 4;
		// The card row is refreshed when openBank or another screen has marked this class.
		if (ValueUtil.isNeedUpdate(getClass())) {
			getKey();
		}
	}

	@Override
	protected void onDestroy() {
		// Pending messages are dropped so a late answer does not reach the finished form.
		loadWebCallBackHandler.removeCallBacks();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}

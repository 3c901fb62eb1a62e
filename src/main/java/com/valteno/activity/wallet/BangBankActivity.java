/*
 * Binds a bank card. The screen fetches the bank list, shows one selectable row per bank, and
 * enables the confirm button once the card number, holder and branch pass basic checks. Confirming
 * runs two requests in order: it first fetches a safe update time, then sends the bind request
 * with that time, the chosen bank id and the three trimmed fields. Each network callback posts a
 * numeric code to loadWebCallBackHandler, and loadWebCallBack switches on that code to update the
 * UI, start the next request or close the screen. Fields such as updateTime, voBankList and
 * msgCarrier carry a callback's result to the handler branch that reads it.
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
import com.valteno.activity.BaseActivity;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoBankList;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.ArrayList;
import java.util.List;

/**
 * 增加银行卡
 * 
 */
public class BangBankActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout lin_back;
	private TextView txt_message_more;
	private ScrollView scroll_content;
	private LinearLayout lin_waitContent;
	Button btn_sure;
	WaitPopupUtil waitPopupUtil;
	/**
	 * Holds the failure carrier from the bind request so that the EORROR handler branch can show
	 * its data in a toast.
	 */
	MsgCarrier msgCarrier;
	/**
	 * Id of the bank last picked through a row's chose. It is set when the list loads and the
	 * first row is chosen, and stays empty if the list has no banks.
	 */
	String chooseBankId = "";
	/**
	 * Count of passed checks, from 0 to 3, rebuilt by textWatcher on each edit. Only 3 enables
	 * btn_sure.
	 */
	int isEditSure = 0;
	String f_bandCard = "";
	String f_bandName = "";
	String f_bankOther = "";

	VoBankList voBankList;
	EditText edit_chikaren; // 持卡人
	EditText edit_bankno; // 卡号
	private LinearLayout lin_bank;
	EditText edit_bankzhihang; // 支行
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// All three fields are re-read on every edit. The trimmed card number must be 8 to 19
			// characters long. Holder name and
			// branch must be non-empty.
			isEditSure = 0;
			f_bandCard = edit_bankno.getText().toString().trim();
			f_bandName = edit_chikaren.getText().toString().trim();
			f_bankOther = edit_bankzhihang.getText().toString().trim();
			if (f_bandCard.length() >= 8 && f_bandCard.length() <= 19) {
				isEditSure++;
			}
			if (f_bandName.length() > 0) {
				isEditSure++;
			}
			if (f_bankOther.length() > 0) {
				isEditSure++;
			}
			// Example: card "12345678" (length 8), holder "A" and an empty branch give 2, so the
			// button stays disabled. A 20-character card number would fail the first check.
			btn_sure.setEnabled(isEditSure == 3);
		}
	};
	/**
	 * Safe update time from doSafeUpdateTime, which sure passes into the bind parameters.
	 */
	String updateTime = "";
	private String bankcard_morenote;
	MyProgressUtil myProgressUtil;
	/**
	 * Handed to MyProgressUtil in initView. When MyProgressUtil calls doGetDate, the note and bank
	 * list are loaded again through initData.
	 */
	private MyProgressUtil.DoGetData doGetData = new MyProgressUtil.DoGetData() {
		public void doGetDate() {
			initData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bangbank);
		// getExtras may return null. The resulting exception, like any other here, falls back to
		// an empty note.
		Bundle bundle = this.getIntent().getExtras();
		try {
			bankcard_morenote = bundle.getString("bankcard_morenote");
		} catch (Exception e) {
			bankcard_morenote = "";
		}
		// initView must run first, because initData uses txt_message_more and myProgressUtil,
		// which are created there.
		this.initView();
		this.initData();
	}

	ArrayList<BangBankitem> bankList = new ArrayList<BangBankitem>();
	/**
	 * Row click callback: records the bank id and clears every row's mark. The clicked row marks
	 * itself right after, because chose calls this before setting its own state.
	 */
	private BangBankitem.MyOnClickListener onClickListener = new BangBankitem.MyOnClickListener() {

		@Override
		public void click(String bankId) {
			chooseBankId = bankId;
			for (BangBankitem item : bankList) {
				item.unChose();
			}
		}
	};

	private void getBankList() {

		CallbackSuccess callbackSuccess = new CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				// Stored in the field so that the GET1_SUCCESS branch, which the handler runs
				// later, can build rows from it.
				voBankList = (VoBankList) msgCarrier;
				loadWebCallBackHandler.callHandlker(GET1_SUCCESS);
			}
		};
		String url = UrlAndParms.url_account_getAllBank;
		List parms = null;
		try {
			parms = UrlAndParms.parms_account_getAllBank();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil l = new LoadUrlUtil(this, url, parms);
		Callbackfail callbackfail = new Callbackfail() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				loadWebCallBackHandler.callHandlker(GET1_ERROR);
			}
		};
		l.setInsize(false);
		l.beginAccessUrl(callbackSuccess, callbackfail, VoBankList.class,
				myProgressUtil);
	}

	final void initBankList() {
		// Clears old rows and items first, because initData can run again from onResume or the
		// progress callback, and rows would otherwise pile up.
		lin_bank.removeAllViews();
		bankList.clear();
		int len = voBankList.getBankList().size();
		for (int i = 0; i < len; i++) {
			BangBankitem b = new BangBankitem(BangBankActivity.this, voBankList
					.getBankList().get(i), onClickListener);
			bankList.add(b);
			lin_bank.addView(b.getLayout());
		}
		if (bankList.size() > 0) {
			// Choosing the first row sets chooseBankId through the listener, so a bank id is sent
			// even if the user never taps a row.
			bankList.get(0).chose();
		}
	}

	final void initData() {
		// 显示副文章
		if (bankcard_morenote != null && bankcard_morenote.length() > 0) {
			txt_message_more.setText(bankcard_morenote);
			txt_message_more.setVisibility(View.VISIBLE);
		}
		// 设置默认显示的银行卡
		myProgressUtil.startProgress();
		getBankList();
	}

	private void initView() {
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);

		scroll_content = (ScrollView) findViewById(R.id.scroll_content);
		lin_waitContent = (LinearLayout) findViewById(R.id.lin_waitContent);

		myProgressUtil = new MyProgressUtil(this.getResources().getString(
				R.string.common_jiazaizhong), lin_waitContent, scroll_content,
				doGetData);

		txt_message_more = (TextView) findViewById(R.id.txt_message_more);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setEnabled(false);
		btn_sure.setOnClickListener(this);
		edit_chikaren = (EditText) findViewById(R.id.edit_chikaren);
		edit_chikaren.addTextChangedListener(textWatcher);
		edit_bankno = (EditText) findViewById(R.id.edit_bankno);
		edit_bankno.addTextChangedListener(textWatcher);
		lin_bank = (LinearLayout) findViewById(R.id.lin_bank);

		edit_bankzhihang = (EditText) findViewById(R.id.edit_bankzhihang);
		edit_bankzhihang.addTextChangedListener(textWatcher);

		/*********** 弹出等待 ****************/
		waitPopupUtil = new WaitPopupUtil(this, null);
	}

	/**
	 * First step of confirming. Only a successful response leads, through the DOSERVICE branch, to
	 * sure sending the bind request.
	 */
	private void doSafeUpdateTime() {// 获取修改信息的 安全时间
		CallbackSuccess callbackSuccess = new CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				updateTime = msgCarrier.getData();
				loadWebCallBackHandler.callHandlker(DOSERVICE);
			}
		};

		Callbackfail callbackfail = new Callbackfail() {
			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				// A result of error_loginOut logs the user out and closes the screen. Any other
				// failure shows the apply-fail toast and also closes it.
				if (msgCarrier.getResult().equals("error_loginOut")) {
					ValueUtil.getSystemSetting().exitUser();
					loadWebCallBackHandler.callHandlker(EORROR_LOGINOUT);
				} else {
					loadWebCallBackHandler.callHandlker(DOSERVICE_ERROR);
				}

			}
		};
		String url = UrlAndParms.url_doSafeUpdateTime;
		List parms = UrlAndParms.parms_doSafeUpdateTime();
		new LoadUrlUtil(this, url, parms).beginAccessUrl_ng(this, url, parms,
				callbackSuccess, callbackfail, MsgCarrier.class);
	}

	final void sure() {
		// The fields are read again here rather than taken from the watcher, so the values sent
		// match the text at send time.
		f_bandCard = edit_bankno.getText().toString().trim();
		f_bandName = edit_chikaren.getText().toString().trim();
		f_bankOther = edit_bankzhihang.getText().toString().trim();
		String url = UrlAndParms.url_account_doBindBank;
		List parms = null;
		try {
			parms = UrlAndParms.parms_account_doBindBank(updateTime,
					chooseBankId, f_bandCard, f_bandName, f_bankOther);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		CallbackSuccess callbackSuccess = new CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				loadWebCallBackHandler.callHandlker(SUCCESS);

			}
		};
		Callbackfail callbackfail = new Callbackfail() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				// The outer field is set before posting, because the EORROR branch reads it when
				// the handler runs.
				BangBankActivity.this.msgCarrier = msgCarrier;
				loadWebCallBackHandler.callHandlker(EORROR);
			}
		};
		LoadUrlUtil l = new LoadUrlUtil(this, url, parms);
		l.setInsize(false);
		l.beginAccessUrl_ng(this, url, parms, callbackSuccess, callbackfail,
				MsgCarrier.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
		case R.id.btn_sure:
			// The wait popup stays up across both requests. The SUCCESS, EORROR, EORROR_LOGINOUT
			// and DOSERVICE_ERROR branches stop it, while DOSERVICE passes on to sure.
			waitPopupUtil.startProgress();
			doSafeUpdateTime();
			break;
		}
	}

	/**
	 * Message codes for the handler. Each must be distinct, because doFunction switches on
	 * msg.what.
	 */
	private final int GET1_SUCCESS = 7;
	private final int GET1_ERROR = 8;

	private final int SUCCESS = 1;
	private final int EORROR_LOGINOUT = 3;
	private final int EORROR = 4;
	private final int DOSERVICE = 5;
	private final int DOSERVICE_ERROR = 6;
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {
		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				waitPopupUtil.stopProgress();
				Intent it = new Intent(BangBankActivity.this,
						MyBankActivity.class);
				startActivity(it);
				finish();
				ValueUtil.addUpdateActivity(WalletActivity.class);
				break;
			case EORROR_LOGINOUT:
				waitPopupUtil.stopProgress();
				ValueUtil.showIndex = 4;
				ValueUtil.addUpdateActivity(WalletActivity.class);
				finish();
				break;
			case EORROR:
				waitPopupUtil.stopProgress();
				ToastUtil.makeToast(msgCarrier.getData());
				break;
			case GET1_SUCCESS:
				initBankList();
				myProgressUtil.stopProgress();
				break;

			case DOSERVICE:
				sure();
				break;
			case DOSERVICE_ERROR:
				waitPopupUtil.stopProgress();
				ToastUtil.makeToast(R.string.common_prompt_ApplyFail);
				ValueUtil.showIndex = 4;
				finish();
				break;
			case GET1_ERROR:
				ToastUtil.makeToast(R.string.common_prompt_ApplyFail);
				finish();
				break;

			}

		}
	};
	/**
	 * Declared after loadWebCallBack, so field initialization order guarantees that the function
	 * it wraps is already assigned when this constructor runs.
	 */
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed. Only the first back press, with no repeats, closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}

		// Returning true for back keeps the default back handling from running as well. Other keys
		// go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the shared ValueUtil.showIndex to 4 each time this screen resumes. It reloads the
		// note and bank list only if ValueUtil reports that this class needs updating.
		ValueUtil.showIndex = 4;
		if (ValueUtil.isNeedUpdate(this.getClass())) {
			initData();
		}
	}

	@Override
	protected void onDestroy() {
		// Removes pending callbacks so that a late response does not run a branch that touches the
		// views of a destroyed screen.
		loadWebCallBackHandler.removeCallBacks();
		super.onDestroy();
	}
}

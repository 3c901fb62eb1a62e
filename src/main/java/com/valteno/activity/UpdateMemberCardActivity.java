/*
 * Binds a member card: the card number and ID code, both required non-empty after trimming, go to
 * member_doBindMemCard. The request callback does not touch the screen itself; it posts SUCCESS to
 * loadWebCallBackHandler, whose doFunction shows the toast, marks CActivity through
 * ValueUtil.addUpdateActivity and closes the screen. A failed request passes no fail callback, so
 * the screen stays open.
 */
package com.valteno.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.ValueUtil;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

/**
 * --绑定会员卡: the card number and its ID code go to member_doBindMemCard; my center reloads.
 * */
public class UpdateMemberCardActivity extends BaseActivity implements
		OnClickListener {
	private Button btn_sure;
	private LinearLayout lin_back;
	private WaitPopupUtil waitPopupUtil;
	private EditText edit_cardno, edit_idcode;

	private final int SUCCESS = 1;
	/**
	 * Only SUCCESS is handled; any other code falls through the switch with no effect.
	 */
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {

		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				ToastUtil.makeToast(R.string.modify_success_str);
				ValueUtil.addUpdateActivity(CActivity.class);
				finish();
				break;
			}
		}
	};
	/**
	 * Declared after loadWebCallBack because fields are initialized in text order; an earlier
	 * position would build the handler with null.
	 */
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(
			loadWebCallBack);

	/**
	 * Only emptiness is checked; e.g. card number "123" with any non-empty ID code is sent as it
	 * is.
	 */
	private void sure() {
		String cardNo = edit_cardno.getText().toString().trim();
		String idCode = edit_idcode.getText().toString().trim();
		if (cardNo.length() == 0 || idCode.length() == 0) {
			ToastUtil.makeToastDuttom(getString(R.string.please_enty_correct_info));
			return;
		}
		// A new callback per tap; it only posts to the handler, leaving the screen work to
		// doFunction.
		LoadUrlUtil.CallbackSuccess callbackSuccess = new LoadUrlUtil.CallbackSuccess() {
			@Override
			public void doCallback(MsgCarrier reCarrier) {
				loadWebCallBackHandler.callHandlker(SUCCESS);
			}
		};
		String url = UrlAndParms.url_member_doBindMemCard;
		List<String[]> parm = UrlAndParms.parms_member_doBindMemCard(cardNo, idCode);
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parm);
		loadUrlUtil.beginAccessUrl(callbackSuccess, null, MsgCarrier.class,
				waitPopupUtil);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_membercard);
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		edit_cardno = (EditText) findViewById(R.id.edit_cardno);
		edit_idcode = (EditText) findViewById(R.id.edit_idcode);
		waitPopupUtil = new WaitPopupUtil(this, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press finishes; repeats are swallowed. Back always returns true, so the
		// default handling never runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The handler is cleared before the superclass teardown.
		loadWebCallBackHandler.removeCallBacks();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
		case R.id.btn_sure:
			sure();
			break;
		}
	}
}

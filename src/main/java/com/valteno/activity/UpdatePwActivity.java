/*
 * Changes the login password: the current one, the new one (8 to 20 characters, as everywhere in
 * the account screens) and the new one again. Both passwords go to the server RSA-encrypted; on
 * success a toast confirms it and the screen closes.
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
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

public class UpdatePwActivity extends BaseActivity implements OnClickListener {

	private LinearLayout lin_back;
	private EditText edit_pw, edit_newPw, edit_surePw;
	private Button btn_sure;
	private WaitPopupUtil waitPopupUtil;

	/**
	 * The only message code; doFunction ignores all others.
	 */
	private final int SUCCESS = 1;

	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {

		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				ToastUtil.makeToast(R.string.modify_success_str);
				finish();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Must follow loadWebCallBack, since field initializers run in text order and an earlier
	 * position would pass null.
	 */
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);

	private void initView() {
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);
		edit_pw = (EditText) findViewById(R.id.edit_pw);
		edit_newPw = (EditText) findViewById(R.id.edit_newPw);
		edit_surePw = (EditText) findViewById(R.id.edit_surePw);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		waitPopupUtil = new WaitPopupUtil(this, null);
	}

	/**
	 * Checks in order: current password non-empty (its length is not limited), new password 8 to
	 * 20 characters, then confirmation equal after trimming; e.g. new "abc12345" with confirmation
	 * "abc1234" shows pw_not_same.
	 */
	private void sure() {
		String str_pw = edit_pw.getText().toString().trim();
		String str_newPw = edit_newPw.getText().toString().trim();
		String str_surePw = edit_surePw.getText().toString().trim();

		if (str_pw.length() == 0 || str_newPw.length() < 8 || str_newPw.length() > 20) {
			ToastUtil.makeToastDuttom(getString(R.string.please_enty_correct_info));
			return;
		}
		if (!str_newPw.equals(str_surePw)) {
			ToastUtil.makeToastDuttom(getString(R.string.pw_not_same));
			return;
		}
		List parms;
		// If building the parameters throws, only the stack trace is printed and nothing is sent
		// or shown.
		try {
			parms = UrlAndParms.parms_updatepw(str_pw, str_newPw);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// No fail callback is passed, so after a failed request the screen stays open with the
		// fields as typed.
		new LoadUrlUtil(this, UrlAndParms.url_updatepw, parms).beginAccessUrl(new LoadUrlUtil.CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier carrier) {
				// The callback only posts SUCCESS; the toast and finish happen in doFunction.
				loadWebCallBackHandler.callHandlker(SUCCESS);
			}
		}, null, MsgCarrier.class, waitPopupUtil);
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
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pw);
		initView();
	}

	@Override
	protected void onDestroy() {
		// The handler is cleared before the superclass teardown.
		loadWebCallBackHandler.removeCallBacks();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press finishes; repeats are swallowed, and back always returns true so
		// the default handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}

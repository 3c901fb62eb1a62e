/*
 * Screen where the user enters a value and binds it by sending it to the doBindMember endpoint.
 * The confirm button is enabled only while the field holds text. sure() checks the trimmed length
 * before building the request. On success the network callback posts SUCCESS through
 * loadWebCallBackHandler. Its doFunction then registers CActivity with ValueUtil.addUpdateActivity
 * and closes the screen.
 */
package com.valteno.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoMember;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

/**
 * --绑定推荐人
 * */
public class UpdateTuijianrenActivity extends BaseActivity implements
		OnClickListener {
	Button btn_sure;
	private LinearLayout lin_back;
	private WaitPopupUtil waitPopupUtil;
	private EditText edit_name;

	private void initData() {
	}

	private void initView() {
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		// The button starts disabled and stays so until mTextWatcher sees at least one character.
		btn_sure.setEnabled(false);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_name.addTextChangedListener(mTextWatcher);

		waitPopupUtil = new WaitPopupUtil(this, null);
	}

	/**
	 * onTextChanged stores the current text in temp, and afterTextChanged, which the framework
	 * calls next, uses its length to enable or disable the confirm button.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (temp.length() > 0)
				btn_sure.setEnabled(true);
			else
				btn_sure.setEnabled(false);
		}
	};

	/**
	 * Shared message code that links the request callback in sure() with the switch in
	 * loadWebCallBack.
	 */
	private final int SUCCESS = 1;
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {

		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// Registers CActivity with ValueUtil.addUpdateActivity, the same registry that
				// onResume queries through isNeedUpdate, before closing this screen.
				ValueUtil.addUpdateActivity(CActivity.class);
				finish();
				break;
			}
		}
	};
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(
			loadWebCallBack);

	private void sure() {
		String name = edit_name.getText().toString().trim();
		// Only trimmed lengths from 10 to 12 pass; for example, 9 characters shows the toast and
		// sends nothing, even though the button was enabled.
		if (name.length() == 0 || name.length() < 10 || name.length() > 12) {
			ToastUtil.makeToastDuttom(getString(R.string.tuijianren_));
			return;
		}
		LoadUrlUtil.CallbackSuccess callbackSuccess = new LoadUrlUtil.CallbackSuccess() {
			@Override
			public void doCallback(MsgCarrier reCarrier) {
				// The callback does not finish the activity itself; it hands SUCCESS to
				// loadWebCallBackHandler, which runs loadWebCallBack.doFunction.
				loadWebCallBackHandler.callHandlker(SUCCESS);
			}
		};
		String url = UrlAndParms.url_doBindMember;
		List parm = null;
		// If building the parameters throws, the stack trace is printed and no request is made.
		try {
			parm = UrlAndParms.parms_doBindMember(name);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parm);
		// The failure callback is null, so on a failed request the screen simply stays open;
		// waitPopupUtil is passed along with the request.
		loadUrlUtil.beginAccessUrl(callbackSuccess, null, VoMember.class,
				waitPopupUtil);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatetuijianren);
		initView();
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
		}
		// Consumes Back. Only a first, non-repeated Back press closes the screen, and other keys
		// reach the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Clears the handler's callbacks before the superclass teardown.
		loadWebCallBackHandler.removeCallBacks();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the shared ValueUtil.showIndex each time this screen comes to the foreground.
		ValueUtil.showIndex = 5;
		// Reruns initData when ValueUtil reports that this class was flagged for an update.
		if (ValueUtil.isNeedUpdate(this.getClass())) {
			initData();
		}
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

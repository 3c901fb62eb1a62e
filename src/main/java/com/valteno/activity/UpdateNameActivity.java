/*
 * Lets the user change the name kept in ValueUtil's system setting and send it to the server.
 * initView keeps the confirm button disabled until the field has text. initData pre-fills the
 * field with the current name. sure() checks the trimmed input and sends the request with the wait
 * popup. On success, the callback saves the name locally and posts SUCCESS. The handler then shows
 * a toast, flags CActivity for a reload through ValueUtil, and closes this screen along with
 * settingActivity if it is set.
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
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.LoadWebCallBackHandler.DoFunction;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

public class UpdateNameActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Static reference that, when not null, is finished together with this screen after a
	 * successful update.
	 */
	public static SettingActivity settingActivity;

	/** header **/
	private LinearLayout lin_back;

	/** content **/
	private EditText edit_name;

	Button btn_sure;

	/** wait popup **/
	private WaitPopupUtil waitPopupUtil;

	/**
	 * Enables the confirm button only while the field is non-empty. onTextChanged saves the text,
	 * and afterTextChanged tests its length.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		private CharSequence temp;

		@Override
		public void afterTextChanged(Editable s) {
			if (temp.length() > 0) {
				btn_sure.setEnabled(true);
			} else {
				btn_sure.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}
	};

	/***************************** On Data ******************************/

	private void initData() {
		// A stored name that starts with timi is shown as an empty field; any other name is filled
		// in with the cursor placed at the end.
		if (!ValueUtil.getSystemSetting().getF_mTimiName().startsWith("timi")) {
			edit_name.setText(ValueUtil.getSystemSetting().getF_mTimiName());
			edit_name.setSelection(edit_name.getText().length());
		} else {
			edit_name.setText("");
		}
	}

	/***************************** On View ******************************/

	private void initView() {
		/** header **/
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);
		/** content **/
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		btn_sure.setEnabled(false);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_name.addTextChangedListener(mTextWatcher);
		/** wait popup **/
		waitPopupUtil = new WaitPopupUtil(this, null);
	}

	/***************************** On Net ******************************/

	private final int SUCCESS = 1;

	private void sure() {
		final String s = edit_name.getText().toString().trim();
		// Input starting with timi is rejected before any request.
		if (s.startsWith("timi")) {
			ToastUtil.makeToastDuttom(getString(R.string.static_name_format_str));
			return;
		}
		// The trimmed length must be between 2 and 23; for example, "a" or a 24-character name
		// shows the name error toast.
		if (s.length() == 0 || s.length() > 23 || s.length() < 2) {
			ToastUtil.makeToastDuttom(getString(R.string.name_error_str));
			return;
		}
		CallbackSuccess callbackSuccess = new CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				// The local setting changes only after the server reports success, and before the
				// message is posted.
				ValueUtil.getSystemSetting().setF_mTimiName(
						s);
				loadWebCallBackHandler.callHandlker(SUCCESS);
			}
		};
		String url = UrlAndParms.url_updateInfo_name;
		List params;
		try {
			params = UrlAndParms.parms_updateInfo_name(s);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, params);
		// Only a success callback is given.
		loadUrlUtil.beginAccessUrl(callbackSuccess, null, VoMember.class,
				waitPopupUtil);
	}

	/******************** on Handler ********************/

	private DoFunction loadWebCallBack = new DoFunction() {

		@Override
		public void doFunction(Message inputMessage) {
			switch (inputMessage.what) {
			case SUCCESS:
				ToastUtil.makeToast(R.string.modify_success_str);
				// CActivity is flagged so that its next onResume can reload the changed name.
				ValueUtil.addUpdateActivity(CActivity.class);
				finish();
				if (settingActivity != null) {
					settingActivity.finish();
				}
				break;
			default:
				break;
			}
		}
	};
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(
			loadWebCallBack);

	/***************************** life cycle overwrite ******************************/

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_name);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		loadWebCallBackHandler.removeCallBacks();
		super.onDestroy();
	}

	/** 处理返回按钮 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ValueUtil.showIndex = 4;
		// Fills the field again when ValueUtil marks this class for an update.
		if (ValueUtil.isNeedUpdate(getClass())) {
			initData();
		}
	}
}

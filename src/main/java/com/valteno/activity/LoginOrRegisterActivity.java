/*
 * Login with phone and password, or registration with phone, SMS code, password and an optional
 * referrer phone, on two panels switched by the two titles. The input is checked as in
 * ForgetPwActivity: a TextWatcher enables the code button and the submit buttons, and login() and
 * register() check again before building the request. A reply with the member logs the user in
 * (updateUser, then the push account is bound to the phone). Afterwards the goods page the user
 * came from opens again (extra "goodsId", which GoodsActivity reads as "id"); otherwise, as after a
 * password reset, the wallet opens.
 */
package com.valteno.activity;

import android.content.Intent;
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
import android.widget.TextView;

import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.activity.thanbach.GoodsActivity;
import com.valteno.activity.wallet.WalletActivity;
import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.util.CountDownTimerUtils;
import com.valteno.util.util.CountDownTimerUtils.FinishDelegate;
import com.valteno.util.util.CountDownTimerUtils.TickDelegate;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoMember;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

/**
 * Every clickable view (back, both titles, the three buttons, forgotten password and the agreement
 * link) reports to this one listener, and onClick tells them apart by view id.
 */
public class LoginOrRegisterActivity extends BaseActivity implements OnClickListener {

	/**
	 * Null unless the intent that started or last reached this screen carried "goodsId";
	 * LOGIN_SUCCESS reads it to choose the next screen.
	 */
	private String goodsId;

	/**
	 * Created once in initView and handed to each of the three requests this screen makes.
	 */
	private WaitPopupUtil waitPopupUtil;

	private LinearLayout lin_back, lin_login, lin_register;
	/**
	 * btn_yanzhengma is a TextView acting as the code button; during the countdown its text shows
	 * the seconds left.
	 */
	private TextView txt_login, txt_register, txt_forgetPw, txt_timixieyi, btn_yanzhengma;
	private EditText edit_phone, edit_pw;
	private EditText edit_register_phone, edit_register_yanzhengma, edit_register_pw, edit_register_tuijian;
	private Button btn_login, btn_register;

	/**
	 * Seconds left on the resend countdown; a new code is requested only while this is 0.
	 */
	int CODE_TIME = 0;

	/**
	 * Only the first character and the length are checked: "0912345678" (10 chars) passes,
	 * "912345678" fails for lacking the leading 0, and "091234567" fails with 9 chars.
	 */
	private boolean isPhone(String phone) {
		return phone.startsWith("0") && (phone.length() == 10 || phone.length() == 11);
	}

	/**
	 * 8 to 20 characters inclusive; callers pass trimmed text, so spaces at either end are not
	 * counted.
	 */
	private boolean isPw(String pw) {
		return pw.length() >= 8 && pw.length() <= 20;
	}

	/**
	 * Background and enabled state always change together: red and enabled when ok, grey
	 * (btn_red_hui) and disabled otherwise.
	 */
	private void setButton(Button button, boolean ok) {
		button.setBackgroundResource(ok ? R.drawable.btn_red : R.drawable.btn_red_hui);
		button.setEnabled(ok);
	}

	/**
	 * Attached to five fields (login phone and password, register phone, code and password) but
	 * not the referrer, so each edit re-evaluates both panels at once.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable e) {
			String str_phone = edit_phone.getText().toString().trim();
			String str_pw = edit_pw.getText().toString().trim();
			setButton(btn_login, isPhone(str_phone) && isPw(str_pw));

			String str_register_phone = edit_register_phone.getText().toString().trim();
			String str_yanzhengma = edit_register_yanzhengma.getText().toString().trim();
			String str_register_pw = edit_register_pw.getText().toString().trim();
			// A valid phone alone enables the code button; its click still does nothing until
			// CODE_TIME is back to 0.
			btn_yanzhengma.setEnabled(isPhone(str_register_phone));
			// Any non-empty code is enough to enable the button; register() then also demands
			// exactly 6 characters.
			setButton(btn_register, isPhone(str_register_phone) && str_yanzhengma.length() != 0
					&& isPw(str_register_pw));
		}
	};

	/**
	 * A 120-second countdown ticking each second; each tick stores whole seconds left, and
	 * onFinish restores the label and resets CODE_TIME to 0, which re-opens code requests.
	 */
	final void countdown_yanzhengma() {
		CountDownTimerUtils.getCountDownTimer().setMillisInFuture(1000 * 120).setCountDownInterval(1000)
				.setTickDelegate(new TickDelegate() {

					@Override
					public void onTick(long pMillisUntilFinished) {
						// Integer division truncates, e.g. 119500 ms left gives 119 and the label
						// "119(S)".
						CODE_TIME = (int) (pMillisUntilFinished / 1000);
						btn_yanzhengma.setText(CODE_TIME + "(S)");
					}
				}).setFinishDelegate(new FinishDelegate() {

					@Override
					public void onFinish() {
						btn_yanzhengma.setText(R.string.get_verification_code);
						CODE_TIME = 0;
					}
				}).start();
	}

	/**
	 * Message codes for the handler; LOGIN_SUCCESS also follows a registration, since register()
	 * uses callback_login as well.
	 */
	private final int LOGIN_SUCCESS = 1, YANZHENGMA_SUCCESS = 2;

	/**
	 * Login and registration both answer with the member, which logs the user in.
	 */
	LoadUrlUtil.CallbackSuccess callback_login = new LoadUrlUtil.CallbackSuccess() {

		@Override
		public void doCallback(MsgCarrier msg) {
			// The member is stored first, then the push account is bound, and only then is the
			// screen change posted to the handler instead of being started here.
			ValueUtil.getSystemSetting().updateUser((VoMember) msg);
			ValueUtil.myApplication.bindOrUnAccount();
			loadWebCallBackHandler.callHandlker(LOGIN_SUCCESS);
		}
	};

	LoadUrlUtil.CallbackSuccess callback_yanzhengma = new LoadUrlUtil.CallbackSuccess() {

		@Override
		public void doCallback(MsgCarrier msg) {
			loadWebCallBackHandler.callHandlker(YANZHENGMA_SUCCESS);
		}
	};

	/**
	 * Handler side of the request callbacks, chosen by msg.what; unknown codes do nothing.
	 */
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {
		public void doFunction(Message msg) {
			switch (msg.what) {
			case LOGIN_SUCCESS:
				Intent i;
				// With a goods id the goods page opens on "id"; otherwise the wallet opens with
				// FLAG_ACTIVITY_REORDER_TO_FRONT, which brings an already running wallet forward
				// instead of stacking a new one.
				if (goodsId != null) {
					i = new Intent(LoginOrRegisterActivity.this, GoodsActivity.class);
					i.putExtra("id", goodsId);
				} else {
					i = new Intent(LoginOrRegisterActivity.this, WalletActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				}
				startActivity(i);
				// Finishing here keeps back from the next screen from returning to this login
				// screen.
				finish();
				break;
			case YANZHENGMA_SUCCESS:
				// The countdown starts only after the server accepted the code request; the
				// requests pass no fail callback, so after a failure CODE_TIME stays 0 and the
				// user can ask again.
				countdown_yanzhengma();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Must be declared after loadWebCallBack: field initializers run in text order, and an earlier
	 * position would hand the handler a null DoFunction.
	 */
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);

	/**
	 * Shows one panel and hides the other; the chosen title turns l_green and the other gray2,
	 * while both panels keep their typed text.
	 */
	private void showLogin(boolean isLogin) {
		lin_login.setVisibility(isLogin ? View.VISIBLE : View.GONE);
		lin_register.setVisibility(isLogin ? View.GONE : View.VISIBLE);
		txt_login.setTextColor(getResources().getColor(isLogin ? R.color.l_green : R.color.gray2));
		txt_register.setTextColor(getResources().getColor(isLogin ? R.color.gray2 : R.color.l_green));
	}

	/**
	 * The three submit controls start disabled until the watcher sees valid input; the referrer
	 * field gets no watcher because it is optional.
	 */
	private void initView() {
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);
		lin_login = (LinearLayout) findViewById(R.id.lin_login);
		lin_register = (LinearLayout) findViewById(R.id.lin_register);
		txt_login = (TextView) findViewById(R.id.txt_login);
		txt_login.setOnClickListener(this);
		txt_register = (TextView) findViewById(R.id.txt_register);
		txt_register.setOnClickListener(this);

		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_phone.addTextChangedListener(textWatcher);
		edit_pw = (EditText) findViewById(R.id.edit_pw);
		edit_pw.addTextChangedListener(textWatcher);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		btn_login.setEnabled(false);
		txt_forgetPw = (TextView) findViewById(R.id.txt_forgetPw);
		txt_forgetPw.setOnClickListener(this);

		edit_register_phone = (EditText) findViewById(R.id.edit_register_phone);
		edit_register_phone.addTextChangedListener(textWatcher);
		btn_yanzhengma = (TextView) findViewById(R.id.btn_yanzhengma);
		btn_yanzhengma.setOnClickListener(this);
		btn_yanzhengma.setEnabled(false);
		edit_register_yanzhengma = (EditText) findViewById(R.id.edit_register_yanzhengma);
		edit_register_yanzhengma.addTextChangedListener(textWatcher);
		edit_register_pw = (EditText) findViewById(R.id.edit_register_pw);
		edit_register_pw.addTextChangedListener(textWatcher);
		edit_register_tuijian = (EditText) findViewById(R.id.edit_register_tuijian);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		btn_register.setEnabled(false);
		txt_timixieyi = (TextView) findViewById(R.id.txt_timixieyi);
		txt_timixieyi.setOnClickListener(this);

		waitPopupUtil = new WaitPopupUtil(this, null);
	}

	/**
	 * Checks in order: either field empty, then phone format, then password length; the empty
	 * check comes first so blank input gets the generic bottom toast rather than the phone
	 * message.
	 */
	private void login() {
		String str_phone = edit_phone.getText().toString().trim();
		String str_pw = edit_pw.getText().toString().trim();

		if (str_phone.length() == 0 || str_pw.length() == 0) {
			ToastUtil.makeToastDuttom(getString(R.string.please_enty_correct_info));
		} else if (!isPhone(str_phone)) {
			ToastUtil.makeToast(getString(R.string.please_enty_correct_phone));
		} else if (!isPw(str_pw)) {
			ToastUtil.makeToastDuttom(getString(R.string.please_enty_correct_info));
		} else {
			List parms;
			// If building the parameters throws, the method only prints the stack trace and
			// returns, with no message to the user.
			try {
				parms = UrlAndParms.parms_loginUser(str_phone, str_pw);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// The reply is parsed as VoMember because callback_login casts it to that type.
			new LoadUrlUtil(this, UrlAndParms.url_loginUser, parms)
					.beginAccessUrl(callback_login, null, VoMember.class, waitPopupUtil);
		}
	}

	/**
	 * Only the registration phone is checked; the reply is parsed as a plain MsgCarrier, since
	 * callback_yanzhengma reads nothing from it.
	 */
	private void yanzhengma() {
		String str_phone = edit_register_phone.getText().toString().trim();

		if (str_phone.length() == 0) {
			ToastUtil.makeToastDuttom(getString(R.string.please_enty_correct_info));
		} else if (!isPhone(str_phone)) {
			ToastUtil.makeToast(getString(R.string.please_enty_correct_phone));
		} else {
			List parms;
			try {
				parms = UrlAndParms.parms_yanzhengma(str_phone);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			new LoadUrlUtil(this, UrlAndParms.url_yanzhengma, parms)
					.beginAccessUrl(callback_yanzhengma, null, MsgCarrier.class, waitPopupUtil);
		}
	}

	/**
	 * Checks in order: phone or password empty, phone format, code empty (its own toast), then
	 * password length or a code not exactly 6 characters; e.g. code "12345" gets the generic info
	 * toast. The referrer is sent even when empty.
	 */
	private void register() {
		String str_phone = edit_register_phone.getText().toString().trim();
		String str_yanzhengma = edit_register_yanzhengma.getText().toString().trim();
		String str_pw = edit_register_pw.getText().toString().trim();
		String str_tuijian = edit_register_tuijian.getText().toString().trim();

		if (str_phone.length() == 0 || str_pw.length() == 0) {
			ToastUtil.makeToastDuttom(getString(R.string.please_enty_correct_info));
		} else if (!isPhone(str_phone)) {
			ToastUtil.makeToast(getString(R.string.please_enty_correct_phone));
		} else if (str_yanzhengma.length() == 0) {
			ToastUtil.makeToast(getString(R.string.fill_auth_code));
		} else if (!isPw(str_pw) || str_yanzhengma.length() != 6) {
			ToastUtil.makeToastDuttom(getString(R.string.please_enty_correct_info));
		} else {
			List parms;
			try {
				parms = UrlAndParms.parms_register(str_phone, str_pw, str_yanzhengma, str_tuijian);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// Registration reuses callback_login, so a successful reply logs the user in just as
			// login does.
			new LoadUrlUtil(this, UrlAndParms.url_register, parms)
					.beginAccessUrl(callback_login, null, VoMember.class, waitPopupUtil);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lin_back:
			finish();
			break;
		case R.id.txt_login:
			showLogin(true);
			break;
		case R.id.txt_register:
			showLogin(false);
			break;
		case R.id.btn_login:
			login();
			break;
		case R.id.txt_forgetPw:
			// ForgetPwActivity finishes this screen too after a successful reset.
			ForgetPwActivity.loginOrRegisterActivity = this;
			startActivity(new Intent(this, ForgetPwActivity.class));
			break;
		case R.id.btn_yanzhengma:
			// Taps while the countdown runs are ignored without any message.
			if (CODE_TIME == 0) {
				yanzhengma();
			}
			break;
		case R.id.btn_register:
			register();
			break;
		case R.id.txt_timixieyi:
			// The agreement address is put in the static ValueUtil.URL before WebViewActivity
			// starts, not in an intent extra.
			ValueUtil.URL = UrlAndParms.getRegisterXieYi();
			startActivity(new Intent(this, WebViewActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_or_register);
		// Null when the screen was opened without a goods page.
		goodsId = getIntent().getStringExtra("goodsId");
		initView();
		// The screen always opens on the login panel.
		showLogin(true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reached again with FLAG_ACTIVITY_REORDER_TO_FRONT, possibly from another goods page.
		goodsId = intent.getStringExtra("goodsId");
	}

	@Override
	protected void onDestroy() {
		loadWebCallBackHandler.removeCallBacks();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes; held-key repeats do nothing. Every back event
		// returns true, so the default back handling never runs, while other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}

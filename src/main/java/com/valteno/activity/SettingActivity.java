/*
 * Settings screen for language, push notifications, the support phone number and logging out, all
 * backed by ValueUtil.getSystemSetting(). Each menu row's click in onClick either acts at once or
 * opens a confirmation popup whose DoListenter makes the change on confirm. The language and push
 * icons are drawn from the stored setting, so every change writes the setting first and then
 * redraws from it. onResume redraws the language icon when ValueUtil says this class needs an
 * update.
 */
package com.valteno.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.otherview.PopupWindowUtil;
import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.util.util.ChangeLanguageUtil;
import com.valteno.util.util.ImageUtil;
import com.valteno.util.util.UploadFileUtil;
import com.valteno.util.util.ValueUtil;

import java.util.Locale;

public class SettingActivity extends BaseActivity implements OnClickListener {

	private LinearLayout lin_back;
	private Button btn_exit;
	PopupWindowUtil popupWindowUtil_notice;
	private PopupWindowUtil popupWindowUtil_exit, popupWindowUtil_language;

	private TextView txt_kefuPhone;

	private LinearLayout lin_kefuPhone, lin_meun_language, lin_meun_push;

	private ImageUtil imageUtil;

	private ImageView img_change, img_push;

	private final int REQUEST_SELECT_PHOTO = 1, REQUEST_TAKE_PHOTO = 2;
	private UploadFileUtil uploadFileUtil;
	private Uri photoUri;

	private Dialog mCameraDialog;

	/**
	 * On a confirmed logout this clears the stored user, closes settings and opens
	 * LoginOrRegisterActivity.
	 */
	private PopupWindowUtil.DoListenter doExitListenter = new PopupWindowUtil.DoListenter() {
		public void doCancel() {
		}

		@Override
		public void doSure() {
			ValueUtil.getSystemSetting().exitUser();
			finish();

			Intent i = new Intent(SettingActivity.this, LoginOrRegisterActivity.class);
			startActivity(i);
		}

	};

	private PopupWindowUtil.DoListenter doLanguageListenter = new PopupWindowUtil.DoListenter() {
		public void doCancel() {
		}

		@Override
		public void doSure() {
			sureChange();
		}

	};
	/**
	 * Turning push off needs confirmation; on confirm it saves false, redraws the icon,
	 * re-initialises the push channel with the new state and closes the popup.
	 */
	private PopupWindowUtil.DoListenter doNoticeListenter = new PopupWindowUtil.DoListenter() {
		public void doCancel() {
		}

		@Override
		public void doSure() {
			ValueUtil.getSystemSetting().setOpenAly_Plush(false);
			initPushIcon();
			ValueUtil.myApplication.initPushChannel(ValueUtil.getSystemSetting().isOpenAly_Plush());
			popupWindowUtil_notice.cancel();
		}

	};
	private WaitPopupUtil waitPopupUtil;

	/**
	 * Flips the stored language: "cn" becomes "vn" with Locale.US, and any other value becomes
	 * "cn" with simplified Chinese; ChangeLanguageUtil then applies that locale.
	 */
	final void sureChange() {
		Locale locale;
		if (ValueUtil.getSystemSetting().getLanguage().equals("cn")) {
			ValueUtil.getSystemSetting().setLanguage("vn");
			locale = Locale.US;
		} else {
			ValueUtil.getSystemSetting().setLanguage("cn");
			locale = Locale.SIMPLIFIED_CHINESE;
		}
		ChangeLanguageUtil.changeLanguage(SettingActivity.this, locale, false);
	}

	private void chLanguage() {
		String languague = ValueUtil.getSystemSetting().getLanguage();
		String lab;
		// The popup offers the other language: when the setting is "vn" the label is the Chinese
		// entry, otherwise it is the Vietnamese one.
		if (languague.equals("vn")) {
			lab = getString(R.string.chinese);
		} else {
			lab = getString(R.string.vietnam);
		}

		popupWindowUtil_language.initPopWindow(getResources().getString(R.string.language_cue), null,
				null, lab, doLanguageListenter);

	}

	private void chNotice() {
		// Only switching off asks first; switching on saves true, redraws the icon and
		// re-initialises the channel at once.
		if (ValueUtil.getSystemSetting().isOpenAly_Plush()) {
			String lab = getString(R.string.sure_to_close_notice);
			popupWindowUtil_notice.initPopWindow(null, null,
					null, lab, doNoticeListenter);
		} else {
			ValueUtil.getSystemSetting().setOpenAly_Plush(true);
			initPushIcon();
			ValueUtil.myApplication.initPushChannel(ValueUtil.getSystemSetting().isOpenAly_Plush());
		}
	}

	private void initLanguage() {
		String languague = ValueUtil.getSystemSetting().getLanguage();
		if (languague.equals("vn")) {
			img_change.setImageResource(R.drawable.change_vn);
		} else {
			img_change.setImageResource(R.drawable.change_cn);
		}
	}

	/**
	 * Called after every change to the push setting, so the icon shows the stored value.
	 */
	final void initPushIcon() {
		boolean open = ValueUtil.getSystemSetting().isOpenAly_Plush();
		if (open) {
			img_push.setImageResource(R.drawable.open);
		} else {
			img_push.setImageResource(R.drawable.close);
		}
	}

	private void initView() {
		lin_back = (LinearLayout) findViewById(R.id.back);
		lin_back.setOnClickListener(this);

		btn_exit = (Button) findViewById(R.id.p6_btn_01);
		btn_exit.setOnClickListener(this);

		lin_meun_language = (LinearLayout) findViewById(R.id.meun_language);
		lin_meun_language.setOnClickListener(this);
		img_change = (ImageView) findViewById(R.id.img_change);

		lin_kefuPhone = (LinearLayout) findViewById(R.id.meun_kefuPhone);
		lin_kefuPhone.setOnClickListener(this);
		txt_kefuPhone = (TextView) findViewById(R.id.txt_kefuPhone);
		// The support number is read only here, in initView, which runs once from onCreate.
		txt_kefuPhone.setText(ValueUtil.getSystemSetting().getKefuPhone());

		lin_meun_push = (LinearLayout) findViewById(R.id.meun_push);
		lin_meun_push.setOnClickListener(this);
		img_push = (ImageView) findViewById(R.id.img_push);
		initPushIcon();

		waitPopupUtil = new WaitPopupUtil(this, getResources()
				.getString(R.string.wait));
		imageUtil = new ImageUtil(this);

		popupWindowUtil_language = new PopupWindowUtil(this);

		popupWindowUtil_notice = new PopupWindowUtil(this);

		popupWindowUtil_exit = new PopupWindowUtil(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.meun_language:
				chLanguage();
				break;

			case R.id.meun_push:
				chNotice();
				break;

			case R.id.back:
				finish();
				break;

			case R.id.meun_kefuPhone:
				// ACTION_DIAL opens the dialer with the support number filled in rather than
				// placing the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ ValueUtil.getSystemSetting().getKefuPhone()));
				startActivity(intent);
				break;

			case R.id.p6_btn_01:
				// Logout goes through a confirmation popup, and doExitListenter does the work.
				popupWindowUtil_exit.initPopWindow(null, null,
						null, getResources().getString(R.string.sure_to_exit_acount), doExitListenter);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		initView();
		initLanguage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, and only its first event finishes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// showIndex is 4 for this screen; the language icon is refreshed only when ValueUtil flags
		// this class.
		ValueUtil.showIndex = 4;
		if (ValueUtil.isNeedUpdate(getClass())) {
			initLanguage();

		}
	}

}

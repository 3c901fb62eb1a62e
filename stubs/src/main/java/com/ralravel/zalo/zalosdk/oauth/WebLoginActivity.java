// Stand-in for the Zalo SDK's WebLoginActivity (com.ralravel.zalo.zalosdk.oauth.WebLoginActivity),
// which the bundled copy does not hold: the host of its phone registration screens.
package com.ralravel.zalo.zalosdk.oauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralravel.zalo.zalosdk.R;
import com.ralravel.zalo.zalosdk.oauth.register.ZaloWebRegisterFragment;
import com.ralravel.zalo.zalosdk.oauth.register.ZaloWebSelectCountryFragment;

/**
 * Shows ZaloWebRegisterFragment (extras: EXTRA_FORGOT_PASSWORD, EXTRA_PHONE) under a title bar,
 * the country list over it when asked, and the fragments' dialogs. The service's own next step,
 * the activation code entry, is not here: an activated phone ends the screen with RESULT_OK and
 * the phone, country code, token and message template as extras; a phone that must log in
 * instead ends it with RESULT_CANCELED and the server's answer (EXTRA_RAW).
 */
public class WebLoginActivity extends Activity implements ZaloWebRegisterFragment.ZaloWebRegisterFragmentListener,
		ZaloWebSelectCountryFragment.ZaloWebSelectCountryFragmentListener {

	public interface OnDialogClickListener {
		void onClickOk();

		void onCancel();
	}

	public static final String EXTRA_FORGOT_PASSWORD = "isForgotPassword";
	public static final String EXTRA_PHONE = "phone";
	public static final String EXTRA_COUNTRY_CODE = "countryCode";
	public static final String EXTRA_TOKEN = "token";
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_RAW = "raw";

	private ZaloWebRegisterFragment register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		TextView back = new TextView(this);
		back.setId(R.id.zalosdk_back_control);
		back.setText("‹");
		back.setPadding(24, 8, 24, 8);
		back.setVisibility(View.GONE);
		TextView title = new TextView(this);
		title.setId(R.id.zalosdk_txt_title);
		ProgressBar progress = new ProgressBar(this);
		progress.setId(R.id.zalosdk_progress);
		progress.setVisibility(View.GONE);
		bar.addView(back);
		bar.addView(title);
		bar.addView(progress);
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.zalosdk_weblogin_container);
		root.addView(bar);
		root.addView(container);
		setContentView(root);

		if (savedInstanceState == null) {
			register = ZaloWebRegisterFragment.newIstance(getIntent().getBooleanExtra(EXTRA_FORGOT_PASSWORD, false),
					getIntent().getStringExtra(EXTRA_PHONE));
			getFragmentManager().beginTransaction().add(R.id.zalosdk_weblogin_container, register, "register").commit();
		} else {
			register = (ZaloWebRegisterFragment) getFragmentManager().findFragmentByTag("register");
		}
	}

	/** Back from the country list shows the register screen again; back from it ends the screen. */
	@Override
	public void onBackPressed() {
		if (!getFragmentManager().popBackStackImmediate()) {
			finish();
		}
	}

	@Override
	public void showConfirmDialog(Activity activity, final OnDialogClickListener listener, String title, String message,
			String question, String cancel, String ok) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message + "\n" + question)
				.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				}).setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onClickOk();
					}
				}).show();
	}

	@Override
	public void onClickSelectCountry() {
		getFragmentManager().beginTransaction()
				.replace(R.id.zalosdk_weblogin_container, ZaloWebSelectCountryFragment.newIstance())
				.addToBackStack(null).commit();
	}

	/** The register screen shows the country when its view is made again, after going back. */
	@Override
	public void onSelectCountry(String country) {
		register.getArguments().putString("regioncode", country);
	}

	/** The terms are the Zalo service's page, which the stand-in does not have. */
	@Override
	public void onClickTerm() {
		android.util.Log.i("WebLoginActivity", "terms of use asked for");
	}

	@Override
	public void onActivePhone(String phone, String contryCode, String token, boolean isForgot, String messageTemplate) {
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_PHONE, phone).putExtra(EXTRA_COUNTRY_CODE, contryCode)
				.putExtra(EXTRA_TOKEN, token).putExtra(EXTRA_FORGOT_PASSWORD, isForgot)
				.putExtra(EXTRA_MESSAGE, messageTemplate));
		finish();
	}

	@Override
	public void onRegisterRelogin(String raw) {
		setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_RAW, raw));
		finish();
	}
}

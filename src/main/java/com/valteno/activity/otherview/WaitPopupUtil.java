package com.valteno.activity.otherview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.util.util.PopWindowUtil;
import com.valteno.util.util.ProgressParent;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.Util;

/**
 * A modal "please wait" dialog over the whole screen (a spinner and a text in a small panel) for
 * requests that have no place on the screen to show their progress. Screens create it in field
 * initialisers, so nothing is built before startProgress.
 */
public class WaitPopupUtil implements ProgressParent {

	private Activity activity;
	private String message;
	private PopWindowUtil popWindowUtil;

	/**
	 * message null shows the default "please wait" text.
	 */
	public WaitPopupUtil(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void startProgress() {
		// A dialog still showing is closed first, so stopProgress always reaches the one shown.
		stopProgress();
		popWindowUtil = new PopWindowUtil(activity, initView());
		popWindowUtil.setCancelable(false);
		popWindowUtil.setCanceledOnTouchOutside(false);
		popWindowUtil.startProgress();
	}

	@Override
	public void stopProgress() {
		if (popWindowUtil != null) {
			popWindowUtil.dismissDialog();
			popWindowUtil = null;
		}
	}

	/**
	 * No network or no answer in time: the dialog closes and a toast says so.
	 */
	@Override
	public void isNoWeb() {
		stopProgress();
		ToastUtil.makeToast(R.string.Error_NetNotUse);
	}

	private LinearLayout initView() {
		LinearLayout root = new LinearLayout(activity);
		root.setGravity(Gravity.CENTER);

		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		int padding = Util.dip2px(activity, 20);
		panel.setPadding(padding, padding, padding, padding);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.argb(0xcc, 0, 0, 0));
		bg.setCornerRadius(Util.dip2px(activity, 8));
		panel.setBackgroundDrawable(bg);

		ProgressBar progressBar = new ProgressBar(activity);
		panel.addView(progressBar);

		TextView txt_wait = new TextView(activity);
		txt_wait.setTextColor(Color.WHITE);
		txt_wait.setPadding(0, Util.dip2px(activity, 10), 0, 0);
		txt_wait.setText(message != null ? message : activity.getString(R.string.wait));
		panel.addView(txt_wait);

		root.addView(panel);
		return root;
	}
}

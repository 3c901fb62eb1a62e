/*
 * Shows a full-screen dialog that displays a code string, with a close icon as its only control.
 * The constructor just keeps the activity. startProgress builds a new dialog on every call, and
 * onClick dismisses it when the close icon is tapped.
 */
package com.valteno.activity.otherview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.util.util.Util;

public class PopupMember implements OnClickListener {
	private Activity context;
	private ImageView img_close;
	private TextView txt_code;
	/**
	 * Assigned only when initPopWindow runs, so the null check in onClick covers a click that
	 * arrives before any dialog exists.
	 */
	private Dialog reNameDialog;

	public PopupMember(Activity context) {
		this.context = context;

	}

	@SuppressLint("NewApi")
	private void initPopWindow(String code) {
		try {
			View view = LayoutInflater.from(context).inflate(
					R.layout.popup_member, null);
			txt_code = (TextView) view.findViewById(R.id.txt_code);
			txt_code.setText(code);

			img_close = (ImageView) view.findViewById(R.id.img_close);
			img_close.setOnClickListener(this);

			reNameDialog = new Dialog(context, R.style.myMessageStyle);
			reNameDialog.setContentView(view);
			WindowManager.LayoutParams layoutParams = reNameDialog.getWindow()
					.getAttributes();
			layoutParams.height = Util.getScreenHeight(context);
			layoutParams.width = Util.getScreenWidth(context);
			reNameDialog.getWindow().setAttributes(layoutParams);

			Window dialogWindow = reNameDialog.getWindow();
			dialogWindow.setWindowAnimations(R.style.dialog_animation);

			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.x = 0;
			lp.y = 0;

			// Taps outside do not close the dialog. Since setCancelable is never called, the back
			// key keeps the platform default and can still cancel it.
			reNameDialog.setCanceledOnTouchOutside(false);
			reNameDialog.show();
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_close:
			if (reNameDialog != null && reNameDialog.isShowing()) {
				reNameDialog.dismiss();
			}
			break;
		}

	}

	/**
	 * Only code reaches the dialog; query is not read.
	 */
	public void startProgress(String code, String query) {
		initPopWindow(code);
	}
}

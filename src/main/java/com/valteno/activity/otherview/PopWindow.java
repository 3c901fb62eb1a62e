/*
 * Shows a pop-up dialog with one full-width button per string in txts. Tapping a button hands its
 * text to the OnClick callback and then dismisses the dialog. Construct the object, then call
 * initPopWindow. Each call inflates a fresh layout and a fresh Dialog and replaces reNameDialog.
 * An empty array yields a dialog with no buttons.
 */
package com.valteno.activity.otherview;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valteno.activity.R;

public class PopWindow {

	private Activity context;
	private LinearLayout lin_txt;
	private String[] txts;
	/**
	 * Assigned only after the buttons exist. The click listeners read this field when tapped, so
	 * they see the dialog shown by the same call.
	 */
	Dialog reNameDialog;
	OnClick onClick;

	public interface OnClick {
		void doOnClick(String text);
	}

	public PopWindow(Activity context, OnClick onClick, String[] txts) {
		this.context = context;
		this.onClick = onClick;
		this.txts = txts;
	}

	public void initPopWindow() {
		try {
			View v = LayoutInflater.from(context).inflate(
					R.layout.act_selectingpicturecut_popwindow, null);
			lin_txt = (LinearLayout) v.findViewById(R.id.lin_pop);
			// Drops any children defined in the layout XML so only the generated buttons appear.
			lin_txt.removeAllViews();
			for (final String s : txts) {
				Button b = new Button(context);
				b.setLayoutParams(new android.view.ViewGroup.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				b.setText(s);
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The callback runs before the dismiss, so the dialog is still showing
						// while it executes.
						onClick.doOnClick(s);
						if (reNameDialog != null && reNameDialog.isShowing())
							reNameDialog.dismiss();
					}
				});
				lin_txt.addView(b);
			}
			reNameDialog = new Dialog(context, R.style.MyDialog1);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			reNameDialog.setContentView(v, params);
			Window window = reNameDialog.getWindow();
			window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.x = 0;
			lp.y = 0;
			// Touching outside closes the dialog without calling doOnClick.
			reNameDialog.setCanceledOnTouchOutside(true);
			reNameDialog.show();
		} catch (Exception e) {
		}

	}

}

/*
 * Shows a caller-supplied view in a full-screen Dialog: the cancel flags are set first, then
 * startProgress builds and shows the dialog, and dismissDialog hides it. Each startProgress puts a
 * new Dialog in the field, so dismissDialog reaches only the most recent one.
 */
package com.valteno.util.util;

import com.valteno.activity.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class PopWindowUtil {

	private OnItemClickListener mListener;
	private Activity context;
	private View contentView;
	private Dialog dialog;
	/**
	 * Both flags default to true and are read only when the dialog is built, so changing them
	 * after startProgress affects only the next call.
	 */
	private boolean isCanceledOnTouchOutside = true;
	private boolean isCancelable = true;

	public PopWindowUtil(Activity context, View contentView) {
		this.context = context;
		this.contentView = contentView;
	}

	@SuppressLint("NewApi")
	private void initPopWindow() {
		try {
			dialog = new Dialog(context, R.style.Mydialog);
			dialog.setContentView(this.contentView);
			
			// Width and height are set to the screen size so the dialog window covers the screen.
			WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
			attributes.height = Util.getScreenHeight(this.context);
			attributes.width = Util.getScreenWidth(this.context);
			dialog.getWindow().setAttributes(attributes);
			
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.dialogAnim);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			wl.y = 0;

			dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
			dialog.setCancelable(isCancelable);
			
			dialog.show();
		} catch (Exception e) {
		}
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setCancelable(boolean cancelable) {
		this.isCancelable = cancelable;
	}

	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside){
		this.isCanceledOnTouchOutside = canceledOnTouchOutside;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mListener = listener;
	}


	public void startProgress(){
		initPopWindow();
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}

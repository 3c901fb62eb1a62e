/*
 * Builds and shows the full-screen app-update dialogs. Each show method calls initPopWindow, which
 * inflates popup_update into a new non-cancelable Dialog, sizes it to the screen, and then shows
 * or hides the update controls. Both update buttons call updateApp, on walletActivity when it is
 * set and otherwise on the context. showupdateappprocess builds a separate progress dialog, and
 * other code reaches that dialog and its bar through the getters.
 */
package com.valteno.activity.appupdate;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.TimiActivity;
import com.valteno.activity.wallet.WalletActivity;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;

public class PopupWindowUpdate implements View.OnClickListener {

	private Activity context;
	private TextView txt_content;
	private Button btn_updateapp;
	private Button btn_update;
	private Button btn_cancel;
	private Dialog dialog;
	private Dialog dialog1;

	private ProgressBar updateappBar;
	/**
	 * When set, this field receives update clicks in place of the context activity.
	 */
	public WalletActivity walletActivity;

	private LinearLayout lin_update;

	public PopupWindowUpdate(Activity context) {
		this.context = context;
		
	}

	public PopupWindowUpdate() {

	}

	private void initPopWindow() {

		// Any exception during setup is swallowed, so dialog may still be the earlier instance or
		// null afterwards.
		try {

			initView();

			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.height = Util.getScreenHeight(context);
			lp.width = Util.getScreenWidth(context);
			dialog.getWindow().setAttributes(lp);
			// 指定popwindow 弹出动画
			Window mWindow = dialog.getWindow();
			mWindow.setWindowAnimations(R.style.dialog_animation);// 添加窗口动画.style
			// 设置dialog弹出的位置
			WindowManager.LayoutParams lp1 = mWindow.getAttributes();
			lp1.x = 0; // 设置弹出位置在横轴的0
			lp1.y = 0; // 设置弹出位置在竖轴的0

			// Touches outside the dialog and the system Back key do not close it; it closes only
			// through btn_cancel.
			dialog.setCanceledOnTouchOutside(false);

			dialog.setCancelable(false);
		} catch (Exception e) {
		}

	}

	public Dialog getDialog() {
		return dialog;
	}

	public Dialog getDialog1() {
		return dialog1;
	}

	public TextView getTxt_content() {
		return txt_content;
	}

	public ProgressBar getUpdateappBar() {
		return updateappBar;
	}

	public void initView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_update, null);
		txt_content = (TextView) view.findViewById(R.id.txt_content);
		btn_updateapp = (Button) view.findViewById(R.id.btn_updateapp);
		lin_update = (LinearLayout) view.findViewById(R.id.lin_update);
		btn_update = (Button) view.findViewById(R.id.btn_update);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

		btn_updateapp.setOnClickListener(this);

		btn_update.setOnClickListener(this);

		btn_cancel.setOnClickListener(this);

		// Closes a dialog that is still showing before this call replaces it, so repeated show
		// calls do not stack dialogs.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new Dialog(context, R.style.myMessageStyle);
		dialog.setContentView(view);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			break;
		case R.id.btn_updateapp:
		case R.id.btn_update:
			// When walletActivity is null, context must be a TimiActivity, or the cast throws
			// ClassCastException.
			if (walletActivity != null) {
				walletActivity.updateApp();
			} else {
				((TimiActivity) context).updateApp();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Hides both btn_updateapp and lin_update, leaving only the controls outside them.
	 */
	public void showCancelableNoButton() {
		
		try{ 
			initPopWindow();
			btn_updateapp.setVisibility(View.GONE);
			lin_update.setVisibility(View.GONE);
			dialog.show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows only the single btn_updateapp and warns with a toast when the device is not on Wi-Fi.
	 */
	public void showCancelableWithUpdate() {
		
		try{
		initPopWindow();
		lin_update.setVisibility(View.GONE);
		btn_updateapp.setVisibility(View.VISIBLE);
		
		dialog.show();
		if(!ValueUtil.isWifi(context)){
			ToastUtil.makeToastDuttom(context.getString(R.string.update_not_wifi));
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Hides btn_updateapp, so lin_update keeps the visibility it has in the freshly inflated
	 * layout.
	 */
	public void showCancelableWithUpdateAndcancle() {
		
		try {
			initPopWindow();
			btn_updateapp.setVisibility(View.GONE);
			dialog.show();
			if(!ValueUtil.isWifi(context)){
				ToastUtil.makeToastDuttom(context.getString(R.string.update_not_wifi));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}

	/**
	 * 进度条
	 */
	public void showupdateappprocess() {

		// Creates a new dialog1 on each call and does not dismiss an earlier one.
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_update_progress, null);
		// Exposed through getUpdateappBar so that other code can report progress on this bar.
		updateappBar = (ProgressBar) view.findViewById(R.id.updateappBar);

		dialog1 = new Dialog(context, R.style.myMessageStyle);
		dialog1.setContentView(view);
		WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();
		lp.height = Util.getScreenHeight(context);
		lp.width = Util.getScreenWidth(context);
		dialog1.getWindow().setAttributes(lp);
		// 指定popwindow 弹出动画
		Window mWindow = dialog1.getWindow();
		mWindow.setWindowAnimations(R.style.dialog_animation);// 添加窗口动画.style
		// 设置dialog弹出的位置
		WindowManager.LayoutParams lp1 = mWindow.getAttributes();
		lp1.x = 0; // 设置弹出位置在横轴的0
		lp1.y = 0; // 设置弹出位置在竖轴的0
		dialog1.setCanceledOnTouchOutside(false);
		dialog1.setCancelable(false);
		dialog1.show();

	}
}

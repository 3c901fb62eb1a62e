/*
 * Builds a confirm-or-cancel prompt in a full-screen Dialog and passes button taps to a
 * caller-supplied DoListenter. initView runs once per instance: it inflates the layout, routes all
 * three buttons to this object's onClick and creates the Dialog. The six-argument constructor or
 * initPopWindow then fill in the texts and size the window to the screen. Only initPopWindow and
 * show put the dialog on screen. A tap runs the listener first and then cancels the dialog if it
 * is still showing.
 */
package com.valteno.activity.otherview;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.util.util.Util;

/**
 * 提示View
 */
public class PopupWindowUtil implements View.OnClickListener {

	private Activity context;
 
	private TextView txt_title;
	private TextView txt_content;
	private Button btn_sure;
	private Button btn_cancel;
	private Button btn_sure2;

	private LinearLayout lin_btn1;
	private LinearLayout lin_btn2;

	private Dialog dialog;
	/**
	 * Read only by initPopWindow: true keeps the two-button row lin_btn1, and false switches to
	 * the single-button row lin_btn2, so set it before that call.
	 */
	private boolean isHadCancel = true;

	private DoListenter doListenter;

	
	public PopupWindowUtil(Activity context) {
		this.context = context;
		initView();
	}
	
	/**
	 * Note the argument order: cancel comes before yes here, but yes comes before cancel in
	 * initPopWindow. This constructor sets only btn_sure's text, not btn_sure2's, and does not
	 * show the dialog, so call show() afterwards.
	 */
	public PopupWindowUtil(Activity context, String titleStr, String message, String cancel, String yes,DoListenter doListenter) {
		this.context = context;
		initView();
		if (titleStr != null){
			txt_title.setText(titleStr);
		}
		if (yes != null){
			btn_sure.setText(yes);
		}
		if (cancel != null){
			btn_cancel.setText(cancel);
		}
		// The message is set even when null, unlike the title and button texts, which keep their
		// layout defaults when null.
		txt_content.setText(message);

		WindowManager.LayoutParams linearParams = dialog.getWindow().getAttributes();  //取对话框窗口当前的布局参数
		linearParams.height = Util.getScreenHeight(context); //高度设为屏幕高度
		linearParams.width  = Util.getScreenWidth(context); //宽度设为屏幕宽度
		dialog.getWindow().setAttributes(linearParams);  //应用布局参数到对话框窗口
		final Window windows = dialog.getWindow();
		windows.setWindowAnimations(R.style.mystyle); // 添加动画
		WindowManager.LayoutParams wl = windows.getAttributes();
		wl.x = 0;
		wl.y = 0;
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		this.doListenter = doListenter;
	}

	/**
	 * Starts with the two-button row visible and the single-button row hidden, and puts the
	 * inflated view into a Dialog styled MyDialog.
	 */
	private void initView() {
 		LayoutInflater inflater = LayoutInflater.from(context);
		View popupWindow = inflater.inflate(R.layout.popupwindow_sure_cancel,
				null);
		txt_title = (TextView) popupWindow
				.findViewById(R.id.txt_title);
		txt_content = (TextView) popupWindow
				.findViewById(R.id.txt_content);
		btn_sure = (Button) popupWindow.findViewById(R.id.btn_sure);
		btn_cancel = (Button) popupWindow.findViewById(R.id.btn_cancel);
		btn_sure.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		lin_btn1 = (LinearLayout)popupWindow.findViewById(R.id.lin_btn1);
		lin_btn1.setVisibility(View.VISIBLE);
		lin_btn2 = (LinearLayout)popupWindow.findViewById(R.id.lin_btn2);
		lin_btn2.setVisibility(View.GONE);
		btn_sure2 = (Button) popupWindow.findViewById(R.id.btn_sure2);
		btn_sure2.setOnClickListener(this);

		dialog = new Dialog(context,R.style.MyDialog);
		dialog.setContentView(popupWindow);
	}

	/**
	 * cancel() also fires any OnCancelListener on the Dialog before dismissing it; dimiss() below
	 * only dismisses.
	 */
	public void cancel(){
		if (dialog != null)
			dialog.cancel();
	}
	
	public void dimiss(){
		if (dialog != null)
			dialog.dismiss();
	}

	public TextView getTxt_content() {
		return txt_content;
	}

	/**
	 * Fills the texts, sizes the window to the screen and shows the dialog, swallowing any
	 * exception. With isHadCancel false it hides lin_btn1 and shows lin_btn2, and nothing here
	 * switches back, so the change holds for this instance.
	 */
	public void initPopWindow(String titleStr,String yes,String cancel,String message,DoListenter doListenter) {
		try {
			if (titleStr != null) {
				txt_title.setText(titleStr);
			}
			if (yes != null) {
				// Both confirm buttons get the same label, so it is right whichever row is
				// visible.
				btn_sure2.setText(yes);
				btn_sure.setText(yes);
			}
			if (cancel != null) {
				btn_cancel.setText(cancel);
			}
			if (isHadCancel == false){
				lin_btn1.setVisibility(View.GONE);
				lin_btn2.setVisibility(View.VISIBLE);
			}
			txt_content.setText(message);
			WindowManager.LayoutParams linearParams = dialog.getWindow().getAttributes();  //取对话框窗口当前的布局参数
			linearParams.height = Util.getScreenHeight(context); //高度设为屏幕高度
			linearParams.width  = Util.getScreenWidth(context); //宽度设为屏幕宽度
			dialog.getWindow().setAttributes(linearParams);  //应用布局参数到对话框窗口
			final Window windows = dialog.getWindow();
			windows.setWindowAnimations(R.style.mystyle); // 添加动画
			WindowManager.LayoutParams wl = windows.getAttributes();
			wl.x = 0;
			wl.y = 0;
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			dialog.show();
			this.doListenter = doListenter;
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		// btn_sure and btn_sure2 share one path, so both rows report confirmation through doSure.
		// doListenter is called without a null check, so a listener must have been passed in
		// before any tap.
		switch (v.getId()) {
		case R.id.btn_sure:
		case R.id.btn_sure2:
			doListenter.doSure();
			if (dialog != null && dialog.isShowing())
				dialog.cancel();
			break;
		case R.id.btn_cancel:
			doListenter.doCancel();
			if (dialog != null && dialog.isShowing())
				dialog.cancel();
			break;
		}
	}



	public void setHadCancel(boolean isHadCancel) {
		this.isHadCancel = isHadCancel;
	}


	public interface DoListenter {

		public void doSure();  //确定

		public void doCancel();  //取消
	}

	/**
	 * The isShowing check stops a second show on a dialog that is already visible; exceptions are
	 * swallowed.
	 */
	public void show() {
		try {
			if (dialog != null && !dialog.isShowing())
				dialog.show();
		} catch (Exception e) {
		}
	}
}

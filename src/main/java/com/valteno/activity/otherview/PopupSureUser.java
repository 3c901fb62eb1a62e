/*
 * Shows a full-screen confirmation dialog with a phone number and a user name and reports the
 * user's answer. initPopWindow fills both fields, shows the dialog and stores the listener. The
 * cancel and confirm buttons call doCancel or doSure first and then cancel the dialog.
 */
package com.valteno.activity.otherview;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.util.util.Util;

/**
 * 页面功能：
 * <b>确认用户（显示手机和用户名）</b>
 */
public class PopupSureUser implements View.OnClickListener {

	private Activity context;
		
	
	private Dialog dialog;
	
//	1.用户手机
//	2.用户名称
//	3.取消
//	4.确认
	private TextView txt_phone;
	private TextView txt_username;
	
	private Button btn_sure;
	private Button btn_cancel;

	/**
	 * Assigned only in initPopWindow, so a button press before that call finds it unset.
	 */
	private DoListenter doListenter;
		
	
	public PopupSureUser(Activity context) {		
		this.context = context;
		initView();
	}
	
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View loginView = inflater.inflate(R.layout.popup_sure_user, null);// 这里定义的Popupwindow布局	
		
		txt_phone = (TextView) loginView.findViewById(R.id.txt_phone);
		txt_username = (TextView) loginView.findViewById(R.id.txt_username);
		
		btn_sure = (Button) loginView.findViewById(R.id.btn_sure);
		btn_cancel = (Button) loginView.findViewById(R.id.btn_cancel);
			
		
		btn_sure.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
			
		dialog = new Dialog(context, R.style.myMessageStyle);
		dialog.setContentView(loginView);		
		
	}
	
	/**
	 * initPopWindow:  <b>初始化popupwindow</b>. <br/>
	 *
	 * @param phone
	 * @param username
	 * @param doListenter2
	 */
	public void initPopWindow(String phone,String username,DoListenter doListenter2) {
		try {		
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.height = Util.getScreenHeight(context);
			params.width = Util.getScreenWidth(context);
			dialog.getWindow().setAttributes(params);
			
			Window win = dialog.getWindow();
			win.setWindowAnimations(R.style.dialog_animation);
			
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.x = 0;
			lp.y = 0;
			// Touching outside or pressing back closes the dialog without calling doCancel.
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			
			txt_phone.setText(phone);
			txt_username.setText(username);
			
			// The listener is stored after show, and an exception anywhere above leaves both the
			// dialog and the listener unchanged.
			dialog.show();
			doListenter = doListenter2;
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * cancel:  <b>取消dialog</b>. <br/>
	 */
	public void cancel() {
		if(dialog != null){
			// cancel runs any cancel listener of the dialog, whereas dimiss only dismisses it.
			dialog.cancel();
		}		
	}
	
	/**
	 * dimiss:  <b>隐藏dialog</b>. <br/>
	 */
	public void dimiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * show:  <b>显示dialog</b>. <br/>
	 */
	public void show() {
		// Exceptions from showing, such as when the Activity window is gone, are swallowed.
		try {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
		}		
	}	
	
	
	/**
	 * 点击事件：取消、确认
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:	
			// The caller hears about the choice before the dialog closes.
			doListenter.doCancel();
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			break;
			
		case R.id.btn_sure:
		case R.id.btn_sure2:	
			doListenter.doSure();
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			break;
			
		default:
			break;
		}			
	}
	
	/**
	 * 确认用户弹窗的取消/确认回调
	 */
	public interface DoListenter{
		  void doCancel();
		  void doSure();
	}
}

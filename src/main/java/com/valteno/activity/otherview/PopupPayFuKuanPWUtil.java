package com.valteno.activity.otherview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.util.util.Util;
import com.valteno.vo.VoPayWay;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.UrlAndParms;

import java.util.List;

/**
 * 页面功能：
 * <b>支付密码输入，附带显示金额，显示支付方式</b>
 */
public class PopupPayFuKuanPWUtil implements View.OnClickListener {

	private Activity context;
	
	
	Dialog dialog;
	private LinearLayout lin_close;
	Button btn_sure;
	private TextView txt_zhuti;
	private TextView txt_value;
	PayPwdEditText edit_paypw;
	
	private PopupPayFuKuanPWUtil$DoListenter doListenter;
	private LinearLayout lin_fukuantype;
	private TextView txt_fukuantype;
	/**
	 * Last non-empty pay way picked. An empty pick leaves it unchanged.
	 */
	private String choseType = "";
	/**
	 * -1 means no pay way is usable. Both the confirm button and the confirm click require payWay
	 * >= 0.
	 */
	int payWay = 0;//0,t 1. j 2.vnpay
	
	public PopupPayFuKuanPWUtil(Activity context) {		
		this.context = context;
		initView();
	}
	
	/**
	 * initPopFuKuanWindow:  <b>初始化付款弹窗</b>，获取支付方式后显示. <br/>
	 *
	 * @param payType
	 * @param doListenter2
	 * @param title
	 * @param doValue
	 */
	public void initPopFuKuanWindow(int payType,PopupPayFuKuanPWUtil$DoListenter doListenter2,String title,double doValue) {
		// Does not show the dialog itself. It is shown only after the pay ways load (see $3). If
		// the load fails or the request cannot be built, it stays hidden. Exceptions here are
		// printed and dropped.
		try {
			// Kept in fields because the load callback reads them to pick the default pay way.
			toType = payType;
			this.doValue = doValue;
			// A null or empty title hides the label rather than showing empty text.
			if(title == null||title.length() <= 0){
				txt_zhuti.setVisibility(View.GONE);
			}else{
				txt_zhuti.setVisibility(View.VISIBLE);
				txt_zhuti.setText(title);
			}			
			txt_value.setText(Util.getStrToVn(doValue));
			// Clears any password left from the previous use of this dialog.
			edit_paypw.clearText();
			
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.height = Util.getScreenHeight(context);
			params.width = Util.getScreenWidth(context);
			dialog.getWindow().setAttributes(params);
			
			Window win = dialog.getWindow();
			win.setWindowAnimations(R.style.dialog_animation);

			WindowManager.LayoutParams lp = win.getAttributes();
			lp.x = 0;
			lp.y = 0;
			// The back key may close the dialog, but a touch outside may not.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			
			// Set before the request so the listener is in place before the dialog can appear.
			doListenter = doListenter2;
			getPayWay();//初始化
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	int toType = 0;
	double doValue = 0;	
	VoPayWay voPayWay;	
	/**
	 * Loads the pay ways. $4 handles success and $5 failure, both through loadWebCallBackHandler.
	 */
	private void getPayWay(){
		PopupPayFuKuanPWUtil$4 callbackSuccess = new PopupPayFuKuanPWUtil$4(this);
		String urlString = UrlAndParms.url_account_getPayWay;
		List parameterVO=null;				
		try {
			parameterVO = UrlAndParms.parms_account_getPayWay();
		} catch (Exception e1) {
			e1.printStackTrace();
			// No request is sent, so no callback fires and the dialog is never shown.
			return;			
		} 
		
		PopupPayFuKuanPWUtil$5 success = new PopupPayFuKuanPWUtil$5(this);
		
		LoadUrlUtil helpee= new LoadUrlUtil(context.getApplicationContext(),urlString, parameterVO);
		helpee.beginAccessUrl(callbackSuccess,success,VoPayWay.class,new WaitPopupUtil(context, null));
	}
	
	private final int GET1_SUCCESS = 1;
	private final int GET1_ERROR = 2;
	
	/**
	 * Receives message 1 (loaded) from $4 and message 2 (failed) from $5.
	 */
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new PopupPayFuKuanPWUtil$3(this);
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);
	
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View loginView = inflater.inflate(R.layout.popup_pay_fukuan_pw,
				null);// 这里定义的Popupwindow布局	
		
		lin_close = (LinearLayout) loginView.findViewById(R.id.lin_close);
		lin_close.setOnClickListener(this);
		
		btn_sure = (Button) loginView.findViewById(R.id.btn_sure);
		txt_zhuti = (TextView) loginView.findViewById(R.id.txt_zhuti);
		
		// Stays disabled until the password is complete and a pay way is usable (see $1).
		btn_sure.setEnabled(false);
		btn_sure.setOnClickListener(this);
		
		txt_value = (TextView) loginView.findViewById(R.id.txt_value);	
		edit_paypw = (PayPwdEditText) loginView.findViewById(R.id.edit_paypw);	
		edit_paypw.initStyle(R.drawable.paypw_box, 6, (float) 0.33, R.color.pay_text_enabled, R.color.pay_text_enabled, 20);
		edit_paypw.setOnTextFinishListener(new PopupPayFuKuanPWUtil$1(this));
		
		lin_fukuantype = (LinearLayout) loginView.findViewById(R.id.lin_fukuantype);
		lin_fukuantype.setOnClickListener(this);
		
		txt_fukuantype = (TextView) loginView.findViewById(R.id.txt_fukuantype);
		
		
		dialog = new Dialog(context, R.style.myMessageStyle);
		dialog.setContentView(loginView);
		dialog.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 弹出键盘时调整布局大小					
		
		popupPayFuKuanChoseUtil = new PopupPayFuKuanChoseUtil(context);
	}
	
	
	PopupPayFuKuanChoseUtil popupPayFuKuanChoseUtil;
	
	public PopupPayFuKuanChoseUtil.DoListenter doChoseListenter = new PopupPayFuKuanPWUtil$2(this);
	
	/**
	 * initChoseType:  <b>根据选中的支付方式更新显示和payWay</b>. <br/>
	 * 空字符串表示没有可用的支付方式
	 * @param type
	 */
	final void initChoseType( String type) {	
		// Empty means no pay way is usable. Show the notice in its own colour and block confirm
		// with -1. type must not be null.
		if(type.length() == 0){
			txt_fukuantype.setText(context.getResources().getString(R.string.no_pay_way));
			txt_fukuantype.setTextColor(context.getResources().getColor(R.color.pay_way_none));
			payWay = -1;
		}else{
			txt_fukuantype.setTextColor(context.getResources().getColor(R.color.pay_way_chosen));
			choseType = type;
			// Any other non-empty value keeps the previous payWay, though choseType and the colour
			// still change.
			if(choseType.equals("t")){
				txt_fukuantype.setText(context.getResources().getString(R.string.pay_balance));
				payWay = 0;
			}else if(choseType.equals("j")){
				txt_fukuantype.setText(context.getResources().getString(R.string.pay_points));
				payWay = 1;
				
			}else if(choseType.equals("vnpay")){
				txt_fukuantype.setText(context.getResources().getString(R.string.pay_vnpay));
				payWay = 2;
			}
			if(payWay >= 0 && edit_paypw.getPwdText().length() == 6){
				btn_sure.setEnabled(true);
			}
		}
	}
	
	
	/**
	 * clearText:  <b>清除文字输入，情况文本框</b>. <br/>
	 */
	public void clearText() {
		edit_paypw.clearText();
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
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}	
	
	
	/**
	 * 点击事件：关闭、确认、选择支付方式
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Close view: cancel, then hide the keyboard. getCurrentFocus() can return null, so the
		// hide is wrapped and its failure ignored.
		case R.id.lin_close:
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			try {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);  
            } catch (Exception e) {
            }
			break;
			
		case R.id.btn_sure:
			// Clicks with no usable pay way are ignored. The listener gets the password before the
			// dialog closes.
			if(payWay >= 0){
				String valueString = edit_paypw.getPwdText();
				doListenter.doSure(valueString, payWay);				
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				try {
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);  
	            } catch (Exception e) {
	            }
			}				
			break;
			
		case R.id.lin_fukuantype:	
			// Opens the pay-way chooser. Its pick comes back through doChoseListenter into
			// initChoseType.
			popupPayFuKuanChoseUtil.initPopFuKuanWindow(doChoseListenter);
			break;
		default:
			break;
		}			
	}
	
}

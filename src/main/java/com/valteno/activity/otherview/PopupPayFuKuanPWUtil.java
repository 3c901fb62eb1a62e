/*
 * Shows a full-screen dialog that takes a payment password, displays the amount and lets the user
 * pick how to pay. initPopFuKuanWindow fills the title, amount and cleared password field, then
 * requests the available pay ways. The success callback stores the VoPayWay response and posts
 * message 1. Its handler asks PopupPayFuKuanChoseUtil for a default way, applies it through
 * initChoseType and only then shows the dialog. payWay is the state shared by the chooser, the
 * password listener and the confirm button, and pressing confirm hands the password and payWay to
 * the caller's DoListenter.
 */
package com.valteno.activity.otherview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.Util;
import com.valteno.vo.VoPayWay;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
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
	
	/**
	 * Stored by initPopFuKuanWindow and called from the confirm click, so that method must have
	 * run before the button is pressed.
	 */
	private DoListenter doListenter;
	private LinearLayout lin_fukuantype;
	private TextView txt_fukuantype;
	/**
	 * Holds the last non-empty type passed to initChoseType; an empty type leaves it unchanged.
	 */
	private String choseType = "";
	/**
	 * -1 is set by initChoseType when no pay way is available, and both the confirm click and
	 * PayPwFinishListener treat any negative value as not payable.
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
	public void initPopFuKuanWindow(int payType,DoListenter doListenter2,String title,double doValue) {
		// Does not show the dialog itself. It is shown only after the pay ways load (see LoadWebCallBack). If
		// the load fails or the request cannot be built, it stays hidden. Exceptions here are
		// printed and dropped.
		try {
			// Kept for the handler of message 1, which passes toType and doValue to defaultType
			// together with the loaded statuses and balances.
			toType = payType;
			this.doValue = doValue;
			if(title == null||title.length() <= 0){
				txt_zhuti.setVisibility(View.GONE);
			}else{
				txt_zhuti.setVisibility(View.VISIBLE);
				txt_zhuti.setText(title);
			}			
			txt_value.setText(Util.getStrToVn(doValue));
			edit_paypw.clearText();
			
			// Stretches the dialog window to the full screen height and width reported by Util.
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.height = Util.getScreenHeight(context);
			params.width = Util.getScreenWidth(context);
			dialog.getWindow().setAttributes(params);
			
			Window win = dialog.getWindow();
			win.setWindowAnimations(R.style.dialog_animation);

			WindowManager.LayoutParams lp = win.getAttributes();
			lp.x = 0;
			lp.y = 0;
			// The back key cancels the dialog, but touches outside it do not.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			
			doListenter = doListenter2;
			getPayWay();//初始化
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	int toType = 0;
	double doValue = 0;	
	/**
	 * Written by each network callback just before it posts its message, so the handler reads the
	 * response that belongs to the message it is handling.
	 */
	VoPayWay voPayWay;	
	/**
	 * Loads the pay ways. PayWaySuccessCallback handles success and PayWayFailCallback failure, both through loadWebCallBackHandler.
	 */
	private void getPayWay(){
		PayWaySuccessCallback callbackSuccess = new PayWaySuccessCallback(this);
		String urlString = UrlAndParms.url_account_getPayWay;
		List parameterVO=null;				
		try {
			// If building the parameters throws, the method returns without a request, so the
			// dialog is not shown for this call.
			parameterVO = UrlAndParms.parms_account_getPayWay();
		} catch (Exception e1) {
			e1.printStackTrace();
			return;			
		} 
		
		PayWayFailCallback success = new PayWayFailCallback(this);
		
		LoadUrlUtil helpee= new LoadUrlUtil(context.getApplicationContext(),urlString, parameterVO);
		helpee.beginAccessUrl(callbackSuccess,success,VoPayWay.class,new WaitPopupUtil(context, null));
	}
	
	private final int GET1_SUCCESS = 1;
	private final int GET1_ERROR = 2;
	
	/**
	 * Receives message 1 (loaded) from PayWaySuccessCallback and message 2 (failed) from PayWayFailCallback.
	 */
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBack(this);
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);
	
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View loginView = inflater.inflate(R.layout.popup_pay_fukuan_pw,
				null);// 这里定义的Popupwindow布局	
		
		lin_close = (LinearLayout) loginView.findViewById(R.id.lin_close);
		lin_close.setOnClickListener(this);
		
		btn_sure = (Button) loginView.findViewById(R.id.btn_sure);
		txt_zhuti = (TextView) loginView.findViewById(R.id.txt_zhuti);
		
		// Stays disabled until the password is complete and a pay way is usable (see PayPwFinishListener).
		btn_sure.setEnabled(false);
		btn_sure.setOnClickListener(this);
		
		txt_value = (TextView) loginView.findViewById(R.id.txt_value);	
		edit_paypw = (PayPwdEditText) loginView.findViewById(R.id.edit_paypw);	
		edit_paypw.initStyle(R.drawable.paypw_box, 6, (float) 0.33, R.color.pay_text_enabled, R.color.pay_text_enabled, 20);
		edit_paypw.setOnTextFinishListener(new PayPwFinishListener(this));
		
		lin_fukuantype = (LinearLayout) loginView.findViewById(R.id.lin_fukuantype);
		lin_fukuantype.setOnClickListener(this);
		
		txt_fukuantype = (TextView) loginView.findViewById(R.id.txt_fukuantype);
		
		
		dialog = new Dialog(context, R.style.myMessageStyle);
		dialog.setContentView(loginView);
		dialog.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 弹出键盘时调整布局大小					
		
		// The chooser popup is created once here and reused; each tap on the pay way row reopens
		// it with doChoseListenter.
		popupPayFuKuanChoseUtil = new PopupPayFuKuanChoseUtil(context);
	}
	
	
	PopupPayFuKuanChoseUtil popupPayFuKuanChoseUtil;
	
	public PopupPayFuKuanChoseUtil.DoListenter doChoseListenter = new PayWayChoseListener(this);
	
	/**
	 * initChoseType:  <b>根据选中的支付方式更新显示和payWay</b>. <br/>
	 * 空字符串表示没有可用的支付方式
	 * @param type
	 */
	final void initChoseType( String type) {	
		// Example: "t" sets payWay 0 and the balance label, "j" sets 1 and the points label,
		// "vnpay" sets 2 and the VNPay label.
		if(type.length() == 0){
			txt_fukuantype.setText(context.getResources().getString(R.string.no_pay_way));
			txt_fukuantype.setTextColor(context.getResources().getColor(R.color.pay_way_none));
			payWay = -1;
		}else{
			txt_fukuantype.setTextColor(context.getResources().getColor(R.color.pay_way_chosen));
			// A non-empty type other than t, j or vnpay is stored here but keeps the label text
			// and payWay from the previous call.
			choseType = type;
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
			// Covers the case where six characters were typed before a way was chosen, when
			// PayPwFinishListener had to leave the button off.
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
			// Unlike the close and confirm clicks, which use cancel, this dismisses the dialog.
			dialog.dismiss();
		}
	}

	/**
	 * show:  <b>显示dialog</b>. <br/>
	 */
	public void show() {
		// Shows whatever was filled in last; it does not reload the pay ways.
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
		case R.id.lin_close:
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			// getCurrentFocus can return null when nothing in the Activity has focus; the
			// exception is swallowed and the keyboard is left as it is.
			try {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);  
            } catch (Exception e) {
            }
			break;
			
		case R.id.btn_sure:
			// With a negative payWay the click does nothing and the dialog stays open.
			if(payWay >= 0){
				String valueString = edit_paypw.getPwdText();
				// The listener runs before the dialog is cancelled and the keyboard is hidden.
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
			// The user's choice comes back through PayWayChoseListener into initChoseType, which
			// updates the label, payWay and the button.
			popupPayFuKuanChoseUtil.initPopFuKuanWindow(doChoseListenter);
			break;
		default:
			break;
		}			
	}
	
	static class PayPwFinishListener implements PayPwdEditText.OnTextFinishListener {
	    private PopupPayFuKuanPWUtil popup;

	    PayPwFinishListener(PopupPayFuKuanPWUtil popup) {
	        this.popup = popup;
	    }

	    @Override
	    public void onFinish(String str) {
	        // A complete password alone is not enough: while payWay is -1 the button stays off.
	        popup.btn_sure.setEnabled(popup.payWay >= 0 ? true : false);
	    }

	    @Override
	    public void onUnFinish(String str) {
	        popup.btn_sure.setEnabled(false);
	    }
	}

	static class PayWayChoseListener implements PopupPayFuKuanChoseUtil.DoListenter
	{
	    private PopupPayFuKuanPWUtil popup;

	    PayWayChoseListener(PopupPayFuKuanPWUtil popup)
	    {
	        this.popup = popup;
	    }

	    @Override
	    public void doSure(String s)
	    {
	        popup.initChoseType(s);
	    }
	}

	static class LoadWebCallBack implements LoadWebCallBackHandler.DoFunction {
	    final PopupPayFuKuanPWUtil popup;

	    LoadWebCallBack(PopupPayFuKuanPWUtil popup) {
	        this.popup = popup;
	    }

	    @Override
	    public void doFunction(Message msg) {
	        switch (msg.what) {
	        // Picks the default from the amount and each way's status, balance or minimum. voPayWay
	        // was stored by PayWaySuccessCallback just before this message. This is the only place the dialog is shown.
	        case 1: // 获取支付方式成功
	            // 根据优先级判断默认的方式
	            popup.initChoseType(popup.popupPayFuKuanChoseUtil.defaultType(popup.toType, popup.doValue,
	                    popup.voPayWay.getFukuan_t_status(), Double.parseDouble(popup.voPayWay.getF_tb()),
	                    popup.voPayWay.getFukuan_jf_status(), Double.parseDouble(popup.voPayWay.getF_jifen()),
	                    popup.voPayWay.getFukuan_vnpay_status(), popup.voPayWay.getFukuan_vnpay_min()));

	            popup.dialog.show();
	            Handler handler = new Handler();
	            // Focus is requested 100 ms after show so the password field is already part of
	            // the visible dialog.
	            handler.postDelayed(new PayPwFocusRunnable(this), 100);
	            break;
	        // The toast text comes from the response object stored by PayWayFailCallback.
	        case 2: // 获取支付方式失败
	            ToastUtil.makeToast(popup.voPayWay.getData());
	            break;
	        default:
	            break;
	        }
	    }

		static class PayPwFocusRunnable implements Runnable {
		    private LoadWebCallBack callback;

		    PayPwFocusRunnable(LoadWebCallBack callback) {
		        this.callback = callback;
		    }

		    @Override
		    public void run() {
		        callback.popup.edit_paypw.setFocus();
		    }
		}
	}

	static class PayWaySuccessCallback implements LoadUrlUtil.CallbackSuccess
	{
		private PopupPayFuKuanPWUtil popup;

		PayWaySuccessCallback(PopupPayFuKuanPWUtil popup){
			this.popup = popup;
		}

		@Override
		public void doCallback(MsgCarrier msgcarrier)
		{
			// The response is cast to VoPayWay, matching the class passed to beginAccessUrl.
			popup.voPayWay = (VoPayWay)msgcarrier;
			popup.loadWebCallBackHandler.callHandlker(1);
		}
	}

	static class PayWayFailCallback implements LoadUrlUtil.Callbackfail
	{
		private PopupPayFuKuanPWUtil popup;

		PayWayFailCallback(PopupPayFuKuanPWUtil popup){
			this.popup = popup;
		}

		@Override
		public void doCallback(MsgCarrier msgcarrier)
		{
			// The failure response is read as VoPayWay as well, so message 2 can show its getData
			// text.
			popup.voPayWay = (VoPayWay)msgcarrier;
			popup.loadWebCallBackHandler.callHandlker(2);
		}
	}

	/**
	 * 接口
	 * 功能描述：确认支付回调，返回输入的密码和支付方式
	 * Callers implement either doSure or the doFuKuanPOP_* form; the popup calls doSure, which passes
	 * to doFuKuanPOP_sure unless it is overridden.
	 */
	public interface DoListenter
	{

		/**
		 * The popup calls only this method; by default it forwards to doFuKuanPOP_sure.
		 */
		default void doSure(String pw, int payway) {
			doFuKuanPOP_sure(pw, payway);
		}

		default void doFuKuanPOP_sure(String pw, int payWay) {
		}

		/**
		 * Empty default, so implementers override only the callbacks they use.
		 */
		default void doFuKuanPOP_ImgRecharge() {
		}

		default void doFuKuanPOP_Fogetpw(int payWay) {
		}

	}
}

/*
 * Resets a forgotten password in two server calls: first it requests a verification code for a
 * phone number, then it submits the phone, the new password and the code. A shared TextWatcher
 * rechecks all three fields on every edit and enables the code button and the confirm button only
 * when the input passes. sure() and yanzhengma() repeat those checks before building each request.
 * Both requests run through LoadUrlUtil, and their success callbacks post a message to
 * loadWebCallBackHandler. Its DoFunction either starts the 120-second resend countdown or, after a
 * reset, opens WalletActivity and closes both this screen and the login screen.
 */
package com.valteno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.activity.wallet.WalletActivity;
import com.valteno.util.util.CountDownTimerUtils;
import com.valteno.util.util.CountDownTimerUtils.FinishDelegate;
import com.valteno.util.util.CountDownTimerUtils.TickDelegate;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoMember;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

public class ForgetPwActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Finished together with this screen after a successful reset and cleared in onDestroy; it is
	 * skipped when it is null.
	 */
	public static LoginOrRegisterActivity loginOrRegisterActivity;
	
	private WaitPopupUtil waitPopupUtil;
	
	TextView btn_yanzhengma;
	Button btn_sure;
	
	EditText edit_phone,edit_yanzhengma,edit_newPw;
	private LinearLayout lin_back;
	
	/**
	 * Seconds left on the resend countdown, written by the timer callbacks; onClick only requests
	 * a new code while this is 0.
	 */
	int CODE_TIME=0;
	
	/**
	 * Per-field validity flags kept by textWatcher, for phone, code and new password in that
	 * order; confirm is enabled only when all three are true.
	 */
	boolean jianting_01,jianting_02;
	boolean jianting_03 = false;
	
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			
		}
		
		// Runs after an edit to any of the three fields, so every field is rechecked whichever one
		// changed. A phone such as 0912345678 (starts with 0, 10 characters) enables the code
		// button, the code only needs to be non-empty here, and the password must be 8 to 20
		// characters after trimming.
		@Override
		public void afterTextChanged(Editable e) {
			String str_phone = edit_phone.getText().toString().trim();
			String str_yanzhengma = edit_yanzhengma.getText().toString().trim();
			String str_pw = edit_newPw.getText().toString().trim();
			
			if(str_phone.length()!=0&&str_phone.startsWith("0")
					&&(str_phone.length() == 10||str_phone.length() == 11)){
				jianting_01 = true;
				btn_yanzhengma.setEnabled(true);
				
			}else{
				btn_yanzhengma.setEnabled(false);
				jianting_01 = false;
			}
			
			if(str_yanzhengma.length()!=0){
				jianting_02 = true;
			}else{
				jianting_02 = false;
			}
			
			
			if(str_pw.length()>=8&&str_pw.length()<=20){
				jianting_03 = true;
			}else{
				jianting_03 = false;
			}
			
			
			// The background is swapped along with the enabled state, so the button's look follows
			// its state.
			if(jianting_01&&jianting_02&&jianting_03){
				btn_sure.setBackgroundResource(R.drawable.btn_red);
				btn_sure.setEnabled(true);
			}else{
				btn_sure.setBackgroundResource(R.drawable.btn_red_hui);
				btn_sure.setEnabled(false);
			}
			
		}
	
	};
	
	
	/**
	 * Starts a 120 s countdown ticking every second and shows it on the code button; it is called
	 * only after the server accepted a code request.
	 */
	final void countdown_yanzhengma(){
		  CountDownTimerUtils.getCountDownTimer().setMillisInFuture(1000*120).setCountDownInterval(1000).setTickDelegate(
		    new TickDelegate() {
		     
		     @Override
		     public void onTick(long pMillisUntilFinished) {
		    	 
		    	 // The long division truncates before Math.ceil, so 119600 ms left shows as
		    	 // 119(S).
		    	 btn_yanzhengma.setText(((int)Math.ceil(pMillisUntilFinished/1000))+"(S)");
		    	 CODE_TIME=(int)Math.ceil(pMillisUntilFinished/1000);
		    	 Log.v("CountDownTimerTest", "pMillisUntilFinished = "+pMillisUntilFinished);
		     }
		    }
		   ).setFinishDelegate(
		     new FinishDelegate() {
		      @Override
		      public void onFinish() {
		    	  
		    	  btn_yanzhengma.setText(R.string.get_verification_code);
		    	  // Resetting to 0 lets the next click on the code button send a request again.
		    	  CODE_TIME=0;
		    	  Log.v("CountDownTimerTest", "onFinish");
		      }
		   }).start();
		}
	
	
	/**
	 * Message codes posted through loadWebCallBackHandler and matched in loadWebCallBack.
	 */
	private final int FORGETPWD_SUCCESS = 1 , YANZHENGMA_SUCCESS = 2;
	
	LoadUrlUtil.CallbackSuccess callback_forgetPw= new LoadUrlUtil.CallbackSuccess() {
		
		@Override
		public void doCallback(MsgCarrier msg) {
			// The request was started with VoMember.class, so the payload is read as a VoMember;
			// it replaces the stored user before the screen switches.
			VoMember systemMember = (VoMember)msg;
			ValueUtil.getSystemSetting().updateUser(systemMember);
			loadWebCallBackHandler.callHandlker(FORGETPWD_SUCCESS);
		}
	};

	LoadUrlUtil.CallbackSuccess callback_yanzhengma= new LoadUrlUtil.CallbackSuccess() {
		
		@Override
		public void doCallback(MsgCarrier msg) {
			// The countdown starts only when this success message arrives, not at click time.
			loadWebCallBackHandler.callHandlker(YANZHENGMA_SUCCESS);
		}
	};
	
	
	/**
	 * Runs the UI follow-up for both requests when the handler delivers a message.
	 */
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {
		public void doFunction(Message msg) {
			Intent i = null;
			switch (msg.what) {
				case FORGETPWD_SUCCESS:

					i = new Intent(ForgetPwActivity.this, WalletActivity.class);
					// REORDER_TO_FRONT brings an existing WalletActivity forward instead of
					// stacking another copy.
					i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
					finish();
					if(loginOrRegisterActivity!=null){
						loginOrRegisterActivity.finish();
					}
					break;
					
				case YANZHENGMA_SUCCESS:
					countdown_yanzhengma();
					break;
				
				default:
					break;
			}
		};
	};
	/**
	 * Declared after loadWebCallBack because field initializers run in textual order; swapping the
	 * two would pass null to the constructor.
	 */
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);
	
	private void initData(){
		
	}
	
	private void initView(){
		lin_back = (LinearLayout) findViewById(R.id.back);
		lin_back.setOnClickListener(this);
		
		edit_phone=(EditText) findViewById(R.id.p1_edit_01);
		edit_phone.addTextChangedListener(textWatcher);
		btn_yanzhengma=(TextView) findViewById(R.id.p1_btn_phone_yanzhednhgma_01);
		btn_yanzhengma.setOnClickListener(this);
		btn_yanzhengma.setEnabled(false);
		
		edit_newPw=(EditText) findViewById(R.id.p5_edit_pw1);
		edit_newPw.addTextChangedListener(textWatcher);
		
		edit_yanzhengma=(EditText) findViewById(R.id.p5_edit_02);
		edit_yanzhengma.addTextChangedListener(textWatcher);
		
		btn_sure=(Button) findViewById(R.id.p5_btn_01);
		btn_sure.setOnClickListener(this);
		btn_sure.setEnabled(false);
		
		waitPopupUtil = new WaitPopupUtil(this, null);
	}
	
	/**
	 * Validates in order and stops with a toast at the first failure: phone and password present,
	 * phone format, code present, password length 8 to 20, code exactly 6 characters. Only then is
	 * the reset request sent, with a VoMember expected back and waitPopupUtil passed in.
	 */
	private void sure(){
		String str_phone = edit_phone.getText().toString().trim();
		String str_yanzhengma = edit_yanzhengma.getText().toString().trim();
		String str_pw=edit_newPw.getText().toString().trim();
		
		if(str_phone.length()==0||str_pw.length()==0){
			ToastUtil.makeToastDuttom(getString(R.string.please_enty_correct_info));
		}else{
			if(!str_phone.startsWith("0")||(str_phone.length()!=10&&str_phone.length()!=11)){
				ToastUtil.makeToast(getString(R.string.please_enty_correct_phone));
			}else{
				if(str_yanzhengma.length()==0){
					ToastUtil.makeToast(getString(R.string.fill_auth_code));
				}else{
					if(str_pw.length()!=str_pw.trim().length()){
						ToastUtil.makeToastDuttom(getString(R.string.please_enty_correct_info));
					}else{

						if(str_pw.length()>20||str_pw.length()<8){
							ToastUtil.makeToastDuttom(getString(R.string.please_enty_correct_info));
						}else{
							if(str_yanzhengma.length()!=6){
								ToastUtil.makeToastDuttom(getString(R.string.please_enty_correct_info));
							}else{
								String str_url = UrlAndParms.url_forgetpw;
								// If the parameters cannot be built, the stack trace is printed
								// and nothing is sent.
								List parms = null;
								try {
									parms = UrlAndParms.parms_forgetpw(str_phone, str_pw, str_yanzhengma);
								} catch (Exception e) {
									e.printStackTrace();
									return ;
								}
								
								new LoadUrlUtil(this, str_url, parms)
									.beginAccessUrl(callback_forgetPw, null, VoMember.class, waitPopupUtil);
							}
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Rechecks the phone format and asks the server to send a code; the reply is read as a plain
	 * MsgCarrier.
	 */
	private void yanzhengma(){
		String str_phone = edit_phone.getText().toString().trim();
		
		if(str_phone.length()==0){
			ToastUtil.makeToastDuttom(getString(R.string.please_enty_correct_info));
		}else{
			if(!str_phone.startsWith("0")||(str_phone.length()!=10&&str_phone.length()!=11)){
				ToastUtil.makeToast(getString(R.string.please_enty_correct_phone));
			}else{
				String str_url = UrlAndParms.url_yanzhengma;
				List parms = null;
				try {
					parms = UrlAndParms.parms_findpwd(str_phone);
				} catch (Exception e) {
					e.printStackTrace();
					return ;
				}
				
				new LoadUrlUtil(this, str_url, parms)
					.beginAccessUrl(callback_yanzhengma, null, MsgCarrier.class, waitPopupUtil);

			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.back:
				finish();
				break;
				
			case R.id.p5_btn_01:
				sure();
				break;
				
			case R.id.p1_btn_phone_yanzhednhgma_01:
				// Clicks during a running countdown are ignored, so a code cannot be requested
				// again early.
				if(CODE_TIME==0){
					yanzhengma();
				}
				break;
				
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_titlebar_activity);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		loginOrRegisterActivity = null;
		// Detaches pending handler callbacks before the activity is destroyed.
		loadWebCallBackHandler.removeCallBacks();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen only on the first key event; back events are consumed and all
		// other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// showIndex is set to 5 on each resume; when ValueUtil flags this class, initData runs,
		// which has an empty body.
		ValueUtil.showIndex = 5;
		if (ValueUtil.isNeedUpdate(getClass())) {
			initData();

		}
	}

}

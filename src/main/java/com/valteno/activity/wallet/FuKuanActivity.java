/*
 * Runs a payment screen: it loads payee details for a payment number, takes an amount and a pay
 * password, and submits the payment. Each server request is preceded by doSafeUpdateTime, whose
 * result becomes the updateTime parameter, and the service field (1 for payee details, 2 for
 * paying) decides which request follows. The callbacks in this package store results on this
 * activity and post a numeric code to loadWebCallBackHandler, which WebCallBackFunction acts on
 * using the activity's package-private fields and views.
 */
package com.valteno.activity.wallet;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.otherview.PopupPayFuKuanPWUtil;
import com.valteno.activity.otherview.RoundImageView;
import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoPay;
import com.valteno.vo.VoPayData;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

/**
 * 付款
 */
public class FuKuanActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout lin_back;

	/**
	 * 0 or 1 from the intent extras; picks the payee label and is sent as the type parameter of
	 * both requests.
	 */
	private int type=0;
	private String paymentNo="";

	private TextView txt_fukuanto;
	private TextView txt_fukuantouser;
	private TextView txt_fukuantophone;
	private RoundImageView img_avatar;
	EditText edit_jiner;
	Button btn_next;

	private ScrollView scroll_content;
	private LinearLayout lin_waitContent;

	MyProgressUtil myProgressUtil;
	private PopupPayFuKuanPWUtil popupPayFuKuanPWUtil;
	WaitPopupUtil waitPopupUtil;

	//记录edit_jinerTextWatcher触发条数
	int isEditSure = 0;
	private TextWatcher textWatcher = new JinerTextWatcher(this);
	
	private MyProgressUtil.DoGetData doGetData = new ProgressGetDataCallback(this);
	
    /**
     * Written by the open-pay callbacks before they post their code.
     */
    VoPay voPay;
	private final int GET_SUCCESS = 1;
	private final int GET_EORROR = 2;
	private final int EORROR_LOGINOUT = 3;
	private final int EORROR = 4;
	private final int DOSERVICE=5;
	private final int DOSERVICE_EORROR = 6;
	
	/**
	 * Fetches payee details for paymentNo; it needs updateTime filled, so it is only reached
	 * through case 5 of WebCallBackFunction when service is 1.
	 */
	final void doService(){
    	String url = UrlAndParms.url_account_doOpenPay;
    	
    	List params=null;
		try {
			params = UrlAndParms.parms_account_doOpenPay(type+"", paymentNo, updateTime);
		} catch (Exception e) {
			// If the parameters cannot be built, nothing is sent and no callback fires.
			e.printStackTrace();
			return;
		}
		
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this,url, params);
		loadUrlUtil.setInsize(false);
		
		Callbackfail callbackfail = new OpenPayFailCallback(this);
		CallbackSuccess callbackSuccess = new OpenPaySuccessCallback(this);
	
		loadUrlUtil.beginAccessUrl_ng(this, url, params,callbackSuccess,callbackfail,VoPay.class);
    	
     }

	private double pay = 0.0;
	
	private PopupPayFuKuanPWUtil.DoListenter doListenter = new PayPwListener(this);
	/**
	 * pw and payWay are filled by PayPwListener just before the pay request.
	 */
	String pw ="";
	
	int service = 1;
	
	int payWay = 0;
	
	/**
	 * Submits the payment with the fresh updateTime, the amount from onClick and the popup's
	 * password and payWay; the reply is parsed as VoPayData.
	 */
	final void doServicePay(){
    	String url = UrlAndParms.url_account_doPay;
    	
    	List params=null;
		try {
			params = UrlAndParms.parms_account_doPay(updateTime, Util.getStr(pay),paymentNo,type+"",pw,payWay+"");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this,url, params);
		loadUrlUtil.setInsize(false);
		
		Callbackfail callbackfail = new PayFailCallback(this);
		CallbackSuccess callbackSuccess = new PaySuccessCallback(this);
	
		loadUrlUtil.beginAccessUrl_ng(this, url, params,callbackSuccess,callbackfail,VoPayData.class);
    	
     }
    
	VoPayData voPayData;
	private final int GET_DOPAY_SUCCESS = 9;
	private final int GET_DOPAY_ERROR = 10;
	
	/**
	 * Labels the payee kind by type (other values leave the label as is), shows the progress view
	 * and fetches an update time with service 1, which leads to doService.
	 */
	final void initData(){
		if(type==0){
				txt_fukuanto.setText(getResources().getString(R.string.account_fkto_gz));
				
		}else if(type==1){
			txt_fukuanto.setText(getResources().getString(R.string.account_fkto_person));
   		}
		
		myProgressUtil.startProgress();
		doSafeUpdateTime(1);
   }
   
   private LoadWebCallBackHandler.DoFunction loadWebCallBack= new WebCallBackFunction(this);
   LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);
   
   /**
    * The default avatar is set first so it remains when there is no icon or loading it throws.
    */
   final void initPayData(){
	   txt_fukuantouser.setText(voPay.getF_skName());
	   txt_fukuantophone.setText(voPay.getF_skPhone());
	   img_avatar.setImageResource(R.drawable.imgdefaultuser);
	   if(voPay.getF_skIcon()!=null&&voPay.getF_skIcon().length()>0){
			try {
				ValueUtil.getImageLoader().DisplayImage(voPay.getF_skIcon(), img_avatar,null, this,R.drawable.imgdefaultuser);
    	    } catch (Exception e) {
				img_avatar.setImageResource(R.drawable.imgdefaultuser);
    	   }
		}
   }
   
   String updateTime="";
   
   /**
    * Records t in service before the request, since the success path reads it to choose between
    * doService and doServicePay.
    */
   final void doSafeUpdateTime(int t){
	   service = t; 
	   CallbackSuccess callbackSuccess = new UpdateTimeSuccessCallback(this);
	   
	   Callbackfail callbackfail = new UpdateTimeFailCallback(this);
	   
	   String url = UrlAndParms.url_doSafeUpdateTime;
       List params = UrlAndParms.parms_doSafeUpdateTime();
       
       LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, params);
       loadUrlUtil.beginAccessUrl_ng(this,url, params,callbackSuccess,callbackfail,MsgCarrier.class);
   }
   
	private void initView() {
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);

		txt_fukuanto=(TextView) findViewById(R.id.txt_fukuanto);
		
		txt_fukuantouser=(TextView) findViewById(R.id.txt_fukuantouser);
		txt_fukuantophone=(TextView) findViewById(R.id.txt_fukuantophone);
		img_avatar=(RoundImageView) findViewById(R.id.img_avatar);
		

		edit_jiner=(EditText) findViewById(R.id.edit_jiner);
		edit_jiner.addTextChangedListener(textWatcher);
		
		
		btn_next=(Button) findViewById(R.id.btn_next);
		btn_next.setEnabled(false);
		
		btn_next.setOnClickListener(this);
		
		scroll_content = (ScrollView) findViewById(R.id.scroll_content);
		
		lin_waitContent = (LinearLayout)findViewById(R.id.lin_waitContent);
		
		// MyProgressUtil swaps between the wait layout and the scroll content; its doGetData
		// callback reruns initData.
		myProgressUtil=new MyProgressUtil(getResources().getString(R.string.waitServiceMsg), lin_waitContent,  scroll_content,doGetData);
		popupPayFuKuanPWUtil=new PopupPayFuKuanPWUtil(this);
		waitPopupUtil=new WaitPopupUtil(this, null);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.lin_back:
				finish();
				break;
				
			case R.id.btn_next:
				String payee = txt_fukuantouser.getText()+"("+txt_fukuantophone.getText()+")";
				// The button is enabled only for text that parses to a positive number, so for
				// example "12.5" gives pay 12.5; the payee text reads name(phone).
				pay = Double.parseDouble(edit_jiner.getText().toString().trim());
				popupPayFuKuanPWUtil.initPopFuKuanWindow(type, doListenter,payee, pay);
				break;
				
			default:
				break;
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fukuan);
		
		Bundle bundle=getIntent().getExtras();
		
		try {
			// A missing or non-numeric type extra falls back to 0.
			type=Integer.parseInt(bundle.getString("type"));
		} catch (Exception e) {
			e.printStackTrace();
			type=0;
		}
		paymentNo=bundle.getString("paymentNo");
		
		initView();

		initData();
	}
	
	@Override
	protected void onDestroy() {
		// Clears the handler's callbacks before teardown, since WebCallBackFunction works on this
		// activity's views.
		loadWebCallBackHandler.removeCallBacks();
		super.onDestroy();
	}

	 // 点击返回键的事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, and it closes the screen only on its first,
		// non-repeated event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ValueUtil.showIndex = 4;
		// Case 1 of WebCallBackFunction calls addUpdateActivity for this class before opening the
		// ID card or password screen; when ValueUtil reports an update, the load restarts from
		// initData.
		if(ValueUtil.isNeedUpdate(getClass())){
			initData();
		}
	}
}

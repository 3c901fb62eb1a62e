/*
 * Collects a name and an ID card number and submits them to bind identity information to the
 * account. Both input fields share one text watcher, which enables the confirm button only while
 * both trimmed values are non-empty. Confirming shows a wait popup and starts two requests in a
 * fixed order. doSafeUpdateTime first fetches a server time into updateTime, and its success posts
 * DOSERVICE, whose handler calls sure() to send the bind request with that time. Every result is
 * posted as a message code to loadWebCallBackHandler and handled in a single switch, which stops
 * the popup and then navigates, finishes or shows a toast.
 */
package com.valteno.activity.wallet;

import android.os.Bundle;
import android.os.Message;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.AActivity;
import com.valteno.activity.BActivity;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.CActivity;
import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.ValueUtil;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

public class BangIDCardActivity extends BaseActivity implements View.OnClickListener {
    
    private LinearLayout lin_back;
    private TextView txt_message_more;// 一般文字
    
    
    private String bank_sm;
    
    Button btn_sure;
    EditText edit_name,edit_idcard;
    
    WaitPopupUtil waitPopupUtil;
    
    
    String from;
    
    /**
     * Message codes posted to loadWebCallBackHandler; each value selects one case in
     * loadWebCallBack, so the values must stay distinct.
     */
    private final int SUCCESS 				= 1;
    private final int EORROR_LOGINOUT	 	= 3;
    private final int EORROR 				= 4;
    private final int DOSERVICE 			= 5; // 去验证，做服务器时间验证
    private final int DOSERVICE_ERROR		= 6; 

    
    
    /**
     * Number of non-empty fields, from 0 to 2, recounted from zero on every edit.
     */
    int isEditSure = 0;  
    String idCard = "", name = "";
    
    /* 输入框监听 */
    private TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            temp = s;
        }
        // Both fields share this watcher, so it re-reads both on any edit. For example, name "Li"
        // and an ID of only spaces trims to an empty idCard, giving a count of 1 and a disabled
        // button. The name and idCard values kept here are the ones sure() sends.
        public void afterTextChanged(Editable s) {
            isEditSure = 0;  
            name = edit_name.getText().toString().trim();
            idCard = edit_idcard.getText().toString().trim();
            if(name.length() > 0){
            	isEditSure++;
            }
            
            if(idCard.length() > 0){
            	isEditSure++;
            }
            
            if(isEditSure==2){
            	btn_sure.setEnabled(true);
            }else{
            	btn_sure.setEnabled(false);
            }
            
        }
    };
    
    /**
     * Not assigned in this class; when non-null, it is finished together with this activity on
     * back and cleared in onDestroy.
     */
    public static FuKuanActivity fuKuanActivity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bang_idcard);
        
        // getExtras returns null when the intent has no extras, and the resulting exception leaves
        // from null, so a successful bind then opens WalletActivity.
        Bundle bundle = this.getIntent().getExtras();
        try{
        	bank_sm=bundle.getString("bank_sm");
        	from = bundle.getString("from");
        }catch(Exception e){
        	from = null;
        }
        
        initView();
        
        initData();
        
    }
    
    private void initData() {

        // Shows the extra message only when one was passed and is non-empty.
        if(bank_sm != null && bank_sm.length()>0){
        	txt_message_more.setText(bank_sm);
        	txt_message_more.setVisibility(View.VISIBLE);
        }
        
    }
    
    
    private void initView() {
    	
        lin_back = (LinearLayout)this.findViewById(R.id.lin_back);
        lin_back.setOnClickListener(this);
        
        btn_sure=(Button)this.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        // Stays disabled until the watcher sees both fields filled.
        btn_sure.setEnabled(false);
        
    	txt_message_more = (TextView) findViewById(R.id.txt_message_more);
    	
    	edit_name=(EditText)this.findViewById(R.id.edit_name);
    	edit_name.addTextChangedListener(mTextWatcher);
    	
    	edit_idcard=(EditText)this.findViewById(R.id.edit_idcard);
    	edit_idcard.addTextChangedListener(mTextWatcher);
        
        waitPopupUtil = new WaitPopupUtil(this,null);
    }
    
    
    /**
     * First request of the confirm chain. A success stores the returned data and continues through
     * DOSERVICE. The failure result "error_loginOut" logs the user out and posts EORROR_LOGINOUT,
     * and any other failure posts DOSERVICE_ERROR.
     */
    private void doSafeUpdateTime(){
    	
    	// 执行成功
    	CallbackSuccess callback_success = new CallbackSuccess() {
    		@Override
    		public void doCallback(MsgCarrier msg) {
    			// Must be stored before DOSERVICE is posted, because sure() builds its parameters
    			// from updateTime.
    			BangIDCardActivity.this.updateTime = msg.getData();
    			loadWebCallBackHandler.callHandlker(DOSERVICE);
    			
    		}
    	};
    	Callbackfail callback_fail = new Callbackfail() {
    		@Override
    		public void doCallback(MsgCarrier msg) {
    			int index = DOSERVICE_ERROR;
    			if(msg.getResult().equals("error_loginOut")){
     				
    				ValueUtil.getSystemSetting().exitUser();
     				index = EORROR_LOGINOUT;
     				
     			}else{
     				index = DOSERVICE_ERROR;
     			}
    			loadWebCallBackHandler.callHandlker(index);
    		}
    	};
    	
    	String url = UrlAndParms.url_doSafeUpdateTime;
    	List parms = UrlAndParms.parms_doSafeUpdateTime();
    	
    	LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
    	loadUrlUtil.beginAccessUrl_ng(this, url, parms, callback_success, callback_fail, MsgCarrier.class);
    
    }
    
    String updateTime = "";
    
    
    
    /**
     * Second request, reached only through the DOSERVICE case. If building the parameters throws,
     * it returns without sending anything and without posting a message.
     */
    final void sure(){
    	
    	String url = UrlAndParms.url_account_doBindCard;
    	List parms = null;
    	try {
    		parms = UrlAndParms.parms_account_doBindCard(idCard, name,updateTime);
    	} catch (Exception e) {
    		e.printStackTrace();
    		
    		return;
    	}
    	
    	CallbackSuccess callback_success = new CallbackSuccess() {
    		@Override
    		public void doCallback(MsgCarrier msg) {
    			BangIDCardActivity.this.loadWebCallBackHandler.callHandlker(SUCCESS);
    		}
    	};
    	Callbackfail callback_fail = new Callbackfail() {
    		@Override
    		public void doCallback(MsgCarrier msg) {
    			// Stored before posting so that the EORROR case can show the server's data as a
    			// toast.
    			BangIDCardActivity.this.voMsg = msg;
    			BangIDCardActivity.this.loadWebCallBackHandler.callHandlker(EORROR);
    		}
    	};
    	
    	LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
    	loadUrlUtil.setInsize(false);
    	loadUrlUtil.beginAccessUrl_ng(this, url, parms, callback_success, callback_fail, MsgCarrier.class);
    }
    MsgCarrier voMsg;
    
    /**
     * Every case except DOSERVICE stops the progress popup started in onClick. DOSERVICE leaves it
     * running while sure() sends the bind request.
     */
    private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {
    	
    	public void doFunction(Message msg) {
    		switch (msg.what) {
    		case SUCCESS:// 1
    			
    			waitPopupUtil.stopProgress();
    			
    			// A null from means the activity was opened without a "from" extra.
    			if(from==null){
					Intent intent = new Intent(BangIDCardActivity.this,WalletActivity.class);
					startActivity(intent);
    			}else if(from.equals(FuKuanActivity.class.getName())){
    			}
    			// Records that identity information is now set and marks CActivity with
    			// addUpdateActivity before closing.
    			ValueUtil.getSystemSetting().setIsSetIDC(1);// 添加了身份信息
    			
    			ValueUtil.addUpdateActivity(CActivity.class);
    			
    			BangIDCardActivity.this.finish();
    			
    			break;
    		case EORROR_LOGINOUT://3 被挤下来
    			waitPopupUtil.stopProgress();
    			
    			// The session has ended, so the three main activities are marked and showIndex is
    			// set to 4 before this screen closes.
    			ValueUtil.showIndex = 4;
            	ValueUtil.addUpdateActivity(AActivity.class);
    			ValueUtil.addUpdateActivity(BActivity.class);
    			ValueUtil.addUpdateActivity(CActivity.class);
    			
    			BangIDCardActivity.this.finish();
    			break;
    		case EORROR:// 4
    			waitPopupUtil.stopProgress();
    			
    			// The screen stays open, so the user can correct the input and confirm again.
    			ToastUtil.makeToast(voMsg.getData());
    			break;
    		case DOSERVICE:// 5
    			sure();
    			break;
    		case DOSERVICE_ERROR://6
    			waitPopupUtil.stopProgress();
    			
    			// Closes after the toast, because the bind cannot continue without the server
    			// time.
    			ToastUtil.makeToast(R.string.err_service_title);
    			
    			ValueUtil.showIndex = 4;
    			BangIDCardActivity.this.finish();
    			break;
    			
    		default:
    			break;
    		}
    	}
    };
    
    /**
     * Instance fields are initialized in textual order, so loadWebCallBack is already assigned
     * when it is passed here.
     */
    LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);
    
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.lin_back:
    		
    		if(fuKuanActivity!=null){
    			fuKuanActivity.finish();
    		}
    		BangIDCardActivity.this.finish();
    		break;
    		
    	
    	case R.id.btn_sure:
    		waitPopupUtil.startProgress();
    		
    		// Only starts the first request; sure() runs later from the handler.
    		doSafeUpdateTime();
    		break;
    	}
    }
    
    @Override
    protected void onDestroy() {
        loadWebCallBackHandler.removeCallBacks();
        
        // Clears the static reference so that it does not keep a finished activity alive.
        fuKuanActivity = null;
        
        super.onDestroy();
    }
    
    /**
     * Returns true for back, so back presses are consumed. Back acts only on the first
     * press, not on auto-repeat.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	if(fuKuanActivity!=null){
    			fuKuanActivity.finish();
    		}
        	BangIDCardActivity.this.finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // showIndex is set on every resume, but initData runs again only when this class has been
        // flagged for update.
        ValueUtil.showIndex = 4;
        
        boolean bol = ValueUtil.isNeedUpdate(this.getClass());
        if(bol){
	        
        	initData();
        }
        
    }
   
    		
}

/*
 * Shows the member's first bank card and opens BangBankActivity when the content area is tapped.
 * initData fills the service phone, starts the progress view and calls getBankList, which requests
 * page 1 of the card list. The success callback stores the VoMemberBankList and posts
 * GET1_SUCCESS, and loadWebCallBack then fills the name, number, txt_zhihang and icon from the
 * first card and stops the progress. A failed request shows an order error and closes the screen.
 */
package com.valteno.activity.wallet;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoMemberBankCard;
import com.valteno.vo.VoMemberBankList;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.LoadWebCallBackHandler.DoFunction;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

public class MyBankActivity extends BaseActivity implements OnClickListener{
	ImageView img_icon;
	TextView txt_name;
	TextView txt_no;
	TextView txt_zhihang;
	private TextView txt_note;
	
	private LinearLayout lin_back ;//返回
	private LinearLayout lin_content;
	
	private TextView  txt_kefu;	//zh共客服电话
	
	private LinearLayout lin_waitContent;
	MyProgressUtil myProgressUtil;
	
	/**
	 * Set by the success callback in getBankList and read only by the GET1_SUCCESS case; it stays
	 * null until the first response arrives.
	 */
	VoMemberBankList voMemberBankList;
	
	/**
	 * 异步加载数据
	 */
	private MyProgressUtil.DoGetData doGetData = new MyProgressUtil.DoGetData() {
		@Override
		public void doGetDate() {
			initData();
		}
	};
	
	/**
	 * Message codes that the request callbacks post to loadWebCallBackHandler.
	 */
	private final int GET1_SUCCESS = 7;
	private final int GET1_ERROR = 8;
	
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new DoFunction() {
		
		@Override
		public void doFunction(Message m) {
			switch (m.what) {
			case GET1_SUCCESS:
				// With no list or an empty one, nothing is filled in, but the progress view still
				// stops below.
				if(voMemberBankList != null && voMemberBankList.getMemberBankList().size() > 0){
					VoMemberBankCard voMemberBankCard = voMemberBankList.getMemberBankList().get(0);
					
					txt_name.setText(voMemberBankCard.getF_mbcName());
					txt_no.setText(voMemberBankCard.getF_mbcCard());
					txt_zhihang.setText(voMemberBankCard.getF_bOther());
					
					// If DisplayImage throws, the default drawable is set directly so the icon
					// falls back to it.
					try{
						ValueUtil.getImageLoader().DisplayImage(voMemberBankCard.getF_bIcon(), img_icon, null, MyBankActivity.this, R.drawable.default_newsmessage);
					}catch(Exception e){
						img_icon.setImageResource(R.drawable.default_newsmessage);
					}

				}
				myProgressUtil.stopProgress();
				break;
			case GET1_ERROR:
				ToastUtil.makeToast(R.string.error_other_order);
				finish();
				break;
			
			}
		}
	};
	
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);
	
	/**
	 * Every request, from onCreate, onResume or the progress retry, asks for page 1, which holds
	 * the card shown.
	 */
	private int page = 0;
	
	private void getBankList(){
		page = 1 ;
		
		LoadUrlUtil.CallbackSuccess callback = new LoadUrlUtil.CallbackSuccess() {
			@Override
			public void doCallback(MsgCarrier carrier) {
				voMemberBankList = ((VoMemberBankList)carrier);
				loadWebCallBackHandler.callHandlker(GET1_SUCCESS);
			}
		};
		
		LoadUrlUtil.Callbackfail callback_fail = new LoadUrlUtil.Callbackfail() {
			@Override
			public void doCallback(MsgCarrier carrier) {
				loadWebCallBackHandler.callHandlker(GET1_ERROR);
			}
		};

		String url_get = UrlAndParms.url_account_getBandData;
		List parms_get;
		// If building the parameters throws, the method returns with no request sent and no
		// message posted.
		try {
			parms_get = UrlAndParms.parms_account_getBandData(page);
		} catch (Exception e) {
			e.printStackTrace();
			return ;
		}
		
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url_get, parms_get);
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl(callback, callback_fail, VoMemberBankList.class, myProgressUtil);	
		
	}
	
	
	final void initData(){
		txt_kefu.setText(ValueUtil.getSystemSetting().getKefuPhone());
		
		myProgressUtil.startProgress();
		getBankList();
	}
	
	private void initView() {
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);
		
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_no = (TextView) findViewById(R.id.txt_no);
		txt_zhihang = (TextView) findViewById(R.id.txt_zhihang);
		txt_note = (TextView) findViewById(R.id.txt_note);

		lin_content = (LinearLayout) findViewById(R.id.lin_content);
		// Tapping the card area opens BangBankActivity; lin_content is also handed to
		// MyProgressUtil as the content view alongside lin_waitContent.
		lin_content.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyBankActivity.this,	BangBankActivity.class);
				startActivity(intent);
			}
		});
		
		lin_waitContent = (LinearLayout) findViewById(R.id.lin_waitContent);
		myProgressUtil = new MyProgressUtil(getResources().getString(R.string.my_loading),
				lin_waitContent,lin_content,doGetData);
		
		img_icon = (ImageView) findViewById(R.id.img_icon);
		
		txt_kefu = (TextView) findViewById(R.id.txt_kefu);
		txt_kefu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt_kefu.setOnClickListener(this);
		
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybank);

		initView();
		
		initData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed, and it closes the screen only on its first press, not on
		// auto-repeat.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ValueUtil.showIndex = 4;
		// Reloads only when ValueUtil reports this class flagged for update.
		if(ValueUtil.isNeedUpdate(getClass())){
			initData();
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
		case R.id.txt_kefu:
			 // ACTION_DIAL only opens the dialer with the number filled in.
			 intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ValueUtil.getSystemSetting().getKefuPhone()));
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the handler's pending callbacks before the activity is torn down.
		loadWebCallBackHandler.removeCallBacks();
		super.onDestroy();
	}
}

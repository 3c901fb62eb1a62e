/*
 * Shows one order's details, fetched by the order number passed in the launching intent's
 * "orderNo" extra. onCreate creates the handler, binds views in initView, then calls initData,
 * which starts the progress view (unless a pull refresh is pending) and calls getData to send the
 * request. getData's success and failure callbacks store the reply in vo and post GET1_SUCCESS or
 * GET1_ERROR to loadWebCallBackHandler, whose DoFunction either fills the screen or ends it. The
 * isRefresh and isLoadMore flags are shared between the refresh callbacks and that handler so it
 * knows which pull gesture to close. Orders with f_type 0 fill the lin_kuaidi section with
 * OrderInfoKuaiDiItem and OrderInfoKuaiDiStatusItem rows, other types fill the lin_ziti section,
 * and goods rows come from OrderInfoItem.
 */
package com.valteno.activity.thanbach;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.otherview.MyProgressUtil.DoGetData;
import com.valteno.activity.otherview.RoundImageView10;
import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.util.PullToRefreshLayout;
import com.valteno.util.util.PullToRefreshLayout.OnRefreshListener;
import com.valteno.util.util.PullableScrollView;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoGoodsMsg;
import com.valteno.vo.VoOrder;
import com.valteno.vo.VoWuLiu;
import com.valteno.vo.VoZWLList;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.LoadWebCallBackHandler.DoFunction;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

/**
 * Serves as the click listener for lin_back, lin_other, lin_mendian and txt_tihhuo_phone, and as
 * the refresh listener for refresh_view.
 */
public class OrderInfoActivity extends BaseActivity implements OnClickListener,OnRefreshListener{
	private LinearLayout lin_back;
	private RelativeLayout lin_other;
	private TextView txt_version;
	TextView txt_status;
	/**
	 * Holds the last reply from getData; both callbacks write it before posting a message, and the
	 * handler reads it, so it is only meaningful once a GET1_ message has been posted.
	 */
	VoOrder vo;
	/**
	 * Stays empty when the intent carries no extras, because onCreate catches the exception and
	 * falls back to "".
	 */
	String orderNo="";
	//快递
	LinearLayout lin_kuaidi;
	LinearLayout lin_kuaidistatus;
	LinearLayout lin_kuaidierror;
	LinearLayout lin_otherKuaidi;
	TextView txt_name;
	TextView txt_phone;
	TextView txt_address;
	//提货
	LinearLayout lin_ziti;
	TextView txt_tihuono;
	TextView txt_kuaidino;
	LinearLayout lin_mendian;
	
	LinearLayout lin_ordercontent;
	
	TextView txt_orderno;
	TextView txt_newtime;
	
	RoundImageView10 img_icon;
	
	TextView txt_shopName;
	TextView txt_time;
	//订单实时状态
	TextView txt_status_item;
	//合计
	TextView txt_heji;
	TextView txt_yunfei;
	//已收货
	LinearLayout lin_mendian_yishouhuo;
	TextView txt_tihhuo_time;
	TextView txt_tihhuo_address;
	TextView txt_tihhuo_phone;
	
	/**
	 * Set by onRefresh and cleared by the handler after refreshFinish, and reset in initView;
	 * while true, initData skips the progress view.
	 */
	boolean isRefresh=false;	
	/**
	 * Set by onLoadMore; the handler checks it before isRefresh, so a pending load-more is closed
	 * first.
	 */
	boolean isLoadMore=false;
	
	/*************Refresh**************/
	private PullableScrollView refesh_scrollView;
	PullToRefreshLayout refresh_view;

	/****************************可见view*******************************************/
	private LinearLayout lin_content;
	private LinearLayout lin_waitContent;
	
	MyProgressUtil myProgressUtil;
	
	/***********WebCallBack******************/
	private final int GET1_SUCCESS=1;
	private final int GET1_ERROR=2;
	
	/****************异步加载数据*********************/
	private DoGetData doGetData=new DoGetData() {
		
		@Override
		public void doGetDate() {
			initData();
		}
	};
	
	
	
	/**
	 * Appends one goods row; the handler clears lin_ordercontent before calling this so a reload
	 * does not duplicate rows.
	 */
	final void addItem(VoGoodsMsg goodsMsg)
	{
		OrderInfoItem item=new OrderInfoItem(OrderInfoActivity.this, goodsMsg);
		lin_ordercontent.addView(item.getLayout());
	}
	
	/**
	 * Appends one tracking step; isEnd is true only for the last element of the list, as computed
	 * by the caller.
	 */
	final void addKuaiDiStatusItem(VoWuLiu voWuLiu,boolean isEnd)
	{
		OrderInfoKuaiDiStatusItem item=new OrderInfoKuaiDiStatusItem(OrderInfoActivity.this, voWuLiu, isEnd);
		lin_kuaidistatus.addView(item.getLayout());
	}
	
	/**
	 * If building the parameters throws, it logs and returns without sending, so no message is
	 * posted and nothing stops the progress view or closes a pending gesture.
	 */
	private void getData()
	{
		String url_string=UrlAndParms.url_order_getOrder;
		List parms;
		try {
			parms=UrlAndParms.parms_order_getOrder(orderNo);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		LoadUrlUtil lu=new LoadUrlUtil(this,url_string, parms);
		lu.setInsize(false);
		// Both callbacks cast the carrier to VoOrder, the class passed as the last argument, and
		// only post a message; all view updates happen in loadWebCallBack.
		lu.beginAccessUrl_ng(getApplicationContext(), url_string, parms, new CallbackSuccess() {
			
			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				vo=(VoOrder) msgCarrier;
				loadWebCallBackHandler.callHandlker(GET1_SUCCESS);
			}
		}, new Callbackfail() {
			
			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				vo=(VoOrder) msgCarrier;
				loadWebCallBackHandler.callHandlker(GET1_ERROR);
			}
		}, VoOrder.class);
	}
	
	/***********************初始化数据************************/
	final void initData()
	{
		// During a pull refresh the progress view is not started; the handler closes the gesture
		// with refreshFinish instead.
		if(!isRefresh)
		{
			myProgressUtil.startProgress();
		}
		getData();
	}
	
	/***********************初始化view************************/
	private void initView() {
		lin_content=(LinearLayout) findViewById(R.id.lin_content);
		lin_waitContent=(LinearLayout) findViewById(R.id.lin_waitContent);
		// MyProgressUtil receives both the waiting and the content containers along with
		// doGetData.
		myProgressUtil=new MyProgressUtil(getResources().getString(R.string.gerenzhongxin_more_abouttimi), lin_waitContent, lin_content,doGetData);
		
		refresh_view=(PullToRefreshLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);
		
		refesh_scrollView=(PullableScrollView) findViewById(R.id.refesh_scrollView);
		// Only pull-down refresh is enabled; load-more is switched off for this scroll view.
		refesh_scrollView.setLoadMore(false);
		refesh_scrollView.setRefresh(true);
		lin_back=(LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);
		lin_other=(RelativeLayout) findViewById(R.id.lin_other);
		lin_other.setOnClickListener(this);
		
		txt_version=(TextView) findViewById(R.id.txt_version);
		// The version label joins the system setting's name and number with a dot.
		txt_version.setText("TIMI V "+ValueUtil.getSystemSetting().getSystemName()+"."+ValueUtil.getSystemSetting().getSystemNo());
		
		txt_status=(TextView) findViewById(R.id.txt_status);
		
		//快递
		lin_kuaidi=(LinearLayout) findViewById(R.id.lin_kuaidi);		
		txt_kuaidino=(TextView) findViewById(R.id.txt_kuaidino);
		lin_kuaidistatus=(LinearLayout) findViewById(R.id.lin_kuaidistatus);
		lin_kuaidierror=(LinearLayout) findViewById(R.id.lin_kuaidierror);		
		lin_otherKuaidi=(LinearLayout) findViewById(R.id.lin_otherKuaidi);
		txt_name=(TextView) findViewById(R.id.txt_name);
		txt_phone=(TextView) findViewById(R.id.txt_phone);
		txt_address=(TextView) findViewById(R.id.txt_address);
		
		//提货
		lin_ziti=(LinearLayout) findViewById(R.id.lin_ziti);
		txt_tihuono=(TextView) findViewById(R.id.txt_tihuono);
		lin_mendian=(LinearLayout) findViewById(R.id.lin_mendian);
		lin_mendian.setOnClickListener(this);
		
		//商品
		lin_ordercontent=(LinearLayout) findViewById(R.id.lin_ordercontent);
		
		//订单编号
		txt_orderno=(TextView) findViewById(R.id.txt_orderno);
		txt_newtime=(TextView) findViewById(R.id.txt_newtime);
		
		img_icon=(RoundImageView10) findViewById(R.id.img_icon);
		txt_shopName=(TextView) findViewById(R.id.txt_shopName);
		txt_time=(TextView) findViewById(R.id.txt_time);
		txt_status_item=(TextView) findViewById(R.id.txt_status_item);
		txt_heji=(TextView) findViewById(R.id.txt_heji);
		txt_yunfei=(TextView) findViewById(R.id.txt_yunfei);
		
		//提货完成
		lin_mendian_yishouhuo=(LinearLayout) findViewById(R.id.lin_mendian_yishouhuo);
		txt_tihhuo_time=(TextView) findViewById(R.id.txt_tihhuo_time);
		txt_tihhuo_address=(TextView) findViewById(R.id.txt_tihhuo_address);
		txt_tihhuo_phone=(TextView) findViewById(R.id.txt_tihhuo_phone);
		// Underlined because tapping it opens the dialer with this text (see onClick).
		txt_tihhuo_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt_tihhuo_phone.setOnClickListener(this);
		
		// Starts outside refresh mode so the first initData shows the progress view.
		isRefresh=false;
	}
	
	/****************WebCallBack************************/	
	LoadWebCallBackHandler loadWebCallBackHandler;	
	private DoFunction loadWebCallBack=new DoFunction() {
		
		@Override
		public void doFunction(Message msg) {
			// On success it closes whichever gesture was pending and then fills all views from vo;
			// on error it closes the gesture, or, when none was pending, shows vo.getData() as a
			// toast and finishes.
			switch (msg.what) {
			/************get1Success*******************/
			case GET1_SUCCESS:
				if(isLoadMore)
				{
					refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					isLoadMore=false;
				}else
				{
					if(isRefresh)
					{
						refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
						isRefresh=false;
					}
				}
				txt_status.setText(vo.getF_oStatus());
				
				//物流
				if(vo.getF_type()==0)
				{
					lin_kuaidi.setVisibility(View.VISIBLE);
					// Cleared before rebuilding so repeated loads replace the blocks; a null
					// swlList leaves it empty.
					lin_otherKuaidi.removeAllViews();
					if(vo.getSwlList()!=null)
					{
						for(VoZWLList v:vo.getSwlList())
						{
							OrderInfoKuaiDiItem item=new OrderInfoKuaiDiItem(OrderInfoActivity.this, v, vo.getF_oStatusInt());
							lin_otherKuaidi.addView(item.getLayout());
						}
					}
					
					lin_ziti.setVisibility(View.GONE);
					txt_kuaidino.setText(vo.getF_wlNo());
					//待确认
					if(vo.getF_oStatusInt()==2)
					{
						Intent intent=new Intent(OrderInfoActivity.this, SureOrderActivity.class);
						intent.putExtra("orderNo", orderNo);
						startActivity(intent);	
						OrderInfoActivity.this.finish();
					}else if(vo.getF_oStatusInt()==8)//取消
					{
						// Status 8 hides the step list and shows lin_kuaidierror instead.
						lin_kuaidistatus.setVisibility(View.GONE);
						lin_kuaidierror.setVisibility(View.VISIBLE);
					}
					else
					{
						lin_kuaidistatus.setVisibility(View.VISIBLE);
						lin_kuaidistatus.removeAllViews();				
						lin_kuaidierror.setVisibility(View.GONE);
						// i counts from 1, so the step where i equals the list size is flagged
						// isEnd; for example, with 3 steps only the third gets true.
						int i=1;
						for(VoWuLiu voWuLiu:vo.getWlList())
						{
							if(i==vo.getWlList().size())
							{
								addKuaiDiStatusItem(voWuLiu, true);
							}else
							{
								addKuaiDiStatusItem(voWuLiu, false);
							}
							i++;
						}
					}
					txt_name.setText(vo.getF_saUserName());
					txt_phone.setText(vo.getF_saUserPhone());
					txt_address.setText(getResources().getString(R.string.dizhi_main)+vo.getF_saAddress());
				}else
				{
					lin_kuaidi.setVisibility(View.GONE);
					
					lin_ziti.setVisibility(View.VISIBLE);
					txt_tihuono.setText(vo.getF_ztCode());
					// Status 1 shows lin_mendian_yishouhuo with the th time, name and phone; every
					// other status shows lin_mendian instead.
					if(vo.getF_oStatusInt()!=1)
					{
						lin_mendian_yishouhuo.setVisibility(View.GONE);
						lin_mendian.setVisibility(View.VISIBLE);
					}else
					{
						lin_mendian_yishouhuo.setVisibility(View.VISIBLE);
						lin_mendian.setVisibility(View.GONE);
						
						txt_tihhuo_time.setText(vo.getF_thTime());
						txt_tihhuo_address.setText(vo.getF_thName());
						txt_tihhuo_phone.setText(vo.getF_thPhone());
					}
				}
				
				// If the image loader throws, the placeholder drawable is set directly.
				try {
					ValueUtil.getImageLoader().DisplayImage(vo.getF_shopUrl(), img_icon, null,
							getApplicationContext(),R.drawable.moren_nullimg);
					
				} catch (Exception e) {
					img_icon.setImageResource(R.drawable.moren_nullimg);
				}
				
				txt_shopName.setText(vo.getF_shopName());
				txt_time.setText(vo.getF_oTime());
				txt_status_item.setText(vo.getF_oStatus());
				// The price and freight strings are parsed as doubles before Util.getStrToVn
				// formats them; a non-numeric string throws here.
				txt_heji.setText(Util.getStrToVn(Double.parseDouble(vo.getF_oPrice())));
				txt_yunfei.setText(Util.getStrToVn(Double.parseDouble(vo.getF_oYunfei())));
				
				// Cleared first so a refresh replaces the goods rows instead of appending to them.
				lin_ordercontent.removeAllViews();				
				for(VoGoodsMsg goodsMsg:vo.getGoodsList())
				{
					addItem(goodsMsg);	
				}
				
				txt_orderno.setText(vo.getF_oNo());
				txt_newtime.setText(vo.getF_oTime());
				
				
				// The progress view is hidden only after every view has been filled.
				myProgressUtil.stopProgress();
				break;
			/************get1Error*******************/	
			case GET1_ERROR:
				if(isLoadMore)
				{
					refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					isLoadMore=false;
				}else
				{
					if(isRefresh)
					{
						refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
						isRefresh=false;
					}else
					{
						// Only reached on a first load with no gesture pending: the reply's
						// message is shown and the activity closes.
						myProgressUtil.stopProgress();
						ToastUtil.makeToast(vo.getData());
						
						OrderInfoActivity.this.finish();
					}
				}					
				break;			
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			OrderInfoActivity.this.finish();
			break;
		case R.id.lin_other:
			
			break;
		case R.id.lin_mendian:
			Intent intent=new Intent(OrderInfoActivity.this, WebViewActivity.class);
			// The target address is written to the static ValueUtil.URL rather than to the intent,
			// and it is set before startActivity.
			ValueUtil.URL=UrlAndParms.getZitiMendian();
			OrderInfoActivity.this.startActivity(intent);
			break;
		
		case R.id.txt_tihhuo_phone:
			String phoneNo=txt_tihhuo_phone.getText().toString().trim();
			// ACTION_DIAL opens the dialer prefilled with the number and does not place the call.
			Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNo)); 
			startActivity(intentPhone); 
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_info);
		
		try {
			// A missing extras bundle throws here and falls back to an empty order number.
			orderNo=this.getIntent().getExtras().getString("orderNo");
		} catch (Exception e) {
			orderNo="";
		}
		
		// Created before initView and initData because getData's callbacks post to this handler.
		loadWebCallBackHandler=new LoadWebCallBackHandler(loadWebCallBack);
		initView();
		initData();
	}
	@Override
	protected void onDestroy() {
		// Pending callbacks are removed before the refresh view is destroyed and its field
		// cleared.
		loadWebCallBackHandler.removeCallBacks();
		refresh_view.destroy();
		refresh_view=null;
		
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes only on the first back press and consumes it. Other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Calls getData directly, so no progress view is shown; the handler then calls
		// loadmoreFinish.
		this.isLoadMore=true;
		getData();
	}
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// The flag is set before initData so the progress view is skipped for this reload.
		this.isRefresh=true;
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
		ValueUtil.showIndex=1;
		// Reloads when ValueUtil.isNeedUpdate reports it for this class; onCreate has already
		// performed the first load.
		if(ValueUtil.isNeedUpdate(this.getClass()))
		{
			initData();
		}
	}
	
}

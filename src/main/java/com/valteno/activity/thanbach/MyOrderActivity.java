/*
 * Shows the user's orders in a pull-to-refresh scroll view, fetching them page by page and adding
 * one MyOrderItem row per order. getData sends the request, and its success and failure callbacks
 * post GET1_SUCCESS or GET1_ERROR to loadWebCallBackHandler. loadWebCallBack then finishes
 * whichever indicator started the request, picked by the isLoadMore and isRefresh flags, and shows
 * the rows or the empty view. The page counter is shared: initData resets it to 1 and clears the
 * rows, and each successful response that reports a next page advances it. onCreate must call
 * initView before initData, because initData uses lin_content and myProgressUtil.
 */
package com.valteno.activity.thanbach;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteno.activity.BaseActivity;
import com.valteno.activity.R;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.util.util.PullToRefreshLayout;
import com.valteno.util.util.PullableScrollView;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoOrderList;
import com.valteno.vo.VoOrderListMsg;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener,com.valteno.util.util.PullToRefreshLayout.OnRefreshListener{
	/**
	 * These flags tell the handler which indicator to finish. It checks isLoadMore first, and if
	 * neither flag is set it stops the full-page progress view.
	 */
	boolean isRefresh = false;
	boolean isLoadMore = false;

	/**
	 * This is the 1-based page sent with the next request. It already points at the following page
	 * after a response that has more pages.
	 */
	int page = 1;

	private LinearLayout lin_back;
	private RelativeLayout lin_other;
	private TextView txt_version;

	/********************** 获取数据使用 **********************/
	VoOrderListMsg vo;
	private LinearLayout lin_waitContent;
	MyProgressUtil myProgressUtil;

	LinearLayout lin_kong;
	LinearLayout lin_content;
	PullToRefreshLayout refresh_view;
	PullableScrollView refesh_scrollView;

	/**
	 * Each row gets doCancelOrder, so a cancelled order can remove its own view from lin_content.
	 */
	final void addItem(VoOrderList orderList) {
		MyOrderItem myOrderItem = new MyOrderItem(this, orderList, doCancelOrder);
		lin_content.addView(myOrderItem.getLayout());
	}
	
	private MyOrderItem.DoCancelOrder doCancelOrder = new MyOrderItem.DoCancelOrder() {
		
		@Override
		public void doCancelOrder(View view) {
			lin_content.removeView(view);
		}
	};

	private void getData() {
		LoadUrlUtil.CallbackSuccess callbackSuccess = new LoadUrlUtil.CallbackSuccess() {
			public void doCallback(MsgCarrier vo) {
				// The response is kept in a field because the handler reads it when it processes
				// GET1_SUCCESS.
				MyOrderActivity.this.vo = (VoOrderListMsg) vo;
				loadWebCallBackHandler.callHandlker(GET1_SUCCESS);
			}

		};
		String url = UrlAndParms.url_order_getOrderList;
		List parms = null;

		try {
			parms = UrlAndParms.parms_order_getOrderList(page);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(getApplicationContext(), url, parms);
		LoadUrlUtil.Callbackfail callbackfail = new LoadUrlUtil.Callbackfail() {
			public void doCallback(MsgCarrier vo) {
				loadWebCallBackHandler.callHandlker(GET1_ERROR);
			}
		};
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parms, callbackSuccess,
				callbackfail, VoOrderListMsg.class);
	}

	final void initData() {
		// The list restarts at page 1 with no rows. A pull refresh already shows its own
		// indicator, so the progress view is only started when isRefresh is false.
		page = 1;
		lin_content.removeAllViews();
		if (!isRefresh) {
			myProgressUtil.startProgress();
		}
		getData();
	}

	private void initView() {
		lin_content = (LinearLayout) findViewById(R.id.lin_content);
		lin_waitContent = (LinearLayout) findViewById(R.id.lin_waitContent);
		myProgressUtil = new MyProgressUtil(getResources().getString(
				R.string.page_myorder_nodata), lin_waitContent, lin_content, doGetData);

		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);
		refesh_scrollView = (PullableScrollView) findViewById(R.id.refesh_scrollView);
		refesh_scrollView.setLoadMore(true);// 默认可以“上拉加载更多”
		refesh_scrollView.setRefresh(true);// 默认可以“下拉刷新”

		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);

		lin_other = (RelativeLayout) findViewById(R.id.lin_other);
		lin_other.setOnClickListener(this);

		txt_version = (TextView) findViewById(R.id.txt_version);
		txt_version.setText("TIMI V "
				+ ValueUtil.getSystemSetting().getSystemName() + "."
				+ ValueUtil.getSystemSetting().getSystemNo());

		lin_kong = (LinearLayout) findViewById(R.id.lin_kong);
	}

	/** 回调 */
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {
		public void doFunction(Message msg) {// 在handler里处理返回消息
			switch (msg.what) {
			case (GET1_SUCCESS):
				
				if(isLoadMore){
					refresh_view.loadmoreFinish(0);
					isLoadMore = false;
				}else if(isRefresh){
					lin_content.removeAllViews();
					refresh_view.refreshFinish(0);
					isRefresh = false;
				}else{
					myProgressUtil.stopProgress();
				}
				
				// For example, if page 1 arrives and has a next page, page becomes 2 and pull-up
				// is enabled. On the last page pull-up is turned off and page stays as it is.
				if(!vo.isHadNextPage()){
					refesh_scrollView.setLoadMore(false);
				}else{
					page ++;
					refesh_scrollView.setLoadMore(true);
				}
				
				// This check runs before the new rows are added. The empty view appears only when
				// the response has no orders and no rows are on screen, so an empty later page
				// leaves the earlier rows visible.
				if((vo.getListOrder() == null || vo.getListOrder().size() == 0) && lin_content.getChildCount() == 0){
					lin_kong.setVisibility(View.VISIBLE);
					lin_content.setVisibility(View.GONE);
				}else{
					lin_kong.setVisibility(View.GONE);
					lin_content.setVisibility(View.VISIBLE);
				}
				
				if(vo.getListOrder() != null){
					for( VoOrderList order : vo.getListOrder()){
						addItem(order);
					}
				}
				break;
			// On failure the rows and page are unchanged, so the next load-more asks for the same
			// page again.
			case GET1_ERROR:
				if(isLoadMore){
					refresh_view.loadmoreFinish(0);
					isLoadMore = false;
				}else if(isRefresh){
					refresh_view.refreshFinish(0);
					isRefresh = false;
				}else{
					myProgressUtil.stopProgress();
				}
				break;
			}
		}
	};
	private final int GET1_SUCCESS = 1;// 网络读取数据成功
	private final int GET1_ERROR = 2;// 网络读取数据失败
	/** 关键变量 */
	// 声明handler，传递回调方法（回调方法在创建handler时放入包含）
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);

	/** ********************** 标准方法 ********************** */
	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.lin_back:
			finish();
			break;

		case R.id.lin_other:
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置layout
		setContentView(R.layout.activity_myorder);

		initView();
		initData();
	}

	/** 页面销毁，释放资源 */
	@Override
	protected void onDestroy() {
		// The handler callbacks are removed before refresh_view is destroyed and set to null,
		// because both handler branches call refresh_view.
		loadWebCallBackHandler.removeCallBacks();
		refresh_view.destroy();
		refresh_view = null;

		super.onDestroy();
	}

	/** 返回键 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish(); // 响应完back键事件后，使后退失效
		}
		// Back is consumed. It finishes the activity only on its first press, and repeats
		// are ignored.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The rows aren't cleared and page isn't reset here, so the next page is appended below
		// the rows already shown.
		isLoadMore = true;

		getData();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// isRefresh is set before initData so that initData skips the progress view and the
		// handler finishes the pull indicator.
		isRefresh = true;

		initData();
	}

	/**
	 * 重加载需要实现的方法
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 释放内存
		System.gc();

		ValueUtil.showIndex = 1;
		// 判断是否需要刷新
		if (ValueUtil.isNeedUpdate(getClass())) {
			initData();
		}
	}
	
	/** 加载数据失败，重新加载 */
	private MyProgressUtil.DoGetData doGetData = new MyProgressUtil.DoGetData() {

		@Override
		public void doGetDate() {
			// Retrying from the progress view's failure state restarts the list from page 1.
			initData();
		}
	};
}

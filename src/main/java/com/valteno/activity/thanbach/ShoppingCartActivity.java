/*
 * Shows the shopping cart, supports pull to refresh, tracks item totals and starts checkout.
 * initData clears the list and total and calls getData. Its success callback stores the reply in
 * vo and posts code 1 to loadWebCallBackHandler, and LoadWebCallBack then rebuilds one
 * ShoppingCartItem per cart entry. Items report price changes and removals to TotalPriceUpdater,
 * which keeps totalPrice and the total label in step. The checkout button calls addOrder, whose
 * callbacks store the reply in returnMsg and post code 6 or 7.
 */
package com.valteno.activity.thanbach;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.util.util.PullToRefreshLayout;
import com.valteno.util.util.PullableScrollView;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoShipAddressMsg;
import com.valteno.vo.VoShoppingCart;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

/**
 * 购物车界面类
 * 
 *
 */
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener{

	LinearLayout lin_content;
	LinearLayout lin_kong;//购物车空的时候的布局
	private LinearLayout lin_waitContent;//等待布局
	MyProgressUtil myProgressUtil;
	PullToRefreshLayout refresh_view;
	private PullableScrollView refesh_scrollView;
	VoShipAddressMsg vo;
	/**
	 * Set by onRefresh and cleared when the load reply is handled; while it is set, initData skips
	 * the full-screen progress because the pull header is already showing.
	 */
	boolean isRefresh=false;
	/**
	 * Set by onLoadMore; the handler uses it to finish the load-more footer instead of the refresh
	 * header.
	 */
	boolean isLoadMore=false;
	private TextView txt_neworder;//结算按钮
	TextView txt_heji;//合计价格
	/**
	 * Running sum changed by the item listener; initData resets it with the label.
	 */
	double totalPrice;//合计价格
	private LinearLayout lin_kefu;//客服
	private LinearLayout lin_back;//返回
	private RelativeLayout lin_other;//其它
	MsgCarrier returnMsg;

	private ShoppingCartItem.PriceGobackNoteUpdateListener priceGobackNoteUpdateListener=new TotalPriceUpdater(this);

	private MyProgressUtil.DoGetData doGetData=new CartReloader(this);

	final void addItem(VoShoppingCart vo){
		// Each item gets the shared priceGobackNoteUpdateListener, so its price changes and its
		// deletion reach totalPrice.
		ShoppingCartItem mShoppingCartItem=new ShoppingCartItem(this, vo,priceGobackNoteUpdateListener);
		lin_content.addView(mShoppingCartItem.getLayout());
	}

	/**
	 * These codes must match the msg.what cases in LoadWebCallBack and the values passed to
	 * callHandlker.
	 */
	private final int GET1_SUCCESS=1;
	private final int GET1_ERROR=2;
	private final int NEWORDER_SUCCESS=6;
	private final int NEWORDER_ERROR=7;
	private LoadWebCallBackHandler.DoFunction loadWebCallBack=new LoadWebCallBack(this);
	LoadWebCallBackHandler loadWebCallBackHandler=new LoadWebCallBackHandler(loadWebCallBack);
	private void addOrder(){
		OrderCallback callxasSuccess=new OrderCallback(this);
		String url=UrlAndParms.url_order_doShipOrder;
		List parms=null;
		// If the request parameters cannot be built, checkout is abandoned with only a stack
		// trace, and nothing is posted to the handler.
		try {
			parms=UrlAndParms.parms_order_doShipOrder();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		OrderFailCallback callxasFail=new OrderFailCallback(this);
		LoadUrlUtil mLoadUrlUtil=new LoadUrlUtil(getApplicationContext(),url,parms);
		mLoadUrlUtil.beginAccessUrl(callxasSuccess, callxasFail, MsgCarrier.class,new WaitPopupUtil(this, null));
	}

	/**
	 * Always requests page 1. The success callback stores the response in vo and posts message 1.
	 * A failure posts message 2.
	 */
	private void getData() {

		CartLoadCallback callxasSuccess=new CartLoadCallback(this);
		String url=UrlAndParms.url_order_getShipCard;
		List parms=null;
		try {
			parms=UrlAndParms.parms_order_getShipCard(1);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil mLoadUrlUtil=new LoadUrlUtil(getApplicationContext(),url,parms);
		mLoadUrlUtil.setInsize(false);
		mLoadUrlUtil.beginAccessUrl_ng(
				getApplicationContext(), url, parms, callxasSuccess, new LoadUrlUtil.Callbackfail() {

					@Override
					public void doCallback(MsgCarrier msg) {
						// Failures post GET1_ERROR, so LoadWebCallBack closes whichever indicator
						// is showing.
						loadWebCallBackHandler.callHandlker(GET1_ERROR);
					}
				}, VoShipAddressMsg.class);
	}

	final void initData(){
		// The list is about to be rebuilt, and TotalPriceUpdater only adds and subtracts amounts,
		// so the total has to start again from zero.
		totalPrice = 0;
		txt_heji.setText("0 VND");
		lin_content.removeAllViews();
		if (!isRefresh) {
			myProgressUtil.startProgress();//开启等待
		}
		getData();

	}

	private void initView() {

		lin_content=(LinearLayout) this.findViewById(R.id.lin_content);
		lin_waitContent=(LinearLayout) this.findViewById(R.id.lin_waitContent);
		// doGetData is CartReloader, so when MyProgressUtil asks for data it runs initData again.
		myProgressUtil=new MyProgressUtil(getResources().getString(R.string.waiting), lin_waitContent, lin_content,doGetData);
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener( this);
		refesh_scrollView=(PullableScrollView) this.findViewById(R.id.refesh_scrollView);
		// Only pull-down refresh is enabled; pull-up load more is turned off.
		refesh_scrollView.setLoadMore(false);
		refesh_scrollView.setRefresh(true);
		//主菜单
		lin_back=(LinearLayout) this.findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);
		lin_other=(RelativeLayout) this.findViewById(R.id.lin_other);
		lin_other.setOnClickListener(this);
		lin_kefu=(LinearLayout) this.findViewById(R.id.lin_kefu);
		lin_kefu.setOnClickListener(this);
		txt_heji=(TextView) this.findViewById(R.id.txt_heji);
		txt_neworder=(TextView) this.findViewById(R.id.txt_neworder);
		txt_neworder.setOnClickListener(this);
		lin_kong=(LinearLayout) this.findViewById(R.id.lin_kong);

	}

	public void onClick(View v) {
		Intent intent=null;
		int id = v.getId();
		if (id == R.id.lin_back) {
			finish();

		} else if (id == R.id.lin_kefu) {
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ValueUtil.getSystemSetting().getKefuPhone()));
			startActivity(intent);

		} else if (id == R.id.lin_other) {

		} else if (id == R.id.txt_neworder) {//点击结算按钮
			// Checkout runs only when the last loaded cart has entries; if vo is null or its list
			// is empty, the tap is ignored.
			if(vo!=null&&vo.getListShip()!=null&&vo.getListShip().size()!=0){
				addOrder();
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shopping_cart );
		initView();
		// initView must run first, because initData writes to txt_heji and lin_content.
		initData();
	}

	@Override
	protected void onDestroy() {
		// Queued handler messages are dropped first, because cases 1 and 2 use refresh_view, which
		// is set to null next.
		loadWebCallBackHandler.removeCallBacks();
		refresh_view.destroy();
		refresh_view=null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		// Repeated back events are consumed but do not call finish again; all other keys go to the
		// superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isLoadMore=true;
		// getData always asks for page 1, and case 1 clears lin_content, so this rebuilds the list
		// rather than appending to it.
		getData();
	}

	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isRefresh=true;
		initData();
	}

	@Override
	protected void onResume() {

		super.onResume();
		System.gc();
		ValueUtil.showIndex=1;
		// The cart reloads only when this class has been registered through
		// ValueUtil.addUpdateActivity, as the checkout success case does.
		if (ValueUtil.isNeedUpdate(getClass())) {
			initData();
		}

	}

	static class TotalPriceUpdater implements ShoppingCartItem.PriceGobackNoteUpdateListener
	{
		private ShoppingCartActivity activity;

		TotalPriceUpdater(ShoppingCartActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void priceGobackNoteUpdate(double price)
		{
			// Adds the reported amount to the running total. For example, a total of 200000 and a
			// reported 50000 give 250000, which Util.getStrToVn formats before the VND suffix is
			// added. ShoppingCartMenuActivity is then registered for update.
			activity.totalPrice += price;
			activity.txt_heji.setText(Util.getStrToVn(activity.totalPrice) + " VND");
			ValueUtil.addUpdateActivity(ShoppingCartMenuActivity.class);
		}

		@Override
		public void deleItem(double price, View view)
		{
			// Removes the item's view and takes its price off the total; for example, 250000 minus
			// 50000 leaves 200000.
			activity.lin_content.removeView(view);
			activity.totalPrice -= price;
			activity.txt_heji.setText(Util.getStrToVn(activity.totalPrice) + " VND");
			ValueUtil.addUpdateActivity(ShoppingCartMenuActivity.class);
		}
	}

	static class CartReloader implements MyProgressUtil.DoGetData
	{
		private ShoppingCartActivity activity;

		CartReloader(ShoppingCartActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void doGetDate()
		{
			activity.initData();
		}
	}

	static class LoadWebCallBack implements LoadWebCallBackHandler.DoFunction
	{
		private ShoppingCartActivity activity;

		LoadWebCallBack(ShoppingCartActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void doFunction(Message msg)
		{
			Intent intent;
			switch (msg.what)
			{
				case 1:// 获取购物车成功
					activity.lin_content.removeAllViews();
					if (activity.isLoadMore)
					{// 是点击加载更多
						activity.refresh_view.loadmoreFinish(0);
						activity.isLoadMore = false;
					} else if (activity.isRefresh)
					{
						activity.lin_content.removeAllViews();
						activity.refresh_view.refreshFinish(0);
						activity.isRefresh = false;
					}

					// A null or empty list shows lin_kong and sets the label to zero; items are
					// added only when the list is not null.
					if (activity.vo.getListShip() != null && activity.vo.getListShip().size() != 0)
					{
						activity.lin_kong.setVisibility(View.GONE);
						activity.lin_content.setVisibility(View.VISIBLE);
					} else
					{
						activity.txt_heji.setText("0 VND");
						activity.lin_kong.setVisibility(View.VISIBLE);
						activity.lin_content.setVisibility(View.GONE);
					}
					if (activity.vo.getListShip() != null)
					{
						for (VoShoppingCart mShoppingCart : activity.vo.getListShip())
						{
							activity.addItem(mShoppingCart);
						}
					}
					// Progress is stopped on every successful load, whichever way the load
					// started.
					activity.myProgressUtil.stopProgress();
					break;
				case 2:// 获取购物车失败
					// Load-more and refresh failures return early without calling stopProgress,
					// because those loads never started it; only a plain initial or retry load
					// reaches it.
					if (activity.isLoadMore)
					{// 是点击加载更多的出错情况
						activity.refresh_view.loadmoreFinish(0);
						activity.isLoadMore = false;
						return;
					}
					if (activity.isRefresh)
					{// 是下拉刷新的出错情况
						activity.refresh_view.refreshFinish(0);
						activity.isRefresh = false;
						return;
					}
					activity.myProgressUtil.stopProgress();
					break;
				case 6:// 结算成功
					intent = new Intent(activity, SureOrderActivity.class);
					// The order number is read from the reply stored by OrderCallback.
					intent.putExtra("orderNo", activity.returnMsg.getData());
					activity.startActivity(intent);
					// Both cart screens are marked for update, so returning here reloads this cart
					// in onResume.
					ValueUtil.addUpdateActivity(ShoppingCartActivity.class);
					ValueUtil.addUpdateActivity(ShoppingCartMenuActivity.class);
					break;
				case 7:// 结算失败
					// The data of the failure reply is shown as the toast text.
					ToastUtil.makeToast(activity.returnMsg.getData());
					break;
			}
		}
	}

	static class CartLoadCallback implements LoadUrlUtil.CallbackSuccess
	{
		private ShoppingCartActivity activity;

		CartLoadCallback(ShoppingCartActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void doCallback(MsgCarrier msg)
		{
			// The cast relies on VoShipAddressMsg.class being the response type given in getData.
			activity.vo = (VoShipAddressMsg) msg;
			activity.loadWebCallBackHandler.callHandlker(1);
		}
	}

	static class OrderCallback implements LoadUrlUtil.CallbackSuccess
	{
		private ShoppingCartActivity activity;

		OrderCallback(ShoppingCartActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void doCallback(MsgCarrier msg)
		{
			// 成功
			activity.returnMsg = msg;
			// The reply is kept in returnMsg because case 6 reads the order number from it.
			activity.loadWebCallBackHandler.callHandlker(6);
		}
	}

	static class OrderFailCallback implements LoadUrlUtil.Callbackfail
	{
		private ShoppingCartActivity activity;

		OrderFailCallback(ShoppingCartActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void doCallback(MsgCarrier returnMsg)
		{
			// 获取数据失败
			activity.returnMsg = returnMsg;
			// Case 7 reads its toast text from this stored reply.
			activity.loadWebCallBackHandler.callHandlker(7);
		}
	}
}

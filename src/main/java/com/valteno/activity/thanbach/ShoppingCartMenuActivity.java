/*
 * Shows the shopping cart. It fetches the cart from the server, adds one ShoppingCartItem view per
 * entry into lin_content, and keeps a running total in totalPrice, shown in txt_heji. Loading
 * starts in onResume on the first visit or when ValueUtil.isNeedUpdate reports a change, and also
 * on pull-to-refresh: initData clears the total and the list, then getData sends the request.
 * Network callbacks store their result in the vo or returnMsg field and post a message code to
 * loadWebCallBackHandler, whose doFunction updates the views. The new-order button calls addOrder,
 * and a successful reply opens SureOrderActivity with the returned order number.
 */
package com.valteno.activity.thanbach;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteno.activity.BaseActivity;
import com.valteno.activity.R;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.activity.thanbach.ShoppingCartItem.PriceGobackNoteUpdateListener;
import com.valteno.util.util.PullToRefreshLayout;
import com.valteno.util.util.PullToRefreshLayout.OnRefreshListener;
import com.valteno.util.util.PullableScrollView;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoShipAddressMsg;
import com.valteno.vo.VoShoppingCart;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;


import java.util.List;

public class ShoppingCartMenuActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener {

	private LinearLayout lin_back;

	private LinearLayout lin_kefu;

	private RelativeLayout lin_other;

	private TextView txt_neworder;

	LinearLayout lin_content;

	MyProgressUtil myProgressUtil;

	PullToRefreshLayout refresh_view;

	private PullableScrollView refesh_scrollView;

	private LinearLayout lin_waitContent;

	/**
	 * Set by onRefresh and cleared by doFunction once refreshFinish is called; while true it also
	 * keeps initData from starting the progress overlay.
	 */
	boolean isRefresh = false;

	/**
	 * Set by onLoadMore and cleared by doFunction after loadmoreFinish; load-more is switched off
	 * on the scroll view in initView.
	 */
	boolean isLoadMore = false;

	LinearLayout lin_kong;

	TextView txt_heji;

	/**
	 * Latest cart reply, written by the getData success callback and read by doFunction and by the
	 * new-order click guard; it is null until the first load succeeds.
	 */
	VoShipAddressMsg vo;

	/**
	 * Running sum of the listed items, reset to 0 in initData and otherwise changed only through
	 * the deltas passed to priceGobackNoteUpdateListener.
	 */
	double totalPrice;

	/**
	 * One listener is shared by every ShoppingCartItem through addItem, so any item's price change
	 * or deletion updates the single total.
	 */
	private PriceGobackNoteUpdateListener priceGobackNoteUpdateListener = new PriceGobackNoteUpdateListener() {

		@Override
		public void priceGobackNoteUpdate(double changePriceValue) {
			// Adds a signed delta: a total of 200000 with a change of 50000 becomes 250000 before
			// Util.getStrToVn formats it.
			totalPrice = totalPrice + changePriceValue;
			txt_heji.setText(Util.getStrToVn(totalPrice) + " VND");
		}

		@Override
		public void deleItem(double changePriceValue, final View view) {
			// Removes the deleted item's view and subtracts its price, so the list and the total
			// stay in step.
			lin_content.removeView(view);
			totalPrice = totalPrice - changePriceValue;
			txt_heji.setText(Util.getStrToVn(totalPrice) + " VND");

		}

	};

	/**
	 * Reload hook handed to MyProgressUtil; it runs the same initData path as a normal load.
	 */
	private MyProgressUtil.DoGetData doGetData = new MyProgressUtil.DoGetData() {

		@Override
		public void doGetDate() {
			initData();
		}

	};

	final void addItem(final VoShoppingCart vo) {

		ShoppingCartItem item = new ShoppingCartItem(this, vo,
				priceGobackNoteUpdateListener);
		lin_content.addView(item.getLayout());
	}

	private void initView() {

		lin_content = (LinearLayout) findViewById(R.id.lin_content);
		lin_waitContent = (LinearLayout) findViewById(R.id.lin_waitContent);
		myProgressUtil = new MyProgressUtil(getResources().getString(
				R.string.str_wait), lin_waitContent, lin_content, doGetData);

		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);

		refesh_scrollView = (PullableScrollView) findViewById(R.id.refesh_scrollView);

		// Pull-down refresh is enabled and load-more is disabled on the scroll view.
		refesh_scrollView.setLoadMore(false);

		refesh_scrollView.setRefresh(true);

		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);

		lin_other = (RelativeLayout) findViewById(R.id.lin_other);
		lin_other.setOnClickListener(this);

		lin_kefu = (LinearLayout) findViewById(R.id.lin_kefu);
		lin_kefu.setOnClickListener(this);

		txt_heji = (TextView) findViewById(R.id.txt_heji);
		txt_neworder = (TextView) findViewById(R.id.txt_neworder);
		txt_neworder.setOnClickListener(this);
		lin_kong = (LinearLayout) findViewById(R.id.lin_kong);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppingcartmenu);
		initView();

	}

	private final int GET1_SUCCESS = 1;

	private final int GET1_ERROR = 2;

	private final int NEWORDER_SUCCESS = 6;

	private final int NEWORDER_ERROR = 7;

	/**
	 * Reply shared between the addOrder callbacks and doFunction: on success it holds the order
	 * number, on failure the message that is toasted.
	 */
	MsgCarrier returnMsg;

	/**
	 * Runs for each code posted by the network callbacks; the codes are the GET1 and NEWORDER
	 * constants above.
	 */
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {

		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case GET1_SUCCESS:
				// Each success rebuilds the list from scratch, so a repeated load does not
				// duplicate items.
				lin_content.removeAllViews();

				if (isLoadMore) {
					refresh_view.loadmoreFinish(refresh_view.SUCCEED);
					isLoadMore = false;
				} else if (isRefresh) {
					lin_content.removeAllViews();
					refresh_view.refreshFinish(refresh_view.SUCCEED);
					isRefresh = false;
				}

				// A null or empty list shows the lin_kong placeholder and a zero total instead of
				// the list.
				if (vo.getListShip() != null && vo.getListShip().size() != 0) {
					lin_kong.setVisibility(View.GONE);
					lin_content.setVisibility(View.VISIBLE);
				} else {
					txt_heji.setText("0 VND");
					lin_kong.setVisibility(View.VISIBLE);
					lin_content.setVisibility(View.GONE);
				}

				if (vo.getListShip() != null) {
					// Inside the loop body the loop variable hides the vo field; the loop header
					// still reads the field's list.
					for (VoShoppingCart vo : vo.getListShip()) {
						addItem(vo);
					}
				}
				myProgressUtil.stopProgress();
				break;
			case GET1_ERROR:
				// For a refresh or load-more the early return skips stopProgress; the pull header
				// is finished instead, and it is still reported as SUCCEED.
				if (isLoadMore) {
					refresh_view.loadmoreFinish(refresh_view.SUCCEED);
					isLoadMore = false;
					return;
				} else if (isRefresh) {
					refresh_view.refreshFinish(refresh_view.SUCCEED);
					isRefresh = false;
					return;
				}
				myProgressUtil.stopProgress();
				break;
			case NEWORDER_SUCCESS:
				Intent intent = new Intent(ShoppingCartMenuActivity.this,
						SureOrderActivity.class);
				intent.putExtra("orderNo", returnMsg.getData());
				startActivity(intent);
				break;
			case NEWORDER_ERROR:
				ToastUtil.makeToast(returnMsg.getData());

				break;
			}

		}
	};

	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(
			loadWebCallBack);

	/**
	 * The success callback stores the reply and posts NEWORDER_SUCCESS, and failure posts
	 * NEWORDER_ERROR. If building the parameters throws, the method returns without sending a
	 * request.
	 */
	private void addOrder() {

		CallbackSuccess successCallback = new CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier vo) {
				returnMsg = vo;
				loadWebCallBackHandler.callHandlker(NEWORDER_SUCCESS);
			}
		};
		String url = null;
		List<String[]> params = null;
		url = UrlAndParms.url_order_doShipOrder;
		try {
			params = UrlAndParms.parms_order_doShipOrder();
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		Callbackfail failCallback = new Callbackfail() {

			@Override
			public void doCallback(MsgCarrier vo) {
				returnMsg = vo;
				loadWebCallBackHandler.callHandlker(NEWORDER_ERROR);
			}

		};
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(getApplicationContext(),
				url, params);

		loadUrlUtil.beginAccessUrl(successCallback, failCallback,
				MsgCarrier.class, new WaitPopupUtil(this, null));

	}

	/**
	 * True until the first onResume has loaded data.
	 */
	private boolean isFrist = true;

	/**
	 * The reply is cast to VoShipAddressMsg, the result class passed to beginAccessUrl_ng. Success
	 * posts GET1_SUCCESS and failure posts GET1_ERROR.
	 */
	private void getData() {

		CallbackSuccess successCallback = new CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier vo) {
				ShoppingCartMenuActivity.this.vo = (VoShipAddressMsg) vo;
				loadWebCallBackHandler.callHandlker(GET1_SUCCESS);
			}
		};
		String url = null;
		List<String[]> params = null;
		url = UrlAndParms.url_order_getShipCard;
		try {
			params = UrlAndParms.parms_order_getShipCard(1);
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(getApplicationContext(),
				url, params);
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, params,
				successCallback, new Callbackfail() {

					@Override
					public void doCallback(MsgCarrier vo) {
						loadWebCallBackHandler.callHandlker(GET1_ERROR);
					}
				}, VoShipAddressMsg.class);

	}

	final void initData() {

		// The total and the list are cleared before the request, so the rebuilt items start from
		// zero.
		totalPrice = 0;
		txt_heji.setText("0 VND");

		lin_content.removeAllViews();
		// A pull refresh skips the overlay; its header is finished in doFunction instead.
		if (!isRefresh)
			myProgressUtil.startProgress();
		getData();
	}

	@Override
	protected void onDestroy() {
		// Handler callbacks are removed before refresh_view is nulled, because doFunction
		// dereferences refresh_view.
		loadWebCallBackHandler.removeCallBacks();
		refresh_view.destroy();
		refresh_view = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
		case R.id.lin_kefu:

			// Dials the support number taken from the system settings held by ValueUtil.
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ ValueUtil.getSystemSetting().getKefuPhone()));
			startActivity(intent);

			break;
		case R.id.lin_other:

			break;
		case R.id.txt_neworder:
			// No order is sent while the cart is not loaded or is empty.
			if (vo == null || vo.getListShip() == null || vo.getListShip().size() == 0)
				break;
			addOrder();
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

		isRefresh = true;
		// Goes through initData, so the total is reset; onLoadMore calls getData directly and
		// keeps the current total.
		initData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

		isLoadMore = true;
		getData();
	}

	/**
	 * Returns true for back, and other keys reach default handling; a first back press (not a
	 * repeat) goes to ValueUtil.eixt.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			ValueUtil.eixt(ShoppingCartMenuActivity.this);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
		ValueUtil.showIndex = 3;
		// Loads on the first resume, and after that only when ValueUtil.isNeedUpdate returns true
		// for this class.
		if (ValueUtil.isNeedUpdate(getClass()) || isFrist) {
			initData();
			isFrist = false;
		}
	}

}

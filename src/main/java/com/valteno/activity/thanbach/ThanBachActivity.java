/*
 * Shows a paged list of image tiles from the hot-sale endpoint inside a pull-to-refresh scroll
 * view, where each tile opens a goods page or a web page. initData resets to page 1, and getData
 * requests the current page. The network callbacks store the result in vo and signal
 * loadWebCallBackHandler, whose DoFunction uses the isLoadMore and isRefresh flags to decide
 * whether to append or replace tiles and which loading indicator to stop. Pull-down sets
 * isRefresh, pull-up sets isLoadMore, and onResume reloads when ValueUtil.isNeedUpdate reports
 * this class as needing it.
 */
package com.valteno.activity.thanbach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.valteno.activity.R;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.otherview.FenXiangPopup;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.otherview.MyProgressUtil.DoGetData;
import com.valteno.activity.wallet.MyZxingService;
import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.util.PullToRefreshLayout;
import com.valteno.util.util.PullToRefreshLayout.OnRefreshListener;
import com.valteno.util.util.PullableScrollView;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoGoods;
import com.valteno.vo.VoHotsaleGoods;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.LoadWebCallBackHandler.DoFunction;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

public class ThanBachActivity extends BaseActivity implements OnClickListener,
		OnRefreshListener {

	private FenXiangPopup fenXiangPopup;
	/**
	 * Set by onRefresh and onLoadMore before a request and cleared by the handler when the
	 * response or error arrives; when both are false, the request is a first load shown with
	 * myProgressUtil.
	 */
	boolean isRefresh = false;
	boolean isLoadMore = false;
	/**
	 * Page to request next; initData resets it to 1, and it grows only after a response that
	 * reports a next page.
	 */
	int page = 1;

	private int imageViewHeigth = 0;
	/**
	 * Tile height as a fraction of screen width: for a screen width of 1080 the height is
	 * (int)(1080 * 2/3) = 720.
	 */
	private double yw = 2d / 3d;
	PullableScrollView refesh_scrollView;
	PullToRefreshLayout refresh_view;
	LinearLayout lin_content;
	private LinearLayout lin_waitContent = null;
	private LinearLayout lin_other;
	MyProgressUtil myProgressUtil;
	private LinearLayout lin_black;

	/**
	 * 重新获取数据
	 */
	private DoGetData doGetData = new DoGetData() {

		@Override
		public void doGetDate() {
			initData();
		}
	};
	private MyZxingService myZxingService;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		myZxingService.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thanbach);
		myZxingService = new MyZxingService(this);
		// Computed before initData so that every tile created by addItem gets this height.
		imageViewHeigth = (int) (Util.getScreenWidth(this) * yw);
		initView();
		initData();
	}

	/**
	 * 从服务器读取数据并与视图控件绑定
	 */
	private final int GET1_SUCCESS = 1;
	private final int GET1_ERROR = 2;
	private DoFunction loadWebCallBack = new DoFunction() {

		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case GET1_SUCCESS:
				if (isLoadMore) {
					refresh_view.loadmoreFinish(0);
					isLoadMore = false;
				} else if (isRefresh) {
					// A refresh or a first load replaces the list, while load more keeps the
					// existing tiles and appends to them.
					lin_content.removeAllViews();
					refresh_view.refreshFinish(0);
					isRefresh = false;
				} else {
					lin_content.removeAllViews();
					myProgressUtil.stopProgress();
				}
				// Example: after initData sets page to 1 and the response has a next page, page
				// becomes 2, so the following pull-up asks for page 2; on the last page pull-up is
				// turned off.
				if (!vo.isHadNextPage()) {
					refesh_scrollView.setLoadMore(false);
				} else {
					page++;
					refesh_scrollView.setLoadMore(true);
				}
				// The loop variable shadows the field only inside the body, so vo.getRows() is
				// evaluated on the VoHotsaleGoods field.
				for (VoGoods vo : vo.getRows()) {
					addItem(vo);
				}
				break;
			case GET1_ERROR:
				// On error no tiles change and page keeps its value, so the next pull-up requests
				// the same page.
				if (isLoadMore) {
					refresh_view.loadmoreFinish(0);
					isLoadMore = false;
				} else if (isRefresh) {
					refresh_view.refreshFinish(0);
					isRefresh = false;
				} else {
					myProgressUtil.stopProgress();
				}
				break;
			default:
				break;
			}
		}
	};

	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(
			loadWebCallBack);
	VoHotsaleGoods vo;

	/**
	 * Inflates one tile at full width and imageViewHeigth tall, shows the sold-out marker when
	 * f_hsIsSaleOver is 1, and falls back to the placeholder drawable if the image loader throws.
	 */
	final void addItem(final VoGoods vo) {
		RelativeLayout view = (RelativeLayout) ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.item_img_content2, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, imageViewHeigth));
		ImageView img = (ImageView) view.findViewById(R.id.img);
		ImageView img_sell = (ImageView) view.findViewById(R.id.img_sell);
		img_sell.setVisibility(vo.getF_hsIsSaleOver() == 1 ? View.VISIBLE
				: View.GONE);
		try {
			ValueUtil.getImageLoader().DisplayImage(vo.getF_gImg(), img, null,
					getApplicationContext(), R.drawable.bg_viewpager);
		} catch (Exception e) {
			img.setImageResource(R.drawable.bg_viewpager);
		}
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent goGoodsActivityIntent = null;
				if (vo.getF_zgId() != null && vo.getF_zgId().length() > 0) {
					goGoodsActivityIntent = new Intent(getApplicationContext(),
							GoodsActivity.class);
					goGoodsActivityIntent.putExtra("id", vo.getF_zgId());
				} else {
					if (vo.getF_gUrl() == null
							|| vo.getF_gUrl().trim().length() == 0)
						return;
					if (vo.getF_gUrl().contains("http://")
							|| vo.getF_gUrl().contains("https://")) {
						goGoodsActivityIntent = new Intent(
								getApplicationContext(), WebViewActivity.class);
						// WebViewActivity gets its address through the static ValueUtil.URL rather
						// than an intent extra, so it is set before startActivity.
						ValueUtil.URL = vo.getF_gUrl();
					} else {
						goGoodsActivityIntent = new Intent(
								getApplicationContext(), GoodsActivity.class);
						goGoodsActivityIntent.putExtra("id", vo.getF_gUrl());
					}
				}
				startActivity(goGoodsActivityIntent);
			}
		});
		lin_content.addView(view);
	}

	/**
	 * Requests the page held in page. The failure callback leaves vo untouched, so the handler's
	 * error branch only ends the loading state.
	 */
	private void getData() {

		CallbackSuccess successCallback = new CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier items) {
				vo = (VoHotsaleGoods) items;
				loadWebCallBackHandler.callHandlker(GET1_SUCCESS);
			}
		};
		String url = UrlAndParms.url_goods_getHotsale;
		List parms;
		try {
			parms = UrlAndParms.parms_goods_getHotsale(page);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		Callbackfail failCallback = new Callbackfail() {

			@Override
			public void doCallback(MsgCarrier items) {
				loadWebCallBackHandler.callHandlker(GET1_ERROR);
			}
		};
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parms,
				successCallback, failCallback, VoHotsaleGoods.class);
	}

	/**
	 * Skips the full-screen progress during pull-to-refresh, where the pull layout shows its own
	 * indicator.
	 */
	final void initData() {
		page = 1;
		if (!isRefresh)
			myProgressUtil.startProgress();
		getData();
	}

	/**
	 * 加载控件
	 */
	private void initView() {
		lin_content = (LinearLayout) findViewById(R.id.lin_content);
		lin_waitContent = (LinearLayout) findViewById(R.id.lin_waitContent);
		// doGetData is handed to the progress helper so that it can call initData again to retry.
		myProgressUtil = new MyProgressUtil(getResources().getString(
				R.string.jiazai), lin_waitContent, lin_content, doGetData);
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);
		refesh_scrollView = (PullableScrollView) findViewById(R.id.refesh_scrollView);
		refesh_scrollView.setLoadMore(true);
		refesh_scrollView.setRefresh(true);
		lin_other = (LinearLayout) findViewById(R.id.lin_other);
		fenXiangPopup = new FenXiangPopup(this);
		lin_other.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ThanBachActivity.this,
						WebViewActivity.class);
				ValueUtil.URL = UrlAndParms.getThanbachArticle();
				startActivity(intent);
			}
		});
		lin_black = (LinearLayout) findViewById(R.id.lin_black);
		lin_black.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Handler messages are cleared before refresh_view is nulled, because both handler
		// branches call methods on refresh_view.
		loadWebCallBackHandler.removeCallBacks();
		refresh_view.destroy();
		refresh_view = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes only on the first press, not on key repeats. Only back is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 上拉加载操作
		isLoadMore = true;
		// page is not reset here, so this fetches the page advanced by the previous successful
		// response.
		getData();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		isRefresh = true;
		// isRefresh is set before initData, so the full-screen progress is skipped and the handler
		// clears the old tiles and calls refreshFinish.
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
		ValueUtil.showIndex = 1;
		if (ValueUtil.isNeedUpdate(this.getClass())) {
			initData();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}

/*
 * Shows a recommendation-statistics screen with an image carousel at the top, three member totals,
 * and a list of per-member rows, all filled from three web requests. initData sends all three
 * requests back to back. Each success callback stores its result in a field and posts a message
 * code to loadWebCallBackHandler. The handler's doFunction updates the matching views and counts
 * finished loads in loadingSuccess. When the count equals 3, it ends either the pull-to-refresh
 * animation or the progress view, depending on isRefresh. Reloads come from a pull, from
 * MyProgressUtil through doGetData, or from onResume when ValueUtil flags this class.
 */
package com.valteno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.otherview.MyProgressUtil.DoGetData;
import com.valteno.activity.thanbach.GoodsActivity;
import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.imgalbum.ImgAlbumUtil;
import com.valteno.util.imgalbum.ImgAlbumUtil.ClickImgAlbum;
import com.valteno.util.imgalbum.MyViewPager;
import com.valteno.util.util.PullToRefreshLayout;
import com.valteno.util.util.PullToRefreshLayout.OnRefreshListener;
import com.valteno.util.util.PullableScrollView;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoAppAlbum;
import com.valteno.vo.VoAppIndexTopAlbum;
import com.valteno.vo.VoMemberCount;
import com.valteno.vo.VoMemberCountMsg;
import com.valteno.vo.VoMemberNum;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.LoadWebCallBackHandler.DoFunction;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.ArrayList;
import java.util.List;

public class TuijianStatisticsActivity extends BaseActivity implements OnClickListener,
		OnRefreshListener {
	private LinearLayout lin_back;

	PullToRefreshLayout refresh_view;

	private PullableScrollView refesh_scrollView;

	LinearLayout lin_data;

	private LinearLayout lin_waitContent, lin_content;

	private MyViewPager viewPager;
	
	

	TextView txt_total, txt_yiji, txt_eji;

	ImgAlbumUtil imgAlbumUtil;

	/**
	 * The carousel aspect ratio is 448 to 1200, about 0.373; for example, 1200 wide pairs with 448
	 * high.
	 */
	private double albumAspectRatio = (double) 448 / (double) 1200;

	MyProgressUtil myProgressUtil;

	private ImgAlbumUtil.ClickImgAlbum clickImgAlbum = new ClickImgAlbum() {

		@Override
		public void click(int index) {
			String url = voAppIndexTopAlbum.getVoAlbums_l().get(index)
					.getF_aaAction();
			if (url != null && url.length() > 0) {
				// The web check comes first, so a web address that also contains goods: still
				// opens the web view.
				if (url.contains("http://") || url.contains("https://")) {
					Intent i = new Intent(TuijianStatisticsActivity.this,
							WebViewActivity.class);
					// The address goes to the web view through the static ValueUtil.URL, not as an
					// intent extra, so it must be set before startActivity.
					ValueUtil.URL = voAppIndexTopAlbum.getVoAlbums_l()
							.get(index).getF_aaAction();
					startActivity(i);
				} else {
					if (url.contains("goods:")) {
						// Splits on colons and sends the second piece as the goods id; for
						// example, "goods:42" sends "42".
						String[] temp = url.split(":");
						Intent i = new Intent(getApplicationContext(),
								GoodsActivity.class);
						i.putExtra("id", temp[1]);
						startActivity(i);
					}
				}
			}
		}
	};

	/**
	 * True while a pull-to-refresh is in progress, so the finished load ends the pull animation
	 * instead of the progress view.
	 */
	boolean isRefresh = false;

	private DoGetData doGetData = new DoGetData() {

		@Override
		public void doGetDate() {
			initData();
		}
	};

	/*************************** 数据 ***************************/

	VoAppIndexTopAlbum voAppIndexTopAlbum;

	VoMemberNum voMemberNum;

	VoMemberCountMsg voMemberCountMsg;

	/*************************** 加载网络数据 ***************************/

	int loadingSuccess = 0;

	/**
	 * The six codes 1 to 6 are distinct, so one switch in doFunction can tell which request ended
	 * and how.
	 */
	private final int GET1_SUCCESS = 1;

	private final int GET1_ERROR = 2;

	private void getAlbum() {
		final LoadUrlUtil.CallbackSuccess callbackSuccess = new LoadUrlUtil.CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				// The result is stored in a field before the code is posted, because doFunction
				// reads it from there.
				voAppIndexTopAlbum = (VoAppIndexTopAlbum) msgCarrier;
				loadWebCallBackHandler.callHandlker(GET1_SUCCESS);
			}
		};
		String url = UrlAndParms.url_getRecommendHeadAlbum;
		List params;
		try {
			// If the parameters can't be built, the method returns without a request or a message,
			// so loadingSuccess never counts this load.
			params = UrlAndParms.parms_getRecommendHeadAlbum();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, params);
		final LoadUrlUtil.Callbackfail callbackfail = new LoadUrlUtil.Callbackfail() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				loadWebCallBackHandler.callHandlker(GET1_ERROR);
			}
		};
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, params,
				callbackSuccess, callbackfail, VoAppIndexTopAlbum.class);
	}

	private final int GET2_SUCCESS = 3;

	private final int GET2_ERROR = 4;

	private void getMemberAllNums() {
		final LoadUrlUtil.CallbackSuccess callbackSuccess = new LoadUrlUtil.CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				voMemberNum = (VoMemberNum) msgCarrier;
				loadWebCallBackHandler.callHandlker(GET2_SUCCESS);
			}
		};
		String url = UrlAndParms.url_getMemberAllNums;
		List params;
		try {
			params = UrlAndParms.parms_getMemberAllNums();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, params);
		final LoadUrlUtil.Callbackfail callbackfail = new LoadUrlUtil.Callbackfail() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				loadWebCallBackHandler.callHandlker(GET2_ERROR);
			}
		};
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, params,
				callbackSuccess, callbackfail, VoMemberNum.class);
	}

	private final int GET3_SUCCESS = 5;

	private final int GET3_ERROR = 6;

	private void getMemberNumsForNoOne() {
		final LoadUrlUtil.CallbackSuccess callbackSuccess = new LoadUrlUtil.CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				voMemberCountMsg = (VoMemberCountMsg) msgCarrier;
				loadWebCallBackHandler.callHandlker(GET3_SUCCESS);
			}
		};
		String url = UrlAndParms.url_getMemberNumsForNoOne;
		List params;
		try {
			params = UrlAndParms.parms_getMemberNumsForNoOne();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, params);
		final LoadUrlUtil.Callbackfail callbackfail = new LoadUrlUtil.Callbackfail() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				loadWebCallBackHandler.callHandlker(GET3_ERROR);
			}
		};
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, params,
				callbackSuccess, callbackfail, VoMemberCountMsg.class);
	}

	/**
	 * Runs once per posted code; it fills in views on success and updates the completion counter
	 * in every case.
	 */
	private DoFunction loadWebCallBack = new DoFunction() {

		@Override
		public void doFunction(Message inputMessage) {
			switch (inputMessage.what) {
			case GET1_SUCCESS:
				// 加载图片
				loadingSuccess++;
				ArrayList<String> albums = new ArrayList<String>();
				for (VoAppAlbum voAppAlbum : voAppIndexTopAlbum
						.getVoAlbums_l()) {
					albums.add(voAppAlbum.getF_aaImgUrl());
				}
				imgAlbumUtil.setNeedAuto(true);
				// The carousel is built from the image URLs in server order, so the index that
				// click receives lines up with getVoAlbums_l.
				imgAlbumUtil.initAlbum(albums, false);
				break;
			case GET1_ERROR:
				loadingSuccess = 3;
				// On failure the carousel is built with an empty list.
				imgAlbumUtil.initAlbum(new ArrayList<String>(), false);
				break;
			case GET2_SUCCESS:
				loadingSuccess++;
				txt_total.setText("("+voMemberNum.getCountNum()+")");
				txt_yiji.setText("("+voMemberNum.getOneNum()+")");
				txt_eji.setText("("+voMemberNum.getTwoNum()+")");
				break;
			case GET2_ERROR:
				loadingSuccess = 3;
				break;
			case GET3_SUCCESS:
				loadingSuccess++;
				// Old rows are removed first, so a reload replaces the list instead of adding to
				// it.
				lin_data.removeAllViews();
				for(VoMemberCount voMemberCount : voMemberCountMsg.getMemberList()){
					StatisticsItem item = new StatisticsItem(TuijianStatisticsActivity.this, voMemberCount,1);
					lin_data.addView(item.getLayout());
				}
				break;
			case GET3_ERROR:
				loadingSuccess = 3;
				break;
			default:
				break;
			}
			// Fires when all three loads have succeeded, or at any failure, whichever comes first.
			if (loadingSuccess == 3) {
				if (isRefresh) {
					refresh_view.refreshFinish(0);
					isRefresh = false;
				} else {
					myProgressUtil.stopProgress();
				}
			}
		}
	};
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(
			loadWebCallBack);

	/**
	 * The counter is reset before the requests are sent. Completion order doesn't matter, because
	 * only the count is checked. The progress view is skipped during a pull, since the pull layout
	 * shows its own indicator.
	 */
	final void initData() {
		loadingSuccess = 0;
		if (!isRefresh) {
			myProgressUtil.startProgress();
		}
		getAlbum();
		getMemberAllNums();
		getMemberNumsForNoOne();
	}

	private void initView() {
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);
		/** 刷新 **/
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);
		refesh_scrollView = (PullableScrollView) findViewById(R.id.refesh_scrollView);
		// The scroll view allows pull-to-refresh but not load-more, which matches the empty
		// onLoadMore.
		refesh_scrollView.setLoadMore(false);
		refesh_scrollView.setRefresh(true);
		lin_content = (LinearLayout) findViewById(R.id.lin_content);
		lin_waitContent = (LinearLayout) findViewById(R.id.lin_waitContent);
		myProgressUtil = new MyProgressUtil(
				getResources().getString(R.string.loading_string),
				lin_waitContent, lin_content, doGetData);
		/** 相册 **/
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		viewPager.setMyParentView(refresh_view);
		// The carousel helper is created only once, so a repeated initView keeps the existing
		// instance.
		if (imgAlbumUtil == null) {
			imgAlbumUtil = new ImgAlbumUtil(this, viewPager, albumAspectRatio,
					clickImgAlbum, R.drawable.white);
			imgAlbumUtil.setNeedAuto(true);
		}
		txt_total = (TextView)findViewById(R.id.txt_total);
		txt_eji = (TextView)findViewById(R.id.txt_eji);
		txt_yiji = (TextView)findViewById(R.id.txt_yiji);
		lin_data = (LinearLayout)findViewById(R.id.lin_data);
	}

	/**
	 * on click
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lin_back:
			finish();
			break;
		default:
			break;
		}
	}

	/** on load more **/
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

	}

	/** on create **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuijian_statistics);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Handler callbacks are cleared first, because refresh_view is destroyed and set to null
		// next, and doFunction uses refresh_view when loading finishes.
		loadWebCallBackHandler.removeCallBacks();
		refresh_view.destroy();
		refresh_view = null;
		// The carousel's circular paging is stopped.
		if (imgAlbumUtil != null) imgAlbumUtil.stopCircleViewPager();
		super.onDestroy();
	}

	/** on key down **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen only on its first press, not on key repeats. Returning true
		// consumes back keys; other keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/** on refresh **/
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isRefresh = true;
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the shared ValueUtil.showIndex to 4 each time this screen comes to the front.
		ValueUtil.showIndex = 4;
		// Reloads only when ValueUtil reports that this class needs an update.
		if (ValueUtil.isNeedUpdate(getClass())) {
			initData();
		}
	}

}

/*
 * Builds the shopping home screen and fills it from five independent network requests: the top
 * banner album, the category row, the promo image album, the promo goods banners and the paged
 * new-goods list. Each request's success callback stores its parsed result in a field and posts a
 * message code to loadWebCallBackHandler. The handler's doFunction switch renders the matching
 * section from that field. initData starts all five requests and is reused by onCreate,
 * pull-to-refresh, the progress layer's retry callback and onResume when an update is flagged. The
 * fields page, isRefresh, isLoadMore and loadingSuccess carry state between the requests and the
 * handler.
 */
package com.valteno.activity.thanbach;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valteno.activity.R;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.otherview.MyProgressUtil.DoGetData;
import com.valteno.activity.otherview.MyTypeScrollView;
import com.valteno.activity.wallet.MyZxingService;
import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.imgalbum.ImgAlbumUtil;
import com.valteno.util.imgalbum.ImgAlbumUtil.ClickImgAlbum;
import com.valteno.util.imgalbum.MyViewPager;
import com.valteno.util.util.PullToRefreshLayout;
import com.valteno.util.util.PullToRefreshLayout.OnRefreshListener;
import com.valteno.util.util.PullableScrollView;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoIndexTop;
import com.valteno.vo.VoIndexType;
import com.valteno.vo.VoIndexTypeList;
import com.valteno.vo.VoListIndexTop;
import com.valteno.vo.VoListNewGoods;
import com.valteno.vo.VoNewGoods;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.LoadWebCallBackHandler.DoFunction;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.ArrayList;
import java.util.List;

public class ShoppingActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener {
	PullToRefreshLayout refresh_view;// 刷新控件
	PullableScrollView refesh_scrollView;// 刷新控件中的srollview
	private MyTypeScrollView scroll_type;
	private LinearLayout lin_other;// 逛一逛
	private LinearLayout lin_sousou;// 搜索
	private LinearLayout lin_saoyisao;// 扫一扫
	private LinearLayout lin_type;// 分类
	LinearLayout lin_newgoods;// 最新良品(新商品)
	private LinearLayout lin_goodsbanner;// 嗨销
	private ViewGroup group;// 图片父布局
	private ViewGroup group2;// 嗨销图片父布局
	private MyViewPager viewPager;// 图片
	private MyViewPager viewPager2;// 图片
	ImgAlbumUtil imgAlbumUtil;// 图片滚动工具
	ImgAlbumUtil imgAlbumUtil2;// 图片滚动工具
	VoIndexTypeList voIndexTypeList;// 分类
	VoListIndexTop voListIndexTop;// 顶部banner图
	VoListIndexTop voListIndexTop2;// 嗨销图片
	VoListIndexTop voListIndexTop3;// 嗨销商品
	VoListNewGoods vo;// 新商品
	boolean isRefresh = false;// 是否刷新
	boolean isLoadMore = false;// 是否加载更多
	/**
	 * Page number sent with the next new-goods request; initData sets it back to 1, and a
	 * successful new-goods response raises it only when another page exists.
	 */
	int page = 1;// 当前页
	private int imageViewHeigth = 0;
	MyProgressUtil myProgressUtil;
	private LinearLayout lin_content;// 主数据层
	private LinearLayout lin_waitContent;// 循环框等待层
	MyZxingService myZxingService;
	private double aspectRatio = 0.4;// 图片(banner图)高度和宽度比
	/**
	 * imgId is used as an index into voListIndexTop's list, which matches because
	 * GET_TOPBANNER_SUCCESS builds the album's URL list from that same list in the same order.
	 */
	private ClickImgAlbum clickImgAlbum = new ClickImgAlbum() {
		@Override
		public void click(int imgId) {
			BannerTurnUtil.bannerTurn(ShoppingActivity.this,
					voListIndexTop.getListTop().get(imgId).getF_aitAction(),
					voListIndexTop.getListTop().get(imgId)
							.getF_aitActionValue());
		}
	};
	/**
	 * The promo album ignores which image was tapped; every tap opens ShoppingHotActivity.
	 */
	private ClickImgAlbum clickImgAlbum2 = new ClickImgAlbum() {
		@Override
		public void click(int imgId) {
			Intent intent = new Intent(ShoppingActivity.this,
					ShoppingHotActivity.class);
			startActivity(intent);
		}
	};
	/**
	 * Passed to MyProgressUtil in initView as its reload hook, so a retry from the wait layer runs
	 * the same full initData load.
	 */
	private DoGetData doGetData = new DoGetData() {// 重新加载数据接口

		@Override
		public void doGetDate() {
			initData();
		}
	};
	/**
	 * Counts finished sections in the current load; it is zeroed only when initData runs without
	 * isRefresh set.
	 */
	int loadingSuccess = 0;// 已完成下载总数

	/**
	 * Always starts from page 1. On a first load or retry it empties the three dynamic sections
	 * and shows the wait layer. On a refresh the old views stay visible until the new data
	 * replaces them, and the new-goods list is cleared only when its first page arrives.
	 */
	final void initData() {
		page = 1;// 初始化页码为1
		if (!isRefresh) {
			lin_type.removeAllViews();
			lin_goodsbanner.removeAllViews();
			lin_newgoods.removeAllViews();
			myProgressUtil.startProgress();
			loadingSuccess = 0;
		}
		getTopBannerData();
		getTypeData();
		getXianShiData();
		getGoodsBannerData();
		getNewsGoodsData();
	}

	private void initView() {
		lin_content = (LinearLayout) findViewById(R.id.lin_content);
		lin_waitContent = (LinearLayout) findViewById(R.id.lin_waitContent);
		myProgressUtil = new MyProgressUtil(getResources().getString(
				R.string.str_loading), lin_waitContent, lin_content, doGetData);
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);
		refesh_scrollView = (PullableScrollView) findViewById(R.id.refesh_scrollView);
		refesh_scrollView.setLoadMore(true);
		refesh_scrollView.setRefresh(true);
		scroll_type = (MyTypeScrollView) findViewById(R.id.scroll_type);
		scroll_type.setMyParentView(refresh_view, refesh_scrollView);
		lin_other = (LinearLayout) findViewById(R.id.lin_other);
		lin_sousou = (LinearLayout) findViewById(R.id.lin_sousou);
		lin_sousou.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ShoppingActivity.this,
						ShoppingSearchActivity.class);
				startActivity(intent);
			}
		});
		lin_other.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ShoppingActivity.this,
						WebViewActivity.class);
				// The page to open is put in the static ValueUtil.URL before the activity starts;
				// no intent extras are set.
				ValueUtil.URL = UrlAndParms.getThanbachArticle();
				startActivity(intent);
			}
		});
		lin_saoyisao = (LinearLayout) findViewById(R.id.lin_saoyisao);
		lin_saoyisao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				myZxingService.openQRActivity();
			}
		});
		lin_type = (LinearLayout) findViewById(R.id.lin_type);
		lin_newgoods = (LinearLayout) findViewById(R.id.lin_newgoods);
		// Width of each half-screen goods cell, also passed as its height: with a 1080 px screen
		// and 8 dp = 24 px at density 3, (1080 - 24) / 2 = 528.
		newGoodsHeigth = (Util.getScreenWidth(this) - Util.dip2px(this, 8)) / 2;
		lin_goodsbanner = (LinearLayout) findViewById(R.id.lin_goodsbanner);
		viewPager = (MyViewPager) this.findViewById(R.id.viewpager);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager2 = (MyViewPager) this.findViewById(R.id.viewpager2);
		group2 = (ViewGroup) findViewById(R.id.viewGroup2);
		// The null checks mean each album helper is created only once per activity instance.
		if (null == imgAlbumUtil) {
			imgAlbumUtil = new ImgAlbumUtil(this, viewPager, group,
					aspectRatio, clickImgAlbum, R.drawable.a_scorll_small);
			imgAlbumUtil.setNeedAuto(true);
		}
		if (null == imgAlbumUtil2) {
			imgAlbumUtil2 = new ImgAlbumUtil(this, viewPager2, group2,
					280d / 900d, clickImgAlbum2, R.drawable.a_scorll_small);
			imgAlbumUtil2.setNeedAuto(true);
		}

	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Forwards every result to myZxingService so the scan started from lin_saoyisao can
		// receive its answer.
		myZxingService.onActivityResult(arg0, arg1, arg2);
	}

	/**
	 * Left empty because each clickable view gets its own anonymous listener in initView.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_shopping);
		myZxingService = new MyZxingService(this);
		// With a 1080 px wide screen and ratio 0.4 this gives 432 px.
		imageViewHeigth = (int) (Util.getScreenWidth(this) * aspectRatio);// 按屏幕宽度和比例计算图片高度
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Runs before refresh_view is destroyed and set to null, because doFunction dereferences
		// refresh_view.
		loadWebCallBackHandler.removeCallBacks();
		refresh_view.destroy();
		refresh_view = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ValueUtil.eixt(this);
		}
		// Back is consumed, and back with a repeat count of 0 goes to ValueUtil.eixt. Other keys
		// keep their default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Requests whatever page is current; page was already advanced when the previous response
		// reported a next page.
		isLoadMore = true;
		getNewsGoodsData();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Flagging the refresh first makes initData keep the existing views and skip the wait
		// layer.
		isRefresh = true;
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
		ValueUtil.showIndex = 1;
		// Reloads everything when ValueUtil reports that this activity class needs an update.
		if (ValueUtil.isNeedUpdate(getClass())) {
			initData();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	final void initTypeItem(ArrayList<VoIndexType> rows) {
		// Five category cells per screen width. With a 1080 px screen at density 3 the width is
		// 216 px (72 dp) and the height is 72 + 15 = 87 dp, or 261 px.
		int itemWidth = Util.getScreenWidth(this) / 5;
		int itemHeigth = Util.dip2px(this, Util.px2dip(this, itemWidth) + 15);
		lin_type.removeAllViews();
		for (VoIndexType type : rows) {
			addTypeItem(type, itemWidth, itemHeigth);
		}
	}

	private void addTypeItem(VoIndexType type, int itemWidth, int itemHeigth) {
		ShoppingTypeItem shoppingTypeItem = new ShoppingTypeItem(this, type,
				itemWidth, itemHeigth, false);
		lin_type.addView(shoppingTypeItem.getLayout());
	}

	final void addGoodsList(List<VoNewGoods> list) {
		// Lays goods out two per row. For 5 items, lis_count is 2, giving rows (0,1) and (2,3);
		// then 5 % 2 = 1 adds item 4 alone with a null right cell. An empty list adds nothing.
		int lis_count = list.size() / 2;
		int pos = 0;
		while (lis_count > 0) {
			addGoodsListItem(list.get(pos), list.get(pos + 1));
			pos = pos + 2;
			lis_count--;
		}
		if (list.size() % 2 > 0) {
			addGoodsListItem(list.get(pos), null);
		}
	}

	private void addGoodsListItem(VoNewGoods ngoods, VoNewGoods ngoodsRight) {
		ShoppingGoodsItem item = new ShoppingGoodsItem(this, ngoods,
				ngoodsRight, newGoodsHeigth);
		lin_newgoods.addView(item.getLayout());
	}

	final void initGoodsBanner(List<VoIndexTop> list) {
		lin_goodsbanner.removeAllViews();
		// Banner rows are 300/1125 of the screen width; 1080 px gives 288 px.
		int bannerHeigth = Util.getScreenWidth(this) * 300 / 1125;
		// Groups entries four per row. For 10 items there are two full rows (0–3, 4–7), then 10 %
		// 4 = 2 and the remainder loop puts items 8 and 9 in a third row.
		int lis_count = list.size() / 4;
		int pos = 0;
		while (lis_count > 0) {
			List<VoIndexTop> mlist = new ArrayList<VoIndexTop>();
			mlist.add(list.get(pos));
			mlist.add(list.get(pos + 1));
			mlist.add(list.get(pos + 2));
			mlist.add(list.get(pos + 3));
			addGoodsBannerListItem(mlist, bannerHeigth);
			pos = pos + 4;
			lis_count--;
		}
		if (list.size() % 4 > 0) {
			List<VoIndexTop> mlist = new ArrayList<VoIndexTop>();
			while (pos < list.size()) {
				mlist.add(list.get(pos++));
			}
			addGoodsBannerListItem(mlist, bannerHeigth);
		}
	}

	private void addGoodsBannerListItem(List<VoIndexTop> list, int imgHeigth) {
		ShoppingGoodsBannerItem item = new ShoppingGoodsBannerItem(this, list,
				imgHeigth);
		lin_goodsbanner.addView(item.getLayout());
	}

	private int newGoodsHeigth;
	/**
	 * Each section has its own success and error code, and all ten values differ, so doFunction's
	 * switch can route each message.
	 */
	private final int GET1_NEWSGOODS_SUCCESS = 1;
	private final int GET1_NEWSGOODS_ERROR = 2;

	private final int GET_TOPBANNER_SUCCESS = 3;
	private final int GET_TOPBANNER_ERROR = 4;
	private final int GET_TYPE_SUCCESS = 5;
	private final int GET_TYPE_ERROR = 6;
	private final int GET_XIANSHI_SUCCESS = 7;
	private final int GET_XIANSHI_ERROR = 8;
	private final int GET_GOODSBANNER_SUCCESS = 9;
	private final int GET_GOODSBANNER_ERROR = 10;

	/**
	 * Every message from the five requests lands here, and each case renders its section from the
	 * field its callback set.
	 */
	private DoFunction loadWebCallBack = new DoFunction() {

		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case GET1_NEWSGOODS_SUCCESS:// 新良品
				// A load-more response only closes the footer before appending. A refresh response
				// first empties the old list so page 1 replaces it. On a first load the list was
				// already cleared in initData.
				if (isLoadMore) {
					refresh_view.loadmoreFinish(0);
					isLoadMore = false;
				} else if (isRefresh) {
					lin_newgoods.removeAllViews();
					refresh_view.refreshFinish(0);
					isRefresh = false;
				}
				// Example: page 1 arrives with a next page, so page becomes 2 and the next
				// onLoadMore requests page 2. Without a next page, pull-up loading is switched
				// off.
				if (!vo.isHadNextPage()) {// 没有下一页设置不加载更多
					refesh_scrollView.setLoadMore(false);
				} else {
					page++;// 有下一页页码增加1，并开启下拉加载
					refesh_scrollView.setLoadMore(true);
				}
				addGoodsList(vo.getRows());
				break;
			case GET1_NEWSGOODS_ERROR:
				// Closes whichever indicator is active; on a first load it stops the wait layer
				// instead.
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
			case GET_TOPBANNER_SUCCESS:// 显示图片
				loadingSuccess++;
				ArrayList<String> list = new ArrayList<>();
				for (VoIndexTop top : voListIndexTop.getListTop()) {
					list.add(top.getF_aitImgUrl());
				}
				imgAlbumUtil.setNeedAuto(true);
				imgAlbumUtil.initAlbum(list, false);
				break;
			case GET_TOPBANNER_ERROR:// 显示默认图片
				loadingSuccess++;
				// An empty URL list is passed so the album falls back to its default image.
				imgAlbumUtil.initAlbum(new ArrayList<String>(), false);

				break;
			case GET_TYPE_SUCCESS:
				loadingSuccess++;
				initTypeItem(voIndexTypeList.getRows());
				break;
			case GET_TYPE_ERROR:
				loadingSuccess++;
				break;
			case GET_XIANSHI_SUCCESS:// 嗨销图片
				loadingSuccess++;
				ArrayList<String> listHot = new ArrayList<>();
				for (VoIndexTop top : voListIndexTop2.getListTop()) {
					listHot.add(top.getF_aitImgUrl());
				}
				imgAlbumUtil2.setNeedAuto(true);
				imgAlbumUtil2.initAlbum(listHot, false);
				break;
			case GET_XIANSHI_ERROR:// 显示默认图片
				loadingSuccess++;
				imgAlbumUtil2.initAlbum(new ArrayList<String>(), false);

				break;
			case GET_GOODSBANNER_SUCCESS:// 活动商品

				loadingSuccess++;
				initGoodsBanner(voListIndexTop3.getListTop());
				break;
			case GET_GOODSBANNER_ERROR:
				loadingSuccess++;
				break;
			default:
				break;
			}
			// Each of the four sections increments loadingSuccess once, on success or error, so the
			// wait layer or pull indicator closes here once all four have finished. New goods do
			// not count toward it.
			if (loadingSuccess == 4) {// 全部执行完毕显示
				if (isRefresh) {
					refresh_view.refreshFinish(0);
					isRefresh = false;
				} else {
					myProgressUtil.stopProgress();
				}
				return;
			}

		}
	};

	/**
	 * Declared after loadWebCallBack on purpose: field initializers run in source order, so moving
	 * this above would hand the handler a null callback.
	 */
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(
			loadWebCallBack);

	/**
	 * 获取置顶图片
	 */
	private void getTopBannerData() {
		// The result is stored in voListIndexTop before the message is posted, because the
		// GET_TOPBANNER_SUCCESS case reads that field.
		final CallbackSuccess loadSuccess = new CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				voListIndexTop = (VoListIndexTop) msgCarrier;
				loadWebCallBackHandler.callHandlker(GET_TOPBANNER_SUCCESS);
			}
		};
		String url = UrlAndParms.url_appAlbum_getIndexTop;
		List parms = null;
		// If the parameters cannot be built, no request is sent and the error message is posted
		// for this section.
		try {
			parms = UrlAndParms.parms_appAlbum_getIndexTop();
		} catch (Exception e1) {
			e1.printStackTrace();
			loadWebCallBackHandler.callHandlker(GET_TOPBANNER_ERROR);
			return;
		}
		// Every failure callback posts this section's error code, so the section still counts
		// toward loadingSuccess.
		LoadUrlUtil load = new LoadUrlUtil(this, url, parms);
		Callbackfail fail = new Callbackfail() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				loadWebCallBackHandler.callHandlker(GET_TOPBANNER_ERROR);
			}
		};
		load.setInsize(false);// 默认不显示错误信息
		load.beginAccessUrl_ng(getApplicationContext(), url, parms,
				loadSuccess, fail, VoListIndexTop.class);
	}

	/**
	 * 获取分类
	 */

	private void getTypeData() {
		// Same request pattern as the top banner, with results in voIndexTypeList and the GET_TYPE
		// codes.
		final CallbackSuccess loadSuccess = new CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {

				voIndexTypeList = (VoIndexTypeList) msgCarrier;
				loadWebCallBackHandler.callHandlker(GET_TYPE_SUCCESS);
			}
		};
		String url = UrlAndParms.url_goods_getIndexType;
		List parms = null;
		try {
			parms = UrlAndParms.parms_goods_getIndexType();
		} catch (Exception e1) {
			e1.printStackTrace();
			loadWebCallBackHandler.callHandlker(GET_TYPE_ERROR);
			return;
		}
		LoadUrlUtil load = new LoadUrlUtil(this, url, parms);
		Callbackfail fail = new Callbackfail() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				loadWebCallBackHandler.callHandlker(GET_TYPE_ERROR);
			}
		};
		load.setInsize(false);// 默认不显示错误信息
		load.beginAccessUrl_ng(getApplicationContext(), url, parms,
				loadSuccess, fail, VoIndexTypeList.class);
	}

	/**
	 * 获取嗨销图片
	 */
	private void getXianShiData() {
		// Fills voListIndexTop2 for the promo image album through the GET_XIANSHI codes.
		final CallbackSuccess loadSuccess = new CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {

				voListIndexTop2 = (VoListIndexTop) msgCarrier;
				loadWebCallBackHandler.callHandlker(GET_XIANSHI_SUCCESS);
			}
		};
		String url = UrlAndParms.url_appAlbum_getIndexTop2;
		List parms = null;
		try {
			parms = UrlAndParms.parms_appAlbum_getIndexTop2();
		} catch (Exception e1) {
			e1.printStackTrace();
			loadWebCallBackHandler.callHandlker(GET_XIANSHI_ERROR);
			return;
		}
		LoadUrlUtil load = new LoadUrlUtil(this, url, parms);
		Callbackfail fail = new Callbackfail() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				loadWebCallBackHandler.callHandlker(GET_XIANSHI_ERROR);
			}
		};
		load.setInsize(false);// 默认不显示错误信息
		load.beginAccessUrl_ng(getApplicationContext(), url, parms,
				loadSuccess, fail, VoListIndexTop.class);
	}

	/**
	 * 获取嗨销商品
	 */
	private void getGoodsBannerData() {
		// Fills voListIndexTop3, which initGoodsBanner groups into rows of four.
		final CallbackSuccess loadSuccess = new CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {

				voListIndexTop3 = (VoListIndexTop) msgCarrier;
				loadWebCallBackHandler.callHandlker(GET_GOODSBANNER_SUCCESS);
			}
		};
		String url = UrlAndParms.url_appAlbum_getIndexTop3;
		List parms = null;
		try {
			parms = UrlAndParms.parms_appAlbum_getIndexTop3();
		} catch (Exception e1) {
			e1.printStackTrace();
			loadWebCallBackHandler.callHandlker(GET_GOODSBANNER_ERROR);
			return;
		}
		LoadUrlUtil load = new LoadUrlUtil(this, url, parms);
		Callbackfail fail = new Callbackfail() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				loadWebCallBackHandler.callHandlker(GET_GOODSBANNER_ERROR);
			}
		};
		load.setInsize(false);// 默认不显示错误信息
		load.beginAccessUrl_ng(getApplicationContext(), url, parms,
				loadSuccess, fail, VoListIndexTop.class);
	}

	/**
	 * 新商品
	 */
	private void getNewsGoodsData() {

		// Stores the page in vo. The GET1_NEWSGOODS_SUCCESS case reads vo for the rows and the
		// next-page flag, and it is not counted in loadingSuccess.
		final CallbackSuccess loadSuccess = new CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				vo = (VoListNewGoods) msgCarrier;
				loadWebCallBackHandler.callHandlker(GET1_NEWSGOODS_SUCCESS);
			}
		};
		String url = UrlAndParms.url_goods_getNewGoods;
		List parms = null;
		try {
			// The current page is sent with the request, so page has to be set before this call
			// runs.
			parms = UrlAndParms.parms_goods_getNewGoods(page);
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		LoadUrlUtil load = new LoadUrlUtil(this, url, parms);
		Callbackfail fail = new Callbackfail() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				loadWebCallBackHandler.callHandlker(GET1_NEWSGOODS_ERROR);
			}
		};
		load.setInsize(false);// 默认不显示错误信息
		load.beginAccessUrl_ng(getApplicationContext(), url, parms,
				loadSuccess, fail, VoListNewGoods.class);
	}
}

/*
 * Shows a horizontal strip of category items above a two-column goods list that supports
 * pull-to-refresh and load-more. initData resets the page and fetches the category list. On
 * success, the handler builds the category items, marks the one matching typeId, and then fetches
 * goods for typeId one page at a time. Network callbacks post codes through
 * loadWebCallBackHandler. Its doFunction uses the isRefresh and isLoadMore flags to choose which
 * loading indicator to close and whether to clear the list before appending. Tapping a category
 * updates the title, resets every item's icon and loads page 1 for the new id.
 */
package com.valteno.activity.thanbach;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.otherview.MyProgressUtil.DoGetData;
import com.valteno.activity.otherview.MyTypeScrollView;
import com.valteno.activity.wallet.MyZxingService;
import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.util.PullToRefreshLayout;
import com.valteno.util.util.PullToRefreshLayout.OnRefreshListener;
import com.valteno.util.util.PullableScrollView;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoIndexType;
import com.valteno.vo.VoIndexTypeList;
import com.valteno.vo.VoListTypeGoods;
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

public class ShoppingTypeActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener {

	LinearLayout lin_content;
	/**
	 * Set by pull-to-refresh or a category change; while true, initData keeps the current views
	 * and the success branch clears the list itself instead of stopping the full-screen progress.
	 */
	boolean isRefresh = false;
	/**
	 * Set while a further page is loading, so the reply is appended and only the load-more footer
	 * is closed.
	 */
	boolean isLoadMore = false;
	/**
	 * 下拉刷新
	 */
	PullToRefreshLayout refresh_view;
	/**
	 * 下拉刷新
	 */
	PullableScrollView refesh_scrollView;

	/**
	 * 标题
	 */
	TextView txt_title;
	/**
	 * 返回
	 */
	private LinearLayout lin_black;
	/**
	 * 搜索
	 */
	private LinearLayout lin_sousou;
	/**
	 * 其他
	 */
	private LinearLayout lin_other;

	/**
	 * 类别
	 */
	private LinearLayout lin_type;
	private MyTypeScrollView scroll_type;
	/**
	 * 等待内容
	 */
	private LinearLayout lin_waitContent;

	/**
	 * 一个item的高度
	 */
	private int newGoodsHeigth;

	/**
	 * Receives every activity result, forwarded from onActivityResult.
	 */
	private MyZxingService myZxingService;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded whatever the request code is.
		myZxingService.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_type);
		myZxingService = new MyZxingService(this);
		// Without extras, getExtras() returns null and the call throws; the catch then leaves
		// typeId empty, so no preselected category id is passed in.
		try {
			typeId = getIntent().getExtras().getString("typeId");
		} catch (Exception e) {
			typeId = "";
		}
		// initView must come first, because initData uses lin_type, lin_content and
		// myProgressUtil.
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Handler callbacks are removed before refresh_view is destroyed and nulled, since
		// doFunction calls methods on refresh_view.
		loadWebCallBackHandler.removeCallBacks();
		refresh_view.destroy();
		refresh_view = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the activity; repeated events from a held key do
		// nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		// Every back event is reported as handled, so the default back handling never runs; other
		// keys go to super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isLoadMore = true;
		// Requests the current page, which the previous successful reply has already advanced.
		getGoodsData();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isRefresh = true;
		// A pull refresh reloads the categories too, and that reload then fetches goods from page
		// 1.
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
		ValueUtil.showIndex = 1;
		// Reloads everything when ValueUtil flags this class as needing an update.
		if (ValueUtil.isNeedUpdate(getClass())) {
			initData();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 商品列表显示工具
	 */
	MyProgressUtil myProgressUtil;

	private double ratio = 0.3111111111111111;

	/**
	 * 商品列表
	 */
	VoListTypeGoods vo;
	/**
	 * 分类列表
	 */
	VoIndexTypeList voIndexTypeList;

	/**
	 * 类型item
	 */
	List<ShoppingTypeItem> shoppingTypeItems = new ArrayList<ShoppingTypeItem>();
	/**
	 * Given to every category item. The tapped item calls click() on itself after this returns, so
	 * clearing all icons first leaves only that one highlighted.
	 */
	private ShoppingTypeItem.Dofunction dofunction = new ShoppingTypeItem.Dofunction() {

		@Override
		public void doFunction(String id, String title) {
			txt_title.setText(title);
			for (ShoppingTypeItem item : shoppingTypeItems) {
				item.unclick();
			}

			getNewTypeData(id);
			// Posted so the scroll to the top runs after the current click handling finishes.
			refesh_scrollView.post(new Runnable() {

				@Override
				public void run() {
					refesh_scrollView.smoothScrollTo(0, 0);
				}
			});
		}
	};

	/**
	 * 类别id
	 */
	private String typeId = "";

	/**
	 * 获取数据
	 */
	private DoGetData doGetData = new DoGetData() {

		// MyProgressUtil receives this callback so it can restart the full load.
		@Override
		public void doGetDate() {
			initData();
		}
	};

	/**
	 * Tapping the current category again does nothing. Otherwise isRefresh makes the reply replace
	 * the list, and only goods are fetched: the category strip is not reloaded.
	 */
	final void getNewTypeData(String type) {
		if (typeId.equals(type)) {
			return;
		}
		typeId = type;
		isRefresh = true;
		page = 1;
		getGoodsData();
	}

	/**
	 * On a first load or a resume, both containers are emptied and full-screen progress is shown.
	 * On a pull refresh, the old content stays visible until the reply arrives. Goods are fetched
	 * only after the categories arrive.
	 */
	final void initData() {
		page = 1;
		if (!isRefresh) {
			lin_type.removeAllViews();
			lin_content.removeAllViews();
			myProgressUtil.startProgress();
		}
		getTypeData();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		lin_content = (LinearLayout) this.findViewById(R.id.lin_content);
		// Each goods row is half of the screen width minus Util.dip2px(this, 8). For example, on a
		// 1080 px screen where that call yields 24, the result is (1080 - 24) / 2 = 528.
		int extraW = Util.dip2px(this, 8);
		newGoodsHeigth = (Util.getScreenWidth(this) - extraW) / 2;

		lin_waitContent = (LinearLayout) this.findViewById(R.id.lin_wait);
		myProgressUtil = new MyProgressUtil(
				this.getResources().getString(R.string.please_wait),
				lin_waitContent, lin_content, doGetData);
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);
		refesh_scrollView = (PullableScrollView) findViewById(R.id.pull_refresh_scrollview);
		refesh_scrollView.setLoadMore(true);
		refesh_scrollView.setRefresh(true);

		scroll_type = (MyTypeScrollView) findViewById(R.id.scroll_type);
		scroll_type.setMyParentView(refresh_view, refesh_scrollView);
		lin_other = (LinearLayout) findViewById(R.id.lin_other);
		lin_sousou = (LinearLayout) findViewById(R.id.lin_sousou);

		lin_sousou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShoppingTypeActivity.this,
						ShoppingSearchActivity.class);
				startActivity(intent);
			}
		});
		lin_other.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShoppingTypeActivity.this,
						WebViewActivity.class);
				// The page address is handed over through the static ValueUtil.URL rather than the
				// intent, so it must be set before startActivity.
				ValueUtil.URL = UrlAndParms.getThanbachArticle();
				startActivity(intent);
			}
		});
		lin_black = (LinearLayout) findViewById(R.id.lin_black);
		lin_black.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShoppingTypeActivity.this.finish();
			}
		});
		lin_type = (LinearLayout) findViewById(R.id.lin_type);
		txt_title = (TextView) findViewById(R.id.txt_title);
	}

	/**
	 * Next page to request. initData and getNewTypeData reset it to 1, and each successful reply
	 * that reports a further page increments it.
	 */
	int page = 1;
	/**
	 * Codes passed to callHandlker by the network callbacks and matched in doFunction.
	 */
	private final int GET1_GOODS_SUCCESS = 1;
	private final int GET1_GOODS_ERROR = 2;
	private final int GET_TYPE_SUCCESS = 5;
	private final int GET_TYPE_ERROR = 6;

	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new DoFunction() {

		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case GET1_GOODS_SUCCESS:
				// The indicator to close depends on what started the request, and load-more is
				// checked first.
				if (isLoadMore) {
					refresh_view.loadmoreFinish(0);
					isLoadMore = false;
				} else {
					if (isRefresh) {
						// The old list is cleared only here, so refreshed content replaces it only
						// once the new page has arrived.
						lin_content.removeAllViews();
						refresh_view.refreshFinish(0);
						isRefresh = false;

					} else {
						myProgressUtil.stopProgress();
					}
				}
				// When the server reports no next page, load-more is switched off. Otherwise page
				// advances, for example from 1 to 2, so the next onLoadMore requests the following
				// page.
				if (!vo.isHadNextPage()) {
					refesh_scrollView.setLoadMore(false);
				} else {
					page++;
					refesh_scrollView.setLoadMore(true);
				}
				addGoodsList(vo.getListGoods());
				break;
			case GET1_GOODS_ERROR:
				stopLoading();
				break;
			case GET_TYPE_SUCCESS:
				// Building the items ends by fetching goods, so the goods request always follows
				// the category reply.
				initTypeItem(voIndexTypeList.getRows());
				break;
			case GET_TYPE_ERROR:
				stopLoading();
				break;
			default:
				break;
			}
		}
	};
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);

	final void addGoodsList(List<VoNewGoods> list) {
		// Lays goods out as rows of two. For example, 5 goods give rows (0,1) and (2,3), then a
		// row holding item 4 and null.
		int listSize = list.size() / 2;
		int in = 0;
		for (int i = listSize; i > 0; i--) {
			addGoodsListItem(list.get(in), list.get(in + 1));
			in += 2;
		}
		if (list.size() % 2 > 0) {
			addGoodsListItem(list.get(in), null);
		}
	}

	/**
	 * Closes the same indicator the success branch would, but leaves the content and page
	 * unchanged, so a retry asks for the same page.
	 */
	private void stopLoading() {
		if (isLoadMore) {
			refresh_view.loadmoreFinish(0);
			isLoadMore = false;
		} else if (isRefresh) {
			refresh_view.refreshFinish(0);
			isRefresh = false;
		} else {
			myProgressUtil.stopProgress();
		}
	}

	private void addGoodsListItem(VoNewGoods vo1, VoNewGoods vo2) {

		// vo2 is null for the last row of an odd-length list.
		ShoppingGoodsItem item = new ShoppingGoodsItem(this, vo1, vo2,
				newGoodsHeigth);
		lin_content.addView(item.getLayout());
	}

	private void getGoodsData() {
		/**
		 * 商品列表回调
		 */
		LoadUrlUtil.CallbackSuccess callSuccessGoodsNew = new CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				// Stored in the shared field that the GET1_GOODS_SUCCESS branch reads afterwards.
				vo = (VoListTypeGoods) msgCarrier;
				loadWebCallBackHandler.callHandlker(GET1_GOODS_SUCCESS);
			}
		};
		String geturl = UrlAndParms.url_goods_getDataForType;
		List params = null;
		// If building the parameters throws, no request is made and no handler code is posted.
		try {
			params = UrlAndParms.parms_goods_getDataForType(typeId, page);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil_goodsNew = new LoadUrlUtil(this, geturl, params);
		LoadUrlUtil.Callbackfail callerror = new Callbackfail() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				loadWebCallBackHandler.callHandlker(GET1_GOODS_ERROR);
			}
		};
		loadUrlUtil_goodsNew.setInsize(false);
		loadUrlUtil_goodsNew.beginAccessUrl_ng(this.getApplicationContext(),
				geturl, params, callSuccessGoodsNew, callerror,
				VoListTypeGoods.class);
	}

	private void addTypeItem(VoIndexType vo, int width, int height, int index) {

		boolean isClick = false;
		// A category matches when typeId equals either its action value or its id. typeId is then
		// replaced by the item's id, so later goods requests and the getNewTypeData comparison use
		// the id.
		if (typeId.equals(vo.getF_itActionValue()) || typeId.equals(vo.getF_itId())) {
			isClick = true;
			typeId = vo.getF_itId();
			txt_title.setText(vo.getF_itTitle());
			// Beyond index 4, the strip scrolls so the selected item has two items to its left.
			// For example, at index 7 with width 216 it scrolls 5 × 216 = 1080.
			if (index > 4) {
				if ((index - 2) > 0)
					scroll_type.scrollIndex((index - 2) * width);
			}
		}
		ShoppingTypeItem item = new ShoppingTypeItem(this, vo, width, height,
				isClick, dofunction);
		shoppingTypeItems.add(item);
		lin_type.addView(item.getLayout());
	}

	private void getTypeData() {
		/**
		 * 类别列表回调
		 */
		LoadUrlUtil.CallbackSuccess callSuccessGoodsNew = new CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				voIndexTypeList = (VoIndexTypeList) msgCarrier;
				loadWebCallBackHandler.callHandlker(GET_TYPE_SUCCESS);
			}
		};
		String geturl = UrlAndParms.url_goods_getIndexType;
		List params = null;
		try {
			params = UrlAndParms.parms_goods_getIndexType();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil_goodsNew = new LoadUrlUtil(this, geturl, params);
		LoadUrlUtil.Callbackfail callerror = new Callbackfail() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				loadWebCallBackHandler.callHandlker(GET_TYPE_ERROR);
			}
		};
		loadUrlUtil_goodsNew.setInsize(false);
		loadUrlUtil_goodsNew.beginAccessUrl_ng(this.getApplicationContext(),
				geturl, params, callSuccessGoodsNew, callerror,
				VoIndexTypeList.class);
	}

	final void initTypeItem(ArrayList<VoIndexType> list) {
		// Five items fill the screen width. The height is that width converted to dp, plus 15,
		// then converted back. For example, if the conversions use density 3: 216 px gives 72,
		// plus 15 is 87, giving 261 px.
		int width = Util.getScreenWidth(this) / 5;
		int px = Util.px2dip(this, width) + 15;
		int itemHeight = Util.dip2px(this, px);
		// Old views and items are dropped so repeated loads don't duplicate cells, and so
		// dofunction's reset loop only touches the current items.
		lin_type.removeAllViews();
		shoppingTypeItems.clear();
		int index = 0;
		for (VoIndexType vo : list) {
			addTypeItem(vo, width, itemHeight, index);
			index++;
		}

		// Runs after every item has been checked, so the request uses the typeId replaced in
		// addTypeItem.
		getGoodsData();
	}
}

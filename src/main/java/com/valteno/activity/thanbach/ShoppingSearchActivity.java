/*
 * Runs a goods search screen with two panels: a keyword panel listing the member's search history
 * (fetched only when logged in) and hot keywords, and a pull-to-refresh result list. Three
 * requests (goods, history, hot) each post a message code to one LoadWebCallBackHandler, whose
 * callback updates the views. The fields searchKey, page, isRefresh, isLoadMore and
 * isUpdateLishiSearch carry state from the start of a request to its result: callers set them
 * before getGoodsData, and the handler reads and clears them. A search can start from the Enter
 * key, a lin_other click or a tapped keyword, and each path sets the same flags, hides the
 * keyboard and switches to the result panel.
 */
package com.valteno.activity.thanbach;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valteno.activity.R;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.util.util.PullToRefreshLayout;
import com.valteno.util.util.PullToRefreshLayout.OnRefreshListener;
import com.valteno.util.util.PullableScrollView;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoMemSearch;
import com.valteno.vo.VoNewGoods;
import com.valteno.vo.VoSeachGoods;
import com.valteno.vo.VoSysSearch;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;


import java.util.List;

/**
 * Gets pull gestures from refresh_view as OnRefreshListener, and both gestures reuse getGoodsData
 * with the current searchKey.
 */
public class ShoppingSearchActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener {
	LinearLayout lin_back, lin_sousou;
	EditText edit_sousou;
	ScrollView scroll_defult;
	LinearLayout lin_lishi, lin_remen;
	AutoNextLineLinearlayout lin_lishi_list, lin_remen_list;

	LinearLayout lin_no_goods;
	LinearLayout lin_goods;

	PullToRefreshLayout refresh_view;
	PullableScrollView refesh_scrollView;
	/**
	 * These flags tell the goods handler which pull indicator to close; isLoadMore also keeps page
	 * from being reset to 1.
	 */
	boolean isRefresh = false, isLoadMore = false;
	/**
	 * Next page to request. After the first search sends page 1, a reply with a next page sets it
	 * to 2, so the next pull-up asks for page 2.
	 */
	int page = 1;

	VoSysSearch voSysSearch;
	VoMemSearch voMemSearch;
	/**
	 * Last searched text. It starts empty, a repeated submit of the same text is ignored, and
	 * refresh and load-more reuse it.
	 */
	String searchKey = "";
	/**
	 * Set by each new search so that its first result page triggers one refetch of the history
	 * list.
	 */
	boolean isUpdateLishiSearch = false;

	private int newGoodsHeigth;
	/**
	 * Latest goods reply; the success callback stores it before posting, so the handler can read
	 * it.
	 */
	VoSeachGoods vo;

	private LinearLayout lin_content_result, lin_waitContent_result;
	LinearLayout lin_other;
	MyProgressUtil myProgressUtil_result;

	/**
	 * Whenever MyProgressUtil invokes it, it reruns the goods request for the current searchKey.
	 */
	private MyProgressUtil.DoGetData doGetData = new MyProgressUtil.DoGetData() {

		@Override
		public void doGetDate() {
			getGoodsData(searchKey);
		}
	};
	/**
	 * A failed goods request only closes the progress and pull indicators. The other error codes
	 * have no case in the handler switch, so those failures change no view.
	 */
	private final int GET1_GOODS_SUCCESS = 1;
	private final int GET1_GOODS_ERROR = 2;

	private final int GET_REMEN_SUCCESS = 3;
	private final int GET_REMEN_ERROR = 4;

	private final int GET_LISHI_SUCCESS = 5;
	private final int GET_LISHI_ERROR = 6;

	/**
	 * Builds the request from key and page and casts the reply to VoSeachGoods. If building the
	 * parameters throws, it returns without posting any message, so no indicator is closed by this
	 * call.
	 */
	final void getGoodsData(String key) {
		final LoadUrlUtil.CallbackSuccess successFun = new LoadUrlUtil.CallbackSuccess() {
			@Override
			public void doCallback(MsgCarrier msg) {
				vo = (VoSeachGoods) msg;
				loadWebCallBackHandler.callHandlker(GET1_GOODS_SUCCESS);
			}
		};
		final String url = UrlAndParms.url_goods_getSearchGoods;
		// Only a load-more asks for the next page; a new search or a refresh starts again at 1.
		if (!isLoadMore)
			page = 1;
		List<String[]> parms;
		try {
			parms = UrlAndParms.parms_goods_getSearchGoods(key, page);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		Callbackfail failfun = new Callbackfail() {
			@Override
			public void doCallback(MsgCarrier msg) {
				loadWebCallBackHandler.callHandlker(GET1_GOODS_ERROR);
			}
		};
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parms,
				successFun, failfun, VoSeachGoods.class);
	}

	/**
	 * Fetches the member's search history into voMemSearch; both callers check login first.
	 */
	final void getLiShiData() {
		final LoadUrlUtil.CallbackSuccess successFun = new LoadUrlUtil.CallbackSuccess() {
			@Override
			public void doCallback(MsgCarrier msg) {
				voMemSearch = (VoMemSearch) msg;
				loadWebCallBackHandler.callHandlker(GET_LISHI_SUCCESS);
			}
		};
		final String url = UrlAndParms.url_member_getSearch;
		List<String[]> parms;
		try {
			parms = UrlAndParms.parms_member_getSearch();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		Callbackfail failfun = new Callbackfail() {
			@Override
			public void doCallback(MsgCarrier msg) {
				loadWebCallBackHandler.callHandlker(GET_LISHI_ERROR);
			}
		};
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parms,
				successFun, failfun, VoMemSearch.class);
	}

	/**
	 * Fetches the system keyword list into voSysSearch, whatever the login state.
	 */
	private void getReMenData() {
		final LoadUrlUtil.CallbackSuccess successFun = new LoadUrlUtil.CallbackSuccess() {
			@Override
			public void doCallback(MsgCarrier msg) {
				voSysSearch = (VoSysSearch) msg;
				loadWebCallBackHandler.callHandlker(GET_REMEN_SUCCESS);
			}
		};
		final String url = UrlAndParms.url_goods_getSysSearch;
		List<String[]> parms;
		try {
			parms = UrlAndParms.parms_goods_getSysSearch();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		Callbackfail failfun = new Callbackfail() {
			@Override
			public void doCallback(MsgCarrier msg) {
				loadWebCallBackHandler.callHandlker(GET_REMEN_ERROR);
			}
		};
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parms,
				successFun, failfun, VoSysSearch.class);
	}

	/**
	 * Handles the posted codes; the goods cases read vo and the keyword cases read voMemSearch or
	 * voSysSearch, which the success callbacks fill before posting.
	 */
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {
		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case GET1_GOODS_SUCCESS:
				// Load-more keeps the rows already shown and only appends; a new search or refresh
				// clears lin_goods first.
				if (isLoadMore) {
					refresh_view.loadmoreFinish(0);
					isLoadMore = false;
				} else {
					lin_goods.removeAllViews();
					if (isRefresh) {
						refresh_view.refreshFinish(0);
						isRefresh = false;
					}

					myProgressUtil_result.stopProgress();
					// The empty-result view shows only for a non-null empty list; null rows leave
					// the list visible and add nothing.
					if (vo.getRows()!=null && vo.getRows().size() == 0) {
						lin_goods.setVisibility(View.GONE);
						lin_no_goods.setVisibility(View.VISIBLE);
					} else {
						lin_goods.setVisibility(View.VISIBLE);
						lin_no_goods.setVisibility(View.GONE);
					}

					// The flag is cleared before the refetch, so later refreshes of the same
					// search do not fetch history again.
					if (isUpdateLishiSearch) {
						isUpdateLishiSearch = false;
						if (ValueUtil.getSystemSetting().isLogin())
							getLiShiData();
					}
				}
				// This runs on every success, so the page number advances only when the server
				// reports another page, and pull-up is disabled on the last one.
				if (!vo.isHadNextPage()) {
					refesh_scrollView.setLoadMore(false);
				} else {
					page++;
					refesh_scrollView.setLoadMore(true);
				}

				if (vo.getRows() != null)
					addGoodsList(vo.getRows());
				break;
			// The page number is not changed here, so the next try requests the same page again.
			case GET1_GOODS_ERROR:
				if (isLoadMore) {
					refresh_view.loadmoreFinish(0);
					isLoadMore = false;
				}
				if (isRefresh) {
					refresh_view.refreshFinish(0);
					isRefresh = false;
				}
				myProgressUtil_result.stopProgress();
				break;
			case GET_LISHI_SUCCESS:
				// Visibility follows the login state when the reply arrives, not when the request
				// was sent.
				if (!ValueUtil.getSystemSetting().isLogin()) {
					lin_lishi.setVisibility(View.GONE);
				} else {
					lin_lishi.setVisibility(View.VISIBLE);
				}
				lin_lishi_list.removeAllViews();
				for (String key : voMemSearch.getSearchList()) {
					SearchKeyItem item = new SearchKeyItem(
							ShoppingSearchActivity.this, key, searchKeyDoFun);
					lin_lishi_list.addView(item.getLayout());
				}
				break;
			// The hot section stays hidden from initView until a fetch succeeds, so a failed fetch
			// leaves it hidden.
			case GET_REMEN_SUCCESS:
				lin_remen.setVisibility(View.VISIBLE);
				lin_remen_list.removeAllViews();
				for (String key : voSysSearch.getSysSearch()) {
					SearchKeyItem item = new SearchKeyItem(
							ShoppingSearchActivity.this, key, searchKeyDoFun);
					lin_remen_list.addView(item.getLayout());
				}
				break;

			}
		}
	};

	/**
	 * Puts two goods in each row item. For 5 rows, count is 2, giving pairs (0,1) and (2,3); the
	 * remainder 1 then adds row 4 alone with null.
	 */
	final void addGoodsList(List<VoNewGoods> rows) {
		int count = (rows.size() / 2);
		int startIndex = 0;
		while (count > 0) {
			addGoodsListItem(rows.get(startIndex), rows.get(startIndex + 1));
			startIndex += 2;
			count--;
		}
		if (rows.size() % 2 > 0) {
			addGoodsListItem(rows.get(startIndex), null);
		}

	}

	private void addGoodsListItem(VoNewGoods goods1, VoNewGoods goods2) {
		ShoppingGoodsItem item = new ShoppingGoodsItem(this, goods1, goods2,
				newGoodsHeigth);
		lin_goods.addView(item.getLayout());
	}

	/**
	 * Tapping a keyword runs the same search steps as Enter and also writes the keyword into the
	 * edit box; tapping the current key does nothing.
	 */
	SearchKeyItem.DoFun searchKeyDoFun = new SearchKeyItem.DoFun() {

		@Override
		public void doFun(String key) {
			if (searchKey.equals(key)) {
				return;
			} else {
				searchKey = key;
				isUpdateLishiSearch = true;
				isRefresh = true;

				// Taking focus off edit_sousou matters because its focus listener switches back to
				// the keyword panel whenever the box gains focus.
				lin_other.setFocusable(true);
				lin_other.setFocusableInTouchMode(true);
				lin_other.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(getWindow().getDecorView()
							.getWindowToken(), 0);
				}
				scroll_defult.setVisibility(View.GONE);
				refresh_view.setVisibility(View.VISIBLE);
				myProgressUtil_result.startProgress();
				edit_sousou.setText(searchKey);
				getGoodsData(searchKey);
			}
		}
	};

	/**
	 * Java runs field initializers in textual order, so this must stay below loadWebCallBack or it
	 * would receive null.
	 */
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(
			loadWebCallBack);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs first because initData uses scroll_defult, which initView assigns.
		setContentView(R.layout.shopping_activity_search);
		initView();
		initData();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		loadWebCallBackHandler.removeCallBacks();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen only on its first press, not on auto-repeat. Back is consumed
		// here; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Setting the flag before the call keeps getGoodsData from resetting page, so the next
		// page is fetched.
		isLoadMore = true;
		getGoodsData(searchKey);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A refresh starts again at page 1 and replaces the rows when the reply arrives.
		isRefresh = true;
		getGoodsData(searchKey);
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.gc();// 垃圾处理回收
		ValueUtil.showIndex = 1;
		// Reloads the keyword lists when ValueUtil reports this screen needs an update.
		if (ValueUtil.isNeedUpdate(this.getClass()))
			initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Shows the keyword panel and resets paging; history is fetched only for a logged-in member.
	 */
	private void initData() {
		scroll_defult.setVisibility(View.VISIBLE);
		page = 1;
		if (ValueUtil.getSystemSetting().isLogin())
			getLiShiData();
		getReMenData();
	}

	private void initView() {
		// 刷新view
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);
		refresh_view.setVisibility(View.GONE);
		refesh_scrollView = ((PullableScrollView) findViewById(R.id.content));
		// Pull-up starts enabled; the goods handler turns it off once a reply has no next page.
		refesh_scrollView.setLoadMore(true);
		refesh_scrollView.setRefresh(true);
		// 编辑框
		edit_sousou = (EditText) findViewById(R.id.edit_sousou);
		edit_sousou.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// The listener sees both key down and key up. The first event starts the search
				// and stores searchKey, so the second finds the same text and returns false.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// 搜索商品
					String temp = edit_sousou.getText().toString().trim();
					// Empty or unchanged text returns false, so the key event goes on to default
					// handling.
					if (temp.length() == 0) {
						return false;
					}
					if (searchKey.equals(temp)) {
						return false;
					} else {
						searchKey = temp;
						isUpdateLishiSearch = true;
						isRefresh = true;

						lin_other.setFocusable(true);
						lin_other.setFocusableInTouchMode(true);
						lin_other.requestFocus();

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm != null) {
							imm.hideSoftInputFromWindow(getWindow()
									.getDecorView().getWindowToken(), 0);
						}

						scroll_defult.setVisibility(View.GONE);
						refresh_view.setVisibility(View.VISIBLE);
						myProgressUtil_result.startProgress();
						getGoodsData(searchKey);
					}
					return true;
				}
				return false;
			}
		});

		// Focusing the edit box brings back the keyword panel; losing focus changes nothing.
		edit_sousou.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					scroll_defult.setVisibility(View.VISIBLE);
					refresh_view.setVisibility(View.GONE);
				}
			}
		});

		// 默认搜索
		scroll_defult = (ScrollView) findViewById(R.id.scroll_defult);

		lin_lishi = (LinearLayout) findViewById(R.id.lin_lishi);
		lin_lishi.setVisibility(View.GONE);
		lin_lishi_list = (AutoNextLineLinearlayout) findViewById(R.id.lin_lishi_list);
		lin_remen = (LinearLayout) findViewById(R.id.lin_remen);
		lin_remen.setVisibility(View.GONE);
		lin_remen_list = (AutoNextLineLinearlayout) findViewById(R.id.lin_remen_list);

		// 搜索结果
		lin_no_goods = (LinearLayout) findViewById(R.id.lin_no_goods);
		lin_goods = (LinearLayout) findViewById(R.id.lin_goods);
		lin_goods.removeAllViews();

		// 搜索结果内容
		lin_content_result = (LinearLayout) findViewById(R.id.lin_content_result);
		// Width of each goods cell. If the screen is 1080 wide and Util.dip2px returns 24 for 8,
		// each cell gets (1080 - 24) / 2 = 528.
		newGoodsHeigth = (Util.getScreenWidth(this) - Util.dip2px(this, 8)) / 2;

		lin_waitContent_result = (LinearLayout) findViewById(R.id.lin_waitContent_result);
		myProgressUtil_result = new MyProgressUtil(getResources().getString(
				R.string.str_loading_please_wait), lin_waitContent_result,
				lin_content_result, doGetData);

		// 返回
		lin_other = (LinearLayout) findViewById(R.id.lin_other);
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_sousou = (LinearLayout) findViewById(R.id.lin_sousou);
		lin_sousou.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scroll_defult.setVisibility(View.VISIBLE);
				refresh_view.setVisibility(View.GONE);

			}
		});
		// When results exist and the keyword panel is showing, back returns to the results;
		// otherwise it closes the screen.
		lin_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lin_goods.getChildCount() > 0) {
					if (scroll_defult.isShown()) {
						scroll_defult.setVisibility(View.GONE);
						refresh_view.setVisibility(View.VISIBLE);
					} else {
						finish();
					}
				} else {
					finish();
				}
			}
		});

		// Clicking lin_other submits the box text the same way Enter does, except that focus moves
		// to lin_back.
		lin_other.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 搜索商品
				String temp = edit_sousou.getText().toString().trim();
				if (temp.length() == 0) {
					return;
				}
				if (searchKey.equals(temp)) {
					return;
				} else {
					searchKey = temp;
					isUpdateLishiSearch = true;
					isRefresh = true;

					lin_back.setFocusable(true);
					lin_back.setFocusableInTouchMode(true);
					lin_back.requestFocus();

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(getWindow()
								.getDecorView().getWindowToken(), 0);
					}

					scroll_defult.setVisibility(View.GONE);
					refresh_view.setVisibility(View.VISIBLE);
					myProgressUtil_result.startProgress();
					getGoodsData(searchKey);
				}

			}
		});

	}

}

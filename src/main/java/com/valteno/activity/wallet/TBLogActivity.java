/*
 * Shows a paginated list of VoJiFenTb entries with pull-to-refresh and pull-to-load-more. page
 * holds the next page to request, while isRefresh and isLoadMore record which pull gesture started
 * the request. getLog uses them to pick a request path: the progress-view path for plain loads, or
 * a silent path with a failure callback for pulls. Results come back through
 * loadWebCallBackHandler. On success the handler advances page, enables or disables load-more from
 * isHadNextPage, closes the active pull indicator and appends the entries. initData resets the
 * list and restarts from page 1.
 */
package com.valteno.activity.wallet;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.valteno.activity.R;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.util.util.PullToRefreshLayout;
import com.valteno.util.util.PullableScrollView;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoJfTbList;
import com.valteno.vo.VoJiFenTb;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

public class TBLogActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener {

	private LinearLayout lin_back, lin_content, lin_waitContent;
	PullToRefreshLayout refresh_view;// 刷新

	PullableScrollView refesh_scrollView;// 刷新滚动窗口

	/**
	 * page was already advanced by the previous success, so this fetches the following page and
	 * appends to it.
	 */
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isLoadMore = true;
		getLog();
	}

	boolean isRefresh = false;// 是否刷新

	boolean isLoadMore = false;// 是否载入更多

	/**
	 * Refresh goes through initData, which clears the list and goes back to page 1.
	 */
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isRefresh = true;
		initData();

	}

	/**
	 * Example: the first load requests page 1 and success sets 2; a load-more then requests 2 and
	 * success sets 3.
	 */
	int page = 1;
	VoJfTbList voJfTbList;
	private MyProgressUtil myProgressUtil;

	private MyProgressUtil.DoGetData doGetData = new MyProgressUtil.DoGetData() {

		@Override
		public void doGetDate() {
			getLog();
		}
	};

	/**
	 * Appending keeps earlier pages above the newly loaded ones.
	 */
	final void addItem(VoJiFenTb vojftb) {
		TBLogitem mailadrsslistitem = new TBLogitem(this, vojftb);
		lin_content.addView(mailadrsslistitem.getLayout());
	}

	final void getLog() {
		LoadUrlUtil.CallbackSuccess cs = new LoadUrlUtil.CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier mc) {
				voJfTbList = (VoJfTbList) mc;
				loadWebCallBackHandler.callHandlker(GET_SUCCESS);
			}
		};
		String url = "";
		List parms = null;
		try {
			url = UrlAndParms.url_account_getTb;
			parms = UrlAndParms.parms_account_getTb(page);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);

		// Plain loads from onCreate or onResume pass no failure callback, so GET_EORROR is only
		// posted for pull gestures.
		if (!isLoadMore && !isRefresh) {
			loadUrlUtil.setInsize(true);
			loadUrlUtil.beginAccessUrl(cs, null, VoJfTbList.class,
					myProgressUtil);
		} else {
			LoadUrlUtil.Callbackfail cf = new LoadUrlUtil.Callbackfail() {

				@Override
				public void doCallback(MsgCarrier mc) {
					loadWebCallBackHandler.callHandlker(GET_EORROR);
				}
			};
			loadUrlUtil.setInsize(false);
			loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parms,
					cs, cf, VoJfTbList.class);
		}
	}

	private void initData() {
		// Items are removed at once, before the response arrives.
		lin_content.removeAllViews();
		// A previous last page may have turned load-more off, so a restart turns it back on.
		refesh_scrollView.setLoadMore(true);
		page = 1;
		getLog();
	}

	private void initView() {
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);

		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);
		refesh_scrollView = (PullableScrollView) findViewById(R.id.refesh_scrollView);
		refesh_scrollView.setLoadMore(true);
		refesh_scrollView.setRefresh(true);
		lin_content = (LinearLayout) findViewById(R.id.lin_content);
		lin_waitContent = (LinearLayout) findViewById(R.id.lin_waitContent);
		myProgressUtil = new MyProgressUtil(getResources().getString(
				R.string.wait), lin_waitContent, lin_content, doGetData);
	}

	private final int GET_SUCCESS = 1, GET_EORROR = 2;
	// 回调
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {

		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case GET_SUCCESS:
				// Only success advances page; a failed load-more leaves it unchanged, so the next
				// pull requests the same page again.
				page++;

				if (!voJfTbList.isHadNextPage()) {
					// 无更多数据
					refesh_scrollView.setLoadMore(false);
				} else {
					refesh_scrollView.setLoadMore(true);
				}
				// Clearing the flags sends the next request without a gesture down the
				// progress-view path again.
				if (isLoadMore) {
					refresh_view.loadmoreFinish(0);
					isLoadMore = false;
				}
				if (isRefresh) {
					refresh_view.refreshFinish(0);
					isRefresh = false;
				}
				for (VoJiFenTb vojftb : voJfTbList.getList()) {
					addItem(vojftb);
				}
				break;
			case GET_EORROR:
				// On failure the active indicator is finished, and no items are added.
				if (isLoadMore) {
					refresh_view.loadmoreFinish(0);
					isLoadMore = false;
				}
				if (isRefresh) {
					refresh_view.refreshFinish(0);
					isRefresh = false;
				}
				break;
			}
		}
	};
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_tblog);

		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Nulled after destroy; the handler callbacks are cleared next.
		refresh_view.destroy();
		refresh_view = null;
		loadWebCallBackHandler.removeCallBacks();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A flagged resume reloads from page 1, dropping any pages loaded so far.
		if (ValueUtil.isNeedUpdate(TBLogActivity.this.getClass())) {
			initData();
		}
	}
}

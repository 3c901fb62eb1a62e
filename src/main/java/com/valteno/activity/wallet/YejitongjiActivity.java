/*
 * Shows performance totals above a paged list of month rows, with pull-to-refresh and load-more.
 * initData resets paging and calls getYJ. When the totals arrive, the four totals are filled and
 * getLog is called for the current page, and each page that arrives adds month rows through
 * addItem. Network callbacks only post codes to loadWebCallBackHandler, and doFunction makes every
 * view change. The loadingSuccess counter reaches 2 once both the totals and the first page have
 * arrived. The isRefresh and isLoadMore flags record which gesture is pending, so its finish call
 * is made once.
 */
package com.valteno.activity.wallet;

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
import com.valteno.util.util.PullToRefreshLayout;
import com.valteno.util.util.PullToRefreshLayout.OnRefreshListener;
import com.valteno.util.util.PullableScrollView;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoYj;
import com.valteno.vo.VoYjList;
import com.valteno.vo.VoYjNum;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.LoadWebCallBackHandler.DoFunction;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

/**
 * 业绩统计
 */
public class YejitongjiActivity extends BaseActivity implements OnClickListener,
		OnRefreshListener {
	/**
	 * 返回
	 */
	private LinearLayout lin_back;
	/***
	 * 刷新框架
	 */
	PullToRefreshLayout refresh_view;
	/**
	 * 刷新框架内的总体
	 */
	PullableScrollView refesh_scrollView;
	/**
	 * 刷新内容
	 */
	LinearLayout lin_content;
	/***
	 * 加载框架
	 */
	private LinearLayout lin_waitContent;
	/**
	 * 控制是否刷新
	 */
	boolean isRefresh = false;
	/**
	 * Set by onLoadMore and cleared when that page arrives or fails, so loadmoreFinish is called
	 * once for each pull.
	 */
	boolean isLoadMore = false;
	/**
	 * 当前页
	 */
	int page = 0;
	/**
	 * Set by getYJ's success callback just before GET_SUCCESS is posted, then read in doFunction.
	 */
	VoYjNum voYjNum;
	/**
	 * Set by getLog's success callback just before GET_SUCCESS2 is posted.
	 */
	VoYjList voYjList;
	/**
	 * 总消费
	 */
	TextView txt_zongxiaofei;
	/**
	 * 总提成
	 */
	TextView txt_zongticheng;
	/**
	 * 本月消费
	 */
	TextView txt_benyuexiaofei;
	/**
	 * 本月提成
	 */
	TextView txt_benyueticheng;
	/**
	 * Switches between the wait layout and the content layout, and calls doGetData when a reload
	 * is asked for.
	 */
	MyProgressUtil myProgressUtil;
	/**
	 * 是否为第一个二级
	 */
	private boolean isFristErji = true;
	/***
	 * 记录加载成功的数目
	 */
	int loadingSuccess = 0;

	/**
	 * 加载数据成功
	 */
	private final int GET_SUCCESS = 1;
	/**
	 * 加载数据失败
	 */
	private final int GET_EORROR = 2;
	/**
	 * Codes for the list request; GET_SUCCESS and GET_EORROR belong to the totals request, and all
	 * four values must stay distinct.
	 */
	private final int GET_SUCCESS2 = 3;
	private final int GET_EORROR2 = 4;
	/**
	 * 加载数据回调事件
	 */
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new DoFunction() {
		// Runs through the handler after each request finishes, so all view updates happen here
		// and not in the network callbacks.
		public void doFunction(Message msg) {
			switch (msg.what) {
			case GET_SUCCESS:
				loadingSuccess++;
				// Each total is parsed as a double, so a non-numeric string from the server throws
				// here.
				txt_zongxiaofei.setText(Util.getStrToVn(Double
						.parseDouble(voYjNum.getXfNum())));
				txt_zongticheng.setText(Util.getStrToVn(Double
						.parseDouble(voYjNum.getTcNum())));
				txt_benyuexiaofei.setText(Util.getStrToVn(Double
						.parseDouble(voYjNum.getXf())));
				txt_benyueticheng.setText(Util.getStrToVn(Double
						.parseDouble(voYjNum.getTc())));
				// The list is requested only after the totals succeed, so the first page always
				// comes after the totals.
				getLog();
				break;
			case GET_EORROR:
				// When the totals fail, getLog is never called, the no-network state is shown and
				// any pending refresh header is closed.
				myProgressUtil.isNoWeb();
				if (isRefresh) {
					refresh_view.refreshFinish(0);
					isRefresh = false;
				}

				break;
			case GET_SUCCESS2:
				// The page number advances before the rows are added. For example, the first load
				// sends page 0 and sets page to 1, so the next load-more asks for page 1.
				page++;
				// This turns off load-more at the last page; initData turns it back on.
				if (!voYjList.isHadNextPage()) {
					refesh_scrollView.setLoadMore(false);
				}
				if (isLoadMore) {
					refresh_view.loadmoreFinish(0);
					isLoadMore = false;
				}
				// On a refresh the old rows are removed only now, when the new rows have arrived,
				// because initData kept them in place.
				if (isRefresh) {
					lin_content.removeAllViews();
					myProgressUtil.stopProgress();

				}
				// Every successful page adds one to the counter, so the first page brings it to 2
				// and later load-mores bring it to 3 or more, which the check below ignores.
				loadingSuccess++;
				for (VoYj vo : voYjList.getYjList()) {
					addItem(vo);
				}
				break;
			case GET_EORROR2:
				// A failed load-more only closes the footer; any other failed page shows the
				// no-network state and closes a pending refresh.
				if (!isLoadMore) {
					myProgressUtil.isNoWeb();
					if (isRefresh) {
						refresh_view.refreshFinish(0);
						isRefresh = false;
					}
				}

				if (isLoadMore) {
					refresh_view.loadmoreFinish(0);
					isLoadMore = false;
				}
				break;
			default:
				break;
			}
			// Reached only when both the totals and the first page have arrived since initData: it
			// ends the refresh header, or else hides the progress view.
			if (loadingSuccess == 2) {
				if (isRefresh) {
					refresh_view.refreshFinish(0);
					isRefresh = false;
				} else {
					myProgressUtil.stopProgress();

				}
			}
		}
	};
	/**
	 * 
	 * 回调类
	 */
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(
			loadWebCallBack);
	/**
	 * 请求接口回调
	 */
	private MyProgressUtil.DoGetData doGetData = new MyProgressUtil.DoGetData() {

		// The progress helper calls this to reload, which restarts the whole sequence from
		// initData.
		@Override
		public void doGetDate() {
			initData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_yejitongji);
		// initView must run first, because initData uses the scroll view, the content layout and
		// the progress helper.
		initView();
		initData();
	}

	/**
	 * 加载线程把数据加入到界面中
	 */
	final void addItem(VoYj vo) {
		// Only the first row added after initData is built with isShow true, so only that month
		// loads its daily details at once.
		YejitongjiyijiItem item;
		if (isFristErji) {
			isFristErji = false;
			item = new YejitongjiyijiItem(this, vo, true);
		} else {
			item = new YejitongjiyijiItem(this, vo, false);
		}
		lin_content.addView(item.getLayout());

	}

	/**
	 * Requests list page number page; its success adds rows and its failure posts GET_EORROR2. If
	 * building the parameters throws, it returns without posting any code.
	 */
	final void getLog() {
		// 接口返回成功后的回调
		LoadUrlUtil.CallbackSuccess callbackSuccess = new CallbackSuccess() {
			public void doCallback(MsgCarrier vo) {
				voYjList = (VoYjList) vo;
				loadWebCallBackHandler.callHandlker(GET_SUCCESS2);
			}
		};
		// 请求的连接
		String url = UrlAndParms.url_account_getYjOne;
		// 请求参数
		List parms = null;
		try {
			parms = UrlAndParms.parms_account_getYjOne(page);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		// 接口返回失败后的回调
		LoadUrlUtil.Callbackfail callbackFail = new LoadUrlUtil.Callbackfail() {
			@Override
			public void doCallback(MsgCarrier vo) {
				loadWebCallBackHandler.callHandlker(GET_EORROR2);
			}
		};
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(this.getApplicationContext(), url, parms,
				callbackSuccess, callbackFail, VoYjList.class);
	}

	/**
	 * 获取业绩
	 */
	private void getYJ() {
		// 接口返回成功后的回调
		LoadUrlUtil.CallbackSuccess callbackSuccess = new CallbackSuccess() {
			public void doCallback(MsgCarrier vo) {
				voYjNum = (VoYjNum) vo;
				loadWebCallBackHandler.callHandlker(GET_SUCCESS);
			}
		};
		// 请求的连接
		String url = UrlAndParms.url_account_getTjCount;
		// 请求参数
		List parms = null;
		try {
			parms = UrlAndParms.parms_account_getTjCount();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		// 接口返回失败后的回调
		LoadUrlUtil.Callbackfail callbackFail = new LoadUrlUtil.Callbackfail() {
			@Override
			public void doCallback(MsgCarrier vo) {
				loadWebCallBackHandler.callHandlker(GET_EORROR);
			}
		};
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(this.getApplicationContext(), url, parms,
				callbackSuccess, callbackFail, VoYjNum.class);
	}

	/**
	 * Restarts from the totals with page 0 and the counter at zero. While refreshing, the progress
	 * view is not started and the existing rows stay visible.
	 */
	final void initData() {
		// Re-enables load-more, since reaching the last page earlier may have turned it off.
		refesh_scrollView.setLoadMore(true);
		page = 0;
		loadingSuccess = 0;
		if (!isRefresh) {
			myProgressUtil.startProgress();
			lin_content.removeAllViews();
		}
		// Lets the first row of the reloaded list open its details at once.
		isFristErji = true;
		getYJ();

	}

	private void initView() {
		// 设置监听
		lin_back = (LinearLayout) findViewById(R.id.back);
		lin_back.setOnClickListener(this);

		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);

		refesh_scrollView = (PullableScrollView) findViewById(R.id.content_view);
		refesh_scrollView.setLoadMore(true);
		refesh_scrollView.setRefresh(true);

		lin_content = (LinearLayout) findViewById(R.id.lin_content);
		lin_waitContent = (LinearLayout) findViewById(R.id.lin_waitContent);

		myProgressUtil = new MyProgressUtil(getResources().getString(
				R.string.loading), lin_waitContent, lin_content, doGetData);

		txt_zongxiaofei = (TextView) findViewById(R.id.txt_zongxiaofei);
		txt_zongticheng = (TextView) findViewById(R.id.txt_zongticheng);
		txt_benyuexiaofei = (TextView) findViewById(R.id.txt_benyuexiaofei);
		txt_benyueticheng = (TextView) findViewById(R.id.txt_benyueticheng);
	}

	/**
	 * 设置点击事件的处理方法
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Drops pending handler messages so that no callback touches views after the screen is
		// destroyed.
		loadWebCallBackHandler.removeCallBacks();
		refresh_view.destroy();
		refresh_view = null;
		super.onDestroy();
	}

	/**
	 * 按键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back press closes the screen, and back is reported as
		// handled.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		// Every back key, repeated or not, counts as handled; other keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Asks for the next page without resetting page or the counter.
		isLoadMore = true;
		getLog();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// The flag is set before initData, so that it skips the progress view and keeps the
		// current rows.
		isRefresh = true;
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ValueUtil.showIndex = 4;
		// Reloads everything on resume only when ValueUtil reports that this class needs an
		// update.
		if (ValueUtil.isNeedUpdate(this.getClass())) {
			initData();
		}
	}

}

/*
 * Shows a paged list of phone top-up records. onCreate runs initView and then initData, which
 * clears the rows, resets page to 1 and calls getLog. The answer comes back through
 * loadWebCallBackHandler, where GET_SUCCESS advances page, switches load-more from isHadNextPage
 * and appends one row per record through addItem. Pull-to-refresh reuses initData, while load-more
 * calls getLog directly. Each sets isRefresh or isLoadMore first, so the handler can close the
 * matching spinner with SUCCEED or FAIL. onResume rebuilds the list when ValueUtil has marked this
 * class for update.
 */
package com.valteno.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.util.util.PullToRefreshLayout;
import com.valteno.util.util.PullableScrollView;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoPhoneCZData;
import com.valteno.vo.VoPhoneCZDataMsg;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

/**
 * 充值记录: the phone top-up records, paged, with pull-to-refresh and load-more. A row opens
 * PhoneczLogInfoActivity with its f_pclId. page always holds the next page to request.
 */
public class PhoneczLogActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener {

	private LinearLayout lin_back, lin_content, lin_waitContent;
	PullToRefreshLayout refresh_view;
	PullableScrollView refesh_scrollView;
	MyProgressUtil myProgressUtil;

	/**
	 * Failures leave it unchanged, so a failed load-more asks for the same page again next time.
	 */
	int page = 1;
	/**
	 * These flags are set by onRefresh and onLoadMore and cleared by the handler after its finish
	 * call. getLog also reads them to choose between the progress-view request and the quiet
	 * request.
	 */
	boolean isRefresh = false;
	boolean isLoadMore = false;
	/**
	 * Written by the network callback and read by the handler's GET_SUCCESS branch.
	 */
	VoPhoneCZDataMsg voPhoneCZDataMsg;

	/**
	 * MyProgressUtil receives this in initView and calls it to fetch data, which reruns getLog
	 * with the current page.
	 */
	private MyProgressUtil.DoGetData doGetData = new MyProgressUtil.DoGetData() {

		@Override
		public void doGetDate() {
			getLog();
		}
	};

	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Refresh goes through initData, so the old rows are removed and page returns to 1 before
		// fetching.
		isRefresh = true;
		initData();
	}

	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Load-more keeps the existing rows and requests the page held in page.
		isLoadMore = true;
		getLog();
	}

	/**
	 * One row: kind and status, amount (+ when f_type is 1, - when 0) and date.
	 */
	final void addItem(final VoPhoneCZData data) {
		LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.view_phonecz_logitem, null);
		((TextView) layout.findViewById(R.id.txt_type)).setText(czType(data.getF_czType()));
		((TextView) layout.findViewById(R.id.txt_status)).setText(czStatus(data.getF_czStatus()));
		TextView txt_value = (TextView) layout.findViewById(R.id.txt_value);
		// Only f_type 1 is shown as incoming; every other value gets the minus sign and red
		// colour.
		if (data.getF_type() == 1) {
			txt_value.setText("+" + Util.getStrToVn(data.getF_czPrice()));
			txt_value.setTextColor(getResources().getColor(R.color.green));
		} else {
			txt_value.setText("-" + Util.getStrToVn(data.getF_czPrice()));
			txt_value.setTextColor(getResources().getColor(R.color.red));
		}
		((TextView) layout.findViewById(R.id.txt_time)).setText(data.getF_czDate());
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Gives the info screen a static link back to this list; onDestroy clears it only
				// if it still points here.
				PhoneczLogInfoActivity.phoneczLogActivity = PhoneczLogActivity.this;
				Intent it = new Intent(PhoneczLogActivity.this, PhoneczLogInfoActivity.class);
				it.putExtra("id", data.getF_pclId());
				startActivity(it);
			}
		});
		// Rows are appended, so a load-more page lands after the earlier ones; only initData
		// clears them.
		lin_content.addView(layout);
	}

	/**
	 * f_czType: 1 phone bill, 2 data, 3 phone card.
	 */
	private String czType(int type) {
		switch (type) {
		case 1:
			return getString(R.string.phonecz_type_1);
		case 2:
			return getString(R.string.phonecz_type_2);
		case 3:
			return getString(R.string.phonecz_type_3);
		default:
			// An unknown type shows an empty label.
			return "";
		}
	}

	/**
	 * f_czStatus: "1" done, "2" running, "3" failed; any other text is shown as it is.
	 */
	private String czStatus(String status) {
		if ("1".equals(status)) {
			return getString(R.string.phonecz_status_1);
		} else if ("2".equals(status)) {
			return getString(R.string.phonecz_status_2);
		} else if ("3".equals(status)) {
			return getString(R.string.phonecz_status_3);
		}
		return status;
	}

	final void getLog() {
		LoadUrlUtil.CallbackSuccess cs = new LoadUrlUtil.CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier mc) {
				// The cast relies on the request having been made with VoPhoneCZDataMsg.class as
				// the answer type.
				voPhoneCZDataMsg = (VoPhoneCZDataMsg) mc;
				// The callback only stores the answer and posts a code; all view work happens in
				// doFunction.
				loadWebCallBackHandler.callHandlker(GET_SUCCESS);
			}
		};
		String url = UrlAndParms.url_account_getPhoneCzData;
		List parms = UrlAndParms.parms_account_getPhoneCzData(page);
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);

		// The first load goes through the progress view; refresh and load-more use the quiet
		// request, whose failure posts GET_EORROR.
		if (!isLoadMore && !isRefresh) {
			loadUrlUtil.setInsize(true);
			loadUrlUtil.beginAccessUrl(cs, null, VoPhoneCZDataMsg.class, myProgressUtil);
		} else {
			LoadUrlUtil.Callbackfail cf = new LoadUrlUtil.Callbackfail() {

				@Override
				public void doCallback(MsgCarrier mc) {
					loadWebCallBackHandler.callHandlker(GET_EORROR);
				}
			};
			loadUrlUtil.setInsize(false);
			loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parms, cs, cf,
					VoPhoneCZDataMsg.class);
		}
	}

	private void initData() {
		lin_content.removeAllViews();
		// Re-enabled here because a GET_SUCCESS on the last page turns load-more off.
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
		myProgressUtil = new MyProgressUtil(getResources().getString(R.string.wait),
				lin_waitContent, lin_content, doGetData);
	}

	private final int GET_SUCCESS = 1, GET_EORROR = 2;
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {

		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case GET_SUCCESS:
				// page only moves on success. For example, after page 1 loads, page becomes 2, and
				// that is the page the next load-more sends.
				page++;
				// When the answer reports no next page, load-more stays off until initData turns
				// it back on.
				refesh_scrollView.setLoadMore(voPhoneCZDataMsg.isHadNextPage());
				if (isLoadMore) {
					refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					isLoadMore = false;
				}
				if (isRefresh) {
					refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
					isRefresh = false;
				}
				for (VoPhoneCZData data : voPhoneCZDataMsg.getCzList()) {
					addItem(data);
				}
				break;
			// A failure leaves the shown rows and page untouched; it only closes whichever spinner
			// was running.
			case GET_EORROR:
				if (isLoadMore) {
					refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
					isLoadMore = false;
				}
				if (isRefresh) {
					refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
					isRefresh = false;
				}
				break;
			}
		}
	};
	/**
	 * A field, so the callbacks in getLog can post to it. onDestroy removes pending callbacks
	 * before the views go away.
	 */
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
		setContentView(R.layout.activity_phonecz_log);

		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// The pull layout is released, and pending handler work is dropped so a late answer cannot
		// reach the views.
		refresh_view.destroy();
		refresh_view = null;
		loadWebCallBackHandler.removeCallBacks();
		// Cleared only when the link is still this instance, so a newer list screen keeps its own
		// link.
		if (PhoneczLogInfoActivity.phoneczLogActivity == this) {
			PhoneczLogInfoActivity.phoneczLogActivity = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		// Back is always reported as handled; only its first press, with repeat count 0, finishes
		// the screen.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ValueUtil.showIndex = 4;
		// Another screen can mark this class for update; the list is then rebuilt from page 1.
		if (ValueUtil.isNeedUpdate(getClass())) {
			initData();
		}
	}
}

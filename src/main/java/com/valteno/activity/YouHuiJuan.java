/*
 * Loads coupons of one kind page by page into a given LinearLayout and drives the host activity's
 * pull-to-refresh view. The type passed in picks which endpoint sure() calls (0, 1 or 2).
 * loadRefresh asks for page 1 and replaces the list, and loadDataMore asks for the next page.
 * isLoad blocks overlapping requests, and loadType records which kind is pending. The response is
 * stored in voCouponList, and doFunction then ends the refresh or load-more gesture and adds the
 * items.
 */
package com.valteno.activity;

import android.os.Message;
import android.widget.LinearLayout;

import com.valteno.vo.VoCoupon;
import com.valteno.vo.VoCouponList;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.ArrayList;
import java.util.List;

public class YouHuiJuan {
	AActivity activity;
	protected LinearLayout layout;
	VoCouponList voCouponList;
	/**
	 * The last requested page: sure() sets it to 1 for a refresh or increments it for load-more,
	 * and a failed load-more decrements it again.
	 */
	private int page = 0;
	private int rows = 10;
	private int type = 0;
	/**
	 * True while a request is pending; set by loadRefresh or loadDataMore and cleared at the end
	 * of doFunction.
	 */
	boolean isLoad = false;
	ArrayList<VoCoupon> voCoupons_l = new ArrayList<VoCoupon>();
	/**
	 * 0 means refresh and 1 means load-more; sure() and doFunction both read it.
	 */
	int loadType = 0;
	private final int SUCCESS = 1;
	private final int ERROR = 2;
	private NumListener numListener;

	public interface NumListener {
		public void reutrnNum(int num);
	}

	public YouHuiJuan(AActivity activity, int type, LinearLayout layout,
			NumListener numListener) {
		this.numListener = numListener;
		this.activity = activity;
		this.layout = layout;
		this.type = type;
	}

	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {
		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// Old views and items are cleared only after a successful refresh, so a failed
				// refresh leaves the previous list on screen.
				if (loadType == 0) {
					layout.removeAllViews();
					voCoupons_l.clear();
					activity.getRefresh_view().refreshFinish(
							activity.getRefresh_view().SUCCEED);
				} else {
					activity.getRefresh_view().loadmoreFinish(
							activity.getRefresh_view().SUCCEED);
				}
				addCoupons(voCouponList.getCouponList());
				break;
			case ERROR:
				if (loadType == 0) {
					activity.getRefresh_view().refreshFinish(
							activity.getRefresh_view().FAIL);
				} else {
					activity.getRefresh_view().loadmoreFinish(
							activity.getRefresh_view().FAIL);
					// Rolls back the page, e.g. with page 2 shown, a failed request for page 3
					// resets page to 2 so the next attempt asks for 3 again.
					page--;
				}
				break;
			}
				// Reset after any message, so a new refresh or load-more can start.
				isLoad = false;
		}
	};
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);

	/**
	 * voCoupons_l keeps the total across pages, so numListener receives the running count, e.g. 10
	 * after a full first page and 15 after a second page of 5.
	 */
	final void addCoupons(List<VoCoupon> coupons) {
		voCoupons_l.addAll(coupons);
		for (final VoCoupon coupon : coupons) {
			YouHuiJuanItem item = new YouHuiJuanItem(activity, coupon, type);
			this.layout.addView(item.getLayout());
		}
		if (numListener != null) {
			numListener.reutrnNum(voCoupons_l.size());
		}
	}

	private void sure() {
		LoadUrlUtil.CallbackSuccess callbackSuccess = new LoadUrlUtil.CallbackSuccess() {
			@Override
			public void doCallback(MsgCarrier reCarrier) {
				voCouponList = (VoCouponList) reCarrier;
				loadWebCallBackHandler.callHandlker(SUCCESS);
			}
		};
		LoadUrlUtil.Callbackfail callback_fail = new LoadUrlUtil.Callbackfail() {
			@Override
			public void doCallback(MsgCarrier reCarrier) {
				loadWebCallBackHandler.callHandlker(ERROR);
			}
		};
		if (loadType == 0) {
			page = 1;
		} else {
			page++;
		}
		// The default URL covers type 0; for a type outside 0 to 2, url keeps this value and parm
		// stays null.
		String url = UrlAndParms.url_coupon_getNoUse;
		List parm = null;
		switch (type) {
		case 0:
			url = UrlAndParms.url_coupon_getNoUse;
			try {
				parm = UrlAndParms.parms_coupon_getNoUse(page, rows);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			break;
		case 1:
			url = UrlAndParms.url_coupon_getUse;
			try {
				parm = UrlAndParms.parms_coupon_getUse(page, rows);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			break;
		case 2:
			url = UrlAndParms.url_coupon_getSx;
			try {
				parm = UrlAndParms.parms_coupon_getSx(page, rows);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			break;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(activity, url, parm);
		loadUrlUtil.beginAccessUrl_ng(activity, url, parm, callbackSuccess,
				callback_fail, VoCouponList.class);
	}

	public LinearLayout getLayout() {
		return layout;
	}

	public void loadDataMore() {
		// Before the first response voCouponList is null, so load-more sends a request without
		// checking for a next page.
		if (voCouponList != null) {
			if (voCouponList.isHadNextPage()) {
				if (isLoad) {
					// While a request is pending, the gesture is closed as SUCCEED at once and no
					// second request is sent.
					activity.getRefresh_view().loadmoreFinish(
							activity.getRefresh_view().SUCCEED);
					return;
				}
				isLoad = true;
				loadType = 1;
				sure();
			} else {
				// With no next page, the load-more indicator is closed without a request.
				activity.getRefresh_view().loadmoreFinish(
						activity.getRefresh_view().SUCCEED);
			}
		} else {
			if (isLoad) {
				activity.getRefresh_view().loadmoreFinish(
						activity.getRefresh_view().SUCCEED);
				return;
			}
			isLoad = true;
			loadType = 1;
			sure();
		}
	}

	public void loadRefresh() {
		// A refresh during a pending request is closed immediately, and the running request keeps
		// its loadType.
		if (isLoad) {
			activity.getRefresh_view().refreshFinish(activity.getRefresh_view().SUCCEED);
			return;
		}
		isLoad = true;
		loadType = 0;
		sure();
	}

	public void setNumListener(NumListener numListener) {
		this.numListener = numListener;
	}
}

/*
 * Loads one coupon from the server by the id passed in the launching intent, and fills a detail
 * screen with it. onCreate binds the views first and then calls initData. initData shows the
 * loading state through MyProgressUtil and calls get, which sends the request. The success
 * callback stores the parsed VoCouponContent in a field and posts GET1_SUCCESS through
 * LoadWebCallBackHandler, and loadWebCallBack then fills the views from that field; a failure
 * posts GET1_ERROR instead. doGetData and onResume can both start the same load again.
 */
package com.valteno.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.otherview.FenXiangPopup;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.otherview.MyProgressUtil.DoGetData;
import com.valteno.activity.otherview.PopupYouhuijuan;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoCouponContent;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.LoadWebCallBackHandler.DoFunction;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

public class YouhuijuanActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout lin_back;
	private LinearLayout lin_other;
	LinearLayout lin_use;
	TextView txt_use;
	TextView txt_type;
	TextView txt_info;
	TextView txt_endTime;
	TextView txt_startTime;
	ImageView img_img;
	private View line_xuxian;
	private LinearLayout lin_waitContent;
	private LinearLayout lin_content;
	MyProgressUtil myProgressUtil;
	private FenXiangPopup fenXiangPopup;
	private PopupYouhuijuan popupYouhuijuan;
	/**
	 * Holds the "id" extra from the intent, or "0" when that extra cannot be read.
	 */
	private String id; // 优惠券id
	LinearLayout lin_used1;
	LinearLayout lin_used2;
	TextView txt_usedTime;
	TextView txt_used;

	/**
	 * Handed to MyProgressUtil as its reload hook, so the progress helper can start the whole load
	 * again through initData.
	 */
	private DoGetData doGetData = new DoGetData() {

		@Override
		public void doGetDate() {
			initData();

		}
	};

	private void initView() {

		line_xuxian = findViewById(R.id.line_xuxian);
		line_xuxian.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);

		lin_other = (LinearLayout) findViewById(R.id.lin_other);
		lin_other.setOnClickListener(this);
		// No click listener is set here; loadWebCallBack attaches one only for status 0, so only
		// an unused coupon opens the code popup.
		lin_use = (LinearLayout) findViewById(R.id.lin_use);

		txt_use = (TextView) findViewById(R.id.txt_use);
		txt_type = (TextView) findViewById(R.id.txt_type);
		txt_info = (TextView) findViewById(R.id.txt_info);
		txt_endTime = (TextView) findViewById(R.id.txt_endTime);
		txt_startTime = (TextView) findViewById(R.id.txt_startTime);
		img_img = (ImageView) findViewById(R.id.img_img);

		fenXiangPopup = new FenXiangPopup(YouhuijuanActivity.this);
		popupYouhuijuan = new PopupYouhuijuan(YouhuijuanActivity.this);

		lin_content = (LinearLayout) findViewById(R.id.lin_content);
		lin_waitContent = (LinearLayout) findViewById(R.id.lin_waitContent);
		// Switches between lin_waitContent and lin_content while a load runs; initData needs it,
		// so initView must run first.
		myProgressUtil = new MyProgressUtil(getResources().getString(
				R.string.loading), lin_waitContent, lin_content,
				doGetData);

		lin_used1 = (LinearLayout) findViewById(R.id.lin_used1);
		lin_used2 = (LinearLayout) findViewById(R.id.lin_used2);
		txt_usedTime = (TextView) findViewById(R.id.txt_usedTime);
		txt_used = (TextView) findViewById(R.id.txt_used);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
		case R.id.lin_other:
			fenXiangPopup.startProgress();
			break;
		// voCouponContent is set before this listener is attached, because the listener is only
		// added after a successful load.
		case R.id.lin_use:
			popupYouhuijuan.startProgress(voCouponContent.getF_cCode(),
					getResources().getString(R.string.coupon_code));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youhuijuan);
		// getExtras returns null when the intent has no extras; getString then throws
		// NullPointerException, and the catch falls back to id "0".
		Bundle bundle = null;
		bundle = this.getIntent().getExtras();
		try {
			id = bundle.getString("id");
		} catch (Exception e) {
			id = "0";
		}

		initView();
		initData();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The activity finishes only on the first Back event; repeated Back events are still
		// consumed because the return value is true for any Back key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		// Returns true for Back; other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ValueUtil.showIndex = 1;
		// Reloads only when ValueUtil reports that this class needs an update.
		if (ValueUtil.isNeedUpdate(this.getClass())) {
			initData();
		}
	}

	/**
	 * Message codes sent through loadWebCallBackHandler and matched in loadWebCallBack.doFunction.
	 */
	private final int GET1_SUCCESS = 1;
	private final int GET1_ERROR = 2;
	VoCouponContent voCouponContent;

	final void initData() {

		myProgressUtil.startProgress();
		get();
	}

	private void get() {

		LoadUrlUtil.CallbackSuccess callbackSuccess = new LoadUrlUtil.CallbackSuccess() {
			@Override
			public void doCallback(MsgCarrier msg) {
				// The result is cast to VoCouponContent and kept in the field, and the views are
				// filled later, when doFunction handles GET1_SUCCESS.
				voCouponContent = (VoCouponContent) msg;
				loadWebCallBackHandler.callHandlker(GET1_SUCCESS);
			}
		};

		String url = UrlAndParms.url_coupon_getContent;
		List list = null;
		try {
			// If building the parameters throws, get returns before any request is made.
			list = UrlAndParms.parms_coupon_getContent(id);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(YouhuijuanActivity.this, url,
				list);

		LoadUrlUtil.Callbackfail callbackfail = new LoadUrlUtil.Callbackfail() {

			@Override
			public void doCallback(MsgCarrier msg) {
				loadWebCallBackHandler.callHandlker(GET1_ERROR);
			}
		};

		loadUrlUtil.setInsize(false);

		// VoCouponContent.class tells the loader which type to parse the response into, which is
		// why the success callback can cast msg to it.
		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, list,
				callbackSuccess, callbackfail, VoCouponContent.class);

	}

	private DoFunction loadWebCallBack = new DoFunction() {

		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case GET1_SUCCESS:
				// A null or empty image URL, or an exception from the image loader, falls back to
				// the placeholder drawable.
				if (voCouponContent.getF_csUrl() == null
						|| voCouponContent.getF_csUrl().length() <= 0) {
					img_img.setImageResource(R.drawable.coupon_placeholder);
				} else {
					try {
						ValueUtil.getImageLoader().DisplayImage(
								voCouponContent.getF_csUrl(),
								img_img, null,
								YouhuijuanActivity.this,
								R.drawable.coupon_placeholder);
					} catch (Exception e) {
						img_img.setImageResource(R.drawable.coupon_placeholder);
					}
				}
				txt_type.setText(voCouponContent.getF_csTitle());
				txt_info.setText(voCouponContent.getF_csIntroduction());
				txt_startTime.setText(voCouponContent.getF_csActivePeriod());
				txt_endTime.setText(voCouponContent.getF_csActivePeriodEnd());
				// Status 0 makes the use area clickable, 1 and 2 change the use text and its
				// colour, and any other value leaves the view as it is.
				switch (voCouponContent.getF_csStatus()) {
				case 0:
					// 未使用
					lin_use.setOnClickListener(YouhuijuanActivity.this);

					break;
				case 1:
					// 无效
					txt_use
							.setText(getResources().getString(R.string.coupon_invalid));
					txt_use.setTextColor(getResources().getColor(
							R.color.coupon_invalid_text));
					break;
				case 2:
					// 已使用
					txt_use.setText(getResources().getString(
							R.string.coupon_used));
					txt_use
							.setTextColor(getResources().getColor(
									R.color.coupon_used_text));
					break;
				default:
					break;
				}
				// The two used rows are shown only when a used time is present. For example, a
				// place "Mall", shop "A" and phone "123" produce "Mall-A(123)".
				if (voCouponContent.getF_cUsedTime() != null
						&& voCouponContent.getF_cUsedTime().length() > 0) {
					txt_usedTime.setText(voCouponContent.getF_cUsedTime());
					txt_used.setText(voCouponContent.getF_cUsedWhere() + "-"
							+ voCouponContent.getF_cUsedShop() + "("
							+ voCouponContent.getF_cUsedShopPhone() + ")");
					lin_used1.setVisibility(View.VISIBLE);
					lin_used2.setVisibility(View.VISIBLE);
				} else {
					lin_used1.setVisibility(View.GONE);
					lin_used2.setVisibility(View.GONE);
				}

				// On success the loading state ends here; on error isNoWeb is used instead.
				myProgressUtil.stopProgress();
				break;
			case GET1_ERROR:
				myProgressUtil.isNoWeb();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Field initializers run in the order they are written, so loadWebCallBack is already assigned
	 * when it is passed to this handler.
	 */
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(
			loadWebCallBack);

}

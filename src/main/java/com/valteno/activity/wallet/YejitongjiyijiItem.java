/*
 * Builds one month row from a VoYj record showing year, month, spending and commission, with a
 * section beneath it that expands to show daily rows. Tapping the header toggles that section. The
 * first time it opens, getAllInfo fetches the month's details, and the reply reaches doFunction
 * through loadWebCallBackHandler, which fills the section with YejitongerjiItem rows and clears
 * isLoading. With isShow true the constructor starts this load at once.
 */
package com.valteno.activity.wallet;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoYj;
import com.valteno.vo.VoYjTwo;
import com.valteno.vo.VoYjTwoList;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.LoadWebCallBackHandler.DoFunction;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

public class YejitongjiyijiItem {

	Activity activity;
	private VoYj vo;
	private LinearLayout layout;
	private TextView txt_mouth;
	private TextView txt_yue;
	private TextView txt_xiaofei;
	private TextView txt_ticheng;
	private LinearLayout lin_yiji;
	LinearLayout lin_content;

	public YejitongjiyijiItem(Activity activity, VoYj vo, boolean isShow) {
		this.activity = activity;
		this.vo = vo;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		layout = (LinearLayout) inflater.inflate(R.layout.inc_yejitongji_item,
				null);

		txt_mouth = (TextView) layout.findViewById(R.id.txt_mouth);
		txt_yue = (TextView) layout.findViewById(R.id.txt_yue);
		txt_xiaofei = (TextView) layout.findViewById(R.id.yiji_txt_xf);
		txt_ticheng = (TextView) layout.findViewById(R.id.txt_ticheng);
		lin_waitContent = (LinearLayout) layout
				.findViewById(R.id.lin_waitContent);
		// The wait layout stays hidden until the progress helper starts.
		lin_waitContent.setVisibility(View.GONE);
		lin_content = (LinearLayout) layout.findViewById(R.id.lin_content);
		lin_content.removeAllViews();
		lin_yiji = (LinearLayout) layout.findViewById(R.id.pan_yiji);
		// The value is parsed once here, so non-numeric spending throws in the constructor.
		final double parseDouble = Double.parseDouble(vo.getXf());
		lin_yiji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap does nothing when spending is zero, negative or NaN, because !(x > 0) is
				// true for NaN.
				if (!(parseDouble > 0)) {
					return;
				}
				// Ignores taps while a request is in flight, so only one request runs at a time.
				if (isLoading) {
					return;
				}
				// When opened, the section fetches only if no data has arrived yet; later openings
				// reuse the rows already built.
				if (lin_content.isShown()) {
					lin_content.setVisibility(View.GONE);
				} else {
					lin_content.setVisibility(View.VISIBLE);
					if (voYjTwoList == null) {
						getAllInfo();
					}
				}
			}
		});

		if (ValueUtil.getSystemSetting().getLanguage().equals("vn"))// 越南语
		{
			txt_yue.setText(activity.getResources().getString(R.string.year)
					+ " " + vo.getYear());
			txt_mouth
					.setText(activity.getResources().getString(R.string.month)
							+ " " + vo.getMonth());
		} else {

			txt_yue.setText(vo.getYear()
					+ activity.getResources().getString(R.string.year));
			txt_mouth.setText(vo.getMonth()
					+ activity.getResources().getString(R.string.month));
		}
		txt_xiaofei.setText(Util.getStrToVn(Double.parseDouble(vo.getXf())));
		txt_ticheng.setText(Util.getStrToVn(Double.parseDouble(vo.getTc())));
		// doGetData and the handler are field initializers, which Java runs before the constructor
		// body, so they are already set at this point.
		myProgressUtil = new MyProgressUtil(activity.getResources().getString(
				R.string.loading), lin_waitContent, lin_content, doGetData);

		if (isShow) {
			// Loads the details immediately without a tap.
			initData();
		}
	}

	boolean isLoading = false;
	private LinearLayout lin_waitContent;
	MyProgressUtil myProgressUtil;
	private MyProgressUtil.DoGetData doGetData = new MyProgressUtil.DoGetData() {

		@Override
		public void doGetDate() {
			initData();
		}
	};

	final void getAllInfo() {
		try {
			isLoading = true;
			myProgressUtil.startProgress();

			// 接口返回成功后的回调
			LoadUrlUtil.CallbackSuccess callbackSuccess = new CallbackSuccess() {
				public void doCallback(MsgCarrier vo) {
					voYjTwoList = (VoYjTwoList) vo;
					loadWebCallBackHandler.callHandlker(GET3_SUCCESS);
				}
			};
			// 请求的连接
			String url = UrlAndParms.url_account_getYjTwo;
			// 请求参数
			List parms = null;
			try {
				parms = UrlAndParms.parms_account_getYjTwo(vo.getYear(),
						vo.getMonth());
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			LoadUrlUtil loadUrlUtil = new LoadUrlUtil(activity, url, parms);
			// 接口返回失败后的回调
			LoadUrlUtil.Callbackfail callbackFail = new LoadUrlUtil.Callbackfail() {
				@Override
				public void doCallback(MsgCarrier vo) {
					loadWebCallBackHandler.callHandlker(GET3_ERROR);
				}
			};
			loadUrlUtil.setInsize(false);
			// The request uses the application object held in ValueUtil as its context, not this
			// row's activity.
			loadUrlUtil.beginAccessUrl_ng(ValueUtil.myApplication, url, parms,
					callbackSuccess, callbackFail, VoYjTwoList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stays null until a fetch succeeds; a failure leaves it null, so the next opening fetches
	 * again.
	 */
	VoYjTwoList voYjTwoList;
	/**
	 * These codes go to this row's own handler, separate from the activity's handler.
	 */
	private final int GET3_SUCCESS = 5;
	private final int GET3_ERROR = 6;

	/**
	 * 回调事件
	 */
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new DoFunction() {

		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case GET3_SUCCESS:
				// Old rows are cleared before adding, so repeated loads never show duplicate rows.
				lin_content.removeAllViews();
				for (VoYjTwo vo : voYjTwoList.getListTwo()) {
					YejitongerjiItem item = new YejitongerjiItem(activity, vo);
					lin_content.addView(item.getLayout());
				}
				break;
			case GET3_ERROR:
				lin_content.removeAllViews();
				break;
			default:
				break;
			}
			// Success and failure both clear isLoading and stop the progress view, so the header
			// accepts taps again.
			isLoading = false;
			myProgressUtil.stopProgress();
		}
	};
	// 回调类
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(
			loadWebCallBack);

	/**
	 * Clears the section and fetches again even if data is already held; the constructor and the
	 * progress helper's reload both call it.
	 */
	final void initData() {
		myProgressUtil.startProgress();
		lin_content.removeAllViews();
		getAllInfo();
	}

	public LinearLayout getLayout() {
		return layout;
	}

}

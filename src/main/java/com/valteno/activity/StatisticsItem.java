/*
 * Builds one row view for a member-count entry and, for top-level rows, loads and shows its
 * sub-entries on demand. A type-1 row with a positive count is clickable: the first click calls
 * initData, which shows a wait message and sends a network request. On success the response is
 * cached in voMemberCountMsg and lin_data is filled with type-2 child rows. Results reach the row
 * through LoadWebCallBackHandler as the GET3_SUCCESS or GET3_ERROR code, and myProgressUtil is
 * stopped either way. Once a response is cached, further clicks only toggle lin_data.
 */
package com.valteno.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoMemberCount;
import com.valteno.vo.VoMemberCountMsg;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

/**
 * 类目的view
 */
public class StatisticsItem {

	private VoMemberCount vo;
	Activity activity;
	private LinearLayout layout;
	private ImageView img_icon;
	private ImageView img_more;
	private TextView txt_name;
	private TextView txt_num;
	/**
	 * Set when a click starts a load and cleared on GET3_SUCCESS or GET3_ERROR, so a later click
	 * can load again after an error.
	 */
	boolean isLoading = false; 
	
	private LinearLayout lin_waitContent;
	VoMemberCountMsg voMemberCountMsg;
	
	LinearLayout lin_data; 
	
	MyProgressUtil myProgressUtil;

	/**
	 * Given to MyProgressUtil so it can restart the whole load by calling initData again.
	 */
	private MyProgressUtil.DoGetData doGetData = new MyProgressUtil.DoGetData() {
		@Override
		public void doGetDate() {
			initData();
		}
	};
	
	/**
	 * 初始化数据
	 */
	final void initData(){
		// A new progress helper is built on each load, bound to this row's wait and data
		// containers.
		myProgressUtil = new MyProgressUtil(
				activity.getResources().getString(R.string.please_wait),
				lin_waitContent, lin_data, doGetData);
		myProgressUtil.startProgress();
		
		// Old children are removed before the request so a reload starts from an empty list.
		lin_data.removeAllViews();
		getMemberNumsForNoOne();
	}
	
	/**
	 * webHandler配置器
	 */
	private final int GET3_SUCCESS = 5;
	private final int GET3_ERROR = 6;
	
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {
		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case GET3_SUCCESS:
				// Cleared again so the fresh result replaces anything added in between rather than
				// appending to it.
				lin_data.removeAllViews();
				List<VoMemberCount> list = voMemberCountMsg.getMemberList();
				VoMemberCount tempVo;
				StatisticsItem temp;
				for(int i = 0; i < list.size(); i++){
					tempVo = list.get(i);
					// Children use type 2, so they get no click handling, no count text and a
					// hidden arrow.
					temp = new StatisticsItem(activity, tempVo, 2);
					lin_data.addView(temp.getLayout());
				}
				isLoading = false;
				break;

			case GET3_ERROR:
				isLoading = false;
				break;
			}

			// Runs for both codes, and for any other code too, so the wait message is always
			// removed.
			myProgressUtil.stopProgress();
		}
	};

	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(
			loadWebCallBack);

	/**
	 * 获取指定用户的所有数据
	 */
	private void getMemberNumsForNoOne() {
		final LoadUrlUtil.CallbackSuccess callbackSuccess = new LoadUrlUtil.CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier msg) {
				// Caching the response makes later clicks toggle lin_data instead of loading
				// again.
				voMemberCountMsg = (VoMemberCountMsg) msg;
				loadWebCallBackHandler.callHandlker(GET3_SUCCESS);
			}

		};
		final String url = UrlAndParms.url_getMemberNumsForNo;
		List parms = null;
		// If the parameters can't be built, the stack trace is printed and no request is sent.
		try {
			parms = UrlAndParms.parms_getMemberNumsForNo(vo.getF_mNo());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(activity, url, parms);
		LoadUrlUtil.Callbackfail callbackfail = new LoadUrlUtil.Callbackfail() {

			@Override
			public void doCallback(MsgCarrier msg) {
				// 处理后的回调使用handler,handler会更新ui
				loadWebCallBackHandler.callHandlker(GET3_ERROR);
			}
		};
		loadUrlUtil.setInsize(false);
		// 启动rpc请求
		loadUrlUtil.beginAccessUrl_ng(ValueUtil.myApplication, url, parms,
				callbackSuccess, callbackfail, VoMemberCountMsg.class);
	}

	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            获取inflater
	 * @param vo
	 *            对应类目的信息
	 * @param type
	 *            1： 可点击展开的类目 其他： 子项
	 */
	public StatisticsItem(Activity activity, VoMemberCount vo, int type) {
		this.activity = activity;
		this.vo = vo;

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = (LinearLayout) inflater.inflate(
				R.layout.item_statisticsregion, null);
		img_icon = (ImageView) layout.findViewById(R.id.img_icon);
		txt_name = (TextView) layout.findViewById(R.id.txt_name);
		txt_num = (TextView) layout.findViewById(R.id.txt_num);
		img_more = (ImageView) layout.findViewById(R.id.img_more);
		lin_waitContent = (LinearLayout) layout.findViewById(R.id.lin_waitContent);
		lin_waitContent.setVisibility(View.GONE);
		lin_data = (LinearLayout) layout.findViewById(R.id.lin_data);

		// Type 1 is a top-level row: it gets a 5 dp top margin, the count and the category icon.
		if (type == 1) {
			LinearLayout.LayoutParams lP1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lP1.setMargins(
					0,
					Util.dip2px(activity,
							5.0f), 0, 0);
			layout.setLayoutParams(lP1);
			// Only rows with a count above zero get the click background and listener.
			if(vo.getCountNums() > 0){
				layout.setBackgroundResource(R.drawable.linea_linneritem1);
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(isLoading){
							return;
						}
						if(voMemberCountMsg == null){
							isLoading = true;
							initData();
						} else {
							// isShown also checks ancestors, so a hidden parent makes this branch
							// show lin_data.
							if(lin_data.isShown()){
								lin_data.setVisibility(View.GONE);
							} else {
								lin_data.setVisibility(View.VISIBLE);
							}
						}
					}
				});
			} 
			img_icon.setBackgroundResource(R.drawable.beauty_icon);
			txt_num.setText(vo.getCountNums()+"");
		} else {
			// Child rows show no count; only their name is set below.
			txt_num.setText("");
			txt_name.setTextColor(activity.getResources().getColor(
					R.color.theme_color));
			img_icon.setBackgroundResource(R.drawable.bigicon_image);
			img_more.setVisibility(View.GONE);
		}
		// Set for both row types.
		txt_name.setText(vo.getF_mTimiName());

	}

	/**
	 * 内部实现view，可用这函数 得到
	 * 
	 * @return
	 */
	public LinearLayout getLayout() {
		return layout;
	}

}

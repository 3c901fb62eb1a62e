/*
 * Builds and manages one product row on the order confirmation screen: it inflates a row layout,
 * fills it from a VoGoodsMsg, and lets the user change the quantity with minus and plus buttons. A
 * change is not applied locally first. The wanted count goes into needNum, and doChangeNum sends
 * it to the server. The response comes back through loadWebCallBackHandler to the DoFunction,
 * which either commits the count to buynum and refreshes the activity's prices, or rolls needNum
 * back and shows the server message. Each committed change reaches PriceGobackNoteUpdateListener
 * as a difference, starting with the full initial count from the constructor.
 */
package com.valteno.activity.thanbach;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.otherview.RoundImageView10;
import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoGoodsMsg;
import com.valteno.vo.VoOrderNum;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.LoadWebCallBackHandler.DoFunction;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

public class SureOrderItem {
	SureOrderActivity activity;
	private LinearLayout layout;
	private RoundImageView10 img_icon;
	private TextView txt_name;
	private TextView txt_buynum;
	private ImageView img_jian;
	private ImageView img_jia;
	private TextView txt_totalprice;
	private TextView txt_buynum2;
	/**
	 * Quantity confirmed by the server; the constructor replaces it with the count from
	 * VoGoodsMsg, and after that it changes only on a successful request.
	 */
	int buynum = 1;
	private TextView txt_type;
	private double price = 222000;
	private double totalprice = 0;
	private VoGoodsMsg voGoodsMsg;
	private PriceGobackNoteUpdateListener priceGobackNoteUpdateListener;
	private final int GET1_SUCCESS = 1;
	private final int GET1_ERROR = 2;
	/**
	 * Reads the response from the shared vo field, which the network callbacks fill before they
	 * signal the handler.
	 */
	private DoFunction loadWebCallBack = new DoFunction() {

		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case GET1_SUCCESS:
				int diff = needNum - buynum; // 如果成功，增加的数量则为 新数量-老数量
				buynum = needNum; // 仅在成功后才修改数量
				// Double.parseDouble throws on a null or non-numeric string, so the three price
				// fields of the response must hold numbers.
				activity.initPrice(Double.parseDouble(vo.getF_gYunFei()),
						Double.parseDouble(vo.getF_gZPrice()),
						Double.parseDouble(vo.getF_oPrice()));
				// The listener receives the delta, not the new total: going from 3 to 4 reports 1,
				// and going from 3 to 2 reports -1.
				updateTotalPrice(diff);
				break;
			case GET1_ERROR:
				needNum = buynum; // 如果失败，则将变更数量赋值为当前数量
				ToastUtil.makeToast(vo.getData());
				break;
			default:
				break;
			}
		}
	};
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(
			loadWebCallBack);

	/**
	 * Requested quantity. Its initializer runs before the constructor body, so it starts at 1
	 * whatever count the goods carry; both buttons reassign it from buynum before sending.
	 */
	int needNum = buynum;

	public SureOrderItem(final SureOrderActivity _activity,
			VoGoodsMsg _voGoodsMsg,
			PriceGobackNoteUpdateListener _priceGobackNoteUpdateListener) {
		activity = _activity;
		voGoodsMsg = _voGoodsMsg;
		priceGobackNoteUpdateListener = _priceGobackNoteUpdateListener;
		layout = (LinearLayout) ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_sureorder_item, null);
		img_icon = (RoundImageView10) layout.findViewById(R.id.img_icon);
		img_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, GoodsActivity.class);
				intent.putExtra("id", voGoodsMsg.getF_gpId());
				intent.putExtra("f_gId", voGoodsMsg.getF_gId());
				activity.startActivity(intent);
			}
		});
		txt_name = (TextView) layout.findViewById(R.id.txt_name);
		txt_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, GoodsActivity.class);
				intent.putExtra("id", voGoodsMsg.getF_gpId());
				intent.putExtra("f_gId", voGoodsMsg.getF_gId());
				activity.startActivity(intent);
			}
		});
		txt_buynum = (TextView) layout.findViewById(R.id.txt_buynum);
		img_jian = (ImageView) layout.findViewById(R.id.img_jian);
		img_jian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The minus button does nothing at 1, so the client never asks for fewer than one
				// item; the plus button has no client-side upper bound.
				if (buynum > 1) {
					needNum = buynum - 1;
					doChangeNum();
				}
			}
		});
		img_jia = (ImageView) layout.findViewById(R.id.img_jia);
		img_jia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				needNum = buynum + 1;
				doChangeNum();
			}
		});
		txt_totalprice = (TextView) layout.findViewById(R.id.txt_totalprice);
		txt_buynum2 = (TextView) layout.findViewById(R.id.txt_buynum2);
		txt_type = (TextView) layout.findViewById(R.id.txt_type);
		buynum = voGoodsMsg.getF_gNum();
		price = Double.parseDouble(voGoodsMsg.getF_gPrice());
		try {
			ValueUtil.getImageLoader().DisplayImage(voGoodsMsg.getF_gImg(),
					img_icon, null, activity, R.drawable.bg_viewpager);
		} catch (Exception e) {
			img_icon.setImageResource(R.drawable.bg_viewpager);
		}
		txt_name.setText(voGoodsMsg.getF_gName());
		if (voGoodsMsg.getF_value() != null && voGoodsMsg.getF_value().length() > 0) {
			txt_type.setText(voGoodsMsg.getF_value());
			txt_type.setVisibility(View.VISIBLE);
		} else {
			txt_type.setVisibility(View.GONE);
		}
		// Shows the unit price, not price times quantity; the count appears separately in the two
		// quantity views.
		txt_totalprice.setText(Util.getStrToVn(price) + " VND");
		// Reports the whole starting count as the first change, so a listener that sums changes
		// begins from this row's full quantity.
		updateTotalPrice(buynum);
	}

	VoOrderNum vo;

	/**
	 * Sends needNum with the item id and activity.getYoujiOrZiti() to the quantity-change URL;
	 * buynum stays unchanged until the handler's success branch runs. If the parameters cannot be
	 * built, no request is made and no callback runs.
	 */
	final void doChangeNum() {
		CallbackSuccess successCallback = new CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier items) {
				vo = (VoOrderNum) items;
				loadWebCallBackHandler.callHandlker(GET1_SUCCESS);
			}
		};
		String url = UrlAndParms.url_order_doChangeNum;
		List parms;
		try {
			parms = UrlAndParms.parms_order_doChangeNum(
					voGoodsMsg.getF_itemId(), needNum,
					activity.getYoujiOrZiti());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Callbackfail failCallback = new Callbackfail() {

			@Override
			public void doCallback(MsgCarrier items) {
				vo = (VoOrderNum) items;
				loadWebCallBackHandler.callHandlker(GET1_ERROR);// 如果失败，恢复展示数量
			}
		};
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(activity, url, parms);

		loadUrlUtil.beginAccessUrl(successCallback, failCallback,
				VoOrderNum.class, new WaitPopupUtil(activity, null));
	}

	/**
	 * Refreshes both quantity views from buynum, then passes changeNum to the listener unchanged.
	 */
	final void updateTotalPrice(int changeNum) {
		txt_buynum.setText(buynum + "");
		txt_buynum2.setText("x " + buynum);
		priceGobackNoteUpdateListener.priceGobackNoteUpdate(changeNum);
	}

	public LinearLayout getLayout() {
		return layout;
	}

	public interface PriceGobackNoteUpdateListener {
		public void priceGobackNoteUpdate(int changeNum);
	}
}

/*
 * Builds one row of a shopping cart screen from a cart entry and keeps its quantity and line total
 * in step with the server. The constructor inflates the row, binds views and click handlers, then
 * reports the starting line total to the listener. Plus and minus taps store a requested count in
 * needNum and send a change request, while the delete tap sends a removal request. Each network
 * callback stores the reply in vo and posts a message code, and the switch in loadWebCallBack then
 * applies the new count, shows the reply text, or hands the row and its total to the listener.
 */
package com.valteno.activity.thanbach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.otherview.RoundImageView10;
import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoShoppingCart;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

public class ShoppingCartItem {
	protected LinearLayout layout;
	private RoundImageView10 img_icon;
	private TextView txt_name;
	private TextView txt_type;
	private ImageView img_dele;
	private TextView txt_buynum;
	private ImageView img_jian;
	private ImageView img_jia;
	private TextView txt_totalprice;
	private Activity activity;
	private VoShoppingCart cart;
	MsgCarrier vo;
	PriceGobackNoteUpdateListener priceGobackNoteUpdateListener;
	private LinearLayout lin_youhuo;
	private LinearLayout lin_quehuo;
	int buynum = 1;
	/**
	 * Replaced in the constructor by the parsed cart price before any total is computed.
	 */
	private double price = 222000.00d;
	/**
	 * Last line total reported to the listener, kept so updateTotalPrice can send only the change.
	 */
	double totalprice = 0d;

	public ShoppingCartItem(Activity activity, final VoShoppingCart cart,
			PriceGobackNoteUpdateListener priceGobackNoteUpdateListener) {
		// loadWebCallBack is a field initializer, so it is already set when the handler is built
		// here.
		loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);
		// Starts at the default of 1; the real count from the cart is read later.
		needNum=buynum;
		this.cart = cart;
		this.activity = activity;
		this.priceGobackNoteUpdateListener = priceGobackNoteUpdateListener;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = (LinearLayout) inflater.inflate(
				R.layout.view_shopping_cart_item, null);

		lin_youhuo = (LinearLayout) layout.findViewById(R.id.lin_youhuo);
		lin_quehuo = (LinearLayout) layout.findViewById(R.id.lin_quehuo);

		txt_type = (TextView) layout.findViewById(R.id.txt_type);
		img_icon = (RoundImageView10) layout.findViewById(R.id.img_icon);
		img_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(activity, GoodsActivity.class);
				it.putExtra("id", cart.getF_gpId());
				it.putExtra("f_gId", cart.getF_gId());
				activity.startActivity(it);
			}
		});
		txt_name = (TextView) layout.findViewById(R.id.txt_name);
		txt_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(activity, GoodsActivity.class);
				it.putExtra("id", cart.getF_gpId());
				it.putExtra("f_gId", cart.getF_gId());
				activity.startActivity(it);
			}
		});
		img_dele = (ImageView) layout.findViewById(R.id.img_dele);
		img_dele.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleItem();
			}
		});
		txt_buynum = (TextView) layout.findViewById(R.id.txt_buynum);
		img_jian = (ImageView) layout.findViewById(R.id.img_jian);
		img_jian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps at a count of 1 are ignored, so this button never asks for less than 1.
				if (buynum > 1) {
					// buynum itself stays unchanged until the server confirms through
					// GET1_SUCCESS.
					needNum = (buynum - 1);
					doChangeCartNum();
				}
			}
		});
		img_jia = (ImageView) layout.findViewById(R.id.img_jia);
		img_jia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				needNum = (buynum + 1);
				doChangeCartNum();
			}
		});
		txt_totalprice = (TextView) layout.findViewById(R.id.txt_totalprice);
		// Count and price come from the cart entry; parseDouble throws on a non-numeric price,
		// which stops construction.
		buynum  = cart.getF_gNum();
		price = Double.parseDouble(cart.getF_gPrice());
		
		// If the image loader throws, the placeholder drawable is shown instead.
		try {
			ValueUtil.getImageLoader().DisplayImage(cart.getF_gImg(),
					img_icon, null, activity, R.drawable.sy_2);
		} catch (Exception e) {
			img_icon.setImageResource(R.drawable.sy_2);
		}
		
		

		txt_name.setText(cart.getF_gName());
		txt_totalprice.setText(Util.getStrToVn(price) + " VND");
		// On this first call totalprice is still 0, so the full line total is reported, e.g. 3 ×
		// 50000 = 150000.
		updateTotalPrice();
		// Status 0 shows lin_quehuo and hides lin_youhuo; any other status does the reverse.
		if(cart.getF_gStatus()==0){
			lin_quehuo.setVisibility(View.VISIBLE);
			lin_youhuo.setVisibility(View.GONE);
		}else{
			lin_quehuo.setVisibility(View.GONE);
			lin_youhuo.setVisibility(View.VISIBLE);
		}
		if(cart.getF_value()!=null&&cart.getF_value().length()>0){
			txt_type.setText(cart.getF_value());
			txt_type.setVisibility(View.VISIBLE);
		}else{
			txt_type.setVisibility(View.GONE);
		}
	}

	final void deleItem() {
		
		CallbackSuccess doCallback = new CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier o) {
				vo = o;
				loadWebCallBackHandler.callHandlker(GET2_SUCCESS);
			}
		};
		String url = UrlAndParms.url_order_doDeleShip;
		List params;
		// If building the parameters throws, no request is sent and no message is posted.
		try {
			params = UrlAndParms.parms_order_doDeleShip(cart.getF_sItemId());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Callbackfail doCallback_Fail = new Callbackfail() {

			@Override
			public void doCallback(MsgCarrier o) {
				vo = o;
				loadWebCallBackHandler.callHandlker(GET2_ERROR);
			}
		};
		LoadUrlUtil task = new LoadUrlUtil(activity, url, params);
		task.beginAccessUrl(doCallback, doCallback_Fail, MsgCarrier.class,
				new WaitPopupUtil(activity, null));
	}
	/**
	 * Count asked for by the last plus or minus tap, applied to buynum only on success.
	 */
	int needNum;
	final void doChangeCartNum() {
		
		CallbackSuccess doCallback = new CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier o) {
				vo = o;
				loadWebCallBackHandler.callHandlker(GET1_SUCCESS);
			}
		};
		String url = UrlAndParms.url_order_doChangeShipNum;
		List params;
		try {
			params = UrlAndParms.parms_order_doChangeShipNum(cart.getF_sItemId(), needNum);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Callbackfail doCallback_Fail = new Callbackfail() {

			@Override
			public void doCallback(MsgCarrier o) {
				vo = o;
				loadWebCallBackHandler.callHandlker(GET1_ERROR);
			}
		};
		LoadUrlUtil task = new LoadUrlUtil(activity, url, params);
		task.beginAccessUrl(doCallback, doCallback_Fail, MsgCarrier.class,
				new WaitPopupUtil(activity, null));
	}


	/**
	 * Message codes: GET1 for changing the quantity, GET2 for deleting the item.
	 */
	private final int GET1_SUCCESS = 1;
	private final int GET1_ERROR = 2;
	private final int GET2_SUCCESS = 3;
	private final int GET2_ERROR = 4;
	LoadWebCallBackHandler loadWebCallBackHandler;
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {

		@Override
		public void doFunction(Message msg) {

			// vo is shared by both request kinds, so these cases read whichever reply arrived
			// last.
			switch (msg.what) {
			case GET1_SUCCESS: {
				// Example: buynum 2, needNum 3, price 100 gives a new total of 300 and a reported
				// change of +100.
				buynum = needNum;
				updateTotalPrice();
				break;
			}
			case GET1_ERROR: {
				ToastUtil.makeToast(vo.getData());
				break;
			}
			case GET2_SUCCESS: {
				// Passes the current line total and the row view so the listener can subtract the
				// total and remove the row.
				priceGobackNoteUpdateListener.deleItem(totalprice, layout);
				break;
			}
			case GET2_ERROR: {
				ToastUtil.makeToast(vo.getData());
				break;
			}
			}
		}
	};

	/**
	 * Refreshes the shown count, recomputes count × price, and sends the listener the difference
	 * from the previous total.
	 */
	final void updateTotalPrice() {

		txt_buynum.setText(buynum + "");
		double ordertotalprice = totalprice;
		totalprice = buynum * price;
		priceGobackNoteUpdateListener.priceGobackNoteUpdate(totalprice - ordertotalprice);
	}

	/**
	 * Receives price changes as differences and the removal of a row with its last line total.
	 */
	public interface PriceGobackNoteUpdateListener {
		void priceGobackNoteUpdate(double price);

		void deleItem(double price, View view);
	}

	public LinearLayout getLayout() {
		return layout;
	}

}

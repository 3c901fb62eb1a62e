/*
 * Builds one order card for an order list: the constructor inflates the card, fills it from the
 * order record and adds a row per goods line, then picks which of the cancel, pay, details and
 * delete buttons to show from the order status and the goods stock flags. An unpaid order with no
 * out-of-stock goods gets a payment countdown that hides the cancel and pay buttons when it runs
 * out. Cancel and delete each ask for confirmation in a popup, then send a web request. Either
 * outcome is stored in returnMsg and passed through loadWebCallBackHandler, which tells the owner,
 * via DoCancelOrder, to remove the card or shows the server's message.
 */
package com.valteno.activity.thanbach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.otherview.PopupWindowUtil;
import com.valteno.activity.otherview.PopupWindowUtil.DoListenter;
import com.valteno.activity.otherview.RoundImageView10;
import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoGoodsMsg;
import com.valteno.vo.VoOrderList;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

public class MyOrderItem {
	private Activity activity;
	private VoOrderList vo;
	DoCancelOrder doCancelOrder;
	protected LinearLayout rootLayout;

	private TextView txt_shopName;
	private TextView txt_time;
	private RoundImageView10 img_icon;
	private TextView txt_status;
	private LinearLayout lin_content;
	private LinearLayout lin_heji;
	private TextView txt_heji;
	private TextView txt_yunfei;
	private TextView txt_orderno;
	private LinearLayout lin_hejiquehuo;
	// 0: open order info, 1: go to payment, 2: order has out-of-stock goods
	int isNeedDo = 0;
	Button btn_cancel;
	Button btn_pay;
	PopupWindowUtil popupWindowUtil;

	/**
	 * Timer callback: each tick writes the remaining time into txt_timer, and expiry hides both
	 * cancel and pay, so an expired unpaid order can no longer be paid or cancelled from the card.
	 */
	private MyCountDownTimerUtil.ReturnFunction countDownTimeReturnFunction = new MyCountDownTimerUtil.ReturnFunction() {
		@Override
		public void returnShowText(String showtext) {
			txt_timer.setText(showtext);
		}

		@Override
		public void isOverDo() {
			btn_cancel.setVisibility(View.GONE);
			btn_pay.setVisibility(View.GONE);
		}
	};

	TextView txt_timer;
	private MyCountDownTimerUtil myCountDownTimerUtil;

	/**
	 * Confirmation handlers for cancelling; the popup is closed on both choices, and the cancel
	 * request is only sent on confirm.
	 */
	private PopupWindowUtil.DoListenter doBackListenter = new PopupWindowUtil.DoListenter() {
		@Override
		public void doSure() {
			cancelOrder();
			popupWindowUtil.cancel();
		}

		@Override
		public void doCancel() {
			popupWindowUtil.cancel();
		}
	};

	PopupWindowUtil popupWindowUtil_dele;
	private Button btn_dele;
	MsgCarrier returnMsg;
	/**
	 * Confirmation handlers for deleting, with the same shape as the cancel ones, but confirm
	 * calls deleOrder instead.
	 */
	private DoListenter doDeleListenter = new DoListenter() {
		@Override
		public void doSure() {
			deleOrder();
			popupWindowUtil_dele.cancel();
		}

		@Override
		public void doCancel() {
			popupWindowUtil_dele.cancel();
		}
	};

	private Button btn_info;
	/**
	 * Message codes posted to loadWebCallBackHandler by the request callbacks; both cancel and
	 * delete use the same pair.
	 */
	private final int DO1_SUCCESS = 1;
	private final int DO1_ERROR = 2;
	LoadWebCallBackHandler loadWebCallBackHandler;
	/**
	 * Runs the outcome of either request: success hands the whole card to the owner to remove, and
	 * failure toasts the text that the fail callback left in returnMsg.
	 */
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {
		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case DO1_SUCCESS:
				doCancelOrder.doCancelOrder(rootLayout);
				break;
			case DO1_ERROR:
				ToastUtil.makeToast(returnMsg.getData());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Every button starts hidden and is then turned on by the status checks below, so a status
	 * outside the handled ones shows only the details button.
	 */
	public MyOrderItem(final Activity activity, VoOrderList vo,
			DoCancelOrder doCancelOrder) {
		loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);
		this.activity = activity;
		this.vo = vo;
		this.doCancelOrder = doCancelOrder;
		rootLayout = (LinearLayout) ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.item_order, null);
		txt_shopName = (TextView) rootLayout.findViewById(R.id.txt_shopName);
		txt_time = (TextView) rootLayout.findViewById(R.id.txt_time);
		img_icon = (RoundImageView10) rootLayout.findViewById(R.id.img_icon);
		txt_status = (TextView) rootLayout.findViewById(R.id.txt_status);
		// Tapping the card opens details in state 0 and the payment screen in state 1; in state 2
		// it does nothing. MyOrderActivity is registered for update so the list can refresh after
		// payment.
		rootLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNeedDo == 0) {
					Intent intent = new Intent(activity, OrderInfoActivity.class);
					intent.putExtra("orderNo", vo.getF_oNo());
					activity.startActivity(intent);
				} else if (isNeedDo == 1) {
					Intent intent = new Intent(activity, SureOrderActivity.class);
					intent.putExtra("orderNo", vo.getF_oNo());
					activity.startActivity(intent);
					ValueUtil.addUpdateActivity(MyOrderActivity.class);
				} else if (isNeedDo == 2) {
				}
			}
		});
		lin_content = (LinearLayout) rootLayout.findViewById(R.id.lin_content);
		// Clears whatever the layout holds before goods rows are added, so only this order's goods
		// appear.
		lin_content.removeAllViews();
		lin_heji = (LinearLayout) rootLayout.findViewById(R.id.lin_heji);
		txt_heji = (TextView) rootLayout.findViewById(R.id.txt_heji);
		txt_yunfei = (TextView) rootLayout.findViewById(R.id.txt_yunfei);
		txt_orderno = (TextView) rootLayout.findViewById(R.id.txt_orderno);
		lin_hejiquehuo = (LinearLayout) rootLayout
				.findViewById(R.id.lin_hejiquehuo);

		btn_cancel = (Button) rootLayout.findViewById(R.id.btn_cancel);
		btn_cancel.setVisibility(View.GONE);
		// The popup is built once per card and reused on every tap of the cancel button.
		popupWindowUtil = new PopupWindowUtil(activity, null, activity
				.getResources().getString(R.string.order_tip), activity
				.getResources().getString(R.string.order_cancel_order),
				activity.getResources().getString(R.string.order_cancel), doBackListenter);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowUtil.show();
			}
		});

		btn_pay = (Button) rootLayout.findViewById(R.id.btn_pay);
		btn_pay.setVisibility(View.GONE);
		btn_pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SureOrderActivity.class);
				intent.putExtra("orderNo", vo.getF_oNo());
				activity.startActivity(intent);
				ValueUtil.addUpdateActivity(MyOrderActivity.class);
			}
		});
		btn_info = (Button) rootLayout.findViewById(R.id.btn_info);
		btn_info.setVisibility(View.GONE);
		btn_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, OrderInfoActivity.class);
				intent.putExtra("orderNo", vo.getF_oNo());
				activity.startActivity(intent);
			}
		});

		popupWindowUtil_dele = new PopupWindowUtil(activity, null, activity
				.getResources().getString(R.string.order_tip), activity
				.getResources().getString(R.string.order_cancel_order),
				activity.getResources().getString(R.string.order_dele), doDeleListenter);
		btn_dele = (Button) rootLayout.findViewById(R.id.btn_dele);
		btn_dele.setVisibility(View.GONE);
		btn_dele.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowUtil_dele.show();
			}
		});
		txt_timer = (TextView) rootLayout.findViewById(R.id.txt_timer);
		txt_timer.setVisibility(View.GONE);

		myCountDownTimerUtil = new MyCountDownTimerUtil(
				countDownTimeReturnFunction);

		// If the image loader throws, the placeholder drawable is shown instead of leaving the
		// icon empty.
		try {
			ValueUtil.getImageLoader().DisplayImage(vo.getF_shopUrl(),
					img_icon, null, activity.getApplicationContext(),
					R.drawable.pic_no);
		} catch (Exception e) {
			img_icon.setImageResource(R.drawable.pic_no);
		}

		txt_shopName.setText(vo.getF_shopName());
		txt_status.setText(vo.getF_oStatus());
		lin_heji.setVisibility(View.VISIBLE);
		lin_hejiquehuo.setVisibility(View.GONE);
		// Status 2 is the unpaid state, with cancel and pay offered and the tap going to payment;
		// any other status only offers details.
		if (vo.getF_oStatusInt() == 2) {// 未付款
			isNeedDo = 1;
			btn_cancel.setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.VISIBLE);
			btn_info.setVisibility(View.GONE);
		} else {
			isNeedDo = 0;
			btn_cancel.setVisibility(View.GONE);
			btn_pay.setVisibility(View.GONE);
			btn_info.setVisibility(View.VISIBLE);
		}
		btn_dele.setVisibility(View.GONE);
		// The delete button appears only for statuses 1, 7 and 9, independent of the cancel and
		// pay choice above.
		if (vo.getF_oStatusInt() == 1 || vo.getF_oStatusInt() == 7
				|| vo.getF_oStatusInt() == 9) {
			btn_dele.setVisibility(View.VISIBLE);
		}

		txt_heji.setText(Util.getStrToVn(Double.parseDouble(vo.getF_oPrice()))
				+ " VND");
		// Shipping that is missing or not numeric shows as "0 VND" rather than stopping the card.
		try {
			txt_yunfei.setText(Util.getStrToVn(Double.parseDouble(vo
					.getF_oYunfei()))
					+ " VND");
		} catch (Exception e) {
			txt_yunfei.setText("0 VND");
		}
		txt_time.setText(vo.getF_oTime());
		txt_orderno.setText(vo.getF_oNo());

		// Adds one goods row per item while also scanning for missing stock.
		for (VoGoodsMsg goodvo : vo.getGoodsList()) {
			lin_content.addView((new MyOrderOrderItem(activity, goodvo))
					.getLayout());

			// The first out-of-stock item in an unpaid order switches the card to state 2: the
			// out-of-stock total replaces the normal total, and only cancel stays. For example,
			// with three items where the second has status 0, the state becomes 2 there and the
			// third is not checked.
			if (vo.getF_oStatusInt() == 2 && isNeedDo != 2) { // 未付款
				if (goodvo.getF_gStatus() == 0) { // 缺货
					lin_heji.setVisibility(View.GONE);
					lin_hejiquehuo.setVisibility(View.VISIBLE);
					isNeedDo = 2;
					btn_cancel.setVisibility(View.VISIBLE);
					btn_pay.setVisibility(View.GONE);
					btn_info.setVisibility(View.GONE);
				}
			}

		}
		// The countdown runs only for unpaid orders that are still payable; a pay time of zero or
		// less expires at once, hiding cancel and pay.
		if (vo.getF_oStatusInt() == 2 && isNeedDo != 2) { // 未付款
			if (vo.getF_payTime() <= 0) {
				countDownTimeReturnFunction.isOverDo();
			} else{
			txt_timer.setVisibility(View.VISIBLE);
			myCountDownTimerUtil.startTimer(vo.getF_payTime());
			}
		}

	}

	public LinearLayout getLayout() {
		return rootLayout;
	}

	/**
	 * Sends the cancel request for this order number. If building the parameters throws, it
	 * returns without a request, so nothing visible happens.
	 */
	final void cancelOrder() {
		LoadUrlUtil.CallbackSuccess success = new CallbackSuccess() {
			@Override
			public void doCallback(MsgCarrier msg) {
				// returnMsg is set before the handler call because the handler reads it when it
				// runs.
				returnMsg = msg;
				loadWebCallBackHandler.callHandlker(DO1_SUCCESS);
			}
		};
		String url = UrlAndParms.url_order_doOrderDele;;
		List parms = null;;
		try {
			parms = UrlAndParms.parms_order_doOrderDele(vo.getF_oNo());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil.Callbackfail fail = new Callbackfail() {
			@Override
			public void doCallback(MsgCarrier returnMsg) {
				MyOrderItem.this.returnMsg = returnMsg;
				loadWebCallBackHandler.callHandlker(DO1_ERROR);
			}
		};
		// A wait popup is passed to the request while it runs.
		new LoadUrlUtil(activity.getApplicationContext(), url, parms)
				.beginAccessUrl(success, fail, MsgCarrier.class,
						new WaitPopupUtil(activity, null));
	}

	/**
	 * Same flow as cancelOrder but against the hide-order endpoint; on success the owner removes
	 * the card just as after cancelling.
	 */
	final void deleOrder() {
		LoadUrlUtil.CallbackSuccess success = new CallbackSuccess() {
			@Override
			public void doCallback(MsgCarrier msg) {
				returnMsg = msg;
				loadWebCallBackHandler.callHandlker(DO1_SUCCESS);
			}
		};
		String url = UrlAndParms.url_order_doHideOrder;;
		List parms = null;;
		try {
			parms = UrlAndParms.parms_order_doHideOrder(vo.getF_oNo());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil.Callbackfail fail = new Callbackfail() {
			@Override
			public void doCallback(MsgCarrier returnMsg) {
				MyOrderItem.this.returnMsg = returnMsg;
				loadWebCallBackHandler.callHandlker(DO1_ERROR);
			}
		};
		new LoadUrlUtil(activity.getApplicationContext(), url, parms)
				.beginAccessUrl(success, fail, MsgCarrier.class,
						new WaitPopupUtil(activity, null));
	}

	/**
	 * Lets the list owning these cards remove one after its order was cancelled or deleted.
	 */
	interface DoCancelOrder {
		/**
		 * @param orderView 要取消的View
		 */
		void doCancelOrder(View orderView);
	}

}

/*
 * Order confirmation screen: it loads one order by number and shows its goods, delivery type,
 * fapiao choice, prices and a timer, then runs the payment steps. Each network request goes
 * through LoadUrlUtil. Its callbacks only store the reply in a shared field (vo, voOrderNum,
 * voPayData or returnMsg) and pass a code to loadWebCallBackHandler; the switch in loadWebCallBack
 * then does the view work for that code. Paying is a fixed chain: the submit click checks the
 * address and fapiao fields, getOrderPrice rechecks the price against vo, the password popup feeds
 * payPwListener, doSafeUpdateTime fetches updateTime, and only then does doPayOrder send
 * everything. vo is kept in step with what the views show, so later requests read current values.
 */
package com.valteno.activity.thanbach;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.AActivity;
import com.valteno.activity.BActivity;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.CActivity;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.otherview.MyProgressUtil.DoGetData;
import com.valteno.activity.otherview.PopupPayFuKuanPWUtil;
import com.valteno.activity.otherview.PopupWindowUtil;
import com.valteno.activity.otherview.PopupWindowUtil.DoListenter;
import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.activity.thanbach.MyCountDownTimerUtil.ReturnFunction;
import com.valteno.activity.thanbach.SureOrderItem.PriceGobackNoteUpdateListener;
import com.valteno.activity.wallet.vnpay.VnpayActivity;
import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.util.PullToRefreshLayout;
import com.valteno.util.util.PullToRefreshLayout.OnRefreshListener;
import com.valteno.util.util.PullableScrollView;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoGoodsMsg;
import com.valteno.vo.VoOrder;
import com.valteno.vo.VoOrderNum;
import com.valteno.vo.VoPayData;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

/**
 * One onClick switch serves every clickable row, and onRefresh/onLoadMore serve the
 * PullToRefreshLayout registered in initView.
 */
public class SureOrderActivity extends BaseActivity implements OnClickListener  , OnRefreshListener{

	private PullToRefreshLayout refresh_view;
	private PullableScrollView refesh_scrollView;

	private LinearLayout lin_back,lin_kefu,lin_waitContent;
	private RelativeLayout lin_other;
	private LinearLayout lin_shouhuo,lin_xuyao,lin_buxuyao,lin_fapiaoinfo,lin_addshouhuo,lin_hadshouhuo;
	LinearLayout lin_goods;
	private ImageView img_xuyao,img_buxuyao ;

	private EditText edit_fapiaocompany,edit_fapiaono,edit_fapiaoaddress;
	private View view_buxuyao;
	private TextView txt_neworder,txt_heji 
					,txt_totalPrice
					,txt_shouhuo_name,txt_shouhuo_phone,txt_shouhuo_address,txt_zongyunfei;
	TextView txt_totalNum;
	LinearLayout lin_ziti;
	TextView txt_mianyunfei;
	private LinearLayout lin_youji,lin_mendian;
	private ImageView img_youji,img_ziti;
	private LinearLayout lin_content;

	MyCountDownTimerUtil myCountDownTimerUtil;

	TextView txt_timer;

	private WaitPopupUtil waitPopupUtil;
	PopupPayFuKuanPWUtil popupPayFuKuanPWUtil;
	PopupWindowUtil popupWindowUtil,popupWindowUtil_note,popupWindowUtil_status_change;

	MyProgressUtil myProgressUtil;

	MsgCarrier returnMsg;

	VoOrder vo;
	VoOrderNum voOrderNum;
	VoPayData voPayData;
	/**
	 * Read from the "orderNo" extra in onCreate and used only by getData. Once an order is loaded,
	 * later requests use vo.getF_oNo() instead.
	 */
	private String orderNo="";



	/**
	 * Once onRefresh sets isRefresh, initData no longer starts the full-screen progress view.
	 */
	private boolean isRefresh=false,isLoadMore=false;



	private double totalPrice = 0;
	/**
	 * Running sum of the numbers reported by each SureOrderItem through
	 * priceGobackNoteUpdateListener. GET1_SUCCESS resets it to 0 before rebuilding the list.
	 */
	int totalNum = 0;

	/**
	 * Background pair used for every two-way toggle: the selected option gets chosedImage and the
	 * other gets noChosedImage.
	 */
	private int chosedImage = R.drawable.tb_img_chosed,noChosedImage=R.drawable.tb_img_nochosed;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sure_order);
		// getExtras() returns null when the intent has no extras. The resulting exception is
		// caught and orderNo falls back to an empty string.
		try{
			Intent i = this.getIntent();
			Bundle b = i.getExtras();
			orderNo = b.getString("orderNo");
		}catch(Exception e){
			orderNo = "";
		}
		initView();
		initData();
	}

	/**
	 * Each goods row is a SureOrderItem that shares the one count listener, so rows report into
	 * totalNum as they are built or changed.
	 */
	final void addItem(VoGoodsMsg msg) {
		SureOrderItem item = new SureOrderItem(this, msg,priceGobackNoteUpdateListener);
		lin_goods.addView(item.getLayout());
	}
	/**
	 * Listener for the leave-screen confirmation shown by Back and the back row: confirming closes
	 * the activity, and cancelling only closes the popup.
	 */
	private DoListenter doBackListenter = new DoListenter() {

		@Override
		public void doSure() {
			finish();
		}

		@Override
		public void doCancel() {
			popupWindowUtil.cancel();
		}
	};

	private PriceGobackNoteUpdateListener priceGobackNoteUpdateListener = new PriceGobackNoteUpdateListener() {

		@Override
		public void priceGobackNoteUpdate(int number) {
			// Counts accumulate, so two rows reporting 2 and 3 give totalNum 5. This is why
			// GET1_SUCCESS must zero the sum before re-adding rows on a reload.
			totalNum += number;
			txt_totalNum.setText(""+totalNum);



		}
	};

	/**
	 * Handed to MyProgressUtil; its call reruns initData and so reloads the order.
	 */
	private DoGetData doGetData = new DoGetData() {

		@Override
		public void doGetDate() {
			initData();
		}
	};

	/**
	 * pw and payWay are written by payPwListener and read by doPayOrder, two steps later in the
	 * payment chain.
	 */
	String pw="";
	int payWay=0;

	/**
	 * Value fetched by doSafeUpdateTime and sent as the first parameter of the pay request. It is
	 * only current for the payment attempt that fetched it.
	 */
	String updateTime="";



	/**
	 * Last step of the payment chain, reached only through the DOSERVICE case. It sends
	 * updateTime, the password, pay way, delivery type, order number and fapiao data. Both
	 * outcomes store the reply in voPayData, and the handler's DO4_SUCCESS or DO4_ERROR case stops
	 * payWaitPopupUtil.
	 */
	final void doPayOrder() {
		LoadUrlUtil.CallbackSuccess cs = new LoadUrlUtil.CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier message) {
				voPayData=(VoPayData)message;
				loadWebCallBackHandler.callHandlker(DO4_SUCCESS);
			}
		};

		String url_order_doPayOrder=UrlAndParms.url_order_doPayOrder;
		List parms_order_doPayOrder = null;
		try {
			// The fapiao strings are the ones captured by the submit click. They are only
			// refreshed there while the fapiao info section is visible.
			parms_order_doPayOrder = UrlAndParms.parms_order_doPayOrder(updateTime,pw, vo.getF_type(), vo.getF_oNo(), payWay, vo.getFapiao(), fapiaocompany, fapiaono, fapiaoaddress);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		LoadUrlUtil.Callbackfail cf = new LoadUrlUtil.Callbackfail() {

			@Override
			public void doCallback(MsgCarrier message) {
				voPayData=(VoPayData)message;
				loadWebCallBackHandler.callHandlker(DO4_ERROR);
			}
		};

		LoadUrlUtil loadUrlUtil_order_doPayOrder = new LoadUrlUtil(getApplicationContext(),url_order_doPayOrder, parms_order_doPayOrder);
		loadUrlUtil_order_doPayOrder.beginAccessUrl_ng(this,url_order_doPayOrder, parms_order_doPayOrder, cs, cf, VoPayData.class);
	}


	/**
	 * Starts the payment wait popup, which stays up across this request and doPayOrder until a
	 * DO4, logout or DOSERVICE_EORROR case stops it. On success the returned data becomes
	 * updateTime and the DOSERVICE code triggers doPayOrder.
	 */
	final void doSafeUpdateTime() {
		payWaitPopupUtil.startProgress();
		LoadUrlUtil.CallbackSuccess cs = new LoadUrlUtil.CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier message) {
				updateTime=message.getData();
				loadWebCallBackHandler.callHandlker(DOSERVICE);
			}
		};

		LoadUrlUtil.Callbackfail cf = new LoadUrlUtil.Callbackfail() {

			@Override
			public void doCallback(MsgCarrier message) {
				// The result string "error_loginOut" marks a logged-out session. The user is
				// signed out here in the callback, before the handler closes the screen; any other
				// failure only shows a toast.
				if(message.getResult().equals("error_loginOut")){
					returnMsg=message;
					ValueUtil.getSystemSetting().exitUser();
					loadWebCallBackHandler.callHandlker(EORROR_LOGINOUT);
				}
				else {
					loadWebCallBackHandler.callHandlker(DOSERVICE_EORROR);
				}
			}
		};

		String url_doSafeUpdateTime=UrlAndParms.url_doSafeUpdateTime;
		List parms_doSafeUpdateTime = UrlAndParms.parms_doSafeUpdateTime();

		LoadUrlUtil loadUrlUtil_doSafeUpdateTime = new LoadUrlUtil(getApplicationContext(),url_doSafeUpdateTime, parms_doSafeUpdateTime);
		loadUrlUtil_doSafeUpdateTime.beginAccessUrl_ng(this,url_doSafeUpdateTime, parms_doSafeUpdateTime, cs, cf, MsgCarrier.class);
	}

	/**
	 * Called by the payment password popup opened in GET_ORDERPRICE_SUCCESS. The password and pay
	 * way are stored first because doPayOrder reads them after the updateTime round trip.
	 */
	PopupPayFuKuanPWUtil.DoListenter payPwListener = new PopupPayFuKuanPWUtil.DoListenter() {

		@Override
		public void doSure(String pw,int payWay) {
			SureOrderActivity.this.pw=pw;
			SureOrderActivity.this.payWay=payWay;
			doSafeUpdateTime();
		}
	};


	/**
	 * isOverDo runs when the timer ends, and also directly when the order has no time left. Both
	 * paths show the status-change popup, whose confirm closes the screen.
	 */
	ReturnFunction timerCallback = new ReturnFunction() {

		@Override
		public void isOverDo() {
			popupWindowUtil_status_change.initPopWindow(null, null, null, getResources().getString(R.string.sureorder_change_order_status), doPopupStatusChangeListenter);
		}

		@Override
		public void returnShowText(String text) {
			txt_timer.setText(text);
		}
	};



	/**
	 * Message codes for loadWebCallBack's switch, so each must be distinct. Codes come in pairs
	 * for success and failure of one request, plus the logout and updateTime steps.
	 */
	private final int GET1_SUCCESS=1;
	private final int GET1_ERROR=2;
	private final int DO3_SUCCESS=5;
	private final int DO3_ERROR=6;
	private final int GET_ORDERPRICE_SUCCESS=7;
	private final int GET_ORDERPRICE_ERROR=8;
	private final int DO4_SUCCESS=9;
	private final int DO4_ERROR=10;
	private final int EORROR_LOGINOUT=11;
	private final int DOSERVICE=12;
	private final int DOSERVICE_EORROR=13;

	/**
	 * Single place where request results touch the views. Each case reads the field its callback
	 * filled just before sending the code.
	 */
	private LoadWebCallBackHandler.DoFunction loadWebCallBack=new LoadWebCallBackHandler.DoFunction() {

		@Override
		public void doFunction(Message msg) {
			switch(msg.what){
			case GET1_SUCCESS:
				// Clearing the old rows and zeroing totalNum lets a refresh rebuild the list
				// without duplicate rows or double counts.
				lin_goods.removeAllViews();
				totalNum=0;
				for(VoGoodsMsg voGoodsMsg:vo.getGoodsList()){
					addItem(voGoodsMsg);
				}
				initYoujiOrZiti(vo.getF_type());
				initFapiao(vo.getFapiao());
				// The prices arrive as strings and are parsed here. A non-numeric value would
				// throw before the progress view is stopped.
				initPrice(Double.parseDouble(vo.getF_oYunfei()), Double.parseDouble(vo.getF_gZPrice()),Double.parseDouble(vo.getF_oPrice()));

				//判断是否需要自提
				if(!vo.isDelivery_openMySelf()){
					lin_ziti.setVisibility(View.GONE);
				}
				else{
					lin_ziti.setVisibility(View.VISIBLE);
				}

				if(vo.getDelivery_showFeePrice_sureOrder()!=null && vo.getDelivery_showFeePrice_sureOrder().length()>0){
					txt_mianyunfei.setVisibility(View.VISIBLE);
					txt_mianyunfei.setText(vo.getDelivery_showFeePrice_sureOrder());
				}
				else{
					txt_mianyunfei.setVisibility(View.GONE);
				}
				
				// Only status 2 gets the timer. Any other status goes straight to the popup that
				// ends the screen.
				if(vo.getF_oStatusInt()!=2){
					popupWindowUtil_status_change.initPopWindow(null, null, null, getResources().getString(R.string.sureorder_change_order_status), doPopupStatusChangeListenter);
				}
				else{
					txt_timer.setVisibility(View.VISIBLE);
					// A pay time of 0 or less skips the timer and behaves as if it had already run
					// out.
					if(vo.getF_payTime()<=0){
						timerCallback.isOverDo();
					}
					else{
						myCountDownTimerUtil.startTimer(vo.getF_payTime());
					}
				}

				
				myProgressUtil.stopProgress();
				break;
			case GET1_ERROR:
				// A failed load leaves nothing to show, so the screen closes after the message.
				ToastUtil.makeToast(""+returnMsg.getData());
				finish();
				break;
			case DO3_SUCCESS:
				// needChangeType is the type the user clicked. It is applied only after the server
				// accepted the change and sent the new freight and totals.
				initYoujiOrZiti(needChangeType);
				initPrice(Double.parseDouble(voOrderNum.getF_gYunFei()), Double.parseDouble(voOrderNum.getF_gZPrice()),Double.parseDouble(voOrderNum.getF_oPrice()));
				break;
			case DO3_ERROR:
				ToastUtil.makeToast(""+voOrderNum.getData());
				break;

			case GET_ORDERPRICE_SUCCESS:
				// Compares the server's current order price with the one on screen, which came
				// from initPrice. For example, if vo holds "150000.0" and the server now reports
				// 155000, the prices differ, the order reloads and no payment popup opens. Equal
				// values, such as 150000 against "150000.0", both parse to 150000.0 and pass.
				double orderPrice_getOrder = Double.parseDouble(voOrderNum.getF_oPrice());
				double orderPrice_buycart = Double.parseDouble(vo.getF_oPrice());
				if(orderPrice_getOrder !=orderPrice_buycart){
					ToastUtil.makeToast(getResources().getString(R.string.sureorder_order_priceChange));
					myProgressUtil.startProgress();
					initData();
					return;
				}
				// The popup is given the server-checked price, so the amount shown for payment is
				// the one just confirmed.
				popupPayFuKuanPWUtil.initPopFuKuanWindow(1,payPwListener,null,orderPrice_getOrder);
				break;
			case GET_ORDERPRICE_ERROR:
				ToastUtil.makeToast(""+voOrderNum.getData());
				break;
			case DO4_SUCCESS:
				payWaitPopupUtil.stopProgress();
				// Pay types 0 and 1 are finished in-app, so the screen moves to the order details
				// and closes. Any other type opens VnpayActivity with the returned data as
				// "AYURL", and this screen stays open.
				if(voPayData.getType()==0 || voPayData.getType()==1){
					Intent i = new Intent(SureOrderActivity.this, OrderInfoActivity.class);
					i.putExtra("orderNo", vo.getF_oNo());
					startActivity(i);
					finish();
				}
				else{
					Intent i = new Intent(SureOrderActivity.this,VnpayActivity.class);
					// VnpayActivity is given this instance through a static field before it
					// starts.
					VnpayActivity.sureOrderActivity = SureOrderActivity.this;
					i.putExtra("AYURL", voPayData.getData());
					startActivity(i);
				}
				break;
			case DO4_ERROR:
				// Failure text from the server is shown in the note popup, whose listener does
				// nothing on either choice.
				popupWindowUtil_note.setHadCancel(false);
				popupWindowUtil_note.initPopWindow(null, null,null, voPayData.getData(), doPopupListenter);
				payWaitPopupUtil.stopProgress();
				break;
			case EORROR_LOGINOUT:
				payWaitPopupUtil.stopProgress();
				ToastUtil.makeToast(""+returnMsg.getData());
				// Sets showIndex to 4 and marks the three listed activities for update before
				// closing. The session was already ended in the failure callback.
				ValueUtil.showIndex=4;
				ValueUtil.addUpdateActivity(AActivity.class);
				ValueUtil.addUpdateActivity(BActivity.class);
				ValueUtil.addUpdateActivity(CActivity.class);
				finish();
				break;
			// Reached only after updateTime is stored, which keeps the order between the two
			// payment requests.
			case DOSERVICE:
				doPayOrder();
				break;
			case DOSERVICE_EORROR:
				ToastUtil.makeToast(R.string.err_doservice_orderupdate);
				payWaitPopupUtil.stopProgress();
				break;
			}
		}
	};
	/**
	 * Must be declared after loadWebCallBack: field initializers run in text order, so an earlier
	 * position would pass a null callback.
	 */
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);
	/**
	 * Listener for the fapiao-free note popup in DO4_ERROR; both choices are no-ops here.
	 */
	PopupWindowUtil.DoListenter doPopupListenter = new PopupWindowUtil.DoListenter() {

		@Override
		public void doSure() {


		}

		@Override
		public void doCancel() {

		}
	};
	/**
	 * Shared by the order-status popup from GET1_SUCCESS and the timer expiry. Confirming closes
	 * the screen; cancelling does nothing.
	 */
	PopupWindowUtil.DoListenter doPopupStatusChangeListenter = new PopupWindowUtil.DoListenter() {

		@Override
		public void doSure() {
			finish();
		}

		@Override
		public void doCancel() {
			

		}
	};

	/**
	 * Wait popup for the payment chain only. It is started in doSafeUpdateTime and stopped by
	 * whichever handler case ends that chain.
	 */
	WaitPopupUtil payWaitPopupUtil = new WaitPopupUtil(this, null);
	
	/**
	 * Entry point for loading the order, used by onCreate, onResume, the retry callback, refresh
	 * and the price-mismatch case. The progress view is skipped during a pull refresh.
	 */
	final void initData(){
		if(!isRefresh){
			myProgressUtil.startProgress();
		}
		getData();
	}

	/**
	 * Requests the order for orderNo. Success stores it in vo, which every later step reads.
	 * Failure keeps the message in returnMsg, and GET1_ERROR then closes the screen.
	 */
	private void getData() {
		LoadUrlUtil.CallbackSuccess cs = new LoadUrlUtil.CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier message) {
				vo=(VoOrder)message;
				loadWebCallBackHandler.callHandlker(GET1_SUCCESS);
			}
		};

		String url_order_getOrder=UrlAndParms.url_order_getOrder;
		List parms_order_getOrder = null;

		try {
			parms_order_getOrder = UrlAndParms.parms_order_getOrder(orderNo);
		} catch (Exception e) {
			e.printStackTrace();
			// If the parameters cannot be built, no request is sent and no handler case runs.
			return;
		}

		LoadUrlUtil loadUrlUtil_buyCart_getBuyCart = new LoadUrlUtil(this,url_order_getOrder, parms_order_getOrder);
		LoadUrlUtil.Callbackfail callbackfail = new LoadUrlUtil.Callbackfail() {

			@Override
			public void doCallback(MsgCarrier message) {
				returnMsg = message;
				loadWebCallBackHandler.callHandlker(GET1_ERROR);
			}
		};
		loadUrlUtil_buyCart_getBuyCart.setInsize(false);
		loadUrlUtil_buyCart_getBuyCart.beginAccessUrl_ng(getApplicationContext(),url_order_getOrder, parms_order_getOrder, cs, callbackfail, VoOrder.class);
	}

	/**
	 * Asks the server for the order's current price before payment. Both outcomes put the reply in
	 * voOrderNum, which the GET_ORDERPRICE cases read.
	 */
	private void getOrderPrice() {
		LoadUrlUtil.CallbackSuccess cs = new LoadUrlUtil.CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier message) {
				voOrderNum=(VoOrderNum)message;
				loadWebCallBackHandler.callHandlker(GET_ORDERPRICE_SUCCESS);
			}
		};

		String url_order_doOrderPrice=UrlAndParms.url_order_doOrderPrice;
		List parms_order_doOrderPrice = null;
		
		try {
			parms_order_doOrderPrice = UrlAndParms.parms_order_doOrderPrice(vo.getF_oNo());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		
		LoadUrlUtil.Callbackfail callbackfail = new LoadUrlUtil.Callbackfail() {

			@Override
			public void doCallback(MsgCarrier message) {
				voOrderNum=(VoOrderNum)message;
				loadWebCallBackHandler.callHandlker(GET_ORDERPRICE_ERROR);
			}
		};
		LoadUrlUtil loadUrlUtil_order_doOrderPrice = new LoadUrlUtil(getApplicationContext(),url_order_doOrderPrice, parms_order_doOrderPrice);
		// This request shows its own new wait popup instead of payWaitPopupUtil.
		loadUrlUtil_order_doOrderPrice.beginAccessUrl(cs, callbackfail, VoOrderNum.class,new WaitPopupUtil(this,null));
	}

	/**
	 * 0 selects the no-fapiao option and hides the info fields. Any other value selects fapiao,
	 * shows the fields and fills them from vo.
	 */
	final void initFapiao(int f_type){
		if(f_type==0){
			img_xuyao.setBackgroundResource(noChosedImage);
			img_buxuyao.setBackgroundResource(chosedImage);
			lin_fapiaoinfo.setVisibility(View.GONE);
			view_buxuyao.setVisibility(View.VISIBLE);
			return;
		}
		img_xuyao.setBackgroundResource(chosedImage);
		img_buxuyao.setBackgroundResource(noChosedImage);
		lin_fapiaoinfo.setVisibility(View.VISIBLE);
		view_buxuyao.setVisibility(View.GONE);
		initFapiaoInfo(vo.getCompanyName(),vo.getCompanyNo(),vo.getCompanyAddress());
	}

	/**
	 * Fills the three edit fields and writes the same values back to vo. The submit click later
	 * re-reads the edits, not vo.
	 */
	private void initFapiaoInfo(String companyName, String companyNo,String companyAddress) {
		edit_fapiaocompany.setText(companyName);
		edit_fapiaono.setText(companyNo);
		edit_fapiaoaddress.setText(companyAddress);
		vo.setCompanyName(companyName);
		vo.setCompanyNo(companyNo);
		vo.setCompanyAddress(companyAddress);
	}

	/**
	 * Binds every view and registers the click targets. The popups and the timer are also built
	 * here, so this must run before initData or any handler case uses them.
	 */
	private void initView() {

		lin_content=(LinearLayout)findViewById(R.id.sure_order_lin_content);
		lin_waitContent=(LinearLayout)findViewById(R.id.sure_order_lin_waitContent);
		// Progress helper that swaps the wait area and the content area while loading and can call
		// doGetData to reload.
		myProgressUtil = new MyProgressUtil(getResources().getString(R.string.notification_waitting),lin_waitContent,lin_content,doGetData);

		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);
		refesh_scrollView = (PullableScrollView) findViewById(R.id.refesh_scrollView);
		// The scroll view starts with both pull directions turned off.
		refesh_scrollView.setLoadMore(false);
		refesh_scrollView.setRefresh(false);

		lin_back=(LinearLayout)findViewById(R.id.sure_order_lin_back);
		lin_back.setOnClickListener(this);

		lin_other=(RelativeLayout)findViewById(R.id.sure_order_lin_other);
		lin_other.setOnClickListener(this);
		//客服
		lin_kefu = (LinearLayout) findViewById(R.id.sure_order_lin_kefu);
		lin_kefu.setOnClickListener(this);

		//合计
		txt_heji=(TextView)findViewById(R.id.sure_order_txt_heji);
		//新订单
		txt_neworder=(TextView)findViewById(R.id.sure_order_txt_neworder);
		txt_neworder.setOnClickListener(this);

		//商品
		lin_goods=(LinearLayout)findViewById(R.id.sure_order_lin_goodslist);
		//总计
		txt_totalPrice=(TextView)findViewById(R.id.sure_order_txt_totalprice);
		//总件数
		txt_totalNum=(TextView)findViewById(R.id.sure_order_txt_totalnum);

		//物流
		//邮寄
		lin_youji=(LinearLayout)findViewById(R.id.sure_order_lin_youji);
		lin_youji.setOnClickListener(this);
		img_youji=(ImageView)findViewById(R.id.sure_order_img_youji);
		//自提
		lin_ziti = (LinearLayout) findViewById(R.id.sure_order_lin_ziti);
		lin_ziti.setOnClickListener(this);
		img_ziti=(ImageView)findViewById(R.id.sure_order_img_ziti);

		//门店
		lin_mendian = (LinearLayout) findViewById(R.id.sure_order_lin_mendian);
		lin_mendian.setOnClickListener(this);

		//收货地址
		lin_shouhuo=(LinearLayout)findViewById(R.id.sure_order_lin_shouhuo);
		lin_addshouhuo=(LinearLayout)findViewById(R.id.sure_order_lin_addshouhuo);
		lin_addshouhuo.setOnClickListener(this);
		lin_hadshouhuo=(LinearLayout)findViewById(R.id.sure_order_lin_hadshouhuo);
		lin_hadshouhuo.setOnClickListener(this);
		txt_shouhuo_name=(TextView)findViewById(R.id.sure_order_txt_shouhuoname);
		txt_shouhuo_phone=(TextView)findViewById(R.id.sure_order_txt_shouhuophone);
		txt_shouhuo_address=(TextView)findViewById(R.id.sure_order_txt_shouhuoaddress);
		//总运费
		txt_zongyunfei=(TextView)findViewById(R.id.sure_order_txt_zongyunfei);

		//发票
		//需要
		lin_xuyao = (LinearLayout) findViewById(R.id.sure_order_lin_xuyao);
		lin_xuyao.setOnClickListener(this);
		img_xuyao=(ImageView)findViewById(R.id.sure_order_img_xuyao);
		//不需要
		lin_buxuyao = (LinearLayout) findViewById(R.id.sure_order_lin_buxuyao);
		lin_buxuyao.setOnClickListener(this);
		img_buxuyao=(ImageView)findViewById(R.id.sure_order_img_buxuyao);
		lin_fapiaoinfo=(LinearLayout)findViewById(R.id.sure_order_lin_needfapiaoinfo);
		edit_fapiaocompany = (EditText) findViewById(R.id.sure_order_edit_fapiaocompany);
		edit_fapiaono = (EditText) findViewById(R.id.sure_order_edit_fapiaoNo);
		edit_fapiaoaddress= (EditText) findViewById(R.id.sure_order_edit_fapiaocompanyaddress);
		view_buxuyao = findViewById(R.id.sure_order_view_buxuyao);
		txt_mianyunfei=(TextView)findViewById(R.id.sure_order_txt_mianyunfei);

		popupPayFuKuanPWUtil = new PopupPayFuKuanPWUtil(this);
		waitPopupUtil=new WaitPopupUtil(this, null);
		// Leave-screen confirmation, shown by Back and the back row and driven by doBackListenter.
		popupWindowUtil = new PopupWindowUtil(this,null,  getResources().getString(R.string.sureorder_quxiao),getResources().getString(R.string.popWindown_noSure), getResources().getString(R.string.popWindown_sure) ,doBackListenter);
		//计时器
		txt_timer = (TextView) findViewById(R.id.sure_order_txt_timer);
		txt_timer.setVisibility(View.GONE);
		// Timer callbacks update txt_timer and, on expiry, show the status-change popup.
		myCountDownTimerUtil = new MyCountDownTimerUtil(timerCallback);

		popupWindowUtil_note= new PopupWindowUtil(this);
		popupWindowUtil_status_change= new PopupWindowUtil(this);

	}

	/**
	 * Removing pending handler callbacks first stops late network results from touching released
	 * views. Exceptions are swallowed so super.onDestroy always runs.
	 */
	@Override
	protected void onDestroy() {
		try{
			loadWebCallBackHandler.removeCallBacks();
			refresh_view.destroy();
			refresh_view=null;
			myCountDownTimerUtil.cancelTimer();
		}catch(Exception e){

		}
		super.onDestroy();
	}

	/**
	 * Sets showIndex to 1 while this screen is in front, and reloads the order only when ValueUtil
	 * reports this class as needing an update.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
		ValueUtil.showIndex=1;
		if(ValueUtil.isNeedUpdate(getClass())){
			initData();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, without key repeat, asks for confirmation instead of closing. Back is always
		// consumed here; every other key goes to the system.
		if(keyCode == KeyEvent.KEYCODE_BACK){  
			if(event.getRepeatCount() == 0){
				try{
					popupWindowUtil.show();
				}catch(Exception e){
				}
			}
			return true;
		}  
		return super.onKeyDown(keyCode, event);  
	}

	/**
	 * The submit row goes through the address and fapiao checks before getOrderPrice. The type
	 * rows ignore a click on the type already set.
	 */
	@Override
	public void onClick(View v) {
		Intent i;
		switch(v.getId()){
		case R.id.sure_order_lin_back:
			popupWindowUtil.show();
			break;
		case R.id.sure_order_lin_other:
			break;
		case R.id.sure_order_lin_kefu:
			// ACTION_DIAL opens the dialer with the support number filled in and does not place
			// the call itself.
			Intent phoneIntent = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:"+ValueUtil.getSystemSetting().getKefuPhone()));
			startActivity(phoneIntent);
			break;
		case R.id.sure_order_txt_neworder:
			// Blocks submit when the address section is shown in its add-address state and no
			// address id is chosen. This applies to type 0 orders without an address.
			if(lin_shouhuo.isShown() && lin_addshouhuo.isShown() && (choseAddressId==null || choseAddressId.length()==0)){
				ToastUtil.makeToast(R.string.sureorder_noSelfAddress);
				break;
			}
			// Fapiao fields are required only when the info section is visible. Values are
			// trimmed, so whitespace-only input counts as empty.
			if(lin_fapiaoinfo.isShown()){
				fapiaocompany=edit_fapiaocompany.getText().toString().trim();
				fapiaono=edit_fapiaono.getText().toString().trim();
				fapiaoaddress=edit_fapiaoaddress.getText().toString().trim();
				if(fapiaocompany.length()==0 || fapiaono.length()==0 || fapiaoaddress.length()==0){
					ToastUtil.makeToast(R.string.sureorder_noSelfInvoice);
					break;
				}
			}
			getOrderPrice();
			break;
		case R.id.sure_order_lin_addshouhuo:
			i = new Intent(SureOrderActivity.this,AddOrUpdateAddressActivity.class);
			i.putExtra("id", "");
			// AddOrUpdateAddressActivity gets this instance through a static field. An empty "id"
			// opens it for a new address; the other row passes the current vo address id.
			AddOrUpdateAddressActivity.sureOrderActivity=SureOrderActivity.this;
			startActivity(i);
			break;
		case R.id.sure_order_lin_hadshouhuo:
			i = new Intent(SureOrderActivity.this,AddOrUpdateAddressActivity.class);
			i.putExtra("id", vo.getF_saId());
			AddOrUpdateAddressActivity.sureOrderActivity=SureOrderActivity.this;
			startActivity(i);
			break;
		case R.id.sure_order_lin_xuyao:
			vo.setFapiao(1);
			initFapiao(1);
			break;
		case R.id.sure_order_lin_buxuyao:
			vo.setFapiao(0);
			initFapiao(0);
			break;
		case R.id.sure_order_lin_youji:
			// Clicking the current type sends nothing. Otherwise the wanted type is kept in
			// needChangeType until the server answers.
			if(vo.getF_type()==0){
				break;
			}
			needChangeType=0;
			doKuaiDiType();
			break;
		case R.id.sure_order_lin_mendian:
			i = new Intent(SureOrderActivity.this,WebViewActivity.class);
			// The store page URL is passed through ValueUtil.URL, not an intent extra, so it must
			// be set before the WebViewActivity starts.
			ValueUtil.URL = UrlAndParms.getZitiMendian();
			startActivity(i);
			break;
		case R.id.sure_order_lin_ziti:
			if(vo.getF_type()==1){
				break;
			}
			needChangeType=1;
			doKuaiDiType();
			break;
		}
	}

	/**
	 * Type requested by the last type click, read by DO3_SUCCESS when the server agrees.
	 */
	int needChangeType=0;

	/**
	 * Sends the order number and the wanted type to the server. On success DO3_SUCCESS switches
	 * the views and prices; on failure DO3_ERROR shows the message and the views stay as they
	 * were.
	 */
	private void doKuaiDiType() {
		LoadUrlUtil.CallbackSuccess cs = new LoadUrlUtil.CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier message) {
				voOrderNum=(VoOrderNum)message;
				loadWebCallBackHandler.callHandlker(DO3_SUCCESS);
			}
		};

		String url_order_doClickYF=UrlAndParms.url_order_doClickYF;
		List parms_order_doClickYF = null;
		
		try {
			parms_order_doClickYF = UrlAndParms.parms_order_doClickYF(vo.getF_oNo(), needChangeType);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		LoadUrlUtil.Callbackfail cf = new LoadUrlUtil.Callbackfail() {

			@Override
			public void doCallback(MsgCarrier message) {
				voOrderNum=(VoOrderNum)message;
				loadWebCallBackHandler.callHandlker(DO3_ERROR);
			}
		};

		LoadUrlUtil loadUrlUtil_order_doClickYF = new LoadUrlUtil(getApplicationContext(),url_order_doClickYF, parms_order_doClickYF);
		WaitPopupUtil waitPopupUtil = new WaitPopupUtil(SureOrderActivity.this, null);
		loadUrlUtil_order_doClickYF.beginAccessUrl(cs, cf, VoOrderNum.class,waitPopupUtil);
	}

	/**
	 * Type 0 shows the address section and reloads it from vo. Any other type shows the store row,
	 * hides the address and clears choseAddressId. vo's type is updated last so getYoujiOrZiti
	 * matches the views.
	 */
	final void initYoujiOrZiti(int f_type){
		if(f_type==0){
			img_youji.setBackgroundResource(chosedImage);
			img_ziti.setBackgroundResource(noChosedImage);
			lin_mendian.setVisibility(View.GONE);
			lin_shouhuo.setVisibility(View.VISIBLE);
			initAddress(vo.getF_saUserName(), vo.getF_saUserPhone(), vo.getF_saAddress(), vo.getF_saId());
		}
		else{
			choseAddressId=null;
			img_youji.setBackgroundResource(noChosedImage);
			img_ziti.setBackgroundResource(chosedImage);
			lin_mendian.setVisibility(View.VISIBLE);
			lin_shouhuo.setVisibility(View.GONE);
		}
		vo.setF_type(f_type);
	}

	/**
	 * Id of the address shown in the address section, or null when there is none or the type is
	 * not 0. The submit check reads it.
	 */
	private String choseAddressId=null;
	/**
	 * Read from vo, which is null until the first successful load.
	 */
	public String getOrderNo(){
		return vo.getF_oNo();
	}
	public int getYoujiOrZiti(){
		return vo.getF_type();
	}

	/**
	 * A null or empty address_id shows the add-address row and clears choseAddressId. Otherwise it
	 * shows the details, with the address text prefixed by a string resource, and copies all four
	 * values into vo so later requests use them.
	 */
	public void  initAddress(String userName,String userPhone,String userAddress,String address_id){
		if(address_id==null || address_id.length()==0){
			choseAddressId=null;
			lin_hadshouhuo.setVisibility(View.GONE);
			lin_addshouhuo.setVisibility(View.VISIBLE);
			return;
		}
		choseAddressId=address_id;
		this.lin_hadshouhuo.setVisibility(View.VISIBLE);
		lin_addshouhuo.setVisibility(View.GONE);
		txt_shouhuo_name.setText(userName);
		txt_shouhuo_phone.setText(userPhone);
		txt_shouhuo_address.setText(getResources().getString(R.string.address_prefix)+userAddress);
		vo.setF_saUserName(userName);
		vo.setF_saUserPhone(userPhone);
		vo.setF_saAddress(userAddress);
		vo.setF_saId(address_id);
	}

	/**
	 * Shows the three amounts formatted by Util.getStrToVn with " VND" and stores them back in vo
	 * as strings. For example, 150000.0 is stored as "150000.0", which parses back to the same
	 * value in the price check.
	 */
	public void initPrice(double totalYunfei,double totaloGoodPrice,double totalPrice){
		txt_zongyunfei.setText(Util.getStrToVn(totalYunfei)+" VND");
		txt_heji.setText(Util.getStrToVn(totalPrice)+" VND");
		txt_totalPrice.setText(Util.getStrToVn(totaloGoodPrice)+ " VND");
		vo.setF_oYunfei(""+totalYunfei);
		vo.setF_gZPrice(""+totaloGoodPrice);
		vo.setF_oPrice(""+totalPrice);
	}

	/**
	 * Fapiao values captured by the submit click and sent by doPayOrder. They are null until a
	 * submit with the section visible.
	 */
	private String fapiaocompany ;
	private String fapiaono;
	private String fapiaoaddress;

	/**
	 * A pull refresh reloads the whole order without the full-screen progress view.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isRefresh=true;
		initData();
	}

	/**
	 * Load-more also just reloads the order, calling getData directly so no progress view is
	 * started.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isLoadMore=true;
		getData();
	}
}

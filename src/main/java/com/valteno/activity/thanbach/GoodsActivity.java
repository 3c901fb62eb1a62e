/*
 * Shows one product page. It reads the product id and an optional variant id from the launching
 * intent, loads the combined product record, then loads one variant's price, stock and images. The
 * user can then change the quantity, add to cart or place an order. Every request goes through
 * LoadUrlUtil with a small callback class, which stores the reply on a field here and posts a
 * numeric code to loadWebCallBackHandler; GoodsActivityWebCallback then updates the views for that
 * code. Fields are package-private so those helper classes can read and write them directly, and
 * the variant load must follow the combined load because it reads voZHGoods.
 */
package com.valteno.activity.thanbach;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.LoginOrRegisterActivity;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.otherview.PopupWindowUtil;
import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.activity.otherview.pulltoloadmoreview.MyScrollWebView;
import com.valteno.activity.otherview.pulltoloadmoreview.PullUpToLoadMore;
import com.valteno.util.imgalbum.ImgAlbumUtil;
import com.valteno.util.imgalbum.MyViewPager;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoGoodsId;
import com.valteno.vo.VoShipNum;
import com.valteno.vo.VoZHGoods;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

/**<p>描述：商品详情页面</p>*/
public class GoodsActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Product id from the "id" extra; used to fetch the combined record and handed to the login
	 * screen as "goodsId".
	 */
	private String id = "";
	
	private LinearLayout lin_back;

	/**
	 * lin_content and lin_waitContent are swapped by MyProgressUtil between the loaded page and
	 * the wait or no-network view.
	 */
	private LinearLayout lin_content;
	PullUpToLoadMore pull_content;
	private LinearLayout lin_waitContent;
	MyProgressUtil myProgressUtil;

	/**
	 * Hidden at start; shown in code 1 only when the combined record has variants, and hidden
	 * again in code 8 when the variant has no attribute value.
	 */
	LinearLayout lin_type;						/** 商品类型切换 **/
	TextView txt_type;
	TextView txt_num;
	private RelativeLayout lin_other; /**查看购物车**/
	private LinearLayout lin_kefu;
	/**
	 * Buy-now button; it shares the login, payment-password and variant checks in onClick with
	 * txt_incart, but ends in addOrder.
	 */
	private TextView txt_lijigoumai;
	private TextView txt_incart;

	MyViewPager viewPager;
	MyScrollWebView webview;
	TextView txt_activityname;
	TextView txt_name;
	TextView txt_xiaoliang;			/**销量**/
	RelativeLayout rela_youfei;
	TextView txt_youfeinote;
	TextView txt_price;
	private ImageView img_jian;
	/**
	 * Any edit or setText here fires GoodsActivityBuyNumWatcher, which keeps buyNum and the total
	 * in step.
	 */
	EditText edit_buynum;			/**购买数量**/
	private ImageView img_jia;
	private TextView txt_totalprice;
	LinearLayout lin_youhuo;
	LinearLayout lin_quehuo;
	
	PopupGoodsCartEffect popupGoodsCartEffect;
	PopupWindowUtil popupWindowUtil_note;
	private PopupWindowUtil popupWindowUtil_paypw;
	TextView txt_kucun;					/**库存**/
	PopupGoodsType popupGoodsType;
	
	TextView txt_zk;				/**折扣**/
	TextView txt_shichangprice;
	
	ImgAlbumUtil imgAlbumUtil;
	
	/**
	 * Cart badge count: replaced by the server count in code 5 and raised by buyNum one second
	 * after a successful add.
	 */
	int cartNum = 0;
	
	double yw = 1;					/**图片比例**/
	
	/**
	 * Set by GoodsActivityScrollListener; onKeyDown closes the page only while it is true.
	 */
	boolean isTop = true;				/**是否在原始坐标位置（向上滑动前页面的位置）**/
	private PullUpToLoadMore.ScrollListenerBack scrollListenerBack = new GoodsActivityScrollListener(this);
	
	/**
	 * Kept at 1 or more: the minus button stops at 1, and the watcher turns empty, non-numeric or
	 * non-positive input into 1.
	 */
	int buyNum = 1;						/**购买数量**/
	/**
	 * Unit price for the total; code 1 sets it to 0 and code 8 to the parsed server price, so the
	 * total reads 0 VND until the variant arrives.
	 */
	double price = 222000;			/**价格 **/
	
	/**
	 * Cleared in code 8 unless the loaded variant id is in the combined goods list; while false,
	 * tapping lin_type does nothing.
	 */
	boolean isChangChoseType = true;	/** 是否需要切换属性 **/
	private TextWatcher textWatcher = new GoodsActivityBuyNumWatcher(this);
	
	/**
	 * Set by onlyUpdateEditBuyNum and cleared by the watcher on the next text change.
	 */
	boolean isOnlyUpate = false;		/** 当仅仅修改数量的时候 **/
	
	private MyProgressUtil.DoGetData doGetData = new GoodsActivityDataGetter(this);
	
	/**
	 * Reply of the last add-cart or order request, read by codes 3, 4, 6 and 7.
	 */
	MsgCarrier returnMsg;
	/**
	 * Message codes; the callback classes post the same values as the literals 1 to 8, and
	 * GoodsActivityWebCallback switches on those literals.
	 */
	private final int GET1_SUCCESS = 1;
	private final int GET1_ERROR = 2;
	private final int ADDCART_SUCCESS = 3;
	private final int ADDCART_ERROR = 4;
	private final int GETCARTNUM_SUCCESS = 5;
	private final int NEWORDER_SUCCESS = 6;
	private final int NEWORDER_ERROR = 7;
	
	private final int GET1_GOODS_SUCCESS = 8;
	
	/**
	 * Replies kept for the handler: the combined record from getData, the variant from
	 * getGoodsData and the count from getCartNum.
	 */
	VoZHGoods voZHGoods;
	/**
	 * Variant id sent by addCart and addOrder; it starts from the "f_gId" extra and is replaced by
	 * the loaded variant's id in code 8.
	 */
	String f_gId;
	VoGoodsId voGoodsId;
	VoShipNum voShipNum;
	
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new GoodsActivityWebCallback(this);
	/**
	 * Every network callback posts its code here, and loadWebCallBack runs the matching view
	 * update.
	 */
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);

	/**
	 * Used for the order-failure note; both of its handlers are empty.
	 */
	PopupWindowUtil.DoListenter doPopupListenter = new GoodsActivityPopupListener(this);
	/**
	 * On confirm it opens UpdatePayPWActivity from the missing-payment-password popup.
	 */
	private PopupWindowUtil.DoListenter doPayPwPopupListenter = new GoodsActivityPayPwListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thanbach_a_goods);
		
    	try {
			// getExtras() is null when the intent carries no extras; the catch turns that into an
			// empty id.
			id = this.getIntent().getExtras().getString("id");
		} catch (Exception e) {
			id = "";
		}
    	
    	try {
    		// An empty value makes code 1 load the first variant of the combined record instead.
    		f_gId = this.getIntent().getExtras().getString("f_gId");
		} catch (Exception e) {
			f_gId = "";
		}
	
		// Views must exist before initData, because the progress view and all callbacks write to
		// them.
		initView();
		initData();
	}

	/** 初始化数据 **/
	final void initData(){
		// Shows the wait view; code 1 stops it and code 2 switches it to the no-network state.
		myProgressUtil.startProgress();
		getData();
	}
	
	/** 初始化界面控件 **/
	private void initView(){
		lin_content = (LinearLayout) findViewById(R.id.lin_content);
		pull_content = (PullUpToLoadMore) findViewById(R.id.pull_content);
		// The listener reports when the page reaches its lower part or returns to the top, which
		// drives isTop and the title.
		pull_content.setScrollListenerBack(scrollListenerBack);
		
		lin_waitContent = (LinearLayout) findViewById(R.id.lin_waitContent);
		// MyProgressUtil is given doGetData, whose doGetDate reruns initData.
		myProgressUtil = new MyProgressUtil(this.getResources().getString(R.string.main_nowebtip), lin_waitContent, lin_content, doGetData);
		
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);

		lin_other = (RelativeLayout) findViewById(R.id.lin_other);
		lin_other.setOnClickListener(this);

		lin_type = (LinearLayout) findViewById(R.id.lin_type);
		lin_type.setVisibility(View.GONE);
		lin_type.setOnClickListener(this);
		txt_type = (TextView) findViewById(R.id.txt_type);

		txt_num = (TextView) findViewById(R.id.txt_num);
		
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		webview = (MyScrollWebView) findViewById(R.id.webview);
		
		// The description HTML loaded in code 1 is laid out with a wide viewport and zoomed out to
		// fit the screen.
		WebSettings webSettings = webview.getSettings();   
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setUseWideViewPort(true);
	    webSettings.setLoadWithOverviewMode(true);
	    
	    if (Build.VERSION.SDK_INT >= 26 ) {
	    	webSettings.setSafeBrowsingEnabled(false);
	    }
	    
		txt_activityname = (TextView) findViewById(R.id.txt_activityname);

		viewPager = (MyViewPager) findViewById(R.id.viewPager);

		txt_name = (TextView) findViewById(R.id.txt_name);
		
		txt_xiaoliang = (TextView) findViewById(R.id.txt_xiaoliang);
		rela_youfei = (RelativeLayout) findViewById(R.id.rela_youfei);
		txt_youfeinote = (TextView) findViewById(R.id.txt_youfeinote);
		
		txt_price = (TextView) findViewById(R.id.txt_price);
		img_jian = (ImageView) findViewById(R.id.img_jian);
		img_jian.setOnClickListener(this);
		
		edit_buynum = (EditText) findViewById(R.id.edit_buynum);
		// From here on, every setText on edit_buynum also recomputes buyNum and the total.
		edit_buynum.addTextChangedListener(textWatcher);
		
		img_jia = (ImageView) findViewById(R.id.img_jia);
		img_jia.setOnClickListener(this);
		
		txt_totalprice = (TextView) findViewById(R.id.txt_totalprice);
		
		lin_kefu = (LinearLayout) findViewById(R.id.lin_kefu);
		lin_kefu.setOnClickListener(this);
		
		txt_lijigoumai = (TextView) findViewById(R.id.txt_lijigoumai);
		txt_lijigoumai.setOnClickListener(this);
		
		txt_incart = (TextView) findViewById(R.id.txt_incart);
		txt_incart.setOnClickListener(this);
		
		lin_youhuo = (LinearLayout) findViewById(R.id.lin_youhuo);
		lin_quehuo = (LinearLayout) findViewById(R.id.lin_quehuo);
		
		popupGoodsCartEffect = new PopupGoodsCartEffect(this);
		popupWindowUtil_note = new PopupWindowUtil(this);
		popupWindowUtil_paypw = new PopupWindowUtil(this);
		popupWindowUtil_paypw.setHadCancel(false);
		
		txt_kucun = (TextView) findViewById(R.id.txt_kucun);
		popupGoodsType = new PopupGoodsType(this);
		
    	txt_zk = (TextView) findViewById(R.id.txt_zk);
    	txt_shichangprice = (TextView) findViewById(R.id.txt_shichangprice);
    	// Draws the market price struck through; code 8 shows it only when it is above the sale
    	// price.
    	txt_shichangprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    	txt_shichangprice.getPaint().setAntiAlias(true);  
	}
	
	/** 获取商品数据 **/
	private void getData(){
		// Loads the combined record for id; the success callback stores voZHGoods and posts code
		// 1; a failure posts code 2. Unlike getGoodsData, no wait popup is passed.
		GoodsActivityZHGoodsCallback success = new GoodsActivityZHGoodsCallback(this);
		
		List parms;
		String url = UrlAndParms.url_goods_getZHGoods;
		try {
			// If building the parameters throws, the trace is printed and no request is sent.
			parms = UrlAndParms.parms_goods_getZHGoods(id);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(getApplicationContext(), url, parms);
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parms, success, new LoadUrlUtil.Callbackfail() {
			@Override
			public void doCallback(MsgCarrier msg) {
				loadWebCallBackHandler.callHandlker(2);
			}
		}, VoZHGoods.class);
	}
	
	/** 获取商品数据 **/
	public void getGoodsData(String gId){
		// Loads one variant by gId behind a WaitPopupUtil; GoodsActivityGoodsCallback stores
		// voGoodsId and posts code 8.
		GoodsActivityGoodsCallback success = new GoodsActivityGoodsCallback(this);
		
		List parms;
		String url = UrlAndParms.url_goods_getGoodsForId;
		try {
			parms = UrlAndParms.parms_goods_getGoodsForId(gId);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		new LoadUrlUtil(getApplicationContext(), url, parms).beginAccessUrl(success, null, VoGoodsId.class, new WaitPopupUtil(this, null));
	}

	/** 修改购买数量 **/
	public void updateEditBuyNum(int num){
		buyNum = num;
		// Example: price 150000 and num 3 give 450000, formatted by Util.getStrToVn with " VND"
		// appended.
		double result = price * buyNum;
		txt_totalprice.setText(Util.getStrToVn(result) + " VND");
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.lin_back:
			finish();
			break;
		case R.id.lin_other:
			// Logged-out users go to LoginOrRegisterActivity with the goodsId extra, and this page
			// finishes.
			if(ValueUtil.getSystemSetting().isLogin()) {			    // 是否登录
				intent = new Intent(this, ShoppingCartActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, LoginOrRegisterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("goodsId", id);
				startActivity(intent);
				finish();
			}
			break;

		case R.id.lin_kefu:
			Uri uri = Uri.parse("tel:" + ValueUtil.getSystemSetting().getKefuPhone());
			Intent intent2 = new Intent(Intent.ACTION_DIAL, uri);
			this.startActivity(intent2);
			break;
		case R.id.txt_lijigoumai:
			if(ValueUtil.getSystemSetting().isLogin()) {			    // 是否登录
				
				// Zero means no payment password is set; the popup offers to set one, and nothing
				// is ordered.
				if(ValueUtil.getSystemSetting().getIsSetPayW() == 0) {
					popupWindowUtil_paypw.initPopWindow(null, getResources().getString(R.string.str_gosetting), null,
							getResources().getString(R.string.str_nopaypw), doPayPwPopupListenter);
					return;
				}
				
				// If the variant popup is already open, this tap confirms it and orders at once.
				// Otherwise a variant with an attribute value first opens the popup with the
				// current quantity, and one without orders directly.
				if(voGoodsId == null) {
					break;
				}
				if(this.popupGoodsType.isShowing()) {
					addOrder();
				} else {
					if(voGoodsId.getF_goodsAttrTypeValue() != null && voGoodsId.getF_goodsAttrTypeValue().trim().length() > 0) {
						popupGoodsType.show(buyNum);
					} else {
						addOrder();
					}
				}
			} else {
				intent = new Intent(this, LoginOrRegisterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("goodsId", id);
				startActivity(intent);
				finish();
			}
			
			break;
		case R.id.txt_incart:									// 加购物车
			if(ValueUtil.getSystemSetting().isLogin()) {			    // 是否登录

				if(ValueUtil.getSystemSetting().getIsSetPayW() == 0) {
					popupWindowUtil_paypw.initPopWindow(null, getResources().getString(R.string.str_gosetting), null,
							getResources().getString(R.string.str_nopaypw), doPayPwPopupListenter);
					return;
				}
				
				// Same decision as buy-now, but it ends in addCart.
				if(voGoodsId == null) {
					break;
				}
				if(this.popupGoodsType.isShowing()) {
					addCart();
				} else {
					if(voGoodsId.getF_goodsAttrTypeValue() != null && voGoodsId.getF_goodsAttrTypeValue().trim().length() > 0) {
						popupGoodsType.show(buyNum);
					} else {
						addCart();
					}
				}
			} else {
				intent = new Intent(this, LoginOrRegisterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("goodsId", id);
				startActivity(intent);
				finish();
			}
			
			break;
		case R.id.lin_type:
			// False after code 8 when the loaded variant is not in the combined goods list.
			if(isChangChoseType) {
				popupGoodsType.show(buyNum);
			}
			break;
		case R.id.img_jian:
			// Stops at 1; the setText runs the watcher, which recomputes the total.
			if(buyNum > 1) {
				buyNum--;
				edit_buynum.setText(buyNum + "");
			}
			break;
		case R.id.img_jia:
			// No upper limit is applied here; the setText runs the watcher as for minus.
			buyNum++;
			edit_buynum.setText(buyNum + "");
			break;
		}
	}
	
	/** 加入购物车 **/
	public void addCart() {
		// Sends f_gId and buyNum. Success posts code 3 and failure posts code 4, both with the
		// reply in returnMsg.
		GoodsActivityAddCartCallback success = new GoodsActivityAddCartCallback(this);
		
		List parms;
		String url = UrlAndParms.url_order_doAddShip;
		try {
			parms = UrlAndParms.parms_order_doAddShip(f_gId, buyNum);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		GoodsActivityAddCartFailCallback failCallback = new GoodsActivityAddCartFailCallback(this);
		
		new LoadUrlUtil(getApplicationContext(), url, parms).beginAccessUrl(success, failCallback, MsgCarrier.class, new WaitPopupUtil(this, null));
	}
	
	/** 获取购物车商品数 **/
	private void getCartNum() {
		// When logged out, the badge shows 0 and no request is made.
		if(!ValueUtil.getSystemSetting().isLogin()){
			txt_num.setText("0");
			return;
		}
		
		// The reply lands in voShipNum, and code 5 copies its count into cartNum.
		GoodsActivityShipNumCallback success = new GoodsActivityShipNumCallback(this);
		
		List parms;
		String url = UrlAndParms.url_order_getShipNum;
		try {
			parms = UrlAndParms.parms_order_getShipNum();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parms, success, null, VoShipNum.class);
	}
	
	/** 下订单 **/
	public void addOrder() {
		// Success posts code 6, which opens SureOrderActivity with the order number from the
		// reply. Failure posts code 7, which shows the reply text in the note popup.
		GoodsActivityOrderCallback success = new GoodsActivityOrderCallback(this);
		
		List parms;
		String url = UrlAndParms.url_order_doCreateOrder;
		try {
			parms = UrlAndParms.parms_order_doCreateOrder(f_gId, buyNum);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		GoodsActivityOrderFailCallback failCallback = new GoodsActivityOrderFailCallback(this);
		
		new LoadUrlUtil(getApplicationContext(), url, parms).beginAccessUrl(success, failCallback, MsgCarrier.class, new WaitPopupUtil(this, null));
	}
	
	@Override
	protected void onDestroy() {
		// Network callbacks can still post codes after the page closes, so the handler's pending
		// callbacks are removed before teardown.
		loadWebCallBackHandler.removeCallBacks();
		if (imgAlbumUtil != null) imgAlbumUtil.stopCircleViewPager();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only the first back press acts; while the lower part is shown it scrolls back to the top
    	// instead of closing. Back presses are consumed; other keys get the default handling.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
    		if(isTop) {
        		finish();
    		} else {
    			pull_content.scrollTopView();
    		}
    	}
    	return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
		ValueUtil.showIndex = 1;
		
		// Reloads everything when another screen has marked this class for update; the cart count
		// is fetched on every resume.
		if (ValueUtil.isNeedUpdate(getClass())) {
			initData();
		}
		
		getCartNum();
	}

	/** 仅仅修改数量 **/
	public void onlyUpdateEditBuyNum() {
		// The flag is set before setText so the watcher sees it; the watcher clears it and still
		// recomputes buyNum and the total.
		isOnlyUpate = true;
		edit_buynum.setText(buyNum + "");
	}
	
	/**
	 * Accessors for the private quantity and action views.
	 */
	public ImageView getImg_jia() {
		return img_jia;
	}

	public ImageView getImg_jian() {
		return img_jian;
	}

	public TextView getTxt_incart() {
		return txt_incart;
	}

	public TextView getTxt_lijigoumai() {
		return txt_lijigoumai;
	}
}

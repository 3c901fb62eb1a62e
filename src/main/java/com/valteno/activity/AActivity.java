/*
 * Shows a coupon screen with three tabs, each backed by a YouHuiJuan list, under an image banner,
 * plus a floating copy of the tab row that appears once the page scrolls past the banner.
 * initData, run from onResume, from pull-to-refresh or from the progress view's DoGetData
 * callback, requests the coupon counts and the banner album. The success and failure callbacks
 * store the result and post codes 1 to 4 through loadWebCallBackHandler to LoadWebCallBack, which
 * fills the banner or the tab counts. showLinIndex keeps both tab rows and the visible list in
 * step, while isRefresh decides whether the count result ends a refresh or starts the lists
 * loading. Each listener and callback is a static nested class that reaches the activity through a
 * field.
 */
package com.valteno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.otherview.FenXiangPopup;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.otherview.MyProgressUtil.DoGetData;
import com.valteno.activity.thanbach.GoodsActivity;
import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.imgalbum.ImgAlbumUtil;
import com.valteno.util.imgalbum.ImgAlbumUtil.ClickImgAlbum;
import com.valteno.util.imgalbum.ImgAlbumUtil.PageSelected;
import com.valteno.util.imgalbum.MyViewPager;
import com.valteno.util.util.PullToRefreshLayout;
import com.valteno.util.util.PullableScrollView;
import com.valteno.util.util.PullableScrollView.BackYScrollListener;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoAppAlbum;
import com.valteno.vo.VoAppIndexTopAlbum;
import com.valteno.vo.VoCouponNum;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.LoadWebCallBackHandler.DoFunction;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠劵
 *
 */
public class AActivity extends BaseActivity implements View.OnClickListener
,PullToRefreshLayout.OnRefreshListener {
	MyProgressUtil myProgressUtil;//网络加载动画工具
	FenXiangPopup fenXiangPopup;//分享弹窗功能工具
	PullToRefreshLayout refresh_view;
	ImgAlbumUtil imgAlbumUtil;	
	VoAppIndexTopAlbum voAppIndexTopAlbum;//专辑
	VoCouponNum voCouponNum;
	/**
	 * Set by onRefresh and cleared only when the coupon-count result (code 3 or 4) is handled;
	 * while it is true, onLoadMore does nothing and initData skips the progress view.
	 */
	boolean isRefresh = false;
	
	//还原视图需要
	private LinearLayout lin_01,lin_02,lin_03,lin_back,lin_content,lin_waitContent;		
	private TextView txt_01,txt_02,txt_03;
	TextView txt_01_01,txt_02_02,txt_03_03;
	private View view_01,view_02,view_03;
	
	//悬浮视图要
	private LinearLayout lin_01_g,lin_02_g,lin_03_g,lin_other,lin_g;
	private TextView txt_01_g,txt_02_g,txt_03_g;
	TextView txt_01_01_g,txt_02_02_g,txt_03_03_g;
	private View view_01_g,view_02_g,view_03_g;
	
	//刷新视图需要
	private PullableScrollView refesh_scrollView;
	
	private MyViewPager viewPager;
	private ArrayList<TextView> txt_l= new ArrayList<TextView>();//存放三个按钮
	private ArrayList<TextView> txt_0_l= new ArrayList<TextView>();//存放三个按钮的数字
	private ArrayList<View> view_l= new ArrayList<View>();//存放三个按钮下面的竖线
	
	private ArrayList<TextView> txt_l_g= new ArrayList<TextView>();//存放三个按钮
	private ArrayList<TextView> txt_0_l_g= new ArrayList<TextView>();//存放三个按钮的数字
	private ArrayList<View> view_l_g= new ArrayList<View>();//存放三个按钮下面的竖线
	
	/**
	 * Entry i is the list for tab i, in the same order as the tab views, because showLinIndex uses
	 * one index for all of these lists.
	 */
	ArrayList<YouHuiJuan> youHuiJuans_l =  new ArrayList<YouHuiJuan>();//优惠券列表数组
	private LinearLayout lin_youhuijuan01,lin_youhuijuan02,lin_youhuijuan03;
	/**
	 * Selected tab, 0 to 2, written by showLinIndex.
	 */
	private int index = 0;
	//分界高度
	private int showG = 140*2;
	//图片位置比例
	private double yw = 0.37333333333333335;
	/**
	 * Cleared only when initData gets past its foreground-activity check, so onResume keeps
	 * calling initData on every resume until the requests have actually been sent once.
	 */
	private boolean isFrist = true;
	
	/*---------- Handler begin -------------*/
	private final int GET1_SUCCESS = 1;
	/**
	 * Codes 1 to 4 match the literals posted by the album and coupon callbacks and switched on in
	 * LoadWebCallBack.
	 */
	private final int GET1_ERROR = 2;
	private final int GET2_SUCCESS = 3;
	private final int GET2_ERROR = 4;
	private final int NOTECE = 9;
	
	/**
	 * Created in a field initializer before loadWebCallBackHandler, whose initializer wraps it;
	 * field initializers run in order, so swapping the two would hand the handler null.
	 */
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBack(this);
	/*---------- Handler end -------------*/
	
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);
	/**
	 * Forwards the scroll view's reported Y offset to refreshFloat, so the floating tab row
	 * follows scrolling that is not driven by touch.
	 */
	private PullableScrollView.BackYScrollListener backYScrollListener  = new FloatBarScrollListener(this);
	
	
	/**
	 * Both getters return null before initView runs, and refresh_view is null again after
	 * onDestroy.
	 */
	public PullableScrollView getRefesh_scrollView() {
		return refesh_scrollView;
	}

	public PullToRefreshLayout getRefresh_view() {
		return refresh_view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before initView, because every findViewById call there
		// reads from this layout.
		setContentView(R.layout.activity_a);
		initView();
	}
	@Override
	protected void onDestroy() {
		// Pending replies are dropped first, since refresh_view is released before super.onDestroy
		// and is null afterwards.
		loadWebCallBackHandler.removeCallBacks();
		refresh_view.destroy();
		refresh_view = null;
		super.onDestroy();
	}
/*---------- 网络请求方法 start -------------*/
	
	private void getAlbum(){
		// AlbumLoaded stores the VoAppIndexTopAlbum and posts code 1; AlbumLoadFailed posts code
		// 2.
		LoadUrlUtil.CallbackSuccess callback = new AlbumLoaded(this);
		String url = UrlAndParms.url_getAPPIndexTopAlbum;
		List parms = null;
		try {
			// If building the parameters throws, the request is not sent and no result code is
			// posted for the album.
			parms = UrlAndParms.parms_getAPPIndexTopAlbum();
		} catch (Exception e) {					
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this,url,
				parms);
		LoadUrlUtil.Callbackfail callbackfail = new AlbumLoadFailed(this);
		loadUrlUtil.setInsize(false);
					
		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parms,
				callback, callbackfail,
				VoAppIndexTopAlbum.class);
	}
	/**
	 * Fetches the used, unused and expired counts; CouponNumLoaded stores the VoCouponNum and
	 * posts 3, and CouponNumLoadFailed posts 4.
	 */
	final void getCouponNum(){
		
		
		LoadUrlUtil.CallbackSuccess callback = new CouponNumLoaded(this);
		String url = UrlAndParms.url_coupon_getCouponNum;
		List parms = null;
		try {
			// If this throws, neither 3 nor 4 is posted, so nothing clears isRefresh or stops the
			// progress view for this round.
			parms = UrlAndParms.parms_coupon_getCouponNum();
		} catch (Exception e) {					
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this,url,
				parms);
		LoadUrlUtil.Callbackfail callbackfail = new CouponNumLoadFailed(this);
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parms,
				callback, callbackfail,
				VoCouponNum.class);
	}
	
	/*---------- 网络请求方法 enf -------------*/
	
	/**
	 * 刷新固定悬浮视图
	 */
	final void refreshFloat(int scrollY) {
		// The floating row shows only once scrollY passes showG; for example, with showG 403 a
		// scrollY of 404 shows it and 403 hides it. The isShown checks skip setVisibility calls
		// that would change nothing.
		if(showG-scrollY<0){
			if(!lin_g.isShown())
			lin_g.setVisibility(View.VISIBLE);	
		}else{
			if(lin_g.isShown())
			lin_g.setVisibility(View.GONE);	
		}
	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		lin_content = (LinearLayout) findViewById(R.id.lin_content);
		lin_waitContent = (LinearLayout) findViewById(R.id.lin_waitContent);
		
		// doGetData is a field initializer, so it is already set here even though it is declared
		// further down the class.
		myProgressUtil = new MyProgressUtil(getResources().getString(R.string.loading), lin_waitContent, lin_content,doGetData);
		// The divide between banner and tabs scales with screen width; a 1080 px wide screen gives
		// (int)(1080 * 0.37333…) = 403. The same yw ratio is passed to ImgAlbumUtil.
		showG = (int) (Util.getScreenWidth(this)*yw);			
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);

        refesh_scrollView = (PullableScrollView) findViewById(R.id.scrollView1);
        refesh_scrollView.setLoadMore(true);
        refesh_scrollView.setRefresh(true);
        // Two paths feed refreshFloat: this scroll callback and the touch listener below, which
        // also covers a fling that continues after the finger lifts.
        refesh_scrollView.setBackYScrollListener(backYScrollListener);
        refesh_scrollView.setOnTouchListener(new ScrollTouchListener(this));
        lin_other = (LinearLayout) findViewById(R.id.lin_o2);
        fenXiangPopup = new FenXiangPopup(this);
        lin_other.setOnClickListener(new ShareClickListener(this));
		viewPager = (MyViewPager) findViewById(R.id.viewPager1);
		viewPager.setMyParentView(refresh_view);
		lin_01 = (LinearLayout) findViewById(R.id.lin_01);
		txt_01 = (TextView) findViewById(R.id.txt_01);
		txt_01_01 = (TextView) findViewById(R.id.txt_01_01);
		view_01 = findViewById(R.id.view_01);
		// Each fixed tab and its floating twin map to the same index in onClick, so the two rows
		// always show the same selection.
		lin_01.setOnClickListener(this);
		
		
		
		lin_02 = (LinearLayout) findViewById(R.id.lin_02);
		txt_02 = (TextView) findViewById(R.id.txt_02);
		txt_02_02 = (TextView) findViewById(R.id.txt_02_02);
		view_02 = findViewById(R.id.view_02);
		lin_02.setOnClickListener(this);
		
		lin_03 = (LinearLayout) findViewById(R.id.lin_03);
		txt_03 = (TextView) findViewById(R.id.txt_03);
		txt_03_03 = (TextView) findViewById(R.id.txt_03_03);
		view_03 = findViewById(R.id.view_03);
		lin_03.setOnClickListener(this);
		
		// Position i in txt_l, txt_0_l and view_l is tab i; showLinIndex indexes all three
		// together.
		txt_l.add(txt_01);txt_0_l.add(txt_01_01);view_l.add(view_01);
		txt_l.add(txt_02);txt_0_l.add(txt_02_02);view_l.add(view_02);
		txt_l.add(txt_03);txt_0_l.add(txt_03_03);view_l.add(view_03);
		
		//浮动部分
		lin_g = (LinearLayout) findViewById(R.id.lin_g);
		lin_01_g = (LinearLayout) findViewById(R.id.lin_01_g);
		txt_01_g = (TextView) findViewById(R.id.txt_01_g);
		txt_01_01_g = (TextView) findViewById(R.id.txt_01_01_g);
		view_01_g = findViewById(R.id.view_01_g);
		lin_01_g.setOnClickListener(this);
		
		lin_02_g = (LinearLayout) findViewById(R.id.lin_02_g);
		txt_02_g = (TextView) findViewById(R.id.txt_02_g);
		txt_02_02_g = (TextView) findViewById(R.id.txt_02_02_g);
		view_02_g = findViewById(R.id.view_02_g);
		lin_02_g.setOnClickListener(this);
		
		lin_03_g = (LinearLayout) findViewById(R.id.lin_03_g);
		txt_03_g = (TextView) findViewById(R.id.txt_03_g);
		txt_03_03_g = (TextView) findViewById(R.id.txt_03_03_g);
		view_03_g = findViewById(R.id.view_03_g);
		lin_03_g.setOnClickListener(this);
		
		// The floating lists use the same 0 to 2 ordering as the fixed row, so one index styles
		// both.
		txt_l_g.add(txt_01_g);txt_0_l_g.add(txt_01_01_g);view_l_g.add(view_01_g);
		txt_l_g.add(txt_02_g);txt_0_l_g.add(txt_02_02_g);view_l_g.add(view_02_g);
		txt_l_g.add(txt_03_g);txt_0_l_g.add(txt_03_03_g);view_l_g.add(view_03_g);
		
		
		
		lin_youhuijuan01 = (LinearLayout) findViewById(R.id.lin_youhuijuan01);
		lin_youhuijuan02 = (LinearLayout) findViewById(R.id.lin_youhuijuan02);
		lin_youhuijuan03 = (LinearLayout) findViewById(R.id.lin_youhuijuan03);
		
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);
		
		//初始化图片轮播
		initUtil();
		
		// Index 0, 1 and 2 must match the tab order; the lists are built after initUtil and before
		// showLinIndex(0), which needs youHuiJuans_l filled.
		YouHuiJuan y1 = new YouHuiJuan(this, 0, lin_youhuijuan01,null);
		YouHuiJuan y2 = new YouHuiJuan(this, 1, lin_youhuijuan02,null);
		YouHuiJuan y3 = new YouHuiJuan(this, 2, lin_youhuijuan03,null);
		//将三个列表加入到总的数组
		youHuiJuans_l.add(y1);
		youHuiJuans_l.add(y2);
		youHuiJuans_l.add(y3);
		
		showLinIndex(0);
	}
	
	/**
	 * Created at construction and handed to ImgAlbumUtil in initUtil.
	 */
	private ClickImgAlbum clickImgAlbum = new BannerClickListener(this);
	private PageSelected pageSelected = new PageTabSelector(this);
	/**
	 * 图片轮播功工具
	 */
	private void initUtil() {
		// Called from both initView and initData; the null check means the banner utility is built
		// only once per activity.
		if (imgAlbumUtil == null) {
			imgAlbumUtil = new ImgAlbumUtil(this, viewPager,
					yw, clickImgAlbum,R.drawable.loadpicsmall);
			imgAlbumUtil.setNeedAuto(true);
		}
	}
	/**
	 * 题目按钮下标变色
	 */
	public void showLinIndex(int index){
		// index must be 0 to 2, since every list indexed below holds exactly three entries.
		this.index = index;
		// Every tab is first reset to the unselected colour, weight and hidden underline; only the
		// chosen one is restyled after that, so no earlier selection stays highlighted.
		for (TextView txt : txt_l) {
			txt.setTextColor(this.getResources().getColor(R.color.l_c3));
			txt.getPaint().setFakeBoldText(false);
		}
		for (TextView txt : txt_0_l) {
			txt.setTextColor(this.getResources().getColor(R.color.l_c3));
		}
		for (View v : view_l) {
			v.setVisibility(View.GONE);
		}
		
		txt_l.get(index).setTextColor(this.getResources().getColor(R.color.l_c1));
		txt_l.get(index).getPaint().setFakeBoldText(true);  //设置文字加粗
		view_l.get(index).setVisibility(View.VISIBLE);
		
		for (TextView txt : txt_l_g) {
			txt.setTextColor(this.getResources().getColor(R.color.l_c3));
			txt.getPaint().setFakeBoldText(false);
		}
		for (TextView txt : txt_0_l_g) {
			txt.setTextColor(this.getResources().getColor(R.color.l_c3));
		}
		for (View v : view_l_g) {
			v.setVisibility(View.GONE);
		}
		
		txt_l_g.get(index).setTextColor(this.getResources().getColor(R.color.l_c1));
		txt_l_g.get(index).getPaint().setFakeBoldText(true);  //设置文字加粗
		view_l_g.get(index).setVisibility(View.VISIBLE);
		// The count text of the selected tab gets its own colour: stallshead_02 for tab 0,
		// stallshead_03 for tab 1, and l_c3 for tab 2, which leaves it unchanged.
		switch (index) {
		case 0:
			txt_0_l.get(index).setTextColor(this.getResources().getColor(R.color.stallshead_02));
			txt_0_l_g.get(index).setTextColor(this.getResources().getColor(R.color.stallshead_02));
			break;
		case 1:
			txt_0_l.get(index).setTextColor(this.getResources().getColor(R.color.stallshead_03));
			txt_0_l_g.get(index).setTextColor(this.getResources().getColor(R.color.stallshead_03));
			break;
		case 2:
			txt_0_l.get(index).setTextColor(this.getResources().getColor(R.color.l_c3));
			txt_0_l_g.get(index).setTextColor(this.getResources().getColor(R.color.l_c3));
			break;

		default:
			break;
		}
		
		// Hides all three coupon lists and then shows only the one for the selected tab.
		for (YouHuiJuan youHuiJuan : youHuiJuans_l) {
			youHuiJuan.getLayout().setVisibility(View.GONE);
		}
		youHuiJuans_l.get(index).getLayout().setVisibility(View.VISIBLE);
	}
	/**
	 * 连接按钮点击事件方法
	 * @param v
	 */
	@Override
	public void onClick(View v){
		int pos;
		// The back button finishes the activity, and ids that are not tabs are ignored.
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			return;
		case R.id.lin_01:
		case R.id.lin_01_g:
			pos = 0;
			break;
		case R.id.lin_02:
		case R.id.lin_02_g:
			pos = 1;
			break;
		case R.id.lin_03:
		case R.id.lin_03_g:
			pos = 2;
			break;
		default:
			return;
		}
		showLinIndex(pos);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Skipped while a pull-to-refresh is pending; otherwise every list, visible or not, is
		// asked for more data.
		if(isRefresh){
			return;
		}
		for (YouHuiJuan youHuiJuan : youHuiJuans_l) {
			youHuiJuan.loadDataMore();
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// isRefresh is set before initData, so initData does not start the progress view and the
		// coupon result ends the refresh instead.
		isRefresh = true;
		initData();
		for (YouHuiJuan youHuiJuan : youHuiJuans_l) {
			youHuiJuan.loadRefresh();
		}
	}
	
	/*----------------  生命周期 begin -------------------*/
	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
		// Writes a shared static value on each resume before the update check.
		ValueUtil.showIndex = 1;
		// Reloads when ValueUtil flags this class as needing an update, or until the first load
		// has gone out.
		if(ValueUtil.isNeedUpdate(this.getClass())){
			initData();
		}else if(isFrist){
			initData();
		}	
	}
	/*----------------  生命周期 end -------------------*/
	
	/**
	 * 获取网络数据
	 */
	final void initData(){
		initUtil();
		// Requests go out only if this activity is the one the application reports as current;
		// otherwise isFrist stays true and the next onResume tries again.
		if(ValueUtil.myApplication!=null)
		if(ValueUtil.myApplication.getActivity()!=null)
		if(ValueUtil.myApplication.getActivity().getClass().equals(AActivity.class)){
			isFrist = false;
			if(!isRefresh){
				myProgressUtil.startProgress();
			}					
			// The coupon counts are requested before the album. Only the count result (code 3 or
			// 4) stops the progress view or ends a refresh.
			getCouponNum();
			getAlbum();
		}
	}
	
	private DoGetData doGetData = new DataReloader(this);
	
	
	/**
	 * Only the back key is consumed here. Back finishes only on its first, non-repeated event.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		// Any back event returns true, repeats included, so repeats are consumed without
		// finishing; other keys are passed to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Tracks the scroll position from touch events. After the finger lifts, it keeps polling so
	 * the floating row still updates while a fling slows down.
	 */
	static class ScrollTouchListener implements View.OnTouchListener {

		final AActivity activity;
		private static final int TOUCH_EVENT_ID = 1;
	    /**
	     * Last scroll offset passed to refreshFloat; the poll compares against it to decide
	     * whether scrolling is still going on.
	     */
	    int lastY = 0;

	    //利用Handler处理ScrollView没有产生Touch事件时的状态，即处理ACTION_UP时的状态
	    Handler handler = new FlingPollHandler(this);

		ScrollTouchListener(AActivity around) {
			activity = around;
		}
		@Override
		public boolean onTouch(View view, MotionEvent event) {
	        // On ACTION_UP the view may still be moving, so a poll is queued 5 ms later. On every
	        // other action the current offset is applied at once.
	        if(event.getAction() == MotionEvent.ACTION_UP){
	          //当ScrollView产生Touch事件时，发一条Message模拟延时状态
	          handler.sendMessageDelayed(handler.obtainMessage(TOUCH_EVENT_ID, view), 5);
	        }else{
	            lastY = view.getScrollY();               
	            activity.refreshFloat(lastY);
	        }
	        // Returning false leaves the event unconsumed, so the scroll view still handles it and
	        // keeps scrolling.
	        return false;
		}

		/**
		 * Each message compares the view's offset with lastY. If it moved, it updates the floating
		 * row and queues another check 5 ms later; the first unchanged reading ends the chain.
		 */
		static class FlingPollHandler extends Handler {
			private final ScrollTouchListener around;

			FlingPollHandler (ScrollTouchListener around) {
		    	this.around = around;                    
			}

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				View view = (View)msg.obj;
				// What code 1 equals TOUCH_EVENT_ID, the code that onTouch posts.
				if(msg.what == 1){
					if(around.lastY != view.getScrollY()){
						//如果现在的位置跟刚刚模拟延时后的位置不一样，则再发消息更新到下一个状态
						around.lastY = view.getScrollY();   
						around.activity.refreshFloat(around.lastY);
						around.handler.sendMessageDelayed(around.handler.obtainMessage(1, view), 5);
					}
				}
			}
		}
	}

	/**
	 * Opens the share popup when the lin_o2 view is tapped.
	 */
	static class ShareClickListener implements View.OnClickListener {

		private final AActivity activity;

		 ShareClickListener(AActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onClick(View view) {
			activity.fenXiangPopup.startProgress();		
		}

	}

	/**
	 * Passes the offset from PullableScrollView's scroll callback on to refreshFloat.
	 */
	static class FloatBarScrollListener implements BackYScrollListener {

		private final AActivity activity;

		 FloatBarScrollListener(AActivity activity) {
			this.activity = activity;
		}
		@Override
		public void backY(int scrollY) {
			activity.refreshFloat(scrollY);
		}

	}

	/**
	 * Acts on a tapped banner image by reading its action string. voAppIndexTopAlbum must already
	 * hold the album whose images the banner shows.
	 */
	static class BannerClickListener implements ClickImgAlbum {

		private final AActivity activity;

		BannerClickListener(AActivity activity) {
			this.activity = activity;
		}

		@Override
		public void click(int postion) {
			String Action = activity.voAppIndexTopAlbum.getVoAlbums_l().get(postion).getF_aaAction();
			if (Action != null && Action.length() > 0) {
				// A string containing a web scheme opens WebViewActivity, with the address passed
				// through the static ValueUtil.URL rather than as an intent extra.
				if (Action.contains("http://")||Action.contains("https://")) {
					Intent intent = new Intent(activity, WebViewActivity.class);
					ValueUtil.URL = activity.voAppIndexTopAlbum.getVoAlbums_l()
							.get(postion).getF_aaAction();
					activity.startActivity(intent);
				} else if (Action.contains("goods:")) {
					// For example, "goods:123" splits into ["goods", "123"], so GoodsActivity
					// receives the id "123". Any other action string does nothing.
					String[] s = Action.split(":");
					Intent intent = new Intent(activity.getApplicationContext(),
							GoodsActivity.class);
					intent.putExtra("id", s[1]);
					activity.startActivity(intent);					
				}
			}			
		}

	}

	/**
	 * Called when the pager changes page; the position is passed unchanged to showLinIndex as the
	 * tab index.
	 */
	static class PageTabSelector implements PageSelected {

		private final AActivity activity;

		PageTabSelector(AActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			activity.showLinIndex(position);
		}

	}

	/**
	 * Given to MyProgressUtil, which calls doGetDate; this simply reruns initData.
	 */
	static class DataReloader implements DoGetData {

		private final AActivity activity;

		DataReloader(AActivity activity) {
			this.activity = activity;
		}
		@Override
		public void doGetDate() {
			activity.initData();
		}

	}

	/**
	 * Handles the result codes posted through loadWebCallBackHandler. It reads the VO fields that
	 * the success callbacks set just before posting.
	 */
	static class LoadWebCallBack implements DoFunction {

		private final AActivity activity;

		LoadWebCallBack(AActivity activity) {
			this.activity = activity;
		}
		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case 1: //获取专辑成功
				ArrayList<String> imgs_l = new ArrayList<String>();
				// Keeps album order, so banner page i matches getVoAlbums_l entry i, which
				// BannerClickListener looks up by the same position.
				for (VoAppAlbum voAlbum: activity.voAppIndexTopAlbum.getVoAlbums_l()) {
					imgs_l.add(voAlbum.getF_aaImgUrl());
				}
				activity.imgAlbumUtil.setNeedAuto(true);
				activity.imgAlbumUtil.initAlbum(imgs_l, false);
				break;
			case 2: 
				//专辑加载失败处理
				activity.imgAlbumUtil.initAlbum(new ArrayList<String>(), false);
				break;
			case 3: 
				// Each count is shown in parentheses on both the fixed and floating rows; for
				// example, 5 unused coupons shows "(5)" on tab 0.
				activity.txt_01_01.setText("("+activity.voCouponNum.getNoUseNum()+")");
				activity.txt_01_01_g.setText("("+activity.voCouponNum.getNoUseNum()+")");

				activity.txt_02_02.setText("("+activity.voCouponNum.getUseNum()+")");
				activity.txt_02_02_g.setText("("+activity.voCouponNum.getUseNum()+")");

				activity.txt_03_03.setText("("+activity.voCouponNum.getSxNum()+")");
				activity.txt_03_03_g.setText("("+activity.voCouponNum.getSxNum()+")");

				// After a pull-to-refresh this closes the refresh header and clears the flag.
				// After a normal load it starts every list's first page and hides the progress
				// view.
				if(activity.isRefresh){
					activity.refresh_view.refreshFinish(0);
					activity.isRefresh = false;
				}else{
					for (YouHuiJuan youHuiJuan : activity.youHuiJuans_l) {
						youHuiJuan.loadDataMore();
					}
					activity.myProgressUtil.stopProgress();
				}
				break;
			case 4:
				// Finishes the same way as code 3 but leaves the count labels as they were.
				if(activity.isRefresh){
					activity.refresh_view.refreshFinish(0);
					activity.isRefresh = false;
				}else{
					for (YouHuiJuan youHuiJuan : activity.youHuiJuans_l) {
						youHuiJuan.loadDataMore();
					}
					activity.myProgressUtil.stopProgress();
				}
				break;
			default:
				break;

			}

		}

	}

	/**
	 * Success callback for the album request.
	 */
	static class AlbumLoaded implements CallbackSuccess {
		private final AActivity activity;

	 	AlbumLoaded(AActivity activity) {
	 		this.activity = activity;
	 	}
		@Override
		public void doCallback(MsgCarrier mc) {
			// The result is stored before code 1 is posted, because LoadWebCallBack reads it from
			// the activity.
			activity.voAppIndexTopAlbum = (VoAppIndexTopAlbum) mc; 										
			activity.loadWebCallBackHandler.callHandlker(1);
		
		}
	}

	/**
	 * Failure callback for the album request; it posts code 2 only.
	 */
	static class AlbumLoadFailed implements Callbackfail {

		private final AActivity activity;
	
		AlbumLoadFailed(AActivity activity) {
			this.activity = activity;
		}
	
		@Override
		public void doCallback(MsgCarrier mc) {
			activity.loadWebCallBackHandler.callHandlker(2);
		}
	
	}

	static class CouponNumLoaded implements CallbackSuccess {
		private final AActivity activity;

		CouponNumLoaded(AActivity activity) {
			this.activity = activity;
		}

		@Override
		public void doCallback(MsgCarrier mc) {
			// Stored before code 3 is posted, because the handler reads the counts from this
			// field.
			activity.voCouponNum = (VoCouponNum) mc;
			activity.loadWebCallBackHandler.callHandlker(3);
		}
	}

	static class CouponNumLoadFailed implements Callbackfail {

		private final AActivity activity;
	
		CouponNumLoadFailed(AActivity activity) {
			this.activity = activity;
		}
	
		@Override
		public void doCallback(MsgCarrier mc) {
			// This posts 4, which the handler ends like 3 but without counts.
			activity.loadWebCallBackHandler.callHandlker(4);
		}
	
	}
}

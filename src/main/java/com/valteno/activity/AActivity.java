package com.valteno.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.otherview.FenXiangPopup;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.otherview.MyProgressUtil.DoGetData;
import com.valteno.util.imgalbum.ImgAlbumUtil;
import com.valteno.util.imgalbum.ImgAlbumUtil.ClickImgAlbum;
import com.valteno.util.imgalbum.ImgAlbumUtil.PageSelected;
import com.valteno.util.imgalbum.MyViewPager;
import com.valteno.util.util.PullToRefreshLayout;
import com.valteno.util.util.PullableScrollView;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoAppIndexTopAlbum;
import com.valteno.vo.VoCouponNum;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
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
	 * This is true while a pull-to-refresh runs. It suppresses the progress overlay in initData
	 * and load-more in onLoadMore, and message 3 clears it.
	 */
	boolean isRefresh = false;
	
	//还原视图需要
	private LinearLayout lin_01,lin_02,lin_03,lin_back,lin_content,lin_waitContent;		
	private TextView txt_01,txt_02,txt_03;
	TextView txt_01_01,txt_02_02,txt_03_03;
	private View view_01,view_02,view_03;
	
	//悬浮视图要
	private LinearLayout lin_01_g,lin_02_g,lin_03_g,lin_other,lin_g;
	/**
	 * This is the floating copy of the tab bar. Every tab change is applied to both sets, so they
	 * match whenever lin_g is visible.
	 */
	private TextView txt_01_g,txt_02_g,txt_03_g;
	TextView txt_01_01_g,txt_02_02_g,txt_03_03_g;
	private View view_01_g,view_02_g,view_03_g;
	
	//刷新视图需要
	private PullableScrollView refesh_scrollView;
	
	private MyViewPager viewPager;
	/**
	 * These lists are indexed by tab position 0..2, in the same order as youHuiJuans_l.
	 */
	private ArrayList<TextView> txt_l= new ArrayList<TextView>();//存放三个按钮
	private ArrayList<TextView> txt_0_l= new ArrayList<TextView>();//存放三个按钮的数字
	private ArrayList<View> view_l= new ArrayList<View>();//存放三个按钮下面的竖线
	
	private ArrayList<TextView> txt_l_g= new ArrayList<TextView>();//存放三个按钮
	private ArrayList<TextView> txt_0_l_g= new ArrayList<TextView>();//存放三个按钮的数字
	private ArrayList<View> view_l_g= new ArrayList<View>();//存放三个按钮下面的竖线
	
	ArrayList<YouHuiJuan> youHuiJuans_l =  new ArrayList<YouHuiJuan>();//优惠券列表数组
	private LinearLayout lin_youhuijuan01,lin_youhuijuan02,lin_youhuijuan03;
	private int index = 0;
	//分界高度
	private int showG = 140*2;
	//图片位置比例
	private double yw = 0.37333333333333335;
	/**
	 * This forces one load on the first onResume even when ValueUtil reports nothing to update. It
	 * is cleared only when initData actually sends the requests.
	 */
	private boolean isFrist = true;
	
	/*---------- Handler begin -------------*/
	private final int GET1_SUCCESS = 1;
	private final int GET1_ERROR = 2;
	private final int GET2_SUCCESS = 3;
	private final int GET2_ERROR = 4;
	private final int NOTECE = 9;
	
	/**
	 * This runs on the handler for the codes posted by the request callbacks: 1/2 mean the album
	 * loaded or failed, and 3/4 mean the coupon counts loaded or failed.
	 */
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new AActivity$7(this);
	/*---------- Handler end -------------*/
	
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);
	private PullableScrollView.BackYScrollListener backYScrollListener  = new AActivity$3(this);
	
	
	public PullableScrollView getRefesh_scrollView() {
		return refesh_scrollView;
	}

	public PullToRefreshLayout getRefresh_view() {
		return refresh_view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a);
		initView();
	}
	@Override
	protected void onDestroy() {
		// refresh_view is released before super.onDestroy and is null afterwards.
		refresh_view.destroy();
		refresh_view = null;
		super.onDestroy();
	}
/*---------- 网络请求方法 start -------------*/
	
	private void getAlbum(){
		LoadUrlUtil.CallbackSuccess callback = new AActivity$8(this);
		String url = UrlAndParms.url_getAPPIndexTopAlbum;
		List parms = null;
		// If building the parameters throws, no request is sent and neither callback runs.
		try {
			parms = UrlAndParms.parms_getAPPIndexTopAlbum();
		} catch (Exception e) {					
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this,url,
				parms);
		LoadUrlUtil.Callbackfail callbackfail = new AActivity$9(this);
		loadUrlUtil.setInsize(false);
					
		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parms,
				callback, callbackfail,
				VoAppIndexTopAlbum.class);
	}
	final void getCouponNum(){
		
		
		// Success posts 3 and failure posts 4 to loadWebCallBackHandler.
		LoadUrlUtil.CallbackSuccess callback = new AActivity$10(this);
		String url = UrlAndParms.url_coupon_getCouponNum;
		List parms = null;
		try {
			parms = UrlAndParms.parms_coupon_getCouponNum();
		} catch (Exception e) {					
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this,url,
				parms);
		LoadUrlUtil.Callbackfail callbackfail = new AActivity$11(this);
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
		// The floating bar shows only once the scroll passes showG. With showG 403, scrollY 404
		// shows it and scrollY 403 hides it. The isShown checks skip setVisibility when the state
		// already matches.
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
		
		myProgressUtil = new MyProgressUtil(getResources().getString(2131558663), lin_waitContent, lin_content,doGetData);
		// The boundary scales with screen width and replaces the default 280. A 1080 px wide
		// screen gives (int)(1080 × 0.37333…) = 403 px.
		showG = (int) (Util.getScreenWidth(this)*yw);			
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);

        refesh_scrollView = (PullableScrollView) findViewById(R.id.scrollView1);
        refesh_scrollView.setLoadMore(true);
        refesh_scrollView.setRefresh(true);
        refesh_scrollView.setBackYScrollListener(backYScrollListener);
        // This listener also tracks the fling that continues after the finger lifts.
        refesh_scrollView.setOnTouchListener(new AActivity$1(this));
        lin_other = (LinearLayout) findViewById(R.id.lin_o2);
        fenXiangPopup = new FenXiangPopup(this);
        lin_other.setOnClickListener(new AActivity$2(this));
		viewPager = (MyViewPager) findViewById(R.id.viewPager1);
		viewPager.setMyParentView(refresh_view);
		lin_01 = (LinearLayout) findViewById(R.id.lin_01);
		txt_01 = (TextView) findViewById(R.id.txt_01);
		txt_01_01 = (TextView) findViewById(R.id.txt_01_01);
		view_01 = findViewById(R.id.view_01);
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
		
		YouHuiJuan y1 = new YouHuiJuan(this, 0, lin_youhuijuan01,null);
		YouHuiJuan y2 = new YouHuiJuan(this, 1, lin_youhuijuan02,null);
		YouHuiJuan y3 = new YouHuiJuan(this, 2, lin_youhuijuan03,null);
		//将三个列表加入到总的数组
		youHuiJuans_l.add(y1);
		youHuiJuans_l.add(y2);
		youHuiJuans_l.add(y3);
		
		// This must run after all lists are filled, since showLinIndex reads every one of them.
		showLinIndex(0);
	}
	
	private ClickImgAlbum clickImgAlbum = new AActivity$4(this);
	private PageSelected pageSelected = new AActivity$5(this);
	/**
	 * 图片轮播功工具
	 */
	private void initUtil() {
		// The guard keeps a single ImgAlbumUtil across repeated initData calls.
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
		// index must be 0..2, because every tab list and youHuiJuans_l is read at that position.
		// The method resets all tabs, then highlights one, in both the normal and the floating
		// bar.
		this.index = index;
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
		// Only the selected tab's count gets its own colour, and tab 2 keeps l_c3 even when
		// selected.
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
		// Each tab has a normal and a floating button, and both map to the same position.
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
		// Load-more is ignored during a refresh. Otherwise all three lists load, not only the
		// visible one.
		if(isRefresh){
			return;
		}
		for (YouHuiJuan youHuiJuan : youHuiJuans_l) {
			youHuiJuan.loadDataMore();
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// The flag is set before initData so no progress overlay appears.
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
		ValueUtil.showIndex = 1;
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
		// Requests go out only when the application's current activity is this one. Otherwise
		// nothing is sent and isFrist stays true, so the next onResume tries again.
		if(ValueUtil.myApplication!=null)
		if(ValueUtil.myApplication.getActivity()!=null)
		if(ValueUtil.myApplication.getActivity().getClass().equals(AActivity.class)){
			isFrist = false;
			if(!isRefresh){
				myProgressUtil.startProgress();
			}					
			// The lists load only after the coupon counts arrive (message 3).
			getCouponNum();
			getAlbum();
		}
	}
	
	private DoGetData doGetData = new AActivity$6(this);
	
	
	/**
	 * Only the back key is consumed here. Back finishes only on its first, non-repeated event.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}

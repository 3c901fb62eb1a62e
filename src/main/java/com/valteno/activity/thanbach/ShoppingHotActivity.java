/*
 * Shows a banner carousel above a two-column list of hot goods, with pull-to-refresh, load-more
 * paging and links to search, an article page and back. onCreate builds the views and calls
 * initData, which resets paging and requests the banner and the goods. Each request's success or
 * failure callback posts a numeric code to loadWebCallBackHandler, whose doFunction updates the
 * UI. The isRefresh and isLoadMore flags record which gesture started the pending goods request,
 * so that doFunction stops the matching indicator and decides whether old rows are cleared.
 */
package com.valteno.activity.thanbach;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valteno.activity.R;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.wallet.MyZxingService;
import com.valteno.util.imgalbum.ImgAlbumUtil;
import com.valteno.util.imgalbum.MyViewPager;
import com.valteno.util.util.PullToRefreshLayout;
import com.valteno.util.util.PullableScrollView;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoIndexTop;
import com.valteno.vo.VoListIndexTop;
import com.valteno.vo.VoListNewGoods;
import com.valteno.vo.VoNewGoods;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;
import com.valteno.activity.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class ShoppingHotActivity extends BaseActivity implements OnClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * Set by onRefresh or onLoadMore before a request and cleared in doFunction, so at most one of
     * them is true when a goods response arrives; when both are false, the request came from
     * initData's full load with the progress view.
     */
    boolean isRefresh = false;
    boolean isLoadMore = false;
    LinearLayout lin_content;
    ImgAlbumUtil imgAlbumUtil;

    /**
     * One-based page sent with the next goods request; initData resets it to 1, and it advances
     * only after a successful response reports another page.
     */
    int page = 1;
    /**
     * Latest goods response, written by the success callback just before it posts
     * GET1_GOODS_SUCCESS.
     */
    VoListNewGoods vo;
    private MyZxingService myZxingService;
    private ViewGroup group;
    private LinearLayout lin_waitContent;
    /* ------------------加载中---------------*/
    MyProgressUtil myProgressUtil;
    private LinearLayout lin_black, lin_other, lin_sousou;
    PullToRefreshLayout refresh_view;
    PullableScrollView refesh_scrollView;
    private MyViewPager viewPager;
    private double bannerAspectRatio = 0.3111111111111111;


    /**
     * Latest banner response; the click callback indexes its list with the album position, which
     * lines up because imgUrls is built in the same order.
     */
    VoListIndexTop voListIndexTop;
    /*-----------------------回调-------------------------*/
    private ImgAlbumUtil.ClickImgAlbum clickImgAlbum = new ImgAlbumUtil.ClickImgAlbum() {
        @Override
        public void click(int index) {
            BannerTurnUtil.bannerTurn(ShoppingHotActivity.this, voListIndexTop.getListTop().get(index).getF_aitAction(), voListIndexTop.getListTop().get(index).getF_aitActionValue());
        }
    };
    private MyProgressUtil.DoGetData doGetData = new MyProgressUtil.DoGetData() {

        @Override
        public void doGetDate() {
            initData();
        }
    };
    /**
     * Codes posted by the request callbacks and switched on in doFunction; goods and banner
     * outcomes are handled independently, so either can fail without affecting the other.
     */
    private final int GET1_GOODS_SUCCESS = 1;
    private final int GET1_GOODS_ERROR = 2;
    private final int GET_TOPBANNER_SUCCESS = 3;
    private final int GET_TOPBANNER_ERROR = 4;
    private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {

        @Override
        public void doFunction(Message msg) {
            switch (msg.what) {
                case GET1_GOODS_SUCCESS:
                    // Load-more appends to the existing rows, while refresh clears the old rows
                    // only now, so the previous list stays visible until new data arrives.
                    if (isLoadMore) {
                        refresh_view.loadmoreFinish(0);
                        isLoadMore = false;
                    } else if (isRefresh) {
                        lin_content.removeAllViews();
                        refresh_view.refreshFinish(0);
                        isRefresh = false;
                    } else {
                        myProgressUtil.stopProgress();
                    }
                    // With more pages, page moves forward so the next onLoadMore fetches it: page
                    // 1 with a next page becomes 2. Without more pages, pulling up to load is
                    // switched off.
                    if (!vo.isHadNextPage()) {
                        refesh_scrollView.setLoadMore(false);
                    } else {
                        page++;
                        refesh_scrollView.setLoadMore(true);
                    }
                    addGoodsList(vo.getRows());
                    break;
                case GET_TOPBANNER_SUCCESS:
                    // Image URLs are collected in the server's list order, so banner positions
                    // match indices into voListIndexTop.
                    ArrayList<String> imgUrls = new ArrayList<String>();
                    for (VoIndexTop indexTop : voListIndexTop.getListTop()) {
                        imgUrls.add(indexTop.getF_aitImgUrl());
                    }
                    imgAlbumUtil.setNeedAuto(true);
                    imgAlbumUtil.initAlbum(imgUrls, false);
                    break;
                // Failure closes the same indicator as success but leaves the rows and page
                // unchanged, so the next pull asks for the same page again.
                case GET1_GOODS_ERROR:
                    if (isLoadMore) {
                        refresh_view.loadmoreFinish(0);
                        isLoadMore = false;
                    } else if (isRefresh) {
                        refresh_view.refreshFinish(0);
                        isRefresh = false;
                    } else {
                        myProgressUtil.stopProgress();
                    }
                    break;
                case GET_TOPBANNER_ERROR:
                    // An empty URL list is given to the album on banner failure.
                    imgAlbumUtil.initAlbum(new ArrayList(), false);
                    break;
            }
        }
    };
    LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);
    private int newGoodsHeigth;
    final void addGoodsList(List<VoNewGoods> list) {
        // each row holds two goods; an odd last one gets a row of its own
        int size=list.size()/2;
        // For 5 goods, size is 2, so rows get items (0,1) and (2,3); then 5 % 2 is 1 and item 4
        // gets its own row. An empty list adds no rows.
        int index=0;
        while (size>0){
            addGoodsListItem(list.get(index), list.get(index+1));
            index+=2;
            size--;
        }
        if(list.size()%2>0){
            addGoodsListItem(list.get(index), null);
        }
    }

    private void addGoodsListItem(VoNewGoods voNewGoods, VoNewGoods voNewGoods2) {
        // The second item may be null for the odd last row; every cell gets the square size
        // computed in initView.
        ShoppingGoodsItem item = new ShoppingGoodsItem(this, voNewGoods, voNewGoods2, newGoodsHeigth);
        lin_content.addView(item.getLayout());
    }

    /**
     * Requests the current page of hot goods. If building the parameters throws, it returns
     * without a request, and nothing is posted to the handler.
     */
    private void getGoodsData() {
        LoadUrlUtil.CallbackSuccess success = new LoadUrlUtil.CallbackSuccess() {
            @Override
            public void doCallback(MsgCarrier msgCarrier) {
                // The cast matches the VoListNewGoods class passed to beginAccessUrl_ng below.
                vo = (VoListNewGoods) msgCarrier;
                loadWebCallBackHandler.callHandlker(GET1_GOODS_SUCCESS);
            }
        };
        String url = UrlAndParms.url_goods_getHotGoods;
        List parms;
        try {
            parms = UrlAndParms.parms_goods_getHotGoods(page);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
        LoadUrlUtil.Callbackfail fail = new LoadUrlUtil.Callbackfail() {

            @Override
            public void doCallback(MsgCarrier msg) {
                loadWebCallBackHandler.callHandlker(GET1_GOODS_ERROR);
            }
        };
        loadUrlUtil.setInsize(false);
        loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parms, success, fail, VoListNewGoods.class);
    }

    /**
     * Same request pattern as getGoodsData, for the banner list, with no paging.
     */
    private void getTopBannerData() {
        LoadUrlUtil.CallbackSuccess success = new LoadUrlUtil.CallbackSuccess() {
            @Override
            public void doCallback(MsgCarrier msgCarrier) {
                voListIndexTop = (VoListIndexTop) msgCarrier;
                loadWebCallBackHandler.callHandlker(GET_TOPBANNER_SUCCESS);
            }
        };
        String url = UrlAndParms.url_appAlbum_getGoodsAd;
        List parms;
        try {
            parms = UrlAndParms.parms_appAlbum_getGoodsAd();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
        LoadUrlUtil.Callbackfail fail = new LoadUrlUtil.Callbackfail() {

            @Override
            public void doCallback(MsgCarrier msg) {
                loadWebCallBackHandler.callHandlker(GET_TOPBANNER_ERROR);
            }
        };
        loadUrlUtil.setInsize(false);
        loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parms, success, fail, VoListIndexTop.class);
    }

    /**
     * Called from onCreate, onRefresh, onResume when an update is flagged, and the progress view's
     * retry. A refresh keeps the current rows on screen; any other call clears them and shows the
     * progress view.
     */
    final void initData() {
        page = 1;
        if (!isRefresh) {
            lin_content.removeAllViews();
            myProgressUtil.startProgress();
        }
        getTopBannerData();
        getGoodsData();
    }
    private void initView() {
        lin_content = (LinearLayout) findViewById(R.id.lin_content);
        // Cell size is half of what is left of the screen width after subtracting
        // Util.dip2px(this, 8). A width of 1080 with 24 subtracted gives 528.
        newGoodsHeigth=(Util.getScreenWidth(this)-Util.dip2px(this, 8))/2;
        lin_waitContent = (LinearLayout) findViewById(R.id.lin_waitContent);
        // The progress helper is given doGetData, whose callback reruns initData.
        myProgressUtil = new MyProgressUtil(getResources().getString(R.string.trading_centre), lin_waitContent, lin_content, doGetData);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(this);
        refesh_scrollView = (PullableScrollView) findViewById(R.id.refesh_scrollView);
        refesh_scrollView.setLoadMore(true);
        refesh_scrollView.setRefresh(true);
        lin_other = (LinearLayout) findViewById(R.id.lin_other);
        lin_sousou = (LinearLayout) findViewById(R.id.lin_sousou);
        lin_sousou.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShoppingHotActivity.this, ShoppingSearchActivity.class);
                startActivity(intent);
            }
        });
        lin_other.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShoppingHotActivity.this, WebViewActivity.class);
                // The article URL goes through the static ValueUtil.URL rather than the intent, so
                // it has to be assigned before startActivity.
                ValueUtil.URL = UrlAndParms.getThanbachArticle();
                startActivity(intent);
            }
        });
        lin_black = (LinearLayout) findViewById(R.id.lin_back);
        lin_black.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ShoppingHotActivity.this.finish();
            }
        });
        viewPager = (MyViewPager) findViewById(R.id.viewPager);
        group = (ViewGroup) findViewById(R.id.viewGroup);
        // The guard keeps one album helper even if initView runs again, so only one auto-scrolling
        // carousel exists.
        if (imgAlbumUtil == null) {
            imgAlbumUtil = new ImgAlbumUtil(ShoppingHotActivity.this, viewPager, group, bannerAspectRatio, clickImgAlbum, R.drawable.index_banner);
            imgAlbumUtil.setNeedAuto(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the scanner service created in onCreate, which is why it must
        // exist before any result can arrive.
        myZxingService.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View arg0) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_thanbach_hot);
        // 初始化zxing相关实例
        myZxingService = new MyZxingService(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Handler callbacks are removed before refresh_view is nulled, because doFunction
        // dereferences refresh_view. The carousel's auto-cycling is stopped too.
        loadWebCallBackHandler.removeCallBacks();
        refresh_view.destroy();
        refresh_view = null;
        if (imgAlbumUtil != null) imgAlbumUtil.stopCircleViewPager();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, and it finishes only on its first press, not on auto-repeat. Other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Requests the page number left by the last successful response, without resetting it.
        isLoadMore = true;
        getGoodsData();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The flag is set before initData so the old rows stay until the refreshed data replaces
        // them.
        isRefresh = true;
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.gc();
        // showIndex is set to 1 on every resume, and a full reload happens only when
        // ValueUtil.isNeedUpdate reports it for this class.
        ValueUtil.showIndex = 1;
        if (ValueUtil.isNeedUpdate(getClass())) {
            initData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}

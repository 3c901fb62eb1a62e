/*
 * Home screen activity that shows a top image carousel, a merchant list, a scrolling news banner
 * and a paged article feed with pull-to-refresh and load-more. initData resets paging and starts
 * up to four independent requests, one per section. Each request's success or failure callback
 * stores its result in a field and passes a code to loadWebCallBackHandler, whose doFunction
 * switches on that code to update the views. Successes are counted in loadingSuccess, and reaching
 * four ends the full-screen loading view or the pull-refresh spinner. Each article page also
 * starts a request for liked article ids, which marks matching items through bDongTaiItemMap.
 */
package com.valteno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valteno.activity.otherview.FenXiangPopup;
import com.valteno.activity.otherview.MyCompanyScrollView;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.otherview.ScrollBanner;
import com.valteno.activity.thanbach.GoodsActivity;
import com.valteno.activity.wallet.MyZxingService;
import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.imgalbum.ImgAlbumUtil;
import com.valteno.util.imgalbum.ImgAlbumUtil.ClickImgAlbum;
import com.valteno.util.imgalbum.MyViewPager;
import com.valteno.util.util.PullToRefreshLayout;
import com.valteno.util.util.PullToRefreshLayout.OnRefreshListener;
import com.valteno.util.util.PullableScrollView;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoAppAlbum;
import com.valteno.vo.VoAppIndexTopAlbum;
import com.valteno.vo.VoArticle;
import com.valteno.vo.VoArticleIds;
import com.valteno.vo.VoArticleList;
import com.valteno.vo.VoCompany;
import com.valteno.vo.VoCompanyList;
import com.valteno.vo.VoExpressList;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.LoadWebCallBackHandler.DoFunction;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * refresh_view reports pull-down through onRefresh and pull-up through onLoadMore, because
 * initView registers this activity as its listener.
 */
public class BActivity extends BaseActivity implements OnRefreshListener {

    /**
     * 是否处于刷新状态
     */
    boolean isRefresh = false;
    /**
     * 是否处于加载状态
     */
    boolean isLoadMore = false;
    /**
     * 轮播图片宽高比
     */
    private double aspectRatio = 0.37333333333333335;
    /**
     * Created lazily on the first initData call and reused on later reloads, so the carousel is
     * only set up against viewPager once.
     */
    ImgAlbumUtil imgAlbumUtil;
    /**
     * Looks up the clicked entry by index in the last loaded voAppIndexTopAlbum, so position must
     * match the order the image URLs were passed to initAlbum in GET1_SUCCESS.
     */
    private ClickImgAlbum clickImgAlbum = new ClickImgAlbum() {
        @Override
        public void click(int position) {
            String url = voAppIndexTopAlbum.getVoAlbums_l().get(position)
                    .getF_aaAction();
            // Null or empty actions, and actions that match neither branch, make the click do
            // nothing.
            if (url != null && url.length() > 0) {
                // contains() is used rather than a prefix test, so any action holding an http or
                // https address goes to the web view, even if it also holds "goods:".
                if (url.contains("http://") || url.contains("https://")) {
                    Intent intent = new Intent(BActivity.this,
                            WebViewActivity.class);
                    // The intent carries no extra; the address is handed over through the static
                    // ValueUtil.URL, which is set before startActivity.
                    ValueUtil.URL = voAppIndexTopAlbum.getVoAlbums_l()
                            .get(position).getF_aaAction();
                    startActivity(intent);
                } else if (url.contains("goods:")) {
                    // Splits on every colon and sends the second piece as the goods id, e.g.
                    // "goods:123" gives ["goods", "123"] and id "123".
                    String[] s = url.split(":");
                    Intent intent = new Intent(getApplicationContext(),
                            GoodsActivity.class);
                    intent.putExtra("id", s[1]);
                    startActivity(intent);
                }
            }
        }
    };
    /**
     * loadWeb成功次数
     */
    int loadingSuccess = 0;
    /**
     * 商家
     */
    private LinearLayout lin_content;

    /**
     * loding界面容器
     */
    private LinearLayout lin_waitContent;

    /**
     * 扫一扫
     */
    private LinearLayout lin_saoyisao;

    /**
     * 扫一扫二维码
     */
    MyZxingService myZxingService;

    /**
     * 转发
     */
    private LinearLayout lin_other;

    /**
     * Container for the article items that addDongTai appends; cleared by initData on a full
     * reload, or in GETGOODS_SUCCESS on a pull refresh.
     */
    LinearLayout lin_dongtai;

    /**
     * 快报
     */
    private ImageView img_kb;
    /**
     * 轮播
     */
    private MyViewPager viewPager;
    /**
     * The banner is reached through get() when the news list arrives and in onDestroy.
     */
    WeakReference<ScrollBanner> sb_demographic;
    /**
     * 轮播图片
     */
    VoAppIndexTopAlbum voAppIndexTopAlbum;
    /**
     * 商家内容列表
     */
    VoCompanyList voCompanyList;
    /**
     * 商家列表
     */
    LinearLayout lin_companylist;

    /**
     * 商家
     */
    private MyCompanyScrollView scroll_company;

    /**
     * 转发功能实现
     */
    FenXiangPopup fenXiangPopup;

    /**
     * loding界面
     */
    MyProgressUtil myProgressUtil;
    /**
     * 下拉刷新
     */
    PullToRefreshLayout refresh_view;
    /**
     * 自定义scorllView
     */
    PullableScrollView refesh_scrollView;
    /**
     * 已经全部加载完成
     */
    LinearLayout lin_isOver;
    /**
     * 页数
     */
    int page = 1;
    /**
     * 文章列表
     */
    VoArticleList voArticleList;
    /**
     * 文章点赞list
     */
    VoArticleIds voArticleIds;
    /**
     * 点赞或已点赞图片与点赞id的list
     */
    Map<String, BDongTaiItem> bDongTaiItemMap = new WeakHashMap<String, BDongTaiItem>();

    /**
     * 提示消息
     */
    MsgCarrier msgCarrier;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result back to myZxingService, which starts the scan screen from
        // openQRActivity.
        myZxingService.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_b);

        // Created before initView so the scan click listener and onActivityResult have a service;
        // initView must run before initData, which uses the views and myProgressUtil that initView
        // sets up.
        myZxingService = new MyZxingService(this);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The banner is held through a WeakReference and is stopped, and pending replies are
        // dropped, before the refresh layout is released.
        sb_demographic.get().onDestroy();
        loadWebCallBackHandler.removeCallBacks();
        refresh_view.destroy();
        refresh_view = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            ValueUtil.eixt(BActivity.this);
        }
        // Back is consumed: with repeat count 0 it goes to ValueUtil.eixt, and a held-down back key
        // does nothing. Other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout view) {
        // Set before the request so GETGOODS_SUCCESS adds to the counter instead of resetting it
        // and closes the load-more footer; page already points at the next page because the
        // previous success incremented it.
        isLoadMore = true;
        getArticles();
    }

    @Override
    public void onRefresh(PullToRefreshLayout view) {
        // Set before initData so it skips the full-screen loading view and keeps the old articles
        // on screen until the first new page arrives.
        isRefresh = true;
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.gc();
        ValueUtil.showIndex = 2;
        // When ValueUtil reports this class needs an update, all four sections reload; unless a
        // pull refresh is running, this shows the full loading view.
        if (ValueUtil.isNeedUpdate(this.getClass())) {
            initData();
        }
    }

    /**
     * 添加动态
     *
     * @param articleList
     */
    void addDongTai(List<VoArticle> articleList) {
        for (VoArticle voArticle : articleList) {
            // Each item is stored under its article id so the liked-id reply can find it; a
            // repeated id replaces the earlier map entry, so only the newest item with that id is
            // marked.
            BDongTaiItem bDongTaiItem = new BDongTaiItem(this, voArticle);
            lin_dongtai.addView(bDongTaiItem.getLayout());
            bDongTaiItemMap.put(voArticle.getF_aId(), bDongTaiItem);
        }
    }

    /**
     * loadWeb成功
     */
    private final int GET1_SUCCESS = 10;
    /**
     * loadWeb失败
     */
    private final int GET1_ERROR = 11;
    /**
     * 获取商家列表成功
     */
    private final int GETALBUM_SUCCESS = 1;
    /**
     * 获取商家列表失败
     */
    private final int GETALBUM_ERROR = 2;
    /**
     * 获取快报成功
     */
    private final int GETWINNING_SUCCESS = 3;
    /**
     * 获取快报失败
     */
    private final int GETWINNING_ERROR = 4;
    /**
     * 获取动态内容成功
     */
    private final int GETGOODS_SUCCESS = 5;
    /**
     * 获取动态内容失败
     */
    private final int GETGOODS_ERROR = 6;
    /**
     * Codes for the liked-id request; every code here must be distinct, since doFunction tells
     * replies apart only by this value.
     */
    private final int ArticleDZIds_SUCCESS = 7;
    private final int ArticleDZIds_ERROR = 8;

    /**
     * 回调处理
     */
    private final DoFunction loadWebCallBack = new DoFunction() {
        @Override
        public void doFunction(Message msg) {
            // loadingSuccess counts four sections: album, merchants, news and articles. The first
            // article page sets it straight to 4, so the loading view ends as soon as articles
            // arrive, whatever the other three did; e.g. album (1), merchants (2), articles (4)
            // ends it, and a later news success makes 5 without ending it again.
            switch (msg.what) {

                case GET1_SUCCESS:
                    loadingSuccess++;
                    // Image URLs are collected in album order so a carousel index maps back to the
                    // same entry in clickImgAlbum.
                    ArrayList<String> imgs = new ArrayList<String>();
                    for (VoAppAlbum v : voAppIndexTopAlbum.getVoAlbums_l()) {
                        imgs.add(v.getF_aaImgUrl());
                    }
                    imgAlbumUtil.setNeedAuto(true);
                    imgAlbumUtil.initAlbum(imgs, false);
                    break;
                case GET1_ERROR:
                    // On failure the carousel is given an empty list.
                    imgAlbumUtil.initAlbum(new ArrayList<String>(),
                            false);
                    break;

                case GETALBUM_SUCCESS:
                    // Old merchant views are cleared first so a reload replaces the list rather
                    // than appending to it.
                    lin_companylist.removeAllViews();
                    loadingSuccess++;
                    for (VoCompany v : voCompanyList.getCompanyList()) {
                        BTopItem bTopItem = new BTopItem(BActivity.this, v);
                        lin_companylist.addView(bTopItem.getLayout());
                    }
                    break;

                case GETWINNING_SUCCESS:
                    loadingSuccess++;
                    // The news list was already stored in ValueUtil by getKuaibaoNotice's success
                    // callback before this code was sent.
                    sb_demographic.get().startScroll();
                    break;

                case GETGOODS_SUCCESS:
                    if (isLoadMore) {
                        loadingSuccess++;
                    } else {
                        loadingSuccess = 4;
                    }
                    // With no further page the end marker shows and load-more is turned off;
                    // initData turns both back on.
                    if (!voArticleList.isHadNextPage()) {
                        lin_isOver.setVisibility(View.VISIBLE);
                        refesh_scrollView.setLoadMore(false);
                    }
                    if (isLoadMore) {
                        refresh_view.loadmoreFinish(0);
                        isLoadMore = false;
                    }
                    if (isRefresh) {
                        // On a pull refresh the old items are removed only now, so the list stays
                        // visible until its replacement has arrived.
                        lin_dongtai.removeAllViews();
                    }
                    // page was incremented in getArticles' success callback, so page - 1 is the
                    // page just received, e.g. the first load moves page from 1 to 2 and asks for
                    // the liked ids of page 1. The request starts before the new items are put in
                    // bDongTaiItemMap; its reply is matched against whatever the map holds when it
                    // is handled.
                    getArticleDZIds(page - 1);
                    addDongTai(voArticleList.getArticleList());
                    break;
                case ArticleDZIds_SUCCESS:
                    if (voArticleIds.getF_aIds() != null) {
                        // Ids come as one semicolon-separated string, e.g. "12;15" marks items 12
                        // and 15; ids with no item in the map are skipped, and a null string marks
                        // nothing.
                        String[] ss = voArticleIds.getF_aIds().split(";");
                        for (String id : ss) {
                            BDongTaiItem b = bDongTaiItemMap.get(id);
                            if (b != null) {
                                b.isOnClick();
                            }
                        }
                    }
                    break;
                case ArticleDZIds_ERROR:

                    break;
                case GETGOODS_ERROR:
                    // A failed load-more only closes the footer and keeps the list; a failed first
                    // page goes to myProgressUtil.isNoWeb and ends any pull refresh.
                    if (isLoadMore) {
                        refresh_view.loadmoreFinish(0);
                        isLoadMore = false;
                        break;
                    }
                    myProgressUtil.isNoWeb();
                    if (isRefresh) {
                        refresh_view.refreshFinish(0);
                        isRefresh = false;
                    }
                    break;

                default:
                    break;
            }
            // Shared end step: a pull refresh closes its spinner, otherwise the full-screen
            // loading view is stopped.
            if (loadingSuccess == 4) {
                if (isRefresh) {
                    refresh_view.refreshFinish(0);
                    isRefresh = false;
                } else {
                    myProgressUtil.stopProgress();
                }
            }
        }
    };

    /**
     * Must stay after loadWebCallBack, because a field initializer cannot refer to a field
     * declared below it.
     */
    LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(
            loadWebCallBack);

    /**
     * 初始化
     */
    final void initData() {
        // Resets paging and the end-of-list state so a reload starts again from page 1 with
        // load-more enabled.
        refesh_scrollView.setLoadMore(true);
        refesh_scrollView.setRefresh(true);
        page = 1;
        loadingSuccess = 0;
        lin_isOver.setVisibility(View.GONE);
        // A full reload clears the articles at once behind the loading view; a pull refresh leaves
        // them until new data arrives.
        if (!isRefresh) {
            myProgressUtil.startProgress();
            lin_dongtai.removeAllViews();
        }
        if(imgAlbumUtil==null){
            imgAlbumUtil = new ImgAlbumUtil(this, viewPager,
                    aspectRatio, clickImgAlbum, R.mipmap.loading);
            imgAlbumUtil.setNeedAuto(true);
        }

        // The four requests are started one after another without waiting, so their replies can
        // arrive in any order.
        getAlbum();
        getCompany();
        getKuaibaoNotice();
        getArticles();
    }

    private void getAlbum() {
        CallbackSuccess callbackSuccess = new CallbackSuccess() {
            @Override
            public void doCallback(MsgCarrier msg) {
                // The result is stored in a field before the code is sent, because doFunction
                // reads it from the field and not from the message.
                voAppIndexTopAlbum = (VoAppIndexTopAlbum) msg;
                loadWebCallBackHandler.callHandlker(GET1_SUCCESS);
            }
        };
        String url = UrlAndParms.url_getDongTaiTopAlbum;
        List params = null;
        try {
            params = UrlAndParms.parms_getDongTaiTopAlbum();
        } catch (Exception e1) {
            e1.printStackTrace();
            // If building the parameters throws, no request is made and no code is sent, so this
            // section never counts toward loadingSuccess.
            return;
        }
        LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, params);
        Callbackfail callbackfail = new Callbackfail() {
            @Override
            public void doCallback(MsgCarrier msg) {
                loadWebCallBackHandler.callHandlker(GET1_ERROR);
            }
        };
        loadUrlUtil.setInsize(false);
        loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, params,
                callbackSuccess, callbackfail, VoAppIndexTopAlbum.class);
    }

    private void getCompany() {
        CallbackSuccess callbackSuccess = new CallbackSuccess() {
            @Override
            public void doCallback(MsgCarrier msg) {
                voCompanyList = (VoCompanyList) msg;
                loadWebCallBackHandler.callHandlker(GETALBUM_SUCCESS);
            }
        };
        String url = UrlAndParms.url_companyList;
        List params = null;
        try {
            params = UrlAndParms.parms_companyList();
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }
        LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, params);
        Callbackfail callbackfail = new Callbackfail() {
            @Override
            public void doCallback(MsgCarrier msg) {
                // The failure message is kept in msgCarrier; the GETALBUM_ERROR code has no case
                // of its own in doFunction.
                msgCarrier = msg;
                loadWebCallBackHandler.callHandlker(GETALBUM_ERROR);
            }
        };
        loadUrlUtil.setInsize(false);
        loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, params,
                callbackSuccess, callbackfail, VoCompanyList.class);
    }

    private void getKuaibaoNotice() {
        CallbackSuccess callbackSuccess = new CallbackSuccess() {
            public void doCallback(MsgCarrier msg) {
                VoExpressList voExpressList = (VoExpressList) msg;
                // Unlike the other sections, the news list goes to ValueUtil rather than to a
                // field of this activity.
                ValueUtil.setVoExpressList(voExpressList);
                loadWebCallBackHandler.callHandlker(GETWINNING_SUCCESS);
            }
        };
        String url = UrlAndParms.url_expressList;
        List params = null;
        try {
            params = UrlAndParms.parms_expressList();
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }
        LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, params);
        Callbackfail callbackfail = new Callbackfail() {
            @Override
            public void doCallback(MsgCarrier msg) {
                loadWebCallBackHandler.callHandlker(GETWINNING_ERROR);
            }
        };
        loadUrlUtil.setInsize(false);
        loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, params,
                callbackSuccess, callbackfail, VoExpressList.class);
    }

    private void getArticles() {
        CallbackSuccess callbackSuccess = new CallbackSuccess() {
            @Override
            public void doCallback(MsgCarrier msg) {
                voArticleList = (VoArticleList) msg;
                // page only advances on success, so a failed load-more leaves it unchanged and the
                // next pull asks for the same page again.
                page++;
                loadWebCallBackHandler.callHandlker(GETGOODS_SUCCESS);
            }
        };
        String url = UrlAndParms.url_articleList;
        List params = null;
        try {
            params = UrlAndParms.parms_articleList(page);
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }
        LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, params);
        Callbackfail callbackfail = new Callbackfail() {
            @Override
            public void doCallback(MsgCarrier msg) {
                loadWebCallBackHandler.callHandlker(GETGOODS_ERROR);
            }
        };
        loadUrlUtil.setInsize(false);
        loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, params,
                callbackSuccess, callbackfail, VoArticleList.class);
    }

    /**
     * 判定哪篇文章被点赞
     */
    final void getArticleDZIds(int page) {
        // The page parameter hides the page field; callers pass the page number that was just
        // received.
        CallbackSuccess callbackSuccess = new CallbackSuccess() {
            @Override
            public void doCallback(MsgCarrier msg) {
                voArticleIds = (VoArticleIds) msg;
                loadWebCallBackHandler.callHandlker(ArticleDZIds_SUCCESS);
            }
        };
        String url = UrlAndParms.url_article_getIds;
        List params = null;
        try {
            params = UrlAndParms.parms_article_getIds(page);
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }
        LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, params);
        Callbackfail callbackfail = new Callbackfail() {
            @Override
            public void doCallback(MsgCarrier msg) {
                loadWebCallBackHandler.callHandlker(ArticleDZIds_ERROR);
            }
        };
        loadUrlUtil.setInsize(false);
        loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, params,
                callbackSuccess, callbackfail, VoArticleIds.class);
    }

    private void initView() {
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(this);
        refesh_scrollView = (PullableScrollView) findViewById(R.id.refesh_scrollView);
        refesh_scrollView.setLoadMore(true);
        refesh_scrollView.setRefresh(true);
        scroll_company = (MyCompanyScrollView) findViewById(R.id.scroll_company);
        // The merchant list and the carousel are given the refresh layout and scroll view they sit
        // inside.
        scroll_company.setMyParentView(refresh_view,refesh_scrollView);
        lin_content = (LinearLayout) findViewById(R.id.lin_content);
        lin_waitContent = (LinearLayout) findViewById(R.id.includ_loading);
        // myProgressUtil receives doGetData, whose doGetDate calls initData to reload every
        // section.
        myProgressUtil = new MyProgressUtil(
                getResources().getString(R.string.jiazaizhong),
                lin_waitContent, lin_content, doGetData);
        lin_companylist = (LinearLayout) findViewById(R.id.lin_companylist);
        ScrollBanner s = (ScrollBanner) findViewById(R.id.sb_demographic);
        // Only a weak reference to the banner is kept in this activity.
        sb_demographic = new WeakReference<ScrollBanner>(s);
        lin_dongtai = (LinearLayout) findViewById(R.id.lin_dongtai);
        lin_other = (LinearLayout) findViewById(R.id.lin_other);
        fenXiangPopup = new FenXiangPopup(this);
        lin_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenXiangPopup.startProgress();
            }
        });
        lin_saoyisao = (LinearLayout) findViewById(R.id.lin_saoyisao);
        lin_saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                myZxingService.openQRActivity();
            }
        });
        lin_isOver = (LinearLayout) findViewById(R.id.lin_isOver);
        img_kb = (ImageView) findViewById(R.id.img_kb);
        // The merchant container starts empty; GETALBUM_SUCCESS fills it.
        lin_companylist.removeAllViews();
        viewPager = (MyViewPager) findViewById(R.id.viewPager);
        viewPager.setMyParentView(refresh_view);
    }

    /**
     * Bridges MyProgressUtil back to initData, so a reload started from the loading view resets
     * paging like any other reload.
     */
    private MyProgressUtil.DoGetData doGetData = new MyProgressUtil.DoGetData() {
        @Override
        public void doGetDate() {
            initData();
        }
    };
}

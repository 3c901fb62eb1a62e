/*
 * Adapts WebViewActivity to MyProgressUtil's DoGetData hook; doGetDate reruns the activity's
 * initData, which reloads the page.
 */
package com.valteno.activity.webview;

import com.valteno.activity.otherview.MyProgressUtil.DoGetData;

class WebViewDataReloader implements DoGetData{
    private WebViewActivity webViewActivity;

    WebViewDataReloader(WebViewActivity activity) {
        webViewActivity = activity;
    }

    @Override
    public void doGetDate() {
        webViewActivity.initData();
    }
}

/*
 * Navigation callbacks for WebViewActivity: keeps every link inside its WebView, records each
 * started page URL in urls_l, and hides the progress view once a page finishes.
 */
package com.valteno.activity.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
    private WebViewActivity webViewActivity;

    WebPageClient(WebViewActivity activity) {
        webViewActivity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webViewActivity.myProgressUtil.stopProgress();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A set isReturn flag skips recording exactly one page start and is then reset. Otherwise
        // the URL is appended, duplicates included.
        if (webViewActivity.isReturn){
            webViewActivity.isReturn = false;
        }else {
            webViewActivity.urls_l.add(url);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        webViewActivity.wv_view.loadUrl(url);
        return true;
    }
}

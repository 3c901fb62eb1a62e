/*
 * Copies each page title the WebView reports into the activity's title text and makes the back bar
 * visible, so the bar appears once a page has delivered its title.
 */
package com.valteno.activity.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewTitleClient extends WebChromeClient {
    private WebViewActivity webViewActivity;

    WebViewTitleClient(WebViewActivity activity) {
        webViewActivity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        webViewActivity.txt_activityname.setText(title);
        webViewActivity.lin_back.setVisibility(View.VISIBLE);
    }
}

/*
 * Click listener for the back bar; it closes the WebViewActivity it was created with by calling
 * that activity's back method.
 */
package com.valteno.activity.webview;

import android.view.View;

class WebViewBackClickListener implements View.OnClickListener {
    private WebViewActivity webViewActivity;

    WebViewBackClickListener(WebViewActivity activity) {
        webViewActivity = activity;
    }

    @Override
    public void onClick(View v) {
        webViewActivity.back();
    }
}

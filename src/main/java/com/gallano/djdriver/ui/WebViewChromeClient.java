/*
 * Watches WebView load progress for WebViewCAct and sends message 101 to its handler when loading
 * reaches 100 percent.
 */
package com.gallano.djdriver.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {
    final WebViewCAct activity;

    WebViewChromeClient(WebViewCAct activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            activity.handler.sendEmptyMessage(101);
        }
        super.onProgressChanged(view, newProgress);
    }
}

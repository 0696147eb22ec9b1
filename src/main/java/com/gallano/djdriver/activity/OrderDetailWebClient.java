/*
 * Keeps link navigation inside the order detail web view and swallows tel: links.
 */
package com.gallano.djdriver.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client used by current web view activity.
 *
 */
class OrderDetailWebClient extends WebViewClient {
    final OrderDetail orderDetail;

    OrderDetailWebClient(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A URL that contains tel: anywhere is neither loaded nor passed on, because returning
        // true tells the web view the click was handled.
        if (url.indexOf("tel:") < 0) {
            view.loadUrl(url);
        }
        return true;
    }
}

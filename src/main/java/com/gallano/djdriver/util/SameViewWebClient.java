/*
 * Keeps link navigation inside the same WebView by loading each requested URL there and reporting
 * it handled.
 */
package com.gallano.djdriver.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SameViewWebClient extends WebViewClient
{
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        view.loadUrl(url);
        return true;
    }
}

/*
 * Makes the WebView load each navigated URL itself and returns true, so no other app is asked to
 * handle the link.
 */
package com.gallano.djdriver.order2;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DialogWebViewClient extends WebViewClient {
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}

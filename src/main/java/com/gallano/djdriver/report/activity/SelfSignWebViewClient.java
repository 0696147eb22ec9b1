package com.gallano.djdriver.report.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SelfSignWebViewClient extends WebViewClient {
	final SelfReportSignAct activity;

	SelfSignWebViewClient(SelfReportSignAct activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Links in the agreement open inside this WebView.
		view.loadUrl(url);
		return true;
	}
}

package com.gallano.djdriver.report.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Loads links inside the same web view instead of another browser. */
class SignWebViewClient extends WebViewClient {
	final ReportBaseActivity activity;

	SignWebViewClient(ReportBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loadUrl keeps navigation inside this WebView, so no other app is
		// asked.
		view.loadUrl(url);
		return true;
	}
}

/*
 * Watches page-load progress in the order detail web view and posts an empty message to the
 * screen's handler when progress reaches 100.
 */
package com.gallano.djdriver.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client used to listen progress status.
 * 
 */
class OrderDetailChromeClient extends WebChromeClient {
	final OrderDetail orderDetail;

	OrderDetailChromeClient(OrderDetail orderDetail) {
		this.orderDetail = orderDetail;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {

		// Intermediate progress values send nothing; only the value 100 triggers the message.
		if (newProgress == 100) {
			this.orderDetail.handler.sendEmptyMessage(0);
		}

		super.onProgressChanged(view, newProgress);
	}
}

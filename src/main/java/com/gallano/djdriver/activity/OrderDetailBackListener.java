/*
 * Back button for the order detail page: it steps back through the web view's history while there
 * is any, and otherwise closes the activity.
 */
package com.gallano.djdriver.activity;

import android.view.View;

/**
 * Back action.
 * 
 */

class OrderDetailBackListener implements View.OnClickListener {
	final OrderDetail orderDetail;

	OrderDetailBackListener(OrderDetail orderDetail) {
		this.orderDetail = orderDetail;
	}

	@Override
	public void onClick(View view) {

		if (this.orderDetail.webView.canGoBack()) {
			this.orderDetail.webView.goBack();
		} else {
			this.orderDetail.finish();
		}
	}
}

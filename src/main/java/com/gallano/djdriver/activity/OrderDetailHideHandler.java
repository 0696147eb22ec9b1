/*
 * Hides the order detail screen's loading bar whenever any message arrives, whatever its what code
 * or payload.
 */
package com.gallano.djdriver.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * UI handler from progress.
 * 
 */
class OrderDetailHideHandler extends Handler {
	final OrderDetail orderDetail;

	OrderDetailHideHandler(OrderDetail orderDetail) {
		this.orderDetail = orderDetail;
	}

	@Override
	public void handleMessage(Message message) {
		this.orderDetail.loadingBar.setVisibility(View.GONE);
	}
}

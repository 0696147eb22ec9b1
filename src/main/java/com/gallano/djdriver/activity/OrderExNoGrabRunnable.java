/*
 * Posted to the UI thread when polling finds no order still waiting. It closes the progress
 * dialog, stops polling, shows a toast and exits the screen.
 */
package com.gallano.djdriver.activity;

import android.widget.Toast;

class OrderExNoGrabRunnable implements Runnable {
	final OrderExPollCallback outer;

	OrderExNoGrabRunnable(OrderExPollCallback outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		this.outer.outer.holder.outer.progressDialog.dismiss();
		this.outer.outer.holder.outer.stopPolling();
		Toast.makeText(this.outer.outer.holder.outer.context, "无可抢订单",
				Toast.LENGTH_SHORT).show();
		this.outer.outer.holder.outer.exitOrder();
	}
}

/*
 * Timer task that posts message 3 to the OrderEx handler on each run, which drives the countdown
 * refresh.
 */
package com.gallano.djdriver.activity;

import java.util.TimerTask;

/**
 * Task used to update time.
 * 
 */
class OrderExTickTask extends TimerTask {
	final OrderEx outer;

	OrderExTickTask(OrderEx outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		this.outer.handler.sendEmptyMessage(3);
	}
}

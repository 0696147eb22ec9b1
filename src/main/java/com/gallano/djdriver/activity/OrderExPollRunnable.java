/*
 * Sends one verifyOrder request that lists every order currently on the OrderEx screen together
 * with the driver's uid, and hands the response to a new OrderExPollCallback.
 */
package com.gallano.djdriver.activity;

import com.gallano.djdriver.model.OrderInfo;
import com.app.net.api.RequestDispatcher;

import java.util.HashMap;

class OrderExPollRunnable implements Runnable {
	final OrderExPollTask holder;

	OrderExPollRunnable(OrderExPollTask holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		OrderExPollCallback callback = new OrderExPollCallback(this);
		// Ids are joined with commas and the trailing comma is cut, so 12 and 15 give "12,15".
		// With an empty list, substring throws, the exception is printed, and an empty string is
		// sent.
		String orderIds = "";
		try {
			for (OrderInfo detail : this.holder.outer.orderList) {
				orderIds = orderIds + detail.orderId + ",";
			}
			orderIds = orderIds.substring(0, orderIds.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_ids", orderIds);
		params.put("uid", this.holder.outer.app.getAppState().driverAccount.uid);
		RequestDispatcher.getInstance().verifyOrder(callback,
				this.holder.outer.app.deviceInfo, params);
	}
}

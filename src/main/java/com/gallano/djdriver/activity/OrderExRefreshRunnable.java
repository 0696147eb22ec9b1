/*
 * Runs on the UI thread to remove the orders the poll found no longer waiting, and then tells the
 * adapter the list changed.
 */
package com.gallano.djdriver.activity;

import com.gallano.djdriver.order2.OrderHelper;

import java.util.HashSet;

class OrderExRefreshRunnable implements Runnable {
	final OrderExPollCallback outer;
	private final HashSet<Integer> orderIds;

	OrderExRefreshRunnable(OrderExPollCallback outer, HashSet<Integer> orderIds) {
		this.outer = outer;
		this.orderIds = orderIds;
	}

	@Override
	public void run() {
		// Each id in the set is removed through OrderHelper.removeOrder, and the set holds each id
		// only once.
		for (Integer id : orderIds) {
			OrderHelper.removeOrder(this.outer.outer.holder.outer.orderList, id.intValue());
		}
		// The adapter may be null; a notify that fails is printed rather than thrown.
		try {
			if (null != this.outer.outer.holder.outer.orderAdapter) {
				this.outer.outer.holder.outer.orderAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

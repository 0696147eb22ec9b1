package com.gallano.djdriver.activity;

class OrderExRefreshRunnable implements Runnable {
	final OrderExPollCallback outer;

	OrderExRefreshRunnable(OrderExPollCallback outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		try {
			// The adapter may be null; any exception while notifying is logged and ignored.
			if (null != this.outer.outer.holder.outer.orderAdapter) {
				this.outer.outer.holder.outer.orderAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

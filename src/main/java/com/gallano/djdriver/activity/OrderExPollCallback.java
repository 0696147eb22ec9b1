package com.gallano.djdriver.activity;

import com.gallano.djdriver.model.OrderInfo;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

import java.util.ArrayList;
import java.util.HashSet;

class OrderExPollCallback implements ResultListener {
	final OrderExPollRunnable outer;

	OrderExPollCallback(OrderExPollRunnable outer) {
		this.outer = outer;
	}

	@Override
	public void onCoreMsg(ResultData result) {
		boolean awaitingGrab;
		// Only status 8001 carries the list; any other status leaves orderList unchanged.
		if (result.statusCode == 8001) {
			@SuppressWarnings("unchecked")
			ArrayList<com.driver.info.model.OrderInfo> infoList = (ArrayList<com.driver.info.model.OrderInfo>) result.data;
			HashSet<Integer> orderIds = new HashSet<Integer>();
			awaitingGrab = false;
			// awaitingGrab ends true if any entry is still WAITING. Ids are matched as strings
			// against orderList.
			for (com.driver.info.model.OrderInfo info : infoList) {
				// orders that are no longer waiting get dropped from the list
				if (!info.status.equals("WAITING")) {
					for (OrderInfo detail : this.outer.holder.outer.orderList) {
						if (info.orderId.equals("" + detail.orderId)) {
							orderIds.add(detail.orderId);
							break;
						}
					}
				} else {
					awaitingGrab = true;
				}
			}
			// No WAITING entry, including an empty reply, ends the screen on the UI thread.
			if (!awaitingGrab) {
				this.outer.holder.outer.runOnUiThread(new OrderExNoGrabRunnable(this));
				return;
			}
			// The set removes each id only once; the removal and the adapter refresh are posted to
			// the UI thread, which reads the list.
			if (orderIds.size() > 0) {
				this.outer.holder.outer.runOnUiThread(new OrderExRefreshRunnable(this, orderIds));
			}
		}
	}
}

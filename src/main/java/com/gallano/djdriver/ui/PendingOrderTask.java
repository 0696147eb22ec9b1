package com.gallano.djdriver.ui;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

class PendingOrderTask implements Runnable {
	final MainAct owner;
	
	PendingOrderTask(MainAct pOwner) {
		this.owner = pOwner;
	}
	@Override
	public void run() {
		// Requests page 1 of the pending_order list with the token and user id. The reply goes to
		// resultListener.
		RequestDispatcher.getInstance().partnerView(owner.resultListener, owner.app.deviceInfo, DriverUtils.buildPageParams(owner.app.getAppState().driverAccount.uid, owner.app.getAppState().driverAccount.userId, "pending_order", 1L));
	}
}

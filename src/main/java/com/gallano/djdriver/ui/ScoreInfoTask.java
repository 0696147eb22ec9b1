package com.gallano.djdriver.ui;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

/**
 * Runs on the thread pool at each onResume and sends the partnerInfo request built from the
 * driver's uid; the reply goes to the fragment's DriverCenterListener.
 */
class ScoreInfoTask implements Runnable {
	final DriverCenterFragment owner;
	ScoreInfoTask(DriverCenterFragment pOwner) {
		this.owner = pOwner;
	}
	@Override
	public void run() {
		RequestDispatcher.getInstance().partnerInfo(owner.listener, owner.app.deviceInfo, DriverUtils.buildHeartbeatParams(owner.app.getAppState().driverAccount.uid));
	}
	
}

package com.gallano.djdriver.ui;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

/**
 * Runs on the thread pool from loadContacts and sends the getTextParams request with the driver's
 * session parameters; the reply goes to the fragment's inviteListener.
 */
class InviteRewardTask implements Runnable {
	final InviteFriendFragment owner;
	InviteRewardTask(InviteFriendFragment pOwner) {
		this.owner = pOwner;
	}
	@Override
	public void run() {
		RequestDispatcher.getInstance().getTextParams(owner.inviteListener, owner.app.deviceInfo, DriverUtils.buildSessionParams(owner.app.getAppState().driverAccount.uid));
	}
}

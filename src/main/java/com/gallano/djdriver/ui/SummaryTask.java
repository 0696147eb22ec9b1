/*
 * Submitted from the invite fragment's onCreate. It sends the getText request with the driver's
 * uid and today's date as an eight-digit yyyyMMdd string; the reply goes to rewardListener.
 */
package com.gallano.djdriver.ui;

import android.text.format.DateFormat;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

class SummaryTask implements Runnable {
	final InviteFriendFragment owner;
	SummaryTask(InviteFriendFragment pOwner) {
		this.owner = pOwner;
	}
	@Override
	public void run() {
		RequestDispatcher.getInstance().getText(owner.rewardListener, owner.app.deviceInfo, DriverUtils.buildTextParams(owner.app.appState.driverAccount.uid, DateFormat.format("yyyyMMdd", System.currentTimeMillis()) + ""));
	}
}

/*
 * Builds the departure update for SelfReportStartConfirmAct's order from TrackStore values and the
 * app's current fix, then sends it with editOrder.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

class ConfirmOrderRunnable implements Runnable {
	final SelfReportStartConfirmAct activity;

	ConfirmOrderRunnable(SelfReportStartConfirmAct activity) {
		this.activity = activity;
	}

	/**
	 * The arguments are positional. The wait and start time go in as the decimal text of the
	 * stored longs, and the start place goes in as stored.
	 */
	@Override
	public void run() {
		// Sends the wait before departure, the departure time and place and the current
		// coordinates; every other field is null. The reply goes to messageListener.
		RequestDispatcher.getInstance().editOrder(activity.messageListener, activity.app.deviceInfo,
				DriverUtils.buildOrderUpdateParams(activity.app.getAppState().driverAccount.uid,
						activity.task.orderId, null, null, null, null, null, null, null, null,
						String.valueOf(TrackStore.getSelfCheckOutWaitTime(activity)),
						String.valueOf(TrackStore.getSelfCheckOutStartTime(activity)), null,
						TrackStore.getSelfReportStartLoc(activity), null, null, null, null, null, null,
						null, null, null, null, null, null, null, null, null,
						String.valueOf(activity.app.appState.getDriverLocation().latitude),
						String.valueOf(activity.app.appState.getDriverLocation().longitude),
						null, null, null));
	}
}

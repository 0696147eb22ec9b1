/*
 * Reports the running mid-wait time for SelfReportDrivingDDAct. It adds the seconds since the
 * current wait started to the stored total and sends the sum through editOrder to refreshCallback.
 * The sum is not written back to TrackStore, so every run recomputes it from the same base.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

import java.util.HashMap;

class DDHeartbeatTask implements Runnable
{
	
	final SelfReportDrivingDDAct activity;

	DDHeartbeatTask(SelfReportDrivingDDAct activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		long now = System.currentTimeMillis() / 1000;
		long lastStopStamp = TrackStore
				.getSelfReportMidWaitStartTime(activity);
		// now is in seconds. For example, a stored total of 300 with a wait started 120 s ago
		// sends 420.
		long past = now - lastStopStamp;
		long total = TrackStore.getSelfReportDrivingMidWaitTime(activity)
				+ past;
		HashMap<String, String> waitUpd = DriverUtils.buildOrderUpdateParams(activity.app.getAppState().driverAccount.uid,
				activity.order.orderId, null, null, null, null, null, null, null,
				null, String.valueOf(total), null, null, null, null, null,
				null, null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null);
		RequestDispatcher.getInstance().editOrder(activity.refreshCallback, activity.app.deviceInfo,
				waitUpd);
	}
}

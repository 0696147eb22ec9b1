/*
 * Reports the running mid-wait time for SelfReportDrivingAct. It adds the seconds since the
 * current wait began to the stored total and sends the sum, with every other update field null,
 * through editOrder to loadCallback. The sum is not saved back to TrackStore.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

import java.util.HashMap;

class ReportHeartbeatTask implements Runnable
{

	final SelfReportDrivingAct activity;

	ReportHeartbeatTask(SelfReportDrivingAct activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		long now = System.currentTimeMillis() / 1000;
		long lastStopStamp = TrackStore
				.getSelfReportMidWaitStartTime(activity);
		// Both stamps are treated as seconds. For example, a wait started at 5000, checked at
		// 5045, with a stored total of 200, sends 245.
		long past = now - lastStopStamp;
		long total = TrackStore.getSelfReportDrivingMidWaitTime(activity)
				+ past;
		HashMap<String, String> waitUpd = DriverUtils.buildOrderUpdateParams(activity.app.getAppState().driverAccount.uid,
				activity.order.orderId, null, null, null, null, null, null, null,
				null, String.valueOf(total), null, null, null, null, null,
				null, null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null);
		RequestDispatcher.getInstance().editOrder(
				activity.loadCallback, activity.app.deviceInfo, waitUpd);
	}
}

/*
 * Builds an order update for SelfReportDrivingDDAct carrying uid, order id and the stored mid-wait
 * total, with all other fields null. It sends the update through editOrder to refreshCallback.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

import java.util.HashMap;

class DDHeartbeatRetryTask implements Runnable
{

	final SelfReportDrivingDDAct activity;

	DDHeartbeatRetryTask(SelfReportDrivingDDAct activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// The body is the same as DDHeartbeatOnceTask. It reads only the total saved when earlier
		// waits ended, so the seconds of any wait now running are not included.
		long total = TrackStore.getSelfReportDrivingMidWaitTime(activity);
		HashMap<String, String> waitUpd = DriverUtils.buildOrderUpdateParams(activity.app.getAppState().driverAccount.uid,
				activity.order.orderId, null, null, null, null, null, null, null,
				null, String.valueOf(total), null, null, null, null, null,
				null, null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null);
		RequestDispatcher.getInstance().editOrder(activity.refreshCallback, activity.app.deviceInfo,
				waitUpd);
	}
}

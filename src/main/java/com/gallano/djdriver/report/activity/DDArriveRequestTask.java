/*
 * Runnable that sends the closing order update for SelfReportDrivingDDAct through editOrder, with
 * the reply going to submitCallback. Its values come from TrackStore: mid-wait total, stop time,
 * stop address, input and check-out distances, stop coordinates and wait detail.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

import java.util.HashMap;

class DDArriveRequestTask implements Runnable
{
	final SelfReportDrivingDDAct activity;
	
	DDArriveRequestTask(SelfReportDrivingDDAct activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// Each value is read from TrackStore when the task runs, so it reports whatever is stored
		// at that moment. ConfirmDistanceTask writes the stop location and input distance, and
		// DDTimerHandler writes the wait total and detail. Those steps must therefore have run
		// first for their values to be current.
		HashMap<String, String> req = DriverUtils.buildOrderUpdateParams(activity.app.getAppState().driverAccount.uid,
				activity.order.orderId, null, null, null, null, null, null, null,
				null, String.valueOf(TrackStore
						.getSelfReportDrivingMidWaitTime(activity)), null, String.valueOf(TrackStore
                        .getSelfReportDrivingStopTime(activity)), null,
                        TrackStore.getSelfCheckOutStopLoc(activity), null,
				null, TrackStore.getSelfInputDistance(activity), TrackStore.getSelfCheckOutDistance(activity),
				null, null, null, null, null, null, null, null, null, null,
				null, null,
				String.valueOf(TrackStore.getSelfCheckOutStopLat(activity)),
				String.valueOf(TrackStore.getSelfCheckOutStopLng(activity)),TrackStore.getWaitDetail(activity));
		RequestDispatcher.getInstance().editOrder(
				activity.submitCallback, activity.app.deviceInfo, req);
	}
}

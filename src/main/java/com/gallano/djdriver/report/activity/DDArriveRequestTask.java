package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.data.ParamBuilder;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

import org.json.JSONObject;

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
		// Sends the wait total, stop time, stop address, both distances, stop coordinates and the
		// wait detail in one update. All of these must already be stored before this runs.
		JSONObject req = ParamBuilder.buildOrderUpdateParams(activity.app.getAppState().driverAccount.uid,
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
		// The reply goes to submitCallback.
		RequestDispatcher.getInstance().editOrder(
				activity.submitCallback, activity.app.deviceInfo, req);
	}
}

package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.data.ParamBuilder;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

import org.json.JSONObject;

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
		// Sends only the stored total. Unlike DDHeartbeatTask, it adds no time for a wait still
		// running.
		long total = TrackStore.getSelfReportDrivingMidWaitTime(activity);
		JSONObject waitUpd = ParamBuilder.buildOrderUpdateParams(activity.app.getAppState().driverAccount.uid,
				activity.order.orderId, null, null, null, null, null, null, null,
				null, String.valueOf(total), null, null, null, null, null,
				null, null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null);
		RequestDispatcher.getInstance().editOrder(activity.refreshCallback, activity.app.deviceInfo,
				waitUpd);
	}
}

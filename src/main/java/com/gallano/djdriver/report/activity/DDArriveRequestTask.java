package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.data.ParamBuilder;
import com.gallano.djdriver.util.ReportPrefs;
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
		JSONObject req = ParamBuilder.buildOrderUpdateParams(activity.app.getState().account.token,
				activity.order.id, null, null, null, null, null, null, null,
				null, String.valueOf(ReportPrefs
						.getSelfReportDrivingMidWaitTime(activity)), null, String.valueOf(ReportPrefs
                        .getSelfReportDrivingStopTime(activity)), null,
                        ReportPrefs.getSelfCheckOutStopLoc(activity), null,
				null, ReportPrefs.getSelfInputDistance(activity), ReportPrefs.getSelfCheckOutDistance(activity),
				null, null, null, null, null, null, null, null, null, null,
				null, null,
				String.valueOf(ReportPrefs.getSelfCheckOutStopLat(activity)),
				String.valueOf(ReportPrefs.getSelfCheckOutStopLng(activity)),ReportPrefs.getWaitDetail(activity));
		// The reply goes to submitCallback.
		RequestDispatcher.getInstance().editOrder(
				activity.submitCallback, activity.app.requestContext, req);
	}
}

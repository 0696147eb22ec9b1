/*
 * Routes network results for SelfReportDrivingAct by requestCode. Code 442 goes to
 * onReportResponse and 408 goes to onRouteResponse; other codes are dropped.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class ReportCoreListener implements ResultListener
{
	
	final SelfReportDrivingAct activity;

	ReportCoreListener(SelfReportDrivingAct activity)
	{
		this.activity = activity;
	}


	@Override
	public void onCoreMsg(ResultData result)
	{
		if (result.requestCode == 442)
			activity.onReportResponse(result);
		else if (result.requestCode == 408)
			activity.onRouteResponse(result);
	}
}

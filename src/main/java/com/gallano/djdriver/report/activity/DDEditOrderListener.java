package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class DDEditOrderListener implements ResultListener
{
	final SelfReportDrivingDDAct activity;
	
	DDEditOrderListener(SelfReportDrivingDDAct activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCoreMsg(ResultData result)
	{
		Log.e(activity.tag, "mEditOrderListener " + result.statusCode);
		// On 200 the server time goes to checkServerTime. Otherwise message 3 carries the error text to
		// timerHandler.
		if (result.statusCode == 200)
		{
			activity.checkServerTime(result.time);
		}
		else
		{
			activity.timerHandler
					.obtainMessage(3, result.errorMsg).sendToTarget();
		}
	}
}

/*
 * Handles the response to a SelfReportDrivingDDAct order update. On status 200 it checks the
 * server time, speaks any non-empty data text and posts message 4 to uiHandler. Any other status
 * posts message 5 with the error text.
 */
package com.gallano.djdriver.report.activity;

import android.text.TextUtils;
import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class DDArriveListener implements ResultListener
{
	final SelfReportDrivingDDAct activity;
	
	DDArriveListener(SelfReportDrivingDDAct activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCoreMsg(ResultData result)
	{
		Log.e(activity.tag, "mEditOrderArriveListener " + result.statusCode);
		if (result.statusCode == 200)
		{
			activity.checkServerTime(result.time);
			
			// result.data is turned into a string here, so data must be non-null on a 200
			// response. An empty string skips the speech but still posts message 4.
			if (!TextUtils.isEmpty(result.data.toString()))
			{
				activity.speak(result.data.toString());
			}
			activity.uiHandler.obtainMessage(4,
					result.errorMsg).sendToTarget();
		}
		else
		{
			activity.uiHandler
					.obtainMessage(5, result.errorMsg)
					.sendToTarget();
		}
	}
	
}

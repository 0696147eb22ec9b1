package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class EditOrderListener implements ResultListener
{

	final SelfReportDrivingAct activity;

	EditOrderListener(SelfReportDrivingAct activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCoreMsg(ResultData result)
	{
		Log.e(activity.tag, "mEditOrderListener " + result.statusCode);
		// On 200 the server time goes to checkServerTime. Any other status posts message 3 with the error
		// text to uiHandler.
		if (result.statusCode == 200)
		{

			activity.checkServerTime(result.time);

		}
		else
		{
			activity.loadHandler
					.obtainMessage(3, result.errorMsg).sendToTarget();
		}
	}

}

/*
 * Handles a network result for BcSelfReportCostAct. Every status code is logged. Only status 200
 * passes the server time to checkServerTime and sets submitting to true; any other status changes
 * nothing.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class BcArriveListener implements ResultListener {
	final BcSelfReportCostAct activity;
	
	BcArriveListener(BcSelfReportCostAct activity)
	{
		this.activity = activity;
	}
	@Override
	public void onCoreMsg(ResultData result) {
		Log.e(activity.tag, "mEditOrderArriveListener " + result.statusCode);
		if (result.statusCode == 200) {
			activity.checkServerTime(result.time);
			activity.submitting = true;
		}
	}
}

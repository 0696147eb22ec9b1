/*
 * Reply callback for the report page's orderTrack upload. It forwards errorMsg to resultHandler as
 * what 4 on status 200 and as what 5 otherwise.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

/** Reports the server reply of the report-page track upload to its handler. */
class OrderTrackCoreListener2 implements ResultListener {
	final BcSelfReportReturnCarReportAct activity;

	OrderTrackCoreListener2(BcSelfReportReturnCarReportAct activity) {
		this.activity = activity;
	}

	@Override
	public void onCoreMsg(ResultData result) {
		Log.e(activity.TAG, "mOrderTrackCoreListener " + result.statusCode);
		// Every status other than 200, including other 2xx codes, is treated as failure.
		if (result.statusCode == 200) {
			activity.resultHandler.obtainMessage(4,
					result.errorMsg).sendToTarget();
		} else {
			activity.resultHandler.obtainMessage(5,
					result.errorMsg).sendToTarget();
		}
	}
}

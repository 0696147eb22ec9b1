/*
 * Reply callback for editOrder that turns the result into mainHandler messages carrying errorMsg:
 * what 0 for status 200 and what 1 for any other status.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

/** Reports the server reply of a patched order back to the activity. */
class OrderEditCoreListener implements ResultListener {
	final BcSelfReportReturnCarNaviParkAct activity;

	OrderEditCoreListener(BcSelfReportReturnCarNaviParkAct activity) {
		this.activity = activity;
	}

	@Override
	public void onCoreMsg(ResultData result) {
		Log.e(activity.TAG, "mEditOrderListener " + result.statusCode);
		// Only a 200 reply passes its server time to checkSystemTime, and any other status counts
		// as failure.
		if (result.statusCode == 200) {
			activity.checkSystemTime(result.time);
			activity.mainHandler.obtainMessage(0, result.errorMsg).sendToTarget();
		} else {
			activity.mainHandler.obtainMessage(1, result.errorMsg).sendToTarget();
		}
	}
}

/*
 * Receives the reply to SelfReportStartConfirmAct's order edit and forwards it to the activity's
 * submitHandler as code 0 or 1.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class ConfirmEditOrderListener implements ResultListener {
	final SelfReportStartConfirmAct activity;

	ConfirmEditOrderListener(SelfReportStartConfirmAct activity) {
		this.activity = activity;
	}

	@Override
	public void onCoreMsg(ResultData result) {
		Log.e(activity.tag, "mEditOrderListener " + result.statusCode);
		// On 200 the server time is checked and message 0 is posted. Any other status posts
		// message 1 with the error text.
		if (result.statusCode == 200) {
			// The server time is checked only on success, and before the message is posted.
			activity.checkServerTime(result.time);
			activity.submitHandler.obtainMessage(0, result.errorMsg).sendToTarget();
		} else {
			activity.submitHandler.obtainMessage(1, result.errorMsg).sendToTarget();
		}
	}
}

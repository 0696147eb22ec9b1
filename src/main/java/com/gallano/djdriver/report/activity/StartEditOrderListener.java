/*
 * Receives the order edit reply for SelfReportStartAct, checks the server time on success and
 * posts code 0 or 1 to messageHandler. StartResultHandler handles these same codes.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class StartEditOrderListener implements ResultListener {

	final SelfReportStartAct activity;

	StartEditOrderListener(SelfReportStartAct act) {
		activity = act;
	}

	@Override
	public void onCoreMsg(ResultData msg) {
		Log.e(activity.tag, "mEditOrderListener " + msg.statusCode);
		// Only status 200 counts as success. Any other code posts what 1 with the server's error
		// message for the toast.
		if (msg.statusCode == 200) {
			activity.checkServerTime(msg.time);
			activity.messageHandler.obtainMessage(0, msg.errorMsg).sendToTarget();
		} else {
			activity.messageHandler.obtainMessage(1, msg.errorMsg).sendToTarget();
		}
	}
}

package com.gallano.djdriver.report.activity;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

/** Reports the location-upload outcome and passes the result time to the activity. */
class SignCoreListener implements ResultListener {
	final BcSelfReportReturnCarSignAct activity;

	SignCoreListener(BcSelfReportReturnCarSignAct activity) {
		this.activity = activity;
	}

	@Override
	public void onCoreMsg(ResultData result) {
		// The clock syncs only on 200. signHandler gets what 0 on success and 1 otherwise, with
		// errorMsg.
		if (result.statusCode == 200) {
			activity.checkServerTime(result.time);
			activity.signHandler.obtainMessage(0, result.errorMsg)
					.sendToTarget();
		} else {
			activity.signHandler.obtainMessage(1, result.errorMsg)
					.sendToTarget();
		}
	}
}

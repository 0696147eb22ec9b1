package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.gallano.djdriver.util.SelfReportStore;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class ParkEditOrderListener implements ResultListener {

	final BcSelfReportEnterParkAct activity;

	ParkEditOrderListener(BcSelfReportEnterParkAct act) {
		activity = act;
	}

	/**
	 * Status 200 stores the server time as the arrival time and updates the screen before posting what=0. Any other
	 * status posts what=1. Both carry errorMsg.
	 */
	@Override
	public void onCoreMsg(ResultData r) {
		Log.e(activity.tag, "mEditOrderListener " + r.statusCode);
		if (r.statusCode == 200) {
			SelfReportStore.setBcSelfReportEndTime(activity.context, r.time);
			activity.checkSystemTime(r.time);

			activity.postHandler.obtainMessage(0, r.errorMsg).sendToTarget();
		} else {
			activity.postHandler.obtainMessage(1, r.errorMsg).sendToTarget();
		}
	}
}

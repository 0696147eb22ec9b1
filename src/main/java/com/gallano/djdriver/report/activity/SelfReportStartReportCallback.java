/*
 * Handles the reply to the self-report start request. It logs the status; on 200 it checks the
 * device clock against the server time and posts code 0, and any other status posts code 1.
 * errorMsg goes along as msg.obj for SelfReportStartHandler's toast.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class SelfReportStartReportCallback implements ResultListener {
	final BcSelfReportStartAct activity;
	SelfReportStartReportCallback(BcSelfReportStartAct act) {
		activity = act;
	}
	
	/*
	 * 响应服务器的返回值。
	 */
	@Override
	public void onCoreMsg(ResultData msg) {
		Log.e(activity.simpleName, "mEditOrderListener " + msg.statusCode);
		if (msg.statusCode == 200) {
			activity.checkSystemTime(msg.time);
			activity.handler.obtainMessage(0, msg.errorMsg).sendToTarget();
		} else {
			activity.handler.obtainMessage(1, msg.errorMsg).sendToTarget();
		}
	}
}

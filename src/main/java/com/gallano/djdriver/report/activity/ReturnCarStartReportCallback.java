/*
 * Handles the reply to the return-car start report. On status 200 it stores the server time as the
 * start time, checks the device clock against that time and posts code 0; otherwise it posts code
 * 1. Both messages carry msg.errorMsg as their object.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.gallano.djdriver.util.SelfReportStore;

class ReturnCarStartReportCallback implements ResultListener {
	final BcSelfReportReturnCarStartAct activity;
	ReturnCarStartReportCallback(BcSelfReportReturnCarStartAct act) {
		activity = act;
	}
	
	/*
	 * 响应服务器的返回值。
	 */
	@Override
	public void onCoreMsg(ResultData msg) {
		if (msg.statusCode == 200) {
			SelfReportStore.setBcSelfReportStartTime(activity.context, msg.time);
			activity.checkSystemTime(msg.time);
			activity.handler.obtainMessage(0, msg.errorMsg).sendToTarget();
		} else {
			activity.handler.obtainMessage(1, msg.errorMsg).sendToTarget();
		}
	}
}

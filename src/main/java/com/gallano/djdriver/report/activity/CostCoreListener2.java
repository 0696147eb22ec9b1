/*
 * Receives the cost reply for SelfReportCostEDJAct. A 200 status stores the data as payRequest and
 * posts CostUpdateRunnable to the UI thread, and any other status posts CostRetryRunnable.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderDetail2;

//该类用来处理网络请求返回的信息
class CostCoreListener2 implements ResultListener {
	final SelfReportCostEDJAct activity;

	CostCoreListener2(SelfReportCostEDJAct activity) {
		this.activity = activity;
	}

	@Override
	public void onCoreMsg(ResultData msg) {
		Log.e(activity.tag,"mCostCoreListener " + msg.statusCode);
		if (msg.statusCode == 200) {
			// This is set before the runnable is posted, so CostUpdateRunnable sees the new data
			// when it runs.
			activity.payRequest = (OrderDetail2) msg.data;
			activity.runOnUiThread(new CostUpdateRunnable(this));
		} else {
			activity.runOnUiThread(new CostRetryRunnable(this));

		}
		// This is posted after either branch, so the pay layout is shown even when the reply
		// failed.
		activity.runOnUiThread(new CostShowProgressRunnable(this));
	}

}

/*
 * Maps results the same way as ArriveStatusListener, but for a BcSelfReportCostAct. A result with
 * request code 441 becomes message 6 on status 200 or message 7 otherwise, posted to
 * refreshHandler with errorMsg. Other request codes are ignored.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class BcArriveStatusListener implements ResultListener {

    final BcSelfReportCostAct activity;

    BcArriveStatusListener(BcSelfReportCostAct act) {
        activity = act;
    }
	
	@Override
	public void onCoreMsg(ResultData data) {
		if (data.requestCode == 441) {
			if (data.statusCode == 200) {
                activity.refreshHandler.obtainMessage(6, data.errorMsg).sendToTarget();
			} else {
                activity.refreshHandler.obtainMessage(7, data.errorMsg).sendToTarget();
			}
		}
	}
	
}

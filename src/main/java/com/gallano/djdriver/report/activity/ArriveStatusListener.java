/*
 * Turns a network result for request code 441 into a message on the activity's delayHandler: what
 * 6 on status 200, what 7 on any other status, with the server's errorMsg as the payload.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class ArriveStatusListener implements ResultListener {

    final SelfReportCostDDAct activity;

    ArriveStatusListener(SelfReportCostDDAct act) {
        activity = act;
    }
	
	@Override
	public void onCoreMsg(ResultData data) {
		// Results for any other request code are dropped without posting anything.
		if (data.requestCode == 441) {
			if (data.statusCode == 200) {
                activity.delayHandler.obtainMessage(6, data.errorMsg).sendToTarget();
			} else {
                activity.delayHandler.obtainMessage(7, data.errorMsg).sendToTarget();
			}
		}
	}
	
}

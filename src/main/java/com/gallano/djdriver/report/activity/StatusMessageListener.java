/*
 * Result callback that forwards only request code 441 to the activity's uiHandler. Status 200
 * becomes message 6 and any other status becomes message 7, each carrying the reply's errorMsg as
 * obj. Other request codes are dropped.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class StatusMessageListener implements ResultListener {
    final SelfReportCostAct activity;

    StatusMessageListener(SelfReportCostAct act) {
        activity = act;
    }

    @Override
    public void onCoreMsg(ResultData result) {
        if (result.requestCode == 441) {
            if (result.statusCode == 200) {
                activity.uiHandler.obtainMessage(6, result.errorMsg)
                        .sendToTarget();
            } else {
                activity.uiHandler.obtainMessage(7, result.errorMsg)
                        .sendToTarget();
            }
        }
    }
}

/*
 * Handles the order edit result on the pre-navigation screen. Status 200 passes the server time to
 * checkSystemTime and posts what 0 to arrivalHandler. Other statuses post what 1, and both
 * messages carry errorMsg.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class NaviPreEditListener implements ResultListener {
    final BcSelfReportNaviPreAct activity;

    NaviPreEditListener(BcSelfReportNaviPreAct bcSelfReportNaviPreAct) {
        this.activity = bcSelfReportNaviPreAct;
    }

    @Override
    public void onCoreMsg(ResultData resultData) {
        // Logged at error level for every result, successes included.
        Log.e(this.activity.tag, "mEditOrderListener " + resultData.statusCode);
        if (resultData.statusCode == 200) {
            this.activity.checkSystemTime(resultData.time);
            this.activity.arrivalHandler.obtainMessage(0, resultData.errorMsg).sendToTarget();
            return;
        }
        this.activity.arrivalHandler.obtainMessage(1, resultData.errorMsg).sendToTarget();
    }
}

/*
 * Handles the order edit result on the return-car screen. Status 200 passes the server time to
 * checkSystemTime and posts what 0 to submitHandler. Any other status posts what 1; both messages
 * carry errorMsg.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class ReturnCarEditListener implements ResultListener {
    final BcSelfReportReturnCarAct activity;

    ReturnCarEditListener(BcSelfReportReturnCarAct bcSelfReportReturnCarAct) {
        this.activity = bcSelfReportReturnCarAct;
    }

    @Override
    public void onCoreMsg(ResultData resultData) {
        // Logged at error level for every result, successes included.
        Log.e(this.activity.tag, "mEditOrderListener " + resultData.statusCode);
        if (resultData.statusCode == 200) {
            this.activity.checkSystemTime(resultData.time);
            this.activity.submitHandler.obtainMessage(0, resultData.errorMsg).sendToTarget();
            return;
        }
        this.activity.submitHandler.obtainMessage(1, resultData.errorMsg).sendToTarget();
    }
}

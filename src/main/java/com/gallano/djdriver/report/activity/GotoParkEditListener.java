/*
 * Receives the result of the go-to-park order edit and forwards it to the activity's
 * submitHandler. A 200 status posts what 0 and any other status posts what 1; both messages carry
 * the server's errorMsg.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class GotoParkEditListener implements ResultListener {
    final BcSelfReportReturnCarGotoParkAct activity;

    GotoParkEditListener(BcSelfReportReturnCarGotoParkAct bcSelfReportReturnCarGotoParkAct) {
        this.activity = bcSelfReportReturnCarGotoParkAct;
    }

    @Override
    public void onCoreMsg(ResultData resultData) {
        if (resultData.statusCode == 200) {
            // The server time is passed to checkSystemTime only on success, and before the handler
            // is notified.
            this.activity.checkSystemTime(resultData.time);
            this.activity.submitHandler.obtainMessage(0, resultData.errorMsg).sendToTarget();
            return;
        }
        this.activity.submitHandler.obtainMessage(1, resultData.errorMsg).sendToTarget();
    }
}

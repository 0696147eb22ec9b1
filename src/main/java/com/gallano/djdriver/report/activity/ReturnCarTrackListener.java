/*
 * Forwards the result of the order track upload to confirmHandler: status 200 becomes what 4 and
 * any other status becomes what 5. Both messages carry errorMsg.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class ReturnCarTrackListener implements ResultListener {
    final BcSelfReportReturnCarAct activity;

    ReturnCarTrackListener(BcSelfReportReturnCarAct bcSelfReportReturnCarAct) {
        this.activity = bcSelfReportReturnCarAct;
    }

    @Override
    public void onCoreMsg(ResultData resultData) {
        // Logged for every result before the branch.
        Log.e(this.activity.tag, "mOrderTrackCoreListener " + resultData.statusCode);
        if (resultData.statusCode == 200) {
            this.activity.confirmHandler.obtainMessage(4, resultData.errorMsg).sendToTarget();
        } else {
            this.activity.confirmHandler.obtainMessage(5, resultData.errorMsg).sendToTarget();
        }
    }
}

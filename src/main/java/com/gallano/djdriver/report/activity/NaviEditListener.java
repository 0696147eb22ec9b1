/*
 * Receives the result of the navigation screen's order edit. On status 200 it stores the server
 * time as the self-report end time, passes it to checkSystemTime and posts what 0 to editHandler.
 * Any other status posts what 1; both messages carry errorMsg.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.gallano.djdriver.util.SelfReportStore;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class NaviEditListener implements ResultListener {
    final BcSelfReportReturnCarNaviAct activity;

    NaviEditListener(BcSelfReportReturnCarNaviAct bcSelfReportReturnCarNaviAct) {
        this.activity = bcSelfReportReturnCarNaviAct;
    }

    @Override
    public void onCoreMsg(ResultData resultData) {
        // Logged at error level for every response, successes included.
        Log.e(this.activity.logTag, "mEditOrderListener " + resultData.statusCode);
        if (resultData.statusCode == 200) {
            SelfReportStore.setBcSelfReportEndTime(this.activity.appContext, resultData.time);
            this.activity.checkSystemTime(resultData.time);
            this.activity.editHandler.obtainMessage(0, resultData.errorMsg).sendToTarget();
            return;
        }
        this.activity.editHandler.obtainMessage(1, resultData.errorMsg).sendToTarget();
    }
}

/*
 * Receives the track upload result for SelfReportCheckOutAct. It logs the status first, then posts
 * 4 to uploadHandler on status 200 and 5 otherwise, each carrying the server's error text.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class OrderTrackListener implements ResultListener {
    final SelfReportCheckOutAct activity;

    OrderTrackListener(SelfReportCheckOutAct selfreportcheckoutact) {
        activity = selfreportcheckoutact;
    }

    @Override
    public void onCoreMsg(ResultData result) {
        Log.e(activity.simpleName, (new StringBuilder("mOrderTrackCoreListener ")).append(result.statusCode).toString());
        if (result.statusCode == 200)
            activity.uploadHandler.obtainMessage(4, result.errorMsg).sendToTarget();
        else
            activity.uploadHandler.obtainMessage(5, result.errorMsg).sendToTarget();
    }

}

/*
 * Turns an order-track upload result into a message on the activity's coreHandler: status 200
 * posts what 4, and any other status posts what 5, each carrying result.errorMsg as obj.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class OrderTrackCoreListener implements ResultListener {

    final BcSelfReportEnterParkAct activity;

    OrderTrackCoreListener(BcSelfReportEnterParkAct a){
        activity = a;
    }

    @Override
    public void onCoreMsg(ResultData result) {

        Log.e(activity.tag, "mOrderTrackCoreListener " + result.statusCode);
        if (result.statusCode == 200) {
            activity.coreHandler.obtainMessage(4, result.errorMsg).sendToTarget();
        } else {
            activity.coreHandler.obtainMessage(5, result.errorMsg).sendToTarget();
        }
    }
}

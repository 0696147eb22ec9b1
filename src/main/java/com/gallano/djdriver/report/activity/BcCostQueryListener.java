/*
 * Receives the fee query result for BcSelfReportCostAct: status 200 stores the returned
 * OrderDetail2 in costRequest and posts message 2 to resultHandler, while any other status posts
 * 3, each carrying the server's error text.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderDetail2;

class BcCostQueryListener implements ResultListener {
    final BcSelfReportCostAct activity;

    BcCostQueryListener(BcSelfReportCostAct act) {
        activity = act;
    }

    @Override
    public void onCoreMsg(ResultData result) {
        Log.e(activity.tag, (new StringBuilder("mCostCoreListener ")).append(result.statusCode).toString());
        if (result.statusCode == 200) {
            // costRequest is written before message 2 is sent, so the handler reads this result
            // when it runs.
            activity.costRequest = (OrderDetail2)result.data;
            activity.resultHandler.obtainMessage(2, result.errorMsg).sendToTarget();
        } else {
            activity.resultHandler.obtainMessage(3, result.errorMsg).sendToTarget();
        }
    }

}

/*
 * Receives the fee query result for SelfReportCheckOutAct. Status 200 stores the OrderDetail2 in
 * reportRequest and posts 2 to saveHandler, and any other status posts 3. These are the two codes
 * CostQueryHandler acts on.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderDetail2;

class CostQueryListener implements ResultListener {
    final SelfReportCheckOutAct activity;

    CostQueryListener(SelfReportCheckOutAct selfreportcheckoutact) {
        activity = selfreportcheckoutact;
    }

    @Override
    public void onCoreMsg(ResultData result) {
        Log.e(activity.simpleName, (new StringBuilder("mCostCoreListener ")).append(result.statusCode).toString());
        if (result.statusCode == 200) {
            // reportRequest is stored before the post, so the handler reads this result.
            activity.reportRequest = (OrderDetail2)result.data;
            activity.saveHandler.obtainMessage(2, result.errorMsg).sendToTarget();
        } else {
            activity.saveHandler.obtainMessage(3, result.errorMsg).sendToTarget();
        }
    }
}

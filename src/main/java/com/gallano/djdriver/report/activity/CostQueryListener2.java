package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderDetail2;

/**
 * Cost query callback. All view work is posted with runOnUiThread instead of being done here.
 * activity.request is replaced only on status 200.
 */
class CostQueryListener2 implements ResultListener {
    final SelfReportCostAct activity;

    CostQueryListener2(SelfReportCostAct act) {
        activity = act;
    }

    @Override
    public void onCoreMsg(ResultData result) {
        Log.e(activity.tag, "mCostCoreListener " + result.statusCode);
        if (result.statusCode == 200) {
            activity.request = (OrderDetail2) result.data;

            activity.runOnUiThread(new CostViewUpdater(this));
        } else {
            activity.runOnUiThread(new CostRetryTask(this));
        }
        // This is posted after either branch, so the content is shown and loading hidden even when
        // the query failed and the network check is scheduled.
        activity.runOnUiThread(new ShowCostContentTask(this));
    }
}

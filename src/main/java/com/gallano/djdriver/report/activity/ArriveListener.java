/*
 * Result callback for an order-arrive request: on status 200 it passes the reply's server time to
 * the activity's check and then sets loading. Any other status is only logged.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class ArriveListener implements ResultListener {
    final SelfReportCostDDAct activity;

    ArriveListener(SelfReportCostDDAct act) {
        activity = act;
    }

    @Override
    public void onCoreMsg(ResultData result) {
        Log.e(activity.tag, "mEditOrderArriveListener " + result.statusCode);
        if (result.statusCode == 200) {
            activity.checkServerTime(result.time);
            // loading is set only after the server time has been checked.
            activity.loading = true;
        }
    }
}

/*
 * Receives the order edit result for SelfReportCostAct and logs its status. Only status 200 acts:
 * it passes the server time to checkServerTime and then sets paying. Failures are only logged.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class OrderArriveListener implements ResultListener {
    final SelfReportCostAct activity;

    OrderArriveListener(SelfReportCostAct selfreportcostact) {
        activity = selfreportcostact;
    }

    @Override
    public void onCoreMsg(ResultData result) {
        Log.e(activity.tag, (new StringBuilder("mEditOrderArriveListener ")).append(result.statusCode).toString());
            
        if(result.statusCode == 200) {
        	// checkServerTime gets the server's result time, and paying is set only after it returns.
        	activity.checkServerTime(result.time);
        	activity.paying = true;
        }
    }

}

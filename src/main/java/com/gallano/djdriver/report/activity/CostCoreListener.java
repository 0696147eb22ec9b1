package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderDetail2;

/**
 * On status 200, the OrderDetail2 is stored in payInfo and the view update is queued. On any other
 * status, a refresh is scheduled instead.
 */
class CostCoreListener implements ResultListener {


    final SelfReportCostDDAct activity;

    CostCoreListener(SelfReportCostDDAct act) {
        activity = act;
    }
	
	@Override
	public void onCoreMsg(ResultData data) {
		Log.e(activity.tag, "mCostCoreListener " + data.statusCode);
		
		if (data.statusCode == 200) {
			// payInfo is assigned before the runnable is queued, so CostViewUpdater2 reads the new
			// value.
			activity.payInfo = (OrderDetail2) data.data;
			activity.runOnUiThread(new CostViewUpdater2(this));
		} else {
			activity.runOnUiThread(new CostFailureRunnable(this));
		}
		// HideProgressRunnable is queued for both success and failure.
		activity.runOnUiThread(new HideProgressRunnable(this));
	}
	
}

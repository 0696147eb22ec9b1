package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

/**
 * On status 200, checkServerTime is called with the result time and then running is set. Any other
 * status is only logged.
 */
class EditOrderArriveListener implements ResultListener {

    final SelfReportCostEDJAct activity;

    EditOrderArriveListener(SelfReportCostEDJAct act) {
        activity = act;
    }
	
	@Override
	public void onCoreMsg(ResultData data) {
		Log.e(activity.tag, "mEditOrderArriveListener " + data.statusCode);
		if (data.statusCode == 200) {
            activity.checkServerTime(data.time);
            activity.running = true;
		}  
	}
	
}

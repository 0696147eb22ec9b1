/*
 * Handles order-edit replies on the driving screen. Status 200 only checks the server time; any
 * other status posts message 3 to uiHandler with errorMsg as its object.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

/** mEditOrderListener 回复 */
class OrderEditListener implements ResultListener {
    final SelfReportDrivingEDJAct owner;
    OrderEditListener(SelfReportDrivingEDJAct o) { owner = o; }
    @Override
    public void onCoreMsg(ResultData result) {
        Log.e(owner.tag, "mEditOrderListener " + result.statusCode);
        if (result.statusCode == 200)
        {owner.checkServerTime(result.time);}
        else owner.uiHandler.obtainMessage(3, result.errorMsg).sendToTarget();
    }
}

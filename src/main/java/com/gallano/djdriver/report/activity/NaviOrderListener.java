/*
 * Handles the order-edit reply on the navigation screen. On status 200 it checks the server time
 * and then posts message 0 to submitHandler; any other status posts message 1. Both messages carry
 * errorMsg as their object.
 */
package com.gallano.djdriver.report.activity;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

/** mEditOrderListener 回复 */
class NaviOrderListener implements ResultListener {
    final SelfReportNaviPreAct owner;
    NaviOrderListener(SelfReportNaviPreAct o) { owner = o; }
    @Override
    public void onCoreMsg(ResultData result) {
        Log.e(owner.tag, "mEditOrderListener " + result.statusCode);
        if (result.statusCode == 200)
        {owner.checkServerTime(result.time);owner.submitHandler.obtainMessage(0,
                result.errorMsg).sendToTarget();}
        else owner.submitHandler.obtainMessage(1,
                result.errorMsg).sendToTarget();
    }
}

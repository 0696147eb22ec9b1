/*
 * Handles the reply to the arrival edit. On a 200 status it checks the server time, speaks any
 * non-empty reply text and posts what 4 to refreshHandler; otherwise it posts what 5. Both
 * messages carry errorMsg.
 */
package com.gallano.djdriver.report.activity;

import android.text.TextUtils;
import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

//该类用来使用handler刷新
class OrderArriveListener2 implements ResultListener {
    final SelfReportDrivingAct activity;

    OrderArriveListener2(SelfReportDrivingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCoreMsg(ResultData msg) {
        Log.e(activity.tag,"mEditOrderArriveListener " + msg.statusCode);
        if (msg.statusCode == 200) {
            activity.checkServerTime(msg.time);
            // Empty reply text is skipped, so nothing is spoken for it.
            if (!TextUtils.isEmpty(msg.data.toString())) {
                activity.speak(msg.data.toString());
            }
            activity.refreshHandler.obtainMessage(4, msg.errorMsg)
                    .sendToTarget();
        } else {
            activity.refreshHandler.obtainMessage(5, msg.errorMsg)
                    .sendToTarget();
        }
    }
}

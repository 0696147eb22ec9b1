/*
 * Receives the reply to SelfReportDrivingEDJAct's arrival edit. It checks the server clock, hands
 * any reply text to playVoice and passes the outcome to the activity's resultHandler as message 4
 * or 5.
 */
package com.gallano.djdriver.report.activity;

import android.text.TextUtils;
import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

/** mEditOrderArriveListener 回复 */
class ArriveListener2 implements ResultListener {
    final SelfReportDrivingEDJAct owner;
    ArriveListener2(SelfReportDrivingEDJAct o) { owner = o; }
    @Override
    public void onCoreMsg(ResultData result) {
        Log.e(owner.tag, "mEditOrderArriveListener " + result.statusCode);
        if (result.statusCode == 200) {
            // The reply's time is checked before any message is posted, and only on success.
            owner.checkServerTime(result.time);
            // A non-empty reply body is played as voice. An empty body skips playback.
            if (!TextUtils.isEmpty(result.data.toString()))
                owner.playVoice(result.data.toString());
            // Posts 4 on success and 5 on failure, both carrying the error text.
            owner.resultHandler.obtainMessage(4, result.errorMsg).sendToTarget();
        } else {
            // Any status other than 200 is treated as a failure. Voice playback and the clock
            // check are skipped.
            owner.resultHandler.obtainMessage(5, result.errorMsg).sendToTarget();
        }
    }
}

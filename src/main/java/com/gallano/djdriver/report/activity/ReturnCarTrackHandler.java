/*
 * Logs every message code it receives and shows a toast only for what 5, appending the error text
 * from message.obj. All other codes are only logged.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class ReturnCarTrackHandler extends Handler {
    final BcSelfReportReturnCarAct activity;

    ReturnCarTrackHandler(BcSelfReportReturnCarAct bcSelfReportReturnCarAct) {
        this.activity = bcSelfReportReturnCarAct;
    }

    @Override
    public void handleMessage(Message message) {
        Log.e(this.activity.tag, "mOrderTrackHandler " + message.what);
        switch (message.what) {
            case 5:
                // A null obj appears as "null" in the toast because of string concatenation.
                Toast.makeText(this.activity.context, "\u884c\u9a76\u8f68\u8ff9\u4e0a\u4f20\u5931\u8d25\uff0c \u9519\u8bef\u4fe1\u606f: " + ((String) message.obj), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}

/*
 * Turns SelfReportCheckOutAct's upload results into user feedback on the looper this handler
 * belongs to. It logs every message code under the activity's simpleName.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * Handles only failure (5) with a toast, and message 4 (success) falls to default and does
 * nothing.
 */
class CheckOutUploadHandler extends Handler {
    final SelfReportCheckOutAct activity;

    CheckOutUploadHandler(SelfReportCheckOutAct selfreportcheckoutact) {
        activity = selfreportcheckoutact;
    }

    @Override
    public void handleMessage(Message msg) {
        // Logs every code, including the ones that then fall to default and are dropped.
        Log.e(activity.simpleName, (new StringBuilder("mOrderTrackHandler ")).append(msg.what).toString());
        switch (msg.what) {
        case 5:
            // Shows the fixed prefix followed by the server's error text; 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity, (new StringBuilder("\u884C\u9A76\u8F68\u8FF9\u4E0A\u4F20\u5931\u8D25\uFF0C \u9519\u8BEF\u4FE1\u606F: ")).append((String)msg.obj).toString(), Toast.LENGTH_SHORT).show();
            break;
        // Codes other than 5 give no feedback at all.
        default:
            break;
        }
    }
}

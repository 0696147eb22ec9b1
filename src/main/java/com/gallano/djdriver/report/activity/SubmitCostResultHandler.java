/*
 * UI-thread handler for what codes 0 and 1, the codes SubmitCostResultListener posts to
 * submitHandler. Code 0 passes the message to the activity's onPayResult. Code 1 closes the
 * progress dialog and toasts the String in obj. Other codes are ignored.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SubmitCostResultHandler extends Handler {
    final SelfReportCostAct activity;

    SubmitCostResultHandler(SelfReportCostAct act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.onPayResult(msg);
                break;

            case 1:
                activity.progressDialog.dismiss();
                Toast.makeText(activity.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }
}

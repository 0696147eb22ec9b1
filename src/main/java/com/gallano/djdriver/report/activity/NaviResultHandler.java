/*
 * Shows the outcome of a submit on the return-car navigation screen. What 0 and what 1 each
 * dismiss the progress dialog and show a short toast; what 1 also appends the error text from
 * message.obj. Other codes do nothing.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class NaviResultHandler extends Handler {
    final BcSelfReportReturnCarNaviAct activity;

    NaviResultHandler(BcSelfReportReturnCarNaviAct bcSelfReportReturnCarNaviAct) {
        this.activity = bcSelfReportReturnCarNaviAct;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.activity.progressDialog.dismiss();
                Toast.makeText(this.activity.appContext, "\u63d0\u4ea4\u6210\u529f", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                this.activity.progressDialog.dismiss();
                // obj is cast to String, so senders must pass a String or null; a null obj shows
                // up as "null" in the toast.
                Toast.makeText(this.activity.appContext, "\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\u3002\u9519\u8bef\u4fe1\u606f\uff1a" + ((String) message.obj), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}

/*
 * Handler for submission results on the cost activity. Code 0 goes to onPaySuccess, and code 1
 * closes the progress dialog and toasts msg.obj, which must be a String. These match the codes
 * OrderSubmitListener posts.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SubmitMessageHandler extends Handler {

    final SelfReportCostDDAct activity;

    SubmitMessageHandler(SelfReportCostDDAct act) {
        activity = act;
    }
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.onPaySuccess(msg);
			break;
		case 1:
			activity.progressDialog.dismiss();
			Toast.makeText(activity.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
}

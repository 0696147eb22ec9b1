/*
 * Handler on the cost activity that acts on msg.what and shows msg.obj as a toast in most cases.
 * Codes 6 and 7 match the ones ArriveStatusListener posts, and codes not listed are ignored.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.gallano.djdriver.util.TrackStore;

class CostStatusHandler extends Handler {

    final SelfReportCostDDAct activity;

    CostStatusHandler(SelfReportCostDDAct act) {
        activity = act;
    }
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
            // Code 0: after the toast, the self-reporting and confirm-wait-init flags in
            // TrackStore are set false and the activity finishes.
            activity.progressDialog.dismiss();
			// msg.obj is cast to String, so every sender of 0, 1, 6 or 7 must pass a String as
			// obj.
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			TrackStore.setSelfReporting(activity, false);
			TrackStore.setSelfReportConfirmWaitStartTimeInit(activity, false);
			activity.finish();
			break;
		case 1:
			activity.progressDialog.dismiss();
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;


		case 6:
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			// Code 6 swaps the pay layout for the loading layout and sends message 4, with an
			// empty string, to uiHandler.
			activity.payLayout.setVisibility(View.GONE);
			activity.loadLayout.setVisibility(View.VISIBLE);
            activity.uiHandler.obtainMessage(4, "").sendToTarget();
			break;
		case 7:
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		case 8:
			activity.onPayResult(msg);
			break;
		}
	}
}

/*
 * Handles submit and pay results for SelfReportCostEDJAct by what code. Codes 0, 1, 6 and 7 expect
 * a String in msg.obj for their toast.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.gallano.djdriver.util.TrackStore;

//处理提交结果的消息
class CostEdjMessageHandler extends Handler {

    final SelfReportCostEDJAct activity;
    CostEdjMessageHandler(SelfReportCostEDJAct activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
        // On success, the self-reporting and wait-start flags are set to false before finish, so
        // both are stored as false when the activity ends.
        case 0:
            activity.progressDialog.dismiss();
            Toast.makeText(activity, (String) msg.obj,
                    Toast.LENGTH_SHORT).show();
            TrackStore.setSelfReporting(activity,
                    false);
            TrackStore.setSelfReportConfirmWaitStartTimeInit(
                    activity, false);
            activity.finish();
            break;

        case 1:
            activity.progressDialog.dismiss();
            Toast.makeText(activity, (String) msg.obj,
                    Toast.LENGTH_SHORT).show();
            break;
        // Codes 6 and 7 match the codes ReportCostCoreListener sends for a 200 reply and for any
        // other reply to request 441. Code 6 returns to the loading layout and sends what 4 to
        // statusHandler.
        case 6:
            Toast.makeText(activity, (String) msg.obj,
                    Toast.LENGTH_SHORT).show();
            activity.payLayout.setVisibility(View.GONE);
            activity.loadLayout.setVisibility(View.VISIBLE);
            activity.statusHandler.obtainMessage(4, "").sendToTarget();
            break;
        case 7:
            Toast.makeText(activity, (String) msg.obj,
                    Toast.LENGTH_SHORT).show();
            break;
        case 8:
            // what 8 is passed whole to the activity's onPayMessage.
            activity.onPayMessage(msg);
            break;
        default:
			break;
		}
	}
}

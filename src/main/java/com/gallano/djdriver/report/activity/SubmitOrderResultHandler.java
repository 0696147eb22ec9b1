/*
 * UI-thread handler for SelfReportCostAct's submit and status messages. 0 closes the screen, 1 and
 * 7 only toast the text, 6 toasts and returns the screen to loading, and 8 passes the message to
 * showPayResultDialog.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.gallano.djdriver.util.TrackStore;

class SubmitOrderResultHandler extends Handler {
	final SelfReportCostAct activity;

	SubmitOrderResultHandler(SelfReportCostAct act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.progressDialog.dismiss();
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT)
					.show();

			// Self-report state in TrackStore is cleared here, before finish(), and only on
			// message 0.
			TrackStore.setSelfReporting(activity, false);
			TrackStore.setSelfReportConfirmWaitStartTimeInit(activity, false);
			activity.finish();
			break;

		case 1:
			activity.progressDialog.dismiss();
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT)
					.show();
			break;

		case 6:
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT)
					.show();
			// Message 6 swaps the pay layout for the loading layout and then posts message 4, with
			// an empty obj, to loadHandler.
			activity.payLayout.setVisibility(View.GONE);
			activity.loadLayout.setVisibility(View.VISIBLE);
			activity.loadHandler.obtainMessage(4, "").sendToTarget();
			break;

		case 8:
			activity.showPayResultDialog(msg);
			break;

		case 7:
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT)
					.show();
			break;

		default:
			break;
		}
	}
}

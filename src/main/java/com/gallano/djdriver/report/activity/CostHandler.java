/*
 * Main-thread handler for the cost page that picks an action from msg.what. Cases 0, 1, 6 and 7
 * cast msg.obj to String for a toast, so senders of those codes must put a String there.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.gallano.djdriver.util.TrackStore;

/** Acts on save, refresh and pay-dialog messages for the cost page. */
class CostHandler extends Handler {
	final BcSelfReportCostAct activity;

	CostHandler(BcSelfReportCostAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Success clears both the self-reporting flag and the confirm-wait start flag in
		// TrackStore, then finishes the activity.
		case 0:
			activity.progressDialog.dismiss();
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			TrackStore.setSelfReporting(activity, false);
			TrackStore.setSelfReportConfirmWaitStartTimeInit(activity, false);

			activity.finish();
			break;
		// Failure only closes the progress dialog and shows the message, so the page stays open.
		case 1:
			activity.progressDialog.dismiss();
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		// Hides the cost view, shows the loading view and queues refreshTask on the shared pool
		// without waiting for it.
		case 6:
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT)
					.show();
			activity.payView.setVisibility(View.GONE);// hide cost view
			activity.loadView.setVisibility(View.VISIBLE); // show loading progress
			activity.mainApp.appState.threadPool.execute(activity.refreshTask);
			break;
		case 7:
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT)
					.show();
			break;
		// The whole Message is passed on so showPayDialog can read its fields.
		case 8:
			activity.showPayDialog(msg);
			break;
		}
	}
}

/*
 * Finishes a park submission on the handler's thread; what=0 means success and what=1 means
 * failure, and both carry the server's message in msg.obj.
 */
package com.gallano.djdriver.report.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djdriver.util.TrackStore;

class ParkSubmitHandler extends Handler {

	final BcSelfReportEnterParkAct activity;

	ParkSubmitHandler(BcSelfReportEnterParkAct act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.progressDialog.dismiss();
			Toast.makeText(activity.context,
					(String) msg.obj, Toast.LENGTH_SHORT).show();

			// On success, the self-reporting flag is cleared and the app returns to MainAct with
			// Main.currentTab set to 2, and then this activity finishes.
			TrackStore.setSelfReporting(activity.context, false);
			Intent intent = new Intent();
			intent.addFlags(67108864);
			intent.addFlags(536870912);
			intent.addFlags(268435456);
			intent.setClass(activity.context, MainAct.class);
			Main.currentTab = 2;
			activity.startActivity(intent);
			activity.finish();
			break;
		case 1:
			// On failure, only the progress dialog is dismissed and the message is shown, so the
			// activity stays open.
			activity.progressDialog.dismiss();
			Toast.makeText(activity.context,
					(String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}

/*
 * Main-thread handler for the report page's final submission. It closes the progress dialog and
 * toasts msg.obj on both outcomes.
 */
package com.gallano.djdriver.report.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djdriver.util.TrackStore;

/** Tears down the report page once the final submission has completed. */
class ReturnCarReportHandler extends Handler {
	final BcSelfReportReturnCarReportAct activity;

	ReturnCarReportHandler(BcSelfReportReturnCarReportAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// On success it clears the self-reporting flag, returns to MainAct with tab index 2 and
		// finishes this page.
		case 0:
			activity.progressDialog.dismiss();
			Toast.makeText(activity.context, (String) msg.obj,
					Toast.LENGTH_SHORT).show();
			TrackStore.setSelfReporting(activity.context, false);

			// CLEAR_TOP with SINGLE_TOP reuses a MainAct already in the task and closes the
			// activities above it, instead of stacking a new copy.
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intent.setClass(activity.context, MainAct.class);

			// The static tab index is set before startActivity, so it is already in place when the
			// intent is delivered.
			Main.currentTab = 2;

			activity.startActivity(intent);
			activity.finish();
			break;
		// On failure the page stays open, so the submission can be tried again.
		case 1:
			activity.progressDialog.dismiss();
			Toast.makeText(activity.context, (String) msg.obj,
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}

/*
 * Dialog callback that shows the progress dialog before queueing submitRunnable on the shared
 * pool. This way the dialog is visible before any reply can arrive.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

/** Shows the progress dialog and submits the report. */
class ReturnCarRetryListener implements DialogInterface.OnClickListener {
	final BcSelfReportReturnCarReportAct activity;

	ReturnCarRetryListener(BcSelfReportReturnCarReportAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.progressDialog.show();
		activity.app.getAppState().threadPool.execute(activity.submitRunnable);
	}
}

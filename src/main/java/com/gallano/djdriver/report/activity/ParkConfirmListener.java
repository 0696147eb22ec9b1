/*
 * Dialog confirm handler that copies bonusRate and serviceFee from the report data into the shared
 * app state, shows the progress dialog, and queues the activity's refreshTask on the app thread
 * pool.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class ParkConfirmListener implements DialogInterface.OnClickListener {

	final BcSelfReportEnterParkAct activity;

	ParkConfirmListener(BcSelfReportEnterParkAct act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.mainApp.appState.targetLat = activity.reportData.bonusRate;
		activity.mainApp.appState.targetLng = activity.reportData.serviceFee;

		activity.progressDialog.show();
		activity.mainApp.getAppState().threadPool.execute(activity.refreshTask);
	}
}

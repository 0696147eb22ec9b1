/*
 * Dialog cancel handler for the park screen that dismisses both the activity's progress dialog and
 * the dialog that was clicked.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class ParkCancelListener implements DialogInterface.OnClickListener {

	final BcSelfReportEnterParkAct activity;

	ParkCancelListener(BcSelfReportEnterParkAct act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.progressDialog.dismiss();
		dialog.dismiss();
	}

}

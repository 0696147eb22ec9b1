/*
 * A dialog button handler for SelfReportStartAct. It acts only on the dialog passed in and never
 * uses the stored activity.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class StartDialogDismissListener implements DialogInterface.OnClickListener {

	final SelfReportStartAct activity;

	StartDialogDismissListener(SelfReportStartAct act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancelling only closes the dialog; nothing is saved or sent.
		dialog.dismiss();
	}
}

/*
 * A dialog button handler for SelfReportSignAct. It uses only the dialog passed in, never the
 * stored activity.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class SignDialogDismissListener implements DialogInterface.OnClickListener {
	final SelfReportSignAct activity;

	SignDialogDismissListener(SelfReportSignAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog; nothing is uploaded from this button.
		dialog.dismiss();
	}
}

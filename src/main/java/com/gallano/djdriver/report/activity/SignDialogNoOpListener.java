/*
 * A button handler that does nothing itself, so the dialog's own default handling is the only
 * effect of pressing it.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class SignDialogNoOpListener implements DialogInterface.OnClickListener {
	final SelfReportSignAct activity;

	SignDialogNoOpListener(SelfReportSignAct activity) {
		this.activity = activity;
	}

	// The agreement button only closes the agreement dialog.
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

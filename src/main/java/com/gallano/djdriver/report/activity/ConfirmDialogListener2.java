/*
 * A dialog button handler for SelfReportStartConfirmAct. It ignores the dialog and the button
 * pressed and calls back into the activity.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class ConfirmDialogListener2 implements DialogInterface.OnClickListener {
	final SelfReportStartConfirmAct activity;

	ConfirmDialogListener2(SelfReportStartConfirmAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Records the departure and submits it.
		activity.updateUnreadCount();
	}
}

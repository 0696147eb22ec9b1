/*
 * Button callback for report-page dialogs that only closes the dialog; the stored activity
 * reference is never read here.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

/** Dismisses the dialog. */
class ReturnCarDismissListener2 implements DialogInterface.OnClickListener {
	final BcSelfReportReturnCarReportAct activity;

	ReturnCarDismissListener2(BcSelfReportReturnCarReportAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/*
 * Sign-page dialog button callback that only closes the dialog; the activity reference it keeps is
 * never used.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

/** Dismisses the dialog. */
class SignDismissListener implements DialogInterface.OnClickListener {
	final BcSelfReportReturnCarSignAct activity;

	SignDismissListener(BcSelfReportReturnCarSignAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

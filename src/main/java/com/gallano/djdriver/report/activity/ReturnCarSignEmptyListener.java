/*
 * Dialog button callback with an empty body, for a button that needs no action; the stored
 * activity reference is never read.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

/** Does nothing on click. */
class ReturnCarSignEmptyListener implements DialogInterface.OnClickListener {
	final BcSelfReportReturnCarSignAct activity;

	ReturnCarSignEmptyListener(BcSelfReportReturnCarSignAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

/*
 * Dialog button listener for the self-report start screen that only dismisses the dialog, without
 * changing the screen or stored data.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class SelfReportStartDismissListener implements DialogInterface.OnClickListener {
	final BcSelfReportStartAct activity;
	SelfReportStartDismissListener(BcSelfReportStartAct act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

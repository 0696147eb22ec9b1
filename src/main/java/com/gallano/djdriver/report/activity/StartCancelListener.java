/*
 * Dialog cancel handler for ZsSelfReportStartAct that only dismisses the clicked dialog.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class StartCancelListener implements DialogInterface.OnClickListener {

	final ZsSelfReportStartAct activity;

	StartCancelListener(ZsSelfReportStartAct act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}
}

/*
 * Dialog button callback for the cost page that asks the activity to refresh its view first and
 * only then closes the dialog.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

/** Refreshes the cost page and dismisses the dialog. */
class CostDialogDismissListener implements DialogInterface.OnClickListener {
	final BcSelfReportCostAct activity;

	CostDialogDismissListener(BcSelfReportCostAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.refreshView();
		dialog.dismiss();
	}
}

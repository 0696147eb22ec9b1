/*
 * Dialog button listener for the return-car start screen that only dismisses the dialog, leaving
 * the screen and stored data unchanged.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class ReturnCarStartDismissListener implements DialogInterface.OnClickListener {
	final BcSelfReportReturnCarStartAct activity;
	ReturnCarStartDismissListener(BcSelfReportReturnCarStartAct act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}
}

/*
 * Dialog button handler: whichever button it is attached to, it calls startQueryPay on the
 * activity and then dismisses the dialog; the which argument is not read.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final SelfReportCostEDJAct activity;

    ConfirmDialogListener(SelfReportCostEDJAct act) {
        activity = act;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        activity.startQueryPay();
		dialog.dismiss();
	}
	
}

/*
 * Dialog button handler on the return-car screen that only dismisses the dialog; the stored
 * activity is never used.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class ReturnCarDismissListener implements DialogInterface.OnClickListener {
    final BcSelfReportReturnCarAct activity;

    ReturnCarDismissListener(BcSelfReportReturnCarAct bcSelfReportReturnCarAct) {
        this.activity = bcSelfReportReturnCarAct;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

/*
 * Dialog cancel handler for the return-car navigation screen. It clears the activity's finished
 * flag and then dismisses the dialog.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class NaviCancelListener implements DialogInterface.OnClickListener {
    final BcSelfReportReturnCarNaviAct activity;

    NaviCancelListener(BcSelfReportReturnCarNaviAct bcSelfReportReturnCarNaviAct) {
        this.activity = bcSelfReportReturnCarNaviAct;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finished = false;
        dialogInterface.dismiss();
    }
}

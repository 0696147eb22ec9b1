/*
 * Dialog button handler for the go-to-park screen that only closes the dialog. It changes no
 * stored or activity state, and the activity reference it keeps is never used.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class GotoParkDismissListener implements DialogInterface.OnClickListener {
    final BcSelfReportReturnCarGotoParkAct activity;

    GotoParkDismissListener(BcSelfReportReturnCarGotoParkAct bcSelfReportReturnCarGotoParkAct) {
        this.activity = bcSelfReportReturnCarGotoParkAct;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

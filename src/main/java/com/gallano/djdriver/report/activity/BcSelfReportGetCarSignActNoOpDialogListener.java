/*
 * Dialog button listener with an empty body, so pressing its button only closes the dialog by the
 * AlertDialog default; the activity is unused.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class BcSelfReportGetCarSignActNoOpDialogListener implements DialogInterface.OnClickListener {

    final BcSelfReportGetCarSignAct activity;

    BcSelfReportGetCarSignActNoOpDialogListener(
            BcSelfReportGetCarSignAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // NOP
    }

}

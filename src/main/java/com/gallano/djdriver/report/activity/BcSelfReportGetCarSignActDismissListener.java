/*
 * Dialog button listener for the signing screen that only dismisses the dialog it belongs to; its
 * activity field is not read.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class BcSelfReportGetCarSignActDismissListener implements
        DialogInterface.OnClickListener {

    final BcSelfReportGetCarSignAct activity;

    BcSelfReportGetCarSignActDismissListener(
            BcSelfReportGetCarSignAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}

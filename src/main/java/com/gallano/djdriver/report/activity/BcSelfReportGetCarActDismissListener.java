/*
 * Dialog button listener for the pick-up screen that only dismisses its dialog; the stored
 * activity reference is never read.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class BcSelfReportGetCarActDismissListener implements DialogInterface.OnClickListener {
    final BcSelfReportGetCarAct activity;

    BcSelfReportGetCarActDismissListener(BcSelfReportGetCarAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

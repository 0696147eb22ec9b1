/*
 * Cancel handler for a dialog on the pre-navigation screen: it sets activity.arrived back to
 * false, then dismisses the dialog.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class BcSelfReportNaviPreCancelListener implements DialogInterface.OnClickListener {

    final BcSelfReportNaviPreAct activity;

    BcSelfReportNaviPreCancelListener(BcSelfReportNaviPreAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.arrived = false;
        dialog.dismiss();
    }
}

/*
 * Dialog cancel handler for the park-navigation screen: it clears activity.finished back to false
 * and then dismisses the dialog.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class BcSelfReportNaviParkCancelListener implements DialogInterface.OnClickListener {

    final BcSelfReportNaviParkAct activity;

    BcSelfReportNaviParkCancelListener(BcSelfReportNaviParkAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finished = false;
        dialog.dismiss();
    }
}

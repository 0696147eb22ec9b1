/*
 * Finishes the driving activity when the dialog button it is attached to is pressed, whatever the
 * dialog and button index are.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

 class ExitDialogListener implements DialogInterface.OnClickListener {
    final SelfReportDrivingAct activity;
    ExitDialogListener(SelfReportDrivingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();

    }
}

/*
 * Positive button of the distance prompt built by FinishDialogRunnable; it reaches the driving
 * activity through that runnable's owner and submits the drive.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final FinishDialogRunnable owner;
    DialogConfirmListener(FinishDialogRunnable o) { owner = o; }
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // The cast requires owner.owner.context to be the SelfReportDrivingEDJAct itself; any
        // other Context type throws ClassCastException here.
        SelfReportDrivingEDJAct act = (SelfReportDrivingEDJAct) owner.owner.context;
        act.submitDriving();
    }
}

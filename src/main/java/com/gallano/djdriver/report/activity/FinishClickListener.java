/*
 * Dialog button handler that only finishes the driving activity, with no stored state changed and
 * nothing uploaded.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final SelfReportDrivingEDJAct owner;
    FinishClickListener(SelfReportDrivingEDJAct o) { owner = o; }
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        owner.finish();
    }
}

/*
 * Negative button of a navigation-screen dialog; it clears the activity's confirmed flag and
 * dismisses the dialog.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class NaviDialogCancelListener implements DialogInterface.OnClickListener {
    final SelfReportNaviPreAct owner;
    NaviDialogCancelListener(SelfReportNaviPreAct o) { owner = o; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.confirmed = false;
        dialog.dismiss();
    }
}

/*
 * Dialog button handler that reloads SelfReportCostAct's pay state and then closes the dialog; it
 * is the same reload that ActionClickListener triggers.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class DismissCostDialogListener implements DialogInterface.OnClickListener {
    final SelfReportCostAct activity;

    DismissCostDialogListener(SelfReportCostAct act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.reloadPayState();
        dialog.dismiss();
    }
}

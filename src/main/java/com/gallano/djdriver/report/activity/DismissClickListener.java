/*
 * Dialog button handler that asks SelfReportCostDDAct to show loading and reload, then dismisses
 * the dialog that was clicked.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final SelfReportCostDDAct activity;

    DismissClickListener(SelfReportCostDDAct act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.showLoadingAndReload();
        dialog.dismiss();
    }
}

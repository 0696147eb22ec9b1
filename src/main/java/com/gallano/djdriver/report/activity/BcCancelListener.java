/*
 * Sets the owning cost-report activity's loading flag to true whenever the dialog this listener is
 * attached to is cancelled.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

/** 对话框取消时置位 loading */
class BcCancelListener implements DialogInterface.OnCancelListener{
    final BcSelfReportCostAct owner;
    BcCancelListener(BcSelfReportCostAct o) { owner = o; }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.loading = true;
    }
}

/*
 * Sets payPending on the activity when a dialog is cancelled; EditOrderTask clears the same flag
 * before it sends its update.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final SelfReportCostDDAct activity;

    CancelListener(SelfReportCostDDAct act) {
        activity = act;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.payPending = true;
    }
}

/*
 * When the dialog it is attached to is cancelled, it sets loading to true, and OrderSaveListener
 * then drops later save results.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class CancelFlagListener implements DialogInterface.OnCancelListener {
    final SelfReportCheckOutAct activity;

    CancelFlagListener(SelfReportCheckOutAct selfreportcheckoutact) {
        activity = selfreportcheckoutact;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.loading = true;
    }
}

/*
 * Cancelling the attached dialog sets initialized, which makes ReportResponseListener ignore the
 * reply to the upload that is still running.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class ReportCancelListener implements DialogInterface.OnCancelListener {
    final OrderReport report;

    ReportCancelListener(final OrderReport report) {
        this.report = report;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        report.initialized = true;
    }
}

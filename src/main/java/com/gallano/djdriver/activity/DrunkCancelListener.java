/*
 * Marks the drunk-driving report as cancelled when its dialog is cancelled.
 * DrunkReportClickListener clears the flag before it shows the submit dialog again.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class DrunkCancelListener implements DialogInterface.OnCancelListener {
    
    final OrderReportDrunk drunkReport;
    
    DrunkCancelListener(final OrderReportDrunk drunkReport) {
        this.drunkReport = drunkReport;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        drunkReport.cancelled = true;

    }
}

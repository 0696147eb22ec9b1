/*
 * Confirm handler that saves the loaded driving location data as the driving track for the order.
 * It then opens the return-car report screen and closes the current one.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.gallano.djdriver.util.TrackStore;

class ReturnCarDialogOkListener implements DialogInterface.OnClickListener {
    /**
     * The click listener that built the dialog; its activity field supplies the context, the order
     * id and the screen to close.
     */
    final BcSelfReportCostActClickListener dialogHost;

    ReturnCarDialogOkListener(BcSelfReportCostActClickListener dialogHost) {
        this.dialogHost = dialogHost;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The order id is converted to a String to serve as the key for the saved track.
        TrackStore.saveDrivingTrack(this.dialogHost.activity, String.valueOf(this.dialogHost.activity.reportData.orderId), TrackStore.loadDrivingLocData(this.dialogHost.activity));
        Intent intent = new Intent(this.dialogHost.activity, BcSelfReportReturnCarReportAct.class);
        this.dialogHost.activity.startActivity(intent);
        this.dialogHost.activity.finish();
    }
}

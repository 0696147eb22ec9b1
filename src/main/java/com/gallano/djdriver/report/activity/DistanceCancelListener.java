/*
 * Negative button of the distance prompt; it sets the stored arrive-clicked flag back to false and
 * submits nothing.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

import com.gallano.djdriver.util.TrackStore;

class DistanceCancelListener implements DialogInterface.OnClickListener {
    final FinishDialogRunnable owner;
    DistanceCancelListener(FinishDialogRunnable o) { owner = o; }
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        TrackStore.setArriveClicked(owner.owner.app, false);
    }
}

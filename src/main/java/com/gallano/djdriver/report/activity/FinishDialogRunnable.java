/*
 * Completes the arrival step. It re-enables the arrive button and closes the progress dialog, then
 * stores the current address and coordinates as the stop point. Next it computes the trip distance
 * and stores it. Last, it shows that distance in a dialog whose positive button submits the drive
 * through DialogConfirmListener and whose negative button clears the arrive-clicked flag through
 * DistanceCancelListener.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;

import com.gallano.djdriver.util.MileageStore;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.TrackDistance;

import java.util.Locale;

/** 记录到达点、计算里程并提示 */
class FinishDialogRunnable implements Runnable {
    final SelfReportDrivingEDJAct owner;
    FinishDialogRunnable(SelfReportDrivingEDJAct o) { owner = o; }
    @Override
    public void run() {
        owner.arriveButton.setClickable(true);
        owner.progressDialog.dismiss();
        TrackStore.setSelfCheckOutStopLoc(owner,
                owner.app.getAppState().getDriverLocation().address);
        TrackStore.setSelfCheckOutStopLat(owner,
                owner.app.appState.currentLatLng.latitude);
        TrackStore.setSelfCheckOutStopLng(owner,
                owner.app.appState.currentLatLng.longitude);
        String str_result = TrackDistance.formatDistanceKm(owner.context,
                TrackStore.loadDrivingLocData(owner));
        // The distance is the tracked kilometres plus a stored mileage offset, formatted with two
        // decimals under Locale.US so the separator is a dot. For example, "12.34" plus an offset
        // of 0.5 gives "12.84". A str_result that isn't numeric makes parseFloat throw.
        String str = String.format(Locale.US, "%.2f", Float.parseFloat(str_result) + MileageStore.getMileageOffset(owner.context).floatValue());
        TrackStore.setSelfInputDistance(owner.app, str);

        // The message reads the distance back from TrackStore, so it shows the value stored two
        // lines above.
        new AlertDialog.Builder(owner.context)
                .setTitle("提示")
                .setMessage(
                        "本次打表里程" + TrackStore.getSelfInputDistance(owner.app)
                                + "公里。如与实际不符，可按客户车载里程表收费。")
                .setPositiveButton("确定",
                        new DialogConfirmListener(FinishDialogRunnable.this))
                .setNegativeButton("取消",
                                new DistanceCancelListener(FinishDialogRunnable.this)).show();
    }
}

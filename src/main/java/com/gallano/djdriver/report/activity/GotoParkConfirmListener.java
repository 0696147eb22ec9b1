/*
 * Handles the positive answer of the go-to-park confirmation dialog. It starts route requests for
 * the order, resets the stored navigation track and records a start time. It then queues the
 * activity's submit task on the shared thread pool and replaces the current screen with the park
 * navigation activity.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.RouteRequester;
import com.gallano.djdriver.util.SelfReportStore;

import java.util.ArrayList;

class GotoParkConfirmListener implements DialogInterface.OnClickListener {
    final BcSelfReportReturnCarGotoParkAct activity;

    GotoParkConfirmListener(BcSelfReportReturnCarGotoParkAct bcSelfReportReturnCarGotoParkAct) {
        this.activity = bcSelfReportReturnCarGotoParkAct;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.app.appState.targetLat = this.activity.booking.bonusRate;
        this.activity.app.appState.targetLng = this.activity.booking.serviceFee;
        // RouteRequester is a singleton; it is started with the app object and the booking's order
        // id.
        RouteRequester.getInstance().start(this.activity.app, this.activity.booking.orderId);
        // An empty list is saved over any earlier navigation track, so this leg's track starts
        // with no points.
        ArrayList<LocationPoint> newTrackPoints = new ArrayList<>();
        TrackStore.saveNaviTrack(this.activity.context, newTrackPoints);
        // Whole seconds, not milliseconds: for example, 12345678 ms is stored as 12345.
        SelfReportStore.setSelfReportReturnCarNaviParkStartTime(this.activity.context, System.currentTimeMillis() / 1000);
        // Runs off the UI thread on the shared pool, so this method goes on to switch screens
        // before the request finishes.
        this.activity.app.appState.threadPool.execute(this.activity.submitRunnable);
        Intent intent = new Intent(this.activity, BcSelfReportReturnCarNaviParkAct.class);
        intent.putExtra("order_id", this.activity.parkIndex);
        this.activity.startActivity(intent);
        // Finishing after startActivity removes this screen from the back stack, so Back from the
        // navigation screen does not return here.
        this.activity.finish();
    }
}

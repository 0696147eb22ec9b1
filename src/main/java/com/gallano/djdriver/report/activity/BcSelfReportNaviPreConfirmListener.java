/*
 * Runs when the pre-navigation dialog is confirmed. It turns self-reporting on, queues
 * arrivalRunnable and requestRunnable on the shared pool, and stores the ready time in seconds and
 * the current address. It then clears the navi-pre flag and copies the booking start and scheduled
 * end into app state. Finally it opens the pick-up screen, stops location polling and finishes.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.gallano.djdriver.util.TrackStore;

class BcSelfReportNaviPreConfirmListener implements DialogInterface.OnClickListener {
    final BcSelfReportNaviPreAct activity;

    BcSelfReportNaviPreConfirmListener(BcSelfReportNaviPreAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set before any work is queued, so TrackStore.isSelfReporting reports true by the time
        // arrivalRunnable runs.
        TrackStore.setSelfReporting(activity.context, true);
        activity.app.appState.threadPool.execute(activity.arrivalRunnable);
        TrackStore.setSelfReportReadyTime(activity.context,
                System.currentTimeMillis() / 1000);
        TrackStore.setSelfReportReadyLoc(activity.context,
                activity.app.appState.getDriverLocation().address);
        TrackStore.setNaviPre(activity.context, false);
        activity.app.appState.threadPool.execute(activity.requestRunnable);
        activity.app.appState.bookingStartTime = activity.booking.startTime;
        activity.app.appState.bookingEndTime = activity.booking.scheduledEnd;
        Intent intent = new Intent(activity.context,
                BcSelfReportGetCarAct.class);
        activity.startActivity(intent);
        // The cancels are null-checked and any exception is only logged, so finish is still
        // reached.
        try {
            if (activity.locationPollTask != null)
                activity.locationPollTask.cancel();
            if (activity.locationTimer != null)
                activity.locationTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finish();
    }
}

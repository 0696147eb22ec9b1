package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.gallano.djdriver.util.ReportPrefs;

class BcSelfReportNaviPreConfirmListener implements DialogInterface.OnClickListener {
    final BcSelfReportNaviPreAct activity;

    BcSelfReportNaviPreConfirmListener(BcSelfReportNaviPreAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The park poll task keeps uploading only while this self-reporting flag is true.
        ReportPrefs.setSelfReporting(activity.context, true);
        activity.app.model.executor.execute(activity.updateRunnable);
        // Ready time is stored in whole seconds: milliseconds divided by 1000, truncated.
        ReportPrefs.setSelfReportReadyTime(activity.context,
                System.currentTimeMillis() / 1000);
        ReportPrefs.setSelfReportReadyLoc(activity.context,
                activity.app.model.getLocation().address);
        ReportPrefs.setNaviPre(activity.context, false);
        activity.app.model.executor.execute(activity.refreshRunnable);
        // Booking start and end are copied to the shared model before finish, so they outlive this
        // activity.
        activity.app.model.bookingStartTime = activity.booking.startTime;
        activity.app.model.bookingEndTime = activity.booking.endTime;
        Intent intent = new Intent(activity.context,
                BcSelfReportGetCarAct.class);
        activity.startActivity(intent);
        // Timers are cancelled after the next screen starts and before finish. Null ones are
        // skipped.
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

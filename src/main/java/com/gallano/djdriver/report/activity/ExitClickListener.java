/*
 * Leaves the driving screen for Main. It sets three TrackStore flags to true, selects tab 1
 * through the static Main.currentTab field and then finishes the activity. The flags and the tab
 * are written before finish is called.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.util.TrackStore;

class ExitClickListener implements View.OnClickListener {
    final SelfReportDrivingAct activity;

    ExitClickListener(SelfReportDrivingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        TrackStore.setFromSelfReportDrivingTabLocation(
		activity, true);
        TrackStore.setFromSelfReportDrivingMain(
		activity, true);
        TrackStore.setDrivingTrackShow(activity, true);
        Main.currentTab = 1;
        activity.finish();
    }
}

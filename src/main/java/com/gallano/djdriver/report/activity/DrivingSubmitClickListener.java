package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djdriver.util.TrackStore;

class DrivingSubmitClickListener implements View.OnClickListener {
    final SelfReportDrivingAct activity;
    DrivingSubmitClickListener(SelfReportDrivingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before recordArrivalPoint runs. FinishNegativeListener clears it again
        // when the mileage dialog is cancelled.
        TrackStore.setArriveClicked(activity,
		true);
        activity.recordArrivalPoint();
    }
}

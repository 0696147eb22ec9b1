/*
 * The arrive-button handler for SelfReportDrivingEDJAct. It marks the arrival in TrackStore and
 * has the activity record the arrival point.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djdriver.util.TrackStore;

/** 到达按钮的点击监听 */
class StartClickListener2 implements View.OnClickListener {
    final SelfReportDrivingEDJAct owner;
    StartClickListener2(SelfReportDrivingEDJAct o) { owner = o; }

    @Override
    public void onClick(View view) {
        // The arrive flag is set before recordArrivalPoint runs. DistanceCancelListener clears it again.
        TrackStore.setArriveClicked(owner, true);
        owner.recordArrivalPoint();
    }
}

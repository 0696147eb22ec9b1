package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djdriver.util.ReportPrefs;

/** 到达按钮的点击监听 */
class ArriveClickListener implements View.OnClickListener {
    final SelfReportDrivingEDJAct owner;
    ArriveClickListener(SelfReportDrivingEDJAct o) { owner = o; }

    @Override
    public void onClick(View view) {
        // The arrive flag is set before the lock is taken. DistanceCancelListener clears it again.
        ReportPrefs.setArriveClicked(owner, true);
        owner.acquireScreenLock();
    }
}

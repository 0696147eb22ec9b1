/*
 * On any tap, calls the activity's startWaiting with true. The clicked view is not checked.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

class DrivingStartClickListener implements View.OnClickListener {
    final SelfReportDrivingAct activity;

    DrivingStartClickListener(SelfReportDrivingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startWaiting(true);
    }
}

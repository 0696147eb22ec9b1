/*
 * A single click listener shared by the views of BcSelfReportEnterParkAct. It dispatches on the
 * clicked view's id, so one instance can be set on all of them.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djmb.R;

/**
 * Routes clicks on the enter-park screen by view id: back closes it, the picture link opens the
 * picker, the report button asks to confirm the location. Other ids do nothing.
 */
class ParkClickListener implements View.OnClickListener {
    final BcSelfReportEnterParkAct activity;

    ParkClickListener(BcSelfReportEnterParkAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Switching on R.id values needs them to be compile-time constants.
        switch (v.getId()) {
        case R.id.self_start_back_btn:
            activity.finish();
            break;
        case R.id.pick_picture:
            activity.launchPicker();
            break;
        case R.id.self_start_report_btn:
            activity.showLocationDialog();
            break;
        }
    }
}

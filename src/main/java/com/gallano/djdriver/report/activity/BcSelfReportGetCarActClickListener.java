/*
 * Routes clicks on the pick-up screen by view id: back finishes the activity, the picture control
 * launches the picker, and the OK button opens the confirmation dialog.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djmb.R;

class BcSelfReportGetCarActClickListener implements View.OnClickListener {
    final BcSelfReportGetCarAct activity;

    BcSelfReportGetCarActClickListener(BcSelfReportGetCarAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any id not listed falls through the switch and is ignored.
        switch (v.getId()) {
        case R.id.self_start_back_btn:
            activity.finish();
            break;
        case R.id.pick_picture:
            activity.launchPicker();
            break;
        case R.id.self_report_ok_btn:
            activity.showConfirmDialog();
            break;
        }

    }
}

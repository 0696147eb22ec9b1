package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djmb.R;

class BcSelfReportNaviPreClickListener implements View.OnClickListener {

    final BcSelfReportNaviPreAct activity;

    BcSelfReportNaviPreClickListener(BcSelfReportNaviPreAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The navigation view shows the map chooser and the start button confirms arrival. Other ids
        // do nothing.
        switch (v.getId()) {
        case R.id.navi_v:
            activity.showMapChooser();
            break;
        case R.id.start_btn:
            activity.confirmArrival();
            break;
        }

    }
}

/*
 * Dispatches taps on the return-car navigation screen to the activity's methods by view id.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djmb.R;

/**
 * navi_v calls showMapChooser; start_btn calls confirmArrival; other views are ignored.
 */
class NaviClickListener implements View.OnClickListener {
    /**
     * Activity set once in the constructor; the listener keeps no state of its own.
     */
    final BcSelfReportReturnCarNaviAct activity;

    NaviClickListener(BcSelfReportReturnCarNaviAct bcSelfReportReturnCarNaviAct) {
        this.activity = bcSelfReportReturnCarNaviAct;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navi_v:
                this.activity.showMapChooser();
                break;
            case R.id.start_btn:
                this.activity.confirmArrival();
                break;
            default:
                break;
        }
    }
}

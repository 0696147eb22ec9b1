/*
 * Routes taps on the go-to-park screen to its activity by matching the tapped view's id.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djmb.R;

/**
 * Back button closes the screen; report button calls confirmGotoPark.
 */
class GotoParkClickListener implements View.OnClickListener {
    /**
     * Activity set once in the constructor; every action this listener takes is a call on it, and
     * a view whose id is not listed falls to default and the tap does nothing.
     */
    final BcSelfReportReturnCarGotoParkAct activity;

    GotoParkClickListener(BcSelfReportReturnCarGotoParkAct bcSelfReportReturnCarGotoParkAct) {
        this.activity = bcSelfReportReturnCarGotoParkAct;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.self_start_back_btn:
                this.activity.finish();
                break;
            case R.id.self_start_report_btn:
                this.activity.confirmGotoPark();
                break;
            default:
                break;
        }
    }
}

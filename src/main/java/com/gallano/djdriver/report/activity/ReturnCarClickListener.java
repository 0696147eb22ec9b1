/*
 * Routes taps on the return-car screen to its activity by view id.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djmb.R;

/**
 * Back button closes the screen; OK button calls confirmReturnCar.
 */
class ReturnCarClickListener implements View.OnClickListener {
    /**
     * Activity set once in the constructor; a view whose id is not listed falls to default and the
     * tap is ignored.
     */
    final BcSelfReportReturnCarAct activity;

    ReturnCarClickListener(BcSelfReportReturnCarAct bcSelfReportReturnCarAct) {
        this.activity = bcSelfReportReturnCarAct;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.self_start_back_btn:
                this.activity.finish();
                break;
            case R.id.self_report_ok_btn:
                this.activity.confirmReturnCar();
                break;
            default:
                break;
        }
    }
}

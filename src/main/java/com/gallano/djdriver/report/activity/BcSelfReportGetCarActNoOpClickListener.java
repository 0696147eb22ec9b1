/*
 * Click listener whose onClick is empty, so clicks handed to it end there; the activity field is
 * never read.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

class BcSelfReportGetCarActNoOpClickListener implements View.OnClickListener {
    final BcSelfReportGetCarAct activity;

    BcSelfReportGetCarActNoOpClickListener(BcSelfReportGetCarAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

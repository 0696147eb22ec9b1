/*
 * Its onClick does nothing, so a view that has it attached accepts taps without acting on them.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

class NoOpClickListener implements android.view.View.OnClickListener {
    final SelfReportCheckOutAct activity;

    NoOpClickListener(SelfReportCheckOutAct selfreportcheckoutact) {
        activity = selfreportcheckoutact;
    }

    @Override
    public void onClick(View v) {
    }
}

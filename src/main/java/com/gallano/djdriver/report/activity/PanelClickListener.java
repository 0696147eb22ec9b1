/*
 * Click handler that puts the driving activity into waiting mode by calling startWaiting(true).
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
    final SelfReportDrivingEDJAct owner;
    PanelClickListener(SelfReportDrivingEDJAct o) { owner = o; }
    @Override
    public void onClick(View view) {
        owner.startWaiting(true);
    }
}

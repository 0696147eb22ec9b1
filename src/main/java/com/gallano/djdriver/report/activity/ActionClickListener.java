/*
 * Click handler that asks the owning SelfReportCostAct to reload its pay state; it keeps no state
 * of its own.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final SelfReportCostAct activity;

    ActionClickListener(SelfReportCostAct act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.reloadPayState();
    }
}

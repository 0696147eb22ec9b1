/*
 * Forwards every click on the view it is attached to into a refresh of the cost report activity.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

class CostClickListener implements android.view.View.OnClickListener {

    final BcSelfReportCostAct activity;

    CostClickListener(BcSelfReportCostAct act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.refreshView();
    }

}

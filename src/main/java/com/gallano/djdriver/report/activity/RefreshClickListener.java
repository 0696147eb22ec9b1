/*
 * Click handler that starts SelfReportCostDDAct's pay submission through submitPay; it holds only
 * the activity reference.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final SelfReportCostDDAct activity;

    RefreshClickListener(SelfReportCostDDAct act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.submitPay();
    }
}

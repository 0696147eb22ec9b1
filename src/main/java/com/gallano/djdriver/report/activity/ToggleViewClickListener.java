/*
 * Click handler on SelfReportCostDDAct that hides wxPayLayout and shows ruleLayout in its place.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

class ToggleViewClickListener implements View.OnClickListener {
    final SelfReportCostDDAct activity;

    ToggleViewClickListener(SelfReportCostDDAct act) {
        activity = act;
    }

    @Override
    public void onClick(View e) {
        activity.wxPayLayout.setVisibility(View.GONE);
        activity.ruleLayout.setVisibility(View.VISIBLE);
    }
}

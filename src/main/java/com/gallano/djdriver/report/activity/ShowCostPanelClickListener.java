/*
 * Hides wxPayLayout and shows startRootLayout, switching the screen from the payment view back to
 * the main panel.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

class ShowCostPanelClickListener implements android.view.View.OnClickListener {
    final SelfReportCostAct activity;

    ShowCostPanelClickListener(SelfReportCostAct selfreportcostact) {
        activity = selfreportcostact;
    }

    @Override
    public void onClick(View v) {
    	 activity.wxPayLayout.setVisibility(View.GONE);
    	 activity.startRootLayout.setVisibility(View.VISIBLE);
    }
}

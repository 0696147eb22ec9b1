/*
 * Passes a confirm tap straight to SelfReportCostAct.submitPay and keeps no state of its own.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

class ConfirmClickListener implements android.view.View.OnClickListener {
    final SelfReportCostAct activity;

    ConfirmClickListener(SelfReportCostAct selfreportcostact) {
        activity = selfreportcostact;
    }

    @Override
    public void onClick(View v) {
    	activity.submitPay();
    }

}

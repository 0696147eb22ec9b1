/*
 * Click handler that restarts the pay query through startQueryPay, the same call
 * ConfirmDialogListener makes from its dialog.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

class RefreshOrderClickListener implements View.OnClickListener {

    final SelfReportCostEDJAct activity;

    RefreshOrderClickListener(SelfReportCostEDJAct act) {
        activity = act;
    }
	
	@Override
	public void onClick(View v) {
        activity.startQueryPay();
	}
	
}

/*
 * Click handler that passes the submission to the activity's submitOrder; the view is not read.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final SelfReportCostEDJAct activity;

    SubmitClickListener(SelfReportCostEDJAct act) {
        activity = act;
    }
	
	@Override
	public void onClick(View v) {
        activity.submitOrder();
	}
	
}

/*
 * Click handler that calls showLoadingAndReload on the cost activity; the clicked view is not
 * read.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {

    final SelfReportCostDDAct activity;

    RefreshClickListener2(SelfReportCostDDAct act) {
        activity = act;
    }
	
	@Override
	public void onClick(View v) {
        activity.showLoadingAndReload();
	}
	
}

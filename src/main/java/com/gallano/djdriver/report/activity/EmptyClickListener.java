/*
 * Click listener that does nothing; bindViews sets it on the contact button when the order has no
 * sourceRemark, so taps have no effect.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final ReportBaseActivity activity;
	EmptyClickListener(ReportBaseActivity act) {
		activity = act;
	}
	@Override
	public void onClick(View v) {
	}

}

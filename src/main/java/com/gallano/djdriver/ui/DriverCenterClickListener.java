/*
 * Routes taps on the driver center's summary rows to the fragment's page-opening methods, choosing
 * by view id; any other id is ignored.
 */
package com.gallano.djdriver.ui;

import android.view.View;

import com.gallano.djmb.R;

class DriverCenterClickListener implements View.OnClickListener {
	final DriverCenterFragment owner;
	DriverCenterClickListener(DriverCenterFragment pOwner) {
		this.owner = pOwner;
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.total_income_all) {
			owner.openIncomeDetail();
		} else if (v.getId() == R.id.comment_all) {
			owner.openCommentDetail();
		} else if (v.getId() == R.id.xinxi_fee_all) {
			owner.openCharge();
		} else if (v.getId() == R.id.jifen_all) {
			owner.openScoreDetail();
		} else if (v.getId() == R.id.total_income_arrow) {
			owner.openIncomeDetail();
		}
	}
}

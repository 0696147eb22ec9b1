/*
 * Click handler for the pai-jian confirmation screen; ids other than its back and OK buttons match
 * no case and do nothing.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djmb.R;

class PaiJianClickListener implements View.OnClickListener{
	final ZsSelfReportPaiJianAct activity;
	
	PaiJianClickListener(final ZsSelfReportPaiJianAct activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes the screen; OK asks for confirmation.
		case R.id.self_start_back_btn:
			activity.finish();
			break;
			
		case R.id.self_report_ok_btn:
			activity.confirmDelivery();
			break;
		}
	}
}

/*
 * Click handler for the pickup screen; only the back and OK button ids are handled, and any other
 * id does nothing.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djmb.R;

class QujianClickListener implements View.OnClickListener{
	final ZsSelfReportQujianAct activity;
	
	QujianClickListener(final ZsSelfReportQujianAct activity){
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
			activity.confirmPickup();
			break;
		}
	}
}

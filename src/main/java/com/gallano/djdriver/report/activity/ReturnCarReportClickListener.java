package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djmb.R;

/** Handles the submit button click. */
class ReturnCarReportClickListener implements View.OnClickListener {
	final BcSelfReportReturnCarReportAct activity;

	ReturnCarReportClickListener(BcSelfReportReturnCarReportAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only the OK button is handled, and it calls confirmSubmit; other view ids do nothing.
		switch (v.getId()) {
		case R.id.self_report_ok_btn:
			activity.confirmSubmit();
			break;
		}
	}
}

/*
 * A click listener for SelfReportSignAct's buttons that dispatches on view id. Ids not listed do
 * nothing.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djmb.R;

class SelfSignClickListener implements View.OnClickListener {
	final SelfReportSignAct activity;

	SelfSignClickListener(SelfReportSignAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Start asks to confirm the upload, agreement shows the agreement again, and re-sign only
		// clears the pad.
		switch (v.getId()) {
		case R.id.self_sign_start:
			activity.confirmSignature();
			break;
		case R.id.self_sign_re_sign:
			// Re-signing needs neither a dialog nor a network call, unlike start.
			activity.signPad.clear();
			break;
		case R.id.self_sign_agreement:
			activity.showAgreement();
			break;
		}
	}
}

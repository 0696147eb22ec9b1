package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djmb.R;

/** Routes the three sign-page button clicks to their handlers. */
class ReturnCarSignClickListener implements View.OnClickListener {
	final BcSelfReportReturnCarSignAct activity;

	ReturnCarSignClickListener(BcSelfReportReturnCarSignAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Start confirms the signature, agreement shows the agreement, and re-sign only clears the
		// pad. Other ids are ignored.
		case R.id.self_sign_start:
			activity.confirmSignature();
			break;
		case R.id.self_sign_re_sign:
			activity.signPad.clear();
			break;
		case R.id.self_sign_agreement:
			activity.showAgreement();
			break;
		}
	}
}

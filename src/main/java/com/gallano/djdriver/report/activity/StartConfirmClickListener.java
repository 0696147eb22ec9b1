/*
 * A click listener for SelfReportStartConfirmAct that reacts only to start_btn. Any other view id
 * is ignored.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djmb.R;

class StartConfirmClickListener implements View.OnClickListener {
	final SelfReportStartConfirmAct activity;

	StartConfirmClickListener(SelfReportStartConfirmAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// start_btn stops the wait count and asks to confirm it.
		switch (v.getId()) {
		case R.id.start_btn:
			activity.confirmWaitTime();
			break;
		}
	}
}

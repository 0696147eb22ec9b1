/*
 * Click handler that ignores every click; it keeps the activity reference but never reads it.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

class ParkNoopClickListener implements View.OnClickListener {

	final BcSelfReportEnterParkAct activity;

	ParkNoopClickListener(BcSelfReportEnterParkAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// do nothing
	}

}

/*
 * Back button in the report title bar: it sets appState.backPressed to true and then finishes the
 * screen, so the flag is already set when the activity closes.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

class TitleBackClickListener implements View.OnClickListener {
	final ReportBaseActivity activity;
	TitleBackClickListener(ReportBaseActivity act) {
		activity = act;
	}
	@Override
	public void onClick(View v) {
		activity.app.appState.backPressed = true;
		activity.finish();
	}
}

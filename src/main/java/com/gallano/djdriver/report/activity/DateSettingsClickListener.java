/*
 * Positive button of the wrong-time dialog: it opens the system date and time settings and closes
 * the report screen.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;

class DateSettingsClickListener implements DialogInterface.OnClickListener {
	final ReportBaseActivity activity;
	DateSettingsClickListener(ReportBaseActivity act) {
		activity = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Intent intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
			activity.context.startActivity(intent);
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

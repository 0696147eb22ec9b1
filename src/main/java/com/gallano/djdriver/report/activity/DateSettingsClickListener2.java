/*
 * Dialog button handler that opens the system date and time settings and then closes the report
 * screen.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;

class DateSettingsClickListener2 implements DialogInterface.OnClickListener{
	final BaseActivity2 activity;
	
	DateSettingsClickListener2(final BaseActivity2 activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// If starting the settings screen throws, for example when nothing handles the intent,
		// finish() is skipped and the screen stays open.
		try{
			Intent intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS); 
			activity.context.startActivity(intent);
			activity.finish();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Settings button of the network-error dialog: it opens the system Wi-Fi settings screen through
 * the activity and then dismisses the dialog. The network check is not re-run from here.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsDialogListener implements DialogInterface.OnClickListener {

    final NetworkCheckRunnable runner;

    WifiSettingsDialogListener(NetworkCheckRunnable parent) {
        runner = parent;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        runner.activity.startActivity(intent);
		dialog.dismiss();
	}
	
}

/*
 * Settings button of NetworkCheckTask2's network-error dialog. It opens the system Wi-Fi settings
 * screen through Settings.ACTION_WIFI_SETTINGS and then dismisses the dialog; it does not recheck
 * connectivity itself.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

 class WifiSettingsListener implements DialogInterface.OnClickListener {

    final NetworkCheckTask2 parent;

    WifiSettingsListener(NetworkCheckTask2 task) {
        parent = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        parent.activity.startActivity(intent);
        dialog.dismiss();
    }
}

/*
 * Positive button of NetworkCheckTask's offline alert: it opens the system Wi-Fi settings screen
 * through the task's activity, then dismisses the dialog.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;

class WifiSettingsClickListener implements DialogInterface.OnClickListener {
    final NetworkCheckTask listener;

    WifiSettingsClickListener(NetworkCheckTask networkchecktask) {
        listener = networkchecktask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
        listener.activity.startActivity(intent);
        dialog.dismiss();
    }

}

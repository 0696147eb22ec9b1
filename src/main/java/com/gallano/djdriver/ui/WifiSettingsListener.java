/*
 * Button handler on the network-error dialog: it opens the system Wi-Fi settings through the
 * MainAct reached via the NetworkCheckTask, then dismisses the dialog.
 */
package com.gallano.djdriver.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsListener implements DialogInterface.OnClickListener {
    final NetworkCheckTask parent;

    WifiSettingsListener(NetworkCheckTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        parent.activity.startActivity(intent);
        dialogInterface.dismiss();
    }
}

/*
 * Runs the confirmed logout from the More screen. It reports the driver offline, resets the main
 * tab, turns off auto-login, broadcasts the logout and clears the notification. It then tells the
 * background listener service, and finally closes the screen and the app.
 */
package com.gallano.djdriver.activity;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.service.BroadcastListenerService;
import com.gallano.djmb.R;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final TabMoreClickListener owner;

    LogoutConfirmListener(TabMoreClickListener tabMoreClickListener) {
        this.owner = tabMoreClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        // This runs first, while the activity passed as context is still running; finish and exit
        // come last.
        this.owner.owner.app.getAppState().changeDriverStatus(this.owner.owner, this.owner.owner.tag, "OFFLINE");
        Main.currentTab = 0;
        // Mode 0 is private; commit writes synchronously, so the flag is stored before the app
        // exits.
        this.owner.owner.getSharedPreferences("app_settings", 0).edit().putBoolean("is_auto_login", false).commit();
        DriverUtils.sendBroadcastAction(this.owner.owner, "login_out_action");
        ((NotificationManager) this.owner.owner.getSystemService("notification")).cancel(R.string.app_name);
        Intent intent = new Intent(this.owner.owner, BroadcastListenerService.class);
        intent.putExtra("login_out", "");
        this.owner.owner.startService(intent);
        this.owner.owner.finish();
        this.owner.owner.app.exit();
    }
}

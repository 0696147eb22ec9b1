/*
 * Carries out logout after the user confirms in MoreFragment's dialog. It marks the driver
 * offline, turns off auto login, broadcasts the logout, clears the app notification, starts the
 * listener service with a logout extra, opens the login screen and finishes the main activity.
 */
package com.gallano.djdriver.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.gallano.djdriver.activity.Login;
import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.service.BroadcastListenerService;
import com.gallano.djmb.R;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final MoreFragment owner;

    LogoutConfirmListener(MoreFragment more) {
        owner = more;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.app.getAppState().changeDriverStatus(owner.context, owner.tag, "OFFLINE");
        Main.currentTab = 0;
        // commit() writes synchronously, so auto login is already off on disk before the activity
        // finishes.
        owner.context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putBoolean("is_auto_login", false).commit();
        DriverUtils.sendBroadcastAction(owner.context, "login_out_action");

        NotificationManager notifyMgr = (NotificationManager) owner.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is cancelled by the id R.string.app_name, so this clears it only if it
        // was posted under that same id.
        notifyMgr.cancel(R.string.app_name);

        Intent stopIntent = new Intent(owner.context, BroadcastListenerService.class);
        stopIntent.putExtra("login_out", "");
        // The service is started rather than stopped; it receives the login_out extra and handles
        // it itself.
        owner.context.startService(stopIntent);

        // Login is started before finish(); the cast below requires the fragment's context to be a
        // MainAct.
        owner.context.startActivity(new Intent(owner.context, Login.class));
        ((MainAct) owner.context).finish();
        owner.app.stopPartnerAlarm();
    }
}

/*
 * Handles clicks on the work-status buttons, telling them apart by view id. Both re-check buttons
 * restart the check. The fix buttons open the Wi-Fi, location-source or date settings screen, or
 * the charge menu. Cancel returns to the home screen, the position-error fix calls showSyncBusy,
 * and the push fix calls openPushSettings. Any other id does nothing.
 */
package com.gallano.djdriver.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.gallano.djmb.R;

class StatusClickListener implements View.OnClickListener {

    final WorkStatusFragment owner;

    StatusClickListener(WorkStatusFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.re_check) {
            owner.resetStatus();
        } else if (view.getId() == R.id.check_res_re_check) {
            owner.resetStatus();
        } else if (view.getId() == R.id.account_fix) {
            owner.mainActivity.leftMenuFragment.openCharge();
        } else if (view.getId() == R.id.network_fix) {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            owner.startActivity(intent);
        } else if (view.getId() == R.id.pos_fix) {

            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Only the location-source settings intent gets FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.startActivity(intent);
        } else if (view.getId() == R.id.time_fix) {
            Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
            owner.startActivity(intent);
        } else if (view.getId() == R.id.cancel_check) {
            ((MainAct) owner.context).showHome();
        } else if (view.getId() == R.id.pos_error_fix) {
            owner.showSyncBusy();
        } else if (view.getId() == R.id.push_fix) {
            // openPushSettings restarts the whole app instead of opening a settings screen.
            owner.openPushSettings();
        }
    }
}

/*
 * Runs when arrival is confirmed on the return-car navigation screen. It queues the activity's
 * poll task, clears two stored navigation flags and opens the return-car screen. It then stops the
 * activity's timers and closes the screen.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.gallano.djdriver.util.SelfReportStore;
import com.gallano.djdriver.util.TrackStore;

class NaviConfirmListener implements DialogInterface.OnClickListener {
    final BcSelfReportReturnCarNaviAct activity;

    NaviConfirmListener(BcSelfReportReturnCarNaviAct bcSelfReportReturnCarNaviAct) {
        this.activity = bcSelfReportReturnCarNaviAct;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Queued on the shared pool before finish, so the task can still run after this screen is
        // gone.
        this.activity.app.appState.threadPool.execute(this.activity.pollRunnable);
        SelfReportStore.setPaiJianNavi(this.activity.appContext, false);
        TrackStore.setNaviPre(this.activity.appContext, false);
        Intent intent = new Intent(this.activity.appContext, BcSelfReportReturnCarAct.class);
        this.activity.startActivity(intent);
        // Each cancel is null-checked for timers that were never created, and the try block makes
        // sure an exception from either cancel cannot block finish.
        try {
            if (this.activity.locationTask != null) {
                this.activity.locationTask.cancel();
            }
            if (this.activity.pollTimer != null) {
                this.activity.pollTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.finish();
    }
}

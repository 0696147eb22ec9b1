/*
 * On confirmation, queues naviParkRunnable, clears the navi-pre flag, and opens the enter-park
 * screen. It then stops the map refresh task and the refresh timer before finishing this screen.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.gallano.djdriver.util.TrackStore;

class BcSelfReportNaviParkEnterParkListener implements DialogInterface.OnClickListener {
    final BcSelfReportNaviParkAct activity;

    BcSelfReportNaviParkEnterParkListener(BcSelfReportNaviParkAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.app.appState.threadPool.execute(activity.naviParkRunnable);
        TrackStore.setNaviPre(activity.context, false);
        Intent intent = new Intent(activity.context,
                BcSelfReportEnterParkAct.class);
        activity.startActivity(intent);
        // Both cancels are null-checked and wrapped in a catch, so a failure is only logged and
        // finish still runs.
        try {
            if (activity.mapRefreshTask != null)
                activity.mapRefreshTask.cancel();
            if (activity.refreshTimer != null)
                activity.refreshTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finish();
    }
}

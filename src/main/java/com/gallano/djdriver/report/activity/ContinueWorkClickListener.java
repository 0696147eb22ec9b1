/*
 * Click handler on the driving screen that sets three TrackStore flags to true, selects Main's tab
 * index 1, and then finishes the activity so the driving screen closes.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.util.TrackStore;

/** 返回主页的点击监听 */
class ContinueWorkClickListener implements View.OnClickListener {
    final SelfReportDrivingEDJAct owner;
    ContinueWorkClickListener(SelfReportDrivingEDJAct o) { owner = o; }

    @Override
    public void onClick(View arg0) {
        TrackStore.setFromSelfReportDrivingTabLocation(owner, true);
        TrackStore.setFromSelfReportDrivingMain(owner, true);
        TrackStore.setDrivingTrackShow(owner, true);
        // Main.currentTab is static, so it is set before finish() and the value is already in
        // place when this screen closes.
        Main.currentTab = 1;
        owner.finish();
    }
}

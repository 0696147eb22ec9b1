/*
 * Click handler that switches on the view id; only refresh_v does anything, asking the driving
 * activity to update its unread count, and other ids fall through untouched.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djmb.R;

/** refresh_v 的点击监听 */
class DrivingRefreshClickListener implements View.OnClickListener {
    final SelfReportDrivingEDJAct owner;
    DrivingRefreshClickListener(SelfReportDrivingEDJAct o) { owner = o; }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_v:
                owner.updateUnreadCount();
                break;
        }
    }
}

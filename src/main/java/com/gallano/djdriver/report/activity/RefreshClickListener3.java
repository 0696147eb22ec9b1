/*
 * Only the refresh_v view acts here, and it calls updateUnreadCount. Any other view id falls
 * through to default and does nothing.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djmb.R;

class RefreshClickListener3 implements View.OnClickListener {
    final SelfReportDrivingAct activity;

    RefreshClickListener3(SelfReportDrivingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.refresh_v:
            activity.updateUnreadCount();
            break;

        default:
            break;
        }
    }
}

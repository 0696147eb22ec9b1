/*
 * Click handler for the navigation-prep screen that dispatches to the owning activity by view id,
 * so one instance can serve both buttons; ids other than start_btn and title_right_text are
 * ignored.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djmb.R;

/** 按钮点击监听（start_btn / title_right_text）*/
class NaviPreClickListener implements View.OnClickListener {
    final SelfReportNaviPreAct owner;
    NaviPreClickListener(SelfReportNaviPreAct o) { owner = o; }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // start_btn opens the arrival confirmation. title_right_text opens the map-app
            // chooser.
            case R.id.start_btn:
                owner.confirmArrival();
                break;
            case R.id.title_right_text:
                owner.showMapChooser();
                break;
        }
    }
}

package com.gallano.djdriver.report.activity;

import android.view.View;

/** 结束等待按钮的监听 */
class EndWaitClickListener implements View.OnClickListener {
    final SelfReportDrivingEDJAct owner;
    EndWaitClickListener(SelfReportDrivingEDJAct o) { owner = o; }
    @Override
    public void onClick(View arg0) {
        // Queues the upload, then posts message 2, which ends the wait, stores its length and then
        // updates the cost with it.
        owner.app.appState.threadPool.execute(owner.reportRunnable);
        owner.uiHandler.obtainMessage(2, "").sendToTarget();

        owner.slidingMenu.setTouchModeAbove(1);
    }
}

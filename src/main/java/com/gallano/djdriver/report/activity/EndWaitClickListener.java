package com.gallano.djdriver.report.activity;

import android.view.View;

/** 结束等待按钮的监听 */
class EndWaitClickListener implements View.OnClickListener {
    final SelfReportDrivingEDJAct owner;
    EndWaitClickListener(SelfReportDrivingEDJAct o) { owner = o; }
    @Override
    public void onClick(View arg0) {
        // Queues the upload, then posts message 2, which ends the wait and stores its length.
        // updateCost runs right after posting.
        owner.app.appState.threadPool.execute(owner.reportRunnable);
        owner.uiHandler.obtainMessage(2, "").sendToTarget();

        // 更新本地计费数据和表入数据
        owner.updateCost();
        owner.slidingMenu.setTouchModeAbove(1);
    }
}

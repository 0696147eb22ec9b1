/*
 * Marks the app's last message as seen by adding it to seenIds, then clears lastMessage so that
 * the same message is not added again.
 */
package com.gallano.djdriver.report.activity;

class NaviRecordTask implements Runnable {
    final BcSelfReportReturnCarNaviAct activity;

    NaviRecordTask(BcSelfReportReturnCarNaviAct bcSelfReportReturnCarNaviAct) {
        this.activity = bcSelfReportReturnCarNaviAct;
    }

    @Override
    public void run() {
        this.activity.app.appState.seenIds.add(this.activity.app.appState.lastMessage);
        this.activity.app.appState.lastMessage = "";
    }
}

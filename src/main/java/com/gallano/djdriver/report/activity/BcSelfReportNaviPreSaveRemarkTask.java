package com.gallano.djdriver.report.activity;

class BcSelfReportNaviPreSaveRemarkTask implements Runnable {
    final BcSelfReportNaviPreAct activity;

    BcSelfReportNaviPreSaveRemarkTask(BcSelfReportNaviPreAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Appends lastMessage, even when empty, then clears it for the next remark.
        activity.app.appState.seenIds.add(activity.app.appState.lastMessage);
        activity.app.appState.lastMessage = "";
    }

}

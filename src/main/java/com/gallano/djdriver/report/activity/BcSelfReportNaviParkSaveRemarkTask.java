package com.gallano.djdriver.report.activity;

class BcSelfReportNaviParkSaveRemarkTask implements Runnable {
    final BcSelfReportNaviParkAct activity;

    BcSelfReportNaviParkSaveRemarkTask(BcSelfReportNaviParkAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Appends lastMessage, even when empty, then clears it for the next remark.
        activity.app.appState.seenIds.add(activity.app.appState.lastMessage);
        activity.app.appState.lastMessage = "";
    }

}

package com.gallano.djdriver.report.activity;

class BcSelfReportNaviPreSaveRemarkTask implements Runnable {
    final BcSelfReportNaviPreAct activity;

    BcSelfReportNaviPreSaveRemarkTask(BcSelfReportNaviPreAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Appends remarkText, even when empty, then clears it for the next remark.
        activity.app.model.remarks.add(activity.app.model.remarkText);
        activity.app.model.remarkText = "";
    }

}

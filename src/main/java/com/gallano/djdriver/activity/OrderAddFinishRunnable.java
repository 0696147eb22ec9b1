package com.gallano.djdriver.activity;

import com.gallano.djdriver.util.ReportLauncher;
import com.gallano.djdriver.util.TrackStore;

class OrderAddFinishRunnable implements Runnable {
    final OrderAddHandler handler;
    OrderAddFinishRunnable(OrderAddHandler handler) {
        this.handler = handler;
    }

    /**
     * Runs 2000 ms after a successful add.
     */
    @Override
    public void run() {
        handler.orderAdd.progressDialog.dismiss();
        handler.orderAdd.app.appState.orderCreated = true;
        // reset the mid-trip wait time
        TrackStore.setSelfReportDrivingMidWaitTime(handler.orderAdd.context, 0L);
        // Self-report starts with false, then orderRunnable is queued and the screen closes.
        ReportLauncher.startSelfReport(handler.orderAdd.context, handler.orderAdd.app, handler.orderAdd.orderInfo, false);
        handler.orderAdd.app.appState.threadPool.execute(handler.orderAdd.orderRunnable);
        handler.orderAdd.finish();
    }
}

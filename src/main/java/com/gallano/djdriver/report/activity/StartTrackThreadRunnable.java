/*
 * Starts the activity's reloadRunnable on a new thread each time it runs, so the caller's thread
 * is not blocked.
 */
package com.gallano.djdriver.report.activity;

/** 在新线程中运行 stopTask */
class StartTrackThreadRunnable implements Runnable {
    final SelfReportDrivingEDJAct owner;
    StartTrackThreadRunnable(SelfReportDrivingEDJAct o) { owner = o; }
    @Override
    public void run() {
        new Thread(owner.reloadRunnable).start();
    }
}

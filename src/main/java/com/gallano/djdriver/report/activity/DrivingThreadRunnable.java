/*
 * Each run starts a new Thread for the activity's backgroundRunnable, so repeated runs can leave
 * several threads running at once.
 */
package com.gallano.djdriver.report.activity;

class DrivingThreadRunnable implements Runnable {
    final SelfReportDrivingAct activity;
    DrivingThreadRunnable(SelfReportDrivingAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new Thread(activity.backgroundRunnable).start();
    }
}

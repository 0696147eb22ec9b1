/*
 * Marks the current last message as seen by adding it to appState.seenIds, then sets lastMessage
 * to empty text.
 */
package com.gallano.djdriver.report.activity;

class DrivingFlushRunnable implements Runnable {
    final SelfReportDrivingAct activity;
    DrivingFlushRunnable(SelfReportDrivingAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.app.appState.seenIds
                .add(activity.app.appState.lastMessage);
        activity.app.appState.lastMessage = "";
    }
}

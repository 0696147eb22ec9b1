/*
 * Adds the app state's lastMessage to seenIds, then resets lastMessage to an empty string.
 */
package com.gallano.djdriver.report.activity;

/** 保存当前草稿并清空 */
class SaveDraftRunnable implements Runnable {
    final SelfReportDrivingEDJAct owner;
    SaveDraftRunnable(SelfReportDrivingEDJAct o) { owner = o; }
    @Override
    public void run() {
        owner.app.appState.seenIds.add(owner.app.appState.lastMessage);
        owner.app.appState.lastMessage = "";
    }
}

/*
 * Adds the app state's lastMessage to seenIds, then resets lastMessage to an empty string.
 */
package com.gallano.djdriver.report.activity;

/** 保存当前草稿并清空 */
class NaviSaveDraftRunnable implements Runnable {
    final SelfReportNaviPreAct owner;
    NaviSaveDraftRunnable(SelfReportNaviPreAct o) { owner = o; }
    @Override
    public void run() {
        owner.mainApp.appState.seenIds.add(owner.mainApp.appState.lastMessage);
        owner.mainApp.appState.lastMessage = "";
    }
}

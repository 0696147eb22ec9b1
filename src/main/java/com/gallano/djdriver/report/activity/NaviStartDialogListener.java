/*
 * Positive button of the departure dialog. It queues refreshRunnable and mapRunnable on the shared
 * thread pool, records the current address as the start location, clears the navi-pre flag and
 * sets the target fields. It then opens SelfReportStartConfirmAct, stops polling and finishes this
 * screen.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.gallano.djdriver.util.TrackStore;

/** 确认出发对话框的确定按钮 */
class NaviStartDialogListener implements DialogInterface.OnClickListener {
    final SelfReportNaviPreAct owner;
    NaviStartDialogListener(SelfReportNaviPreAct o) { owner = o; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Queued on the pool, so the upload runs off the main thread and may still be running
        // after this screen has finished.
        owner.mainApp.appState.threadPool.execute(owner.refreshRunnable);
        // 记录出发点
        TrackStore.setSelfCheckOutStartLoc(owner.context, owner.mainApp
                .appState.getDriverLocation().address);
        owner.mainApp.appState.threadPool.execute(owner.mapRunnable);
        TrackStore.setNaviPre(owner.context, false);
        // 设置目的点
        owner.mainApp.appState.targetLat = owner.order.bonusRate;
        owner.mainApp.appState.targetLng = owner.order.serviceFee;
        // 跳转到确认出发页
        Intent intent = new Intent(owner.context, SelfReportStartConfirmAct.class);
        owner.startActivity(intent);
        // Polling is cancelled before finish() so the timer does not keep running after the screen
        // closes; either field may be null, and any exception here is printed so finish() is still
        // reached.
        try {
            if (owner.pollTask != null)
                owner.pollTask.cancel();
            if (owner.pollTimer != null)
                owner.pollTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.finish();
    }
}

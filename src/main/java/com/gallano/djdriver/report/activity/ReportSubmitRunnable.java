/*
 * Sends the arrival data as one order edit, with every value read from TrackStore: the mid-wait
 * total, stop time, stop address, input and checkout distances, stop coordinates and wait-detail
 * string. The reply goes to refreshTask.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

/** 提交到达时的订单数据 */
class ReportSubmitRunnable implements Runnable {
    final SelfReportDrivingEDJAct owner;
    ReportSubmitRunnable(SelfReportDrivingEDJAct o) { owner = o; }
    @Override
    public void run() {
        // The stop address, coordinates and input distance read here are the ones
        // FinishDialogRunnable stores, so they are current only after that runnable has run.
        // Argument positions follow buildOrderUpdateParams, so moving a null shifts every later
        // value.
        RequestDispatcher.getInstance().editOrder(owner.refreshTask, owner.app.deviceInfo,
                DriverUtils.buildOrderUpdateParams(owner.app.getAppState().driverAccount.uid, owner.order.orderId,
                        null,
                        null,
                        null,
                        null, null,
                        null,
                        null, null,
                        String.valueOf(TrackStore.getSelfReportDrivingMidWaitTime(owner)),
                        null,
                        String.valueOf(TrackStore.getSelfReportDrivingStopTime(owner)),
                        null,
                        TrackStore.getSelfCheckOutStopLoc(owner),
                        null,
                        null,
                        TrackStore.getSelfInputDistance(owner),
                        TrackStore.getSelfCheckOutDistance(owner), null,
                        null, null, null, null, null, null, null, null,
                        null, null, null,
                        String.valueOf(TrackStore.getSelfCheckOutStopLat(owner)),
                        String.valueOf(TrackStore.getSelfCheckOutStopLng(owner)),
                        TrackStore.getWaitDetail(owner)));
    }
}

/*
 * Sends one order edit that carries the mid-trip wait total exactly as stored in TrackStore, and
 * the reply goes to the activity's submitTask listener.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

/** 向远端同步已记录的中途等待时长 */
class ElapsedSyncRunnable implements Runnable {
    final SelfReportDrivingEDJAct owner;
    ElapsedSyncRunnable(SelfReportDrivingEDJAct o) { owner = o; }
    @Override
    public void run() {
        // No time is added for a wait still in progress, unlike SelfReportTimeTask, so only waits
        // already closed and stored are counted.
        long long_selfAddTime = TrackStore.getSelfReportDrivingMidWaitTime(owner);
        // Argument positions follow buildOrderUpdateParams; the total fills the ninth optional
        // slot and every other optional slot is null.
        RequestDispatcher.getInstance().editOrder(owner.submitTask, owner.app.deviceInfo,
                DriverUtils.buildOrderUpdateParams(owner.app.getAppState().driverAccount.uid, owner.order.orderId,
                        null, null, null, null, null, null, null, null,
                        String.valueOf(long_selfAddTime), null, null,
                        null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null,
                        null, null, null, null, null, null));
    }
}

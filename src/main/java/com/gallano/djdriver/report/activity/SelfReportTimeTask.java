/*
 * Uploads the mid-trip wait total including the wait still in progress, without changing what
 * TrackStore holds.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

/** 上传含本次等待在内的中途等待总时长 */
class SelfReportTimeTask implements Runnable {
    final SelfReportDrivingEDJAct owner;
    SelfReportTimeTask(SelfReportDrivingEDJAct o) { owner = o; }
    @Override
    public void run() {
        // Seconds since the current wait began. For example, a start of 500 and a now of 620 give
        // 120, which is added to a stored total of 300 so that 420 is sent.
        long long_SelfTime = System.currentTimeMillis()/1000 - TrackStore.getSelfReportMidWaitStartTime(owner);
        long long_selfAddTime = TrackStore.getSelfReportDrivingMidWaitTime(owner) + long_SelfTime;
        // The sum is only sent, not stored; the stored total grows only when ReportStateHandler
        // handles message 2. The total fills the ninth optional slot, and the reply goes to
        // submitTask.
        RequestDispatcher.getInstance().editOrder(owner.submitTask, owner.app.deviceInfo,
                DriverUtils.buildOrderUpdateParams(owner.app.getAppState().driverAccount.uid, owner.order.orderId,
                        null, null, null, null, null, null, null, null,
                        String.valueOf(long_selfAddTime), null, null,
                        null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null,
                        null, null, null, null, null, null));
    }
}

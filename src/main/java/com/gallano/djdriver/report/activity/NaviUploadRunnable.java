/*
 * Sends the departure data as one order edit through netHandler. The edit carries the real order
 * time, ready time and ready location from TrackStore, the current coordinates, the activity's
 * distance and duration, the order's start location and the current time in seconds.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

/** 向远端提交出发数据 */
class NaviUploadRunnable implements Runnable {
    final SelfReportNaviPreAct owner;
    NaviUploadRunnable(SelfReportNaviPreAct o) { owner = o; }
    @Override
    public void run() {
        // The current position fills two slot pairs, first latitude then longitude and later
        // longitude then latitude, and each value's meaning comes only from its position in
        // buildOrderFullParams. Adding or dropping a null shifts every later argument. The last
        // value is whole seconds; for example, 5999 ms becomes 5.
        RequestDispatcher.getInstance().editOrder(owner.netHandler,
                owner.mainApp.deviceInfo,
                DriverUtils.buildOrderFullParams(owner.mainApp.getAppState().driverAccount.uid,
                        owner.order.orderId,
                        String.valueOf(TrackStore
                                .getSelfReportRealOrderTime(owner.context)),
                        String.valueOf(TrackStore
                                .getSelfReportReadyTime(owner.context)),
                        TrackStore.getSelfReportReadyLoc(owner.context),
                        null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null,
                        null,
                        String.valueOf(owner.mainApp.appState.currentLatLng.latitude),
                        String.valueOf(owner.mainApp.appState.currentLatLng.longitude),
                        null, null, null, null, null, null, null,
                        null, owner.distance, owner.order.startLocation,
                        owner.durationSeconds,
                        String.valueOf(owner.mainApp.appState.currentLatLng.longitude),
                        String.valueOf(owner.mainApp.appState.currentLatLng.latitude),
                        String.valueOf(System.currentTimeMillis() / 1000)));
    }
}

package com.gallano.djdriver.util;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

class RouteRequestTask implements Runnable {
    final RouteRequester owner;

    RouteRequestTask(RouteRequester owner) {
        this.owner = owner;
    }

    /**
     * Runs on the app thread pool. Driver id, current position and address are read when the task
     * runs, not when start was called.
     */
    @Override
    public void run() {
        RequestDispatcher.getInstance().readyGo(this.owner.callback, this.owner.mainApp.deviceInfo, DriverUtils.buildReadyPosParams(this.owner.mainApp.getAppState().driverAccount.uid, this.owner.routeType, this.owner.mainApp.appState.currentLatLng.latitude, this.owner.mainApp.appState.currentLatLng.longitude, this.owner.mainApp.appState.getDriverLocation().address));
    }
}

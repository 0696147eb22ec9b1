/*
 * Requests nearby drivers through nearbyTaxi, using the signed-in driver's uid and the app's
 * current driver location, and passes the fragment as the result listener that onCoreMsg serves.
 */
package com.gallano.djdriver.order;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class LoadDjDriversRunnable implements Runnable {
    final DjDriverFragment owner;

    LoadDjDriversRunnable(DjDriverFragment djDriverFragment) {
        owner = djDriverFragment;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().nearbyTaxi(owner, owner.app.deviceInfo,
                DriverUtils.buildLatLngParams(owner.app.getAppState().driverAccount.uid, owner.app
                        .getAppState().getDriverLocation().latitude, owner.app
                        .getAppState().getDriverLocation().longitude));
    }
}

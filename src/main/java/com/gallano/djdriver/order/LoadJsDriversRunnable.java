/*
 * Requests nearby pickup drivers through nearbyPickup, building parameters from the driver's uid
 * and current location with buildLocationUpdateParams, and passes the fragment as the result
 * listener.
 */
package com.gallano.djdriver.order;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class LoadJsDriversRunnable implements Runnable {
    final JsDriverFragment owner;

    LoadJsDriversRunnable(JsDriverFragment jsDriverFragment) {
        owner = jsDriverFragment;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().nearbyPickup(owner, owner.app.deviceInfo,
                DriverUtils.buildLocationUpdateParams(owner.app.appState.driverAccount.uid,
                        owner.app.appState.getDriverLocation().latitude, owner.app.appState.getDriverLocation().longitude));
    }
}

/*
 * A platform location listener: when it gets a callback, it stops the updates going to MainApp's
 * GPS listener and passes a non-null fix to MainApp.onGpsLocation. On a null fix it asks the
 * network provider for updates every 2000 ms, with no minimum distance, sent to MainApp's network
 * listener. It ignores provider and status callbacks.
 */
package com.gallano.djdriver.app;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

class FallbackLocationListener implements LocationListener {
    final MainApp mainApp;

    FallbackLocationListener(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    @Override
    public void onLocationChanged(Location loc) {
        try {
            // "location" is the platform's location service name; any failure in this block is
            // printed and dropped.
            LocationManager locationManager = (LocationManager)this.mainApp.getSystemService("location");
            locationManager.removeUpdates(this.mainApp.gpsListener);
            if(loc != null) {
                this.mainApp.onGpsLocation(loc);
            } else {
                locationManager.requestLocationUpdates("network", 2000L, 0.0F, this.mainApp.networkListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}

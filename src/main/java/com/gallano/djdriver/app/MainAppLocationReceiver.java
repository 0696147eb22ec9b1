/*
 * Handles each fix from the map location client. A null fix broadcasts failure and falls back to
 * platform GPS updates. A fix with both coordinates at 0.1 or above updates the stored driver
 * location, broadcasts it and refreshes the app component. During self-reporting it may also add a
 * validated point to the stored driving track. Every non-null fix then gets an address: the fix's
 * own if present, otherwise one from a reverse-geocode run on a new thread.
 */
package com.gallano.djdriver.app;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.gallano.djdriver.app.MainApp.ReverseGeocodeRunnable;
import com.gallano.djdriver.model.DriverLocation;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.LocationUploader;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.TrackDistance;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;

class MainAppLocationReceiver implements BDLocationListener {
    final MainApp mainApp;

    MainAppLocationReceiver(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Both failure broadcasts go out only for a null fix; a rejected non-null fix sends just
        // the first one.
        if(location == null) {
            this.mainApp.sendBroadcast(new Intent("location_update_failed_actioin"));
            this.mainApp.sendBroadcast(new Intent("position_update_failed_action"));
            this.mainApp.requestGpsUpdates();
            Log.d("MainApp", "定位失败，返回null");
        } else {
            DriverLocation driverLocation = this.mainApp.getAppState().getDriverLocation();
            // Stays 0 when the fix is rejected below.
            double distance = 0.0D;
            Log.e("MainApp", "坐标c:Latitude:" + location.getLatitude() + ",Longitude:" + location.getLongitude());
            // Rejects any fix with latitude or longitude below 0.1, including 0,0.
            if(!(location.getLatitude() < 0.1D) && !(location.getLongitude() < 0.1D)) {
                LocationUploader.appendText(location.getLatitude() + "|" + location.getLongitude() + "|" + System.currentTimeMillis() / 1000L + "    ", this.mainApp);
                // Measured against the stored location before the lines below overwrite it, so the
                // order of these lines matters.
                distance = DistanceUtil.getDistance(new com.baidu.mapapi.model.LatLng(location.getLatitude(), location.getLongitude()), new com.baidu.mapapi.model.LatLng(this.mainApp.getAppState().getDriverLocation().latitude, this.mainApp.getAppState().getDriverLocation().longitude));
                driverLocation = this.mainApp.getAppState().getDriverLocation();
                driverLocation.latitude = location.getLatitude();
                driverLocation.longitude = location.getLongitude();
                this.mainApp.appState.currentLatLng = new com.baidu.mapapi.model.LatLng(location.getLatitude(), location.getLongitude());
                // Saves the whole driver state through setDriverLocation.
                this.mainApp.getAppState().setDriverLocation(this.mainApp.getApplicationContext(), driverLocation);
                this.mainApp.sendBroadcast(new Intent("location_update_action"));
                this.mainApp.appComponent.refresh();
                // Track points are collected only while self-reporting, not mid-wait and before
                // arrive is clicked.
                if(TrackStore.isSelfReporting(this.mainApp, this.mainApp) && !TrackStore.isMidWait(this.mainApp) && !TrackStore.isArriveClicked(this.mainApp)) {
                    LocationPoint point = new LocationPoint();
                    point.lat = this.mainApp.appState.currentLatLng.latitude;
                    point.lng = this.mainApp.appState.currentLatLng.longitude;
                    point.time = System.currentTimeMillis() / 1000L;
                    // TrackDistance decides whether the point is kept, given the fix, the app
                    // state and the point.
                    boolean accepted = TrackDistance.isDrivingTrackLocValid(this.mainApp, location, this.mainApp.appState, point);
                    if(accepted) {
                        ArrayList<LocationPoint> pointList = TrackStore.loadDrivingLocData(this.mainApp);
                        pointList.add(point);
                        TrackStore.saveDrivingLocData(this.mainApp, pointList);
                    }

                    // Reloads the stored list and broadcasts once it holds at least two points,
                    // whether or not this point was added.
                    if(TrackStore.loadDrivingLocData(this.mainApp).size() > 1) {
                        Log.e("MainApp", "location_driving_action");
                        this.mainApp.sendBroadcast(new Intent("location_driving_action"));
                    }
                }
            } else {
                this.mainApp.sendBroadcast(new Intent("location_update_failed_actioin"));
                this.mainApp.requestGpsUpdates();
            }

            Log.e("MainApp", "位置:" + location.getAddrStr());
            // Also runs for rejected fixes; then driverLocation is the unchanged stored one and
            // distance is 0.
            if(TextUtils.isEmpty(location.getAddrStr())) {
                // The runnable takes the fix and distance so the geocode runs off this callback's
                // thread.
                ReverseGeocodeRunnable runnable = this.mainApp.new ReverseGeocodeRunnable();
                runnable.location = location;
                runnable.distance = distance;
                (new Thread(runnable)).start();
            } else {
                // With an address present, both reverseGeocode and updateLocationInfo get the same
                // driverLocation and distance.
                driverLocation.address = location.getAddrStr();
                this.mainApp.reverseGeocode(driverLocation, distance, location);
                this.mainApp.updateLocationInfo(driverLocation, distance, location);
            }

        }
    }
}

/*
 * Handles taps on map markers by looking the marker up in the location screen's two marker maps. A
 * driver marker opens the detail screen with that driver's data; a passenger marker asks whether
 * to call the passenger's phone number.
 */
package com.gallano.djdriver.activity;

import android.content.Intent;
import android.os.Bundle;

import com.gallano.djdriver.model.DriverUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.driver.info.model.UserProfile2;

import java.io.Serializable;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final TabLocationEx owner;

    MarkerClickListener(TabLocationEx tabLocationEx) {
        this.owner = tabLocationEx;
    }

    public boolean onMarkerClick(Marker marker) {
        if (this.owner.driverMarkers.containsKey(marker)) {
            Intent intent = new Intent(this.owner, DriverDetail.class);
            Bundle bundle = new Bundle();
            // The map value is cast to Serializable to go into the bundle; a value that is not
            // Serializable throws ClassCastException here.
            bundle.putSerializable("driver_detail", (Serializable) this.owner.driverMarkers.get(marker));
            intent.putExtras(bundle);
            this.owner.startActivity(intent);
        } else if (this.owner.passengerMarkers.containsKey(marker)) {
            UserProfile2 t = (UserProfile2) this.owner.passengerMarkers.get(marker);
            DriverUtils.showConfirmDialog(this.owner, "联系接车司机" + t.name + "？", t.phone);
        }
        // Returns false for every marker, including unknown ones, so the tap is never reported as
        // consumed.
        return false;
    }
}

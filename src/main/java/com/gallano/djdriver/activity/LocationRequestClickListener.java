/*
 * Click handler that sets the location screen's dragging flag and then asks the shared location
 * client for a fresh fix.
 */
package com.gallano.djdriver.activity;

import android.view.View;

class LocationRequestClickListener implements View.OnClickListener {
    final TabLocationEx owner;

    LocationRequestClickListener(TabLocationEx tabLocationEx) {
        this.owner = tabLocationEx;
    }

    public void onClick(View v) {
        this.owner.dragging = true;
        this.owner.app.getAppState().locationClient.requestLocation();
    }
}

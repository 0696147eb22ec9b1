/*
 * Opens TabLocationEx for a point stored in the clicked view's tag as "lat#lng", after setting
 * showTrack and the target coordinates in appState.
 */
package com.gallano.djdriver.adapter;

import android.content.Intent;
import android.view.View;

import com.gallano.djdriver.activity.TabLocationEx;

class LocationClickListener implements View.OnClickListener {
    final OrderListAdapter2 adapter;

    LocationClickListener(OrderListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String tagVal = (String) v.getTag();
        // "31.2#121.5" gives lat 31.2 and lng 121.5; the tag needs both parts as parseable
        // numbers.
        double lat = Double.valueOf(tagVal.split("#")[0]).doubleValue();
        double lng = Double.valueOf(tagVal.split("#")[1]).doubleValue();
        adapter.app.appState.showTrack = true;
        adapter.app.appState.targetLat = lat;
        adapter.app.appState.targetLng = lng;
        adapter.context.startActivity(new Intent(adapter.context, TabLocationEx.class));
    }
}

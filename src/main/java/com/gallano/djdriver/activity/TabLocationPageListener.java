/*
 * Reacts to page changes on the location screen's pager by redrawing markers and recentring the
 * map. Page 0 refreshes the driver markers; page 1 clears the map and draws the passenger markers.
 * Both pages then centre on the driver's current location at zoom 14 and refresh the driver pager
 * adapter.
 */
package com.gallano.djdriver.activity;

import android.support.v4.view.ViewPager;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

class TabLocationPageListener implements ViewPager.OnPageChangeListener {
    final TabLocationEx owner;

    TabLocationPageListener(TabLocationEx tabLocationEx) {
        this.owner = tabLocationEx;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        MapStatusUpdate u;
        switch (position) {
            case 0:
                try {
                    this.owner.refreshDriverMarkers();
                } catch (Error e) {
                    e.printStackTrace();
                }
                u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(this.owner.app.appState.getDriverLocation().latitude, this.owner.app.appState.getDriverLocation().longitude)).zoom(14.0f).build());
                this.owner.baiduMap.setMapStatus(u);
                this.owner.driverPagerAdapter.refresh();
                return;
            case 1:
                // Existing overlays are removed before passenger markers are added; page 0 does
                // not clear the map.
                this.owner.baiduMap.clear();
                this.owner.refreshPassengerMarkers();
                u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(this.owner.app.appState.getDriverLocation().latitude, this.owner.app.appState.getDriverLocation().longitude)).zoom(14.0f).build());
                this.owner.baiduMap.setMapStatus(u);
                this.owner.driverPagerAdapter.refresh();
                return;
            // Any other position leaves the map unchanged.
            default:
                return;
        }
    }

    public void onPageScrollStateChanged(int state) {
    }
}

/*
 * Receives the reverse-geocode result for one fix and names the driver's position after the first
 * point of interest returned. The fix, the driver location to fill in and the distance are set at
 * construction. They are passed on to MainApp.updateLocationInfo once a name is set.
 */
package com.gallano.djdriver.app;

import com.gallano.djdriver.model.DriverLocation;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;

class ReverseGeocodeListener implements OnGetGeoCoderResultListener {
    final MainApp mainApp;
    private final DriverLocation driverLocation;
    private final double distance;
    private final BDLocation location;

    ReverseGeocodeListener(MainApp mainApp, BDLocation location, DriverLocation driverLocation, double distance) {
        this.mainApp = mainApp;
        this.location = location;
        this.driverLocation = driverLocation;
        this.distance = distance;
    }

    /**
     * Forward-geocode results are ignored.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // With no result or an empty POI list, nothing is set and updateLocationInfo is not
        // called.
        if(result != null && result.getPoiList() != null && result.getPoiList().size() != 0 && 0 < result.getPoiList().size()) {
            // Only the first POI is considered.
            PoiInfo poi = (PoiInfo)result.getPoiList().get(0);
            LatLng latLng = new LatLng(poi.location.latitude, poi.location.longitude);
            double dis = DistanceUtil.getDistance(latLng, new LatLng(this.location.getLatitude(), this.location.getLongitude()));
            // A POI closer than 1000 gives its name; otherwise the fix's coordinates are used as
            // text, for example "31.2,121.4".
            if(dis < 1000.0D) {
                this.driverLocation.poiName = poi.name;
            } else {
                this.driverLocation.poiName = this.location.getLatitude() + "," + this.location.getLongitude();
            }

            this.mainApp.updateLocationInfo(this.driverLocation, this.distance, this.location);
        }
    }
}

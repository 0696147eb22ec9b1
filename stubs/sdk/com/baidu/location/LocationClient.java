// Stand-in for the Baidu location SDK's LocationClient: a device stand-in that reads Android's
// LocationManager last known fix (GPS provider, then network), wraps it in a BDLocation and delivers
// it to the registered listeners on the main looper: once per requestLocation() and every scan span
// while started. With no fix it delivers a BDLocation of type TypeCriteriaException. When the option
// asks for addresses ("all"), the address parts come from the nearest place in the offline
// PlaceTable, if any.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliverOnce = new Runnable() {
        @Override
        public void run() {
            deliver();
        }
    };

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            deliver();
            scheduleScan();
        }
    };

    public LocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** A new scan span applies from now on. */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
        if (started) {
            handler.removeCallbacks(scan);
            scheduleScan();
        }
    }

    /** Starts, with a first fix delivered at once. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(scan);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    public boolean isStarted() {
        return started;
    }

    /** Delivers one fix; 0 when asked, 1 when the client is not started. */
    public int requestLocation() {
        // Only 0 and 1 come back here; the Baidu SDK also returns 2 when no listener is registered
        // and 6 when requests come too close together.
        if (!started) {
            return 1;
        }
        handler.post(deliverOnce);
        return 0;
    }

    private void scheduleScan() {
        if (started && option.scanSpan >= 1000) {
            handler.postDelayed(scan, option.scanSpan);
        }
    }

    private void deliver() {
        BDLocation location = readFix();
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation readFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        BDLocation location = new BDLocation();
        Location fix = lastKnown(manager, LocationManager.GPS_PROVIDER);
        int type = BDLocation.TypeGpsLocation;
        if (fix == null) {
            fix = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
            type = BDLocation.TypeNetWorkLocation;
        }
        if (fix == null) {
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        location.setLocType(type);
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        location.setRadius(fix.getAccuracy());
        if ("all".equals(option.addrType)) {
            PlaceTable.Place place = PlaceTable.nearest(new LatLng(fix.getLatitude(), fix.getLongitude()));
            if (place != null) {
                location.setAddrStr(place.poi.address);
                location.setCity(place.city);
                // District and street number are always empty here, and street repeats the address
                // line, whereas the Baidu SDK fills each part from its own address lookup.
                location.setDistrict("");
                location.setStreet(place.poi.address);
                location.setStreetNumber("");
            }
        }
        return location;
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        if (manager == null) {
            return null;
        }
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}

/*
 * onCreate builds the driver state first, then the client info, timers, voice, the configured
 * Baidu location client with its receiver, the fallback listeners and the image loader, and last
 * messages MainAppHandler, whose turn runs init2 to start location and the alarm service. A fix
 * without an address goes through reverseGeocode and comes back to updateLocationInfo, which
 * stores it, broadcasts it and, while a navigation runs, appends it to that navigation's stored
 * track. requestGpsUpdates switches on the platform GPS provider, whose fixes onGpsLocation stores
 * under its own broadcast action. exit cancels the timers and stops the location client, voice and
 * alarm.
 */
package com.gallano.djdriver.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.app.net.api.AppInfo;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.gallano.djdriver.model.DriverLocation;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.model.OrderSpeaker;
import com.gallano.djdriver.service.PartnerAlarmService;
import com.gallano.djdriver.util.SelfReportStore;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The application object: holds the one driver state, the client info sent with every request,
 * the shared timers, the order voice and the Baidu location client. Each location fix arrives at
 * MainAppLocationReceiver and ends in updateLocationInfo.
 */
public class MainApp extends Application {
    public static String appName = "";
    // 1 = "dj" (designated driving), 2 = "bc"
    public static int appFlavor = 1;
    public static Typeface digitFont = Typeface.MONOSPACE;

    public DriverAppData appState;
    public AppInfo deviceInfo;
    public OrderSpeaker voicePlayer;

    public Timer locationTimer;
    public TimerTask drivingTask;
    public Timer waitTimer;

    LocationListener gpsListener;
    LocationListener networkListener;
    final AppComponent appComponent = new AppComponent();
    private MainAppHandler handler;

    public boolean locationStarted = false;
    public boolean hideBanner = false;
    public String cityName = "";
    public TabHost tabHost;
    public LinearLayout containerLayout;

    @Override
    public void onCreate() {
        super.onCreate();
        appName = getString(R.string.app_name);

        appState = new DriverAppData();
        // Created first, because every later step stores into appState.
        appState.init(this);

        deviceInfo = new AppInfo();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the lookup fails, clientVersion keeps whatever AppInfo set by default.
            deviceInfo.clientVersion = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null or empty; then uuid keeps its default.
        if (!TextUtils.isEmpty(androidId)) {
            deviceInfo.uuid = androidId;
        }

        locationTimer = new Timer();
        // The first driving task is created here but not scheduled.
        resetDrivingTask();
        waitTimer = new Timer();

        voicePlayer = new OrderSpeaker(this);

        // Every 45 s while idle; the report screens shorten the span while driving.
        appState.locationClient = new LocationClient(this);
        appState.locationOption = new LocationClientOption();
        appState.locationOption.setOpenGps(true);
        // bd09ll asks for latitude and longitude in Baidu's BD-09 coordinate system.
        appState.locationOption.setCoorType("bd09ll");
        // "all" asks for the address with each fix, which is where updateLocationInfo gets the
        // city.
        appState.locationOption.setAddrType("all");
        appState.locationOption.setScanSpan(45000);
        appState.locationClient.setLocOption(appState.locationOption);
        // The receiver is registered here, before init2 starts the client, so the first fix has
        // somewhere to go.
        appState.locationClient.registerLocationListener(new MainAppLocationReceiver(this));

        gpsListener = new FallbackLocationListener(this);
        networkListener = new FallbackLocationListener(this);

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        handler = new MainAppHandler(this);
        handler.sendEmptyMessage(0);
    }

    /**
     * The deferred part of the start, run from MainAppHandler once the main looper is idle.
     */
    void init2() {
        // Keeps a client that is already running from being started again if init2 runs again.
        if (!appState.locationClient.isStarted()) {
            appState.locationClient.start();
        }
        PartnerAlarmService.startAlarm(this);
    }

    public DriverAppData getAppState() {
        return appState;
    }

    /**
     * A fresh task each time, since a cancelled TimerTask cannot be scheduled again. It asks the
     * location client for a fix, so the driving track grows every time the timer fires.
     */
    public void resetDrivingTask() {
        // Runs on the Timer's thread; requestLocation only asks for a fix, which arrives through
        // the registered receiver like any other.
        drivingTask = new TimerTask() {
            @Override
            public void run() {
                if (appState.locationClient != null) {
                    appState.locationClient.requestLocation();
                }
            }
        };
    }

    /**
     * Falls back to the platform GPS provider when the Baidu fix failed.
     */
    void requestGpsUpdates() {
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Updates at least 2000 ms apart with no minimum distance, delivered on the main
            // looper; any failure, such as a missing location permission, is only logged.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000L, 0.0F, gpsListener, getMainLooper());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A platform fix is stored as the driver's position and announced like a Baidu fix.
     */
    void onGpsLocation(Location loc) {
        // The stored DriverLocation is changed in place and saved back; only latitude and
        // longitude change, and other fields keep their last values.
        DriverLocation driverLocation = appState.getDriverLocation();
        driverLocation.latitude = loc.getLatitude();
        driverLocation.longitude = loc.getLongitude();
        appState.currentLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
        appState.setDriverLocation(getApplicationContext(), driverLocation);
        // Uses a different action from updateLocationInfo's, so receivers can tell platform fixes
        // from named Baidu fixes.
        sendBroadcast(new Intent("location_update_action"));
    }

    /**
     * Looks up the nearest POI for the fix; ReverseGeocodeListener names the place and calls
     * updateLocationInfo again.
     */
    void reverseGeocode(DriverLocation driverLocation, double distance, BDLocation location) {
        try {
            // A new GeoCoder per request; it is destroyed once, either after its reverse reply or
            // right away if the request is not sent.
            final GeoCoder geoCoder = GeoCoder.newInstance();
            final OnGetGeoCoderResultListener listener = new ReverseGeocodeListener(this, location, driverLocation, distance);
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                    listener.onGetGeoCodeResult(result);
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    try {
                        listener.onGetReverseGeoCodeResult(result);
                    } finally {
                        // In finally so the GeoCoder is freed even when the listener throws.
                        geoCoder.destroy();
                    }
                }
            });
            // false means no request went out and no reply will come, so the coder is freed here.
            if (!geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(location.getLatitude(), location.getLongitude())))) {
                geoCoder.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the named location and tells the screens: "position_update_action" for the status
     * texts and, while a navigation to the start is running, "location_navi_pre_action" after the
     * fix is added to that navigation's track.
     */
    private BDLocation lastTrackedFix;

    /**
     * Does nothing for a null driverLocation; the city is only replaced when the fix carries a
     * non-empty one.
     */
    void updateLocationInfo(DriverLocation driverLocation, double distance, BDLocation location) {
        if (driverLocation == null) {
            return;
        }
        if (!TextUtils.isEmpty(location.getCity())) {
            cityName = location.getCity();
            appState.city = cityName;
        }
        appState.setDriverLocation(getApplicationContext(), driverLocation);
        sendBroadcast(new Intent("position_update_action"));

        // Both navigation flags are read from their stores on every fix, and both can be on at
        // once.
        boolean naviPre = TrackStore.isNaviPre(this);
        boolean paiJianNavi = SelfReportStore.isPaiJianNavi(this);
        // A fix comes here twice when its place gets named (ReverseGeocodeListener); it joins the
        // track once.
        if ((naviPre || paiJianNavi) && location != lastTrackedFix
                && location.getLatitude() >= 0.1D && location.getLongitude() >= 0.1D) {
            // Reached only for a new fix object with both coordinates at least 0.1, so a zero fix
            // such as 0,0 never enters a track; remembering the object makes the second call for
            // it skip this block.
            lastTrackedFix = location;
            LocationPoint point = new LocationPoint();
            point.lat = location.getLatitude();
            point.lng = location.getLongitude();
            // Seconds since the epoch.
            point.time = System.currentTimeMillis() / 1000L;
            if (naviPre) {
                // Each fix loads the whole stored track, appends one point and writes it all back.
                ArrayList<LocationPoint> track = TrackStore.loadNaviTrack(this);
                track.add(point);
                TrackStore.saveNaviTrack(this, track);
            }
            if (paiJianNavi) {
                ArrayList<LocationPoint> track = SelfReportStore.loadNaviTrack(this);
                track.add(point);
                SelfReportStore.saveNaviTrack(this, track);
            }
            // Sent once per fix, even when both tracks grew.
            sendBroadcast(new Intent("location_navi_pre_action"));
        }
    }

    /**
     * Run on its own thread for a fix that came without an address.
     */
    class ReverseGeocodeRunnable implements Runnable {
        /**
         * Both must be set before the runnable runs.
         */
        BDLocation location;
        double distance;

        @Override
        public void run() {
            // The driver location is read when the thread runs, not when the runnable was made.
            reverseGeocode(getAppState().getDriverLocation(), distance, location);
        }
    }

    /**
     * Refreshed after each stored fix: records when the position was last known.
     */
    static class AppComponent {
        /**
         * Milliseconds since the epoch; 0 until the first refresh.
         */
        long lastRefresh;

        void refresh() {
            lastRefresh = System.currentTimeMillis();
        }
    }

    public void stopPartnerAlarm() {
        PartnerAlarmService.stopAlarm(this);
    }

    /**
     * Stops the background work: location, timers, voice and the alarm service.
     */
    public void exit() {
        // One try covers every step, so a step that throws skips the ones after it.
        try {
            appState.locationClient.stop();
            // A cancelled Timer takes no new tasks, so after exit these timers can't be used again
            // until they are replaced.
            locationTimer.cancel();
            drivingTask.cancel();
            waitTimer.cancel();
            voicePlayer.stopSpeaking();
            stopPartnerAlarm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

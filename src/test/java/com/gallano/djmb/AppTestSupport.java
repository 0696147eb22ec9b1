/*
 * Shared helpers for Robolectric tests: starting and resetting the backend server, reaching
 * MainApp, pumping the main looper until results from background requests arrive, placing a GPS
 * fix, and logging the seeded driver in. logIn reads the code the server recorded, so startServer
 * must have run first. The helpers that use the application work only inside a Robolectric test.
 */
package com.gallano.djmb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.app.net.api.RequestDispatcher;
import com.app.net.api.ResultData;
import com.driver.info.model.OrderState;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.DriverUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** What the tests share: the backend stand-in, the app, waiting for background requests. */
public final class AppTestSupport {
    /** The driver seeded in the backend stand-in's data file. */
    public static final String DRIVER_PHONE = "13800000001";

    private AppTestSupport() {
    }

    /** Starts the backend stand-in (once per JVM) with its seeded state. */
    public static void startServer() {
        BackendServer.start();
        // Resetting on every call restores the seeded state, so tests sharing the one server do
        // not see each other's changes.
        BackendServer.reset();
    }

    public static MainApp app() {
        return (MainApp) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; requests run on the app's thread pool. */
    public static void await(BooleanSupplier condition) {
        // Deadline of 30 seconds. Each pass runs the main-looper tasks posted so far, checks the
        // condition, then sleeps 20 ms so pool threads can progress.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached in time");
    }

    /** Gives the device a GPS fix at the point, as the location stand-in reads it. */
    public static void deviceFix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        // The fix is stored as the GPS provider's last known location on the shadow
        // LocationManager.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Logs the seeded driver in through the request layer as the login screen does (code 410, then
     * 401) and stores the result in the app state, so a test can start any screen behind the login.
     */
    public static OrderState logIn() {
        MainApp app = app();
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", DRIVER_PHONE);
        // The reply is discarded; what matters is that the server records a code for this phone,
        // which lastCode reads below.
        RequestDispatcher.getInstance().getCode(r -> { }, app.deviceInfo, params);
        AtomicReference<ResultData> reply = new AtomicReference<>();
        RequestDispatcher.getInstance().partnerLogin(reply::set, app.deviceInfo,
                DriverUtils.buildLoginParams(DRIVER_PHONE, BackendServer.lastCode(DRIVER_PHONE), "", "0.0", "0.0"));
        // The reply is read right after the call, so partnerLogin must already have delivered its
        // result when it returns.
        OrderState state = (OrderState) reply.get().data;
        // The account is set and saved before the logged-in flag is raised.
        app.getAppState().driverAccount = state.currentDriver;
        app.getAppState().saveDriverInfo(app);
        app.getAppState().setLoggedIn(app, true);
        // commit writes synchronously, so the flag is already in the preferences before a test
        // starts a screen.
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("is_auto_login", true).commit();
        return state;
    }
}

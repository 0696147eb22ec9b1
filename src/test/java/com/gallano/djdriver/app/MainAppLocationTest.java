/*
 * Checks how MainApp's location client handles fixes: each delivered fix should update the stored
 * driver location and city and send broadcasts, and track files grow only while TrackStore's flags
 * are set. setUp registers one known place so the address lookup for the test coordinates gives
 * fixed text, then idles the main looper so the deferred start of the location client has run. fix
 * gives the device a position and drives the client, and sent counts broadcasts by action.
 */
package com.gallano.djdriver.app;

import static com.gallano.djmb.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.AppTestSupport;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's location client: each fix is stored and announced to the screens. */
@RunWith(RobolectricTestRunner.class)
public class MainAppLocationTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
        // Only this place is registered, so a fix at these coordinates resolves to a known address
        // and city; tearDown clears the table so other tests start empty.
        PlaceTable.clear();
        PlaceTable.register("上海市", "人民广场", "上海市黄浦区人民大道", new LatLng(31.2304, 121.4737));
        // MainApp's deferred start runs and starts the location client, which finds no fix yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        PlaceTable.clear();
    }

    /** Gives the device this fix and lets the started location client deliver it. */
    private static void fix(double lat, double lng) {
        AppTestSupport.deviceFix(lat, lng);
        // The main looper is idled after setting the fix and again for 100 ms after the request,
        // giving the client time to post the delivered fix to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        app().getAppState().locationClient.requestLocation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static int sent(String action) {
        int n = 0;
        // Robolectric keeps every broadcast sent during the test, so counts build up across
        // several fixes.
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aFixIsStoredAndAnnounced() {
        fix(31.2304, 121.4737);

        assertEquals(31.2304, app().getAppState().getDriverLocation().latitude, 1e-9);
        assertEquals("上海市黄浦区人民大道", app().getAppState().getDriverLocation().address);
        assertEquals("上海市", app().cityName);
        assertTrue(sent("location_update_action") > 0);
        assertTrue(sent("position_update_action") > 0);
        // Without the navi-pre flag no navigation broadcast goes out.
        assertEquals(0, sent("location_navi_pre_action"));
    }

    @Test
    public void whileNavigatingToTheStartEachFixGrowsTheTrack() {
        TrackStore.setNaviPre(app(), true);
        fix(31.2304, 121.4737);

        assertTrue(sent("location_navi_pre_action") > 0);
        assertEquals(31.2304, TrackStore.loadNaviTrack(app()).get(0).lat, 1e-9);
    }

    @Test
    public void whileDrivingAnOrderTheFixesMakeItsTrack() {
        TrackStore.setSelfReporting(app(), true);
        TrackStore.setDrivingOrderId(app(), "2001");
        app().getAppState().orderIds.add("2001");
        fix(31.2304, 121.4737);
        // The first fix while driving sends no driving broadcast; after the second, the driving
        // track holds two points and the broadcast has gone out.
        assertEquals(0, sent("location_driving_action"));
        fix(31.2304, 121.4737);

        assertEquals(2, TrackStore.loadDrivingLocData(app()).size());
        assertTrue(sent("location_driving_action") > 0);
    }

    @Test
    public void aRejectedFixKeepsTheStoredPosition() {
        fix(31.2304, 121.4737);
        // A fix at 0.05, 0.05 is expected to be rejected: a failure broadcast is sent and the
        // stored latitude stays at the earlier fix.
        fix(0.05, 0.05);

        assertTrue(sent("location_update_failed_actioin") > 0);
        assertEquals(31.2304, app().getAppState().getDriverLocation().latitude, 1e-9);
    }
}

/*
 * Exercises TabLocationEx, the map screen, opened either as More opens it (with fromMorePage set)
 * or from the intent a TabOrder row click starts. setUp starts the BackendServer, points
 * TrackStore's static preferences at this app, logs in, enables GPS, sets a device location and
 * waits until app state holds it, so every screen opens at a known position. Tests read the map's
 * overlays for Marker and Polyline objects, the driver and passenger lists and marker collections,
 * and the server's last parameters. Some change server state mid-test by logging other drivers
 * out, or by grabbing and updating an order through RequestDispatcher. Tests that stop the server
 * restart it in finally.
 */
package com.gallano.djdriver.activity;

import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static com.gallano.djmb.AppTestSupport.deviceFix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.net.api.RequestDispatcher;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.driver.info.model.UserProfile2;
import com.gallano.djdriver.adapter.TabPagerAdapter;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.report.activity.SelfReportDrivingAct;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.widget.MapChooserDialog;
import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** 结伴回城: the map of nearby drivers and pickups, opened from More and from the order lists. */
@RunWith(RobolectricTestRunner.class)
public class TabLocationExTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        // The preferences are repointed before logging in and before any screen reads TrackStore.
        pinReportPrefs();
        AppTestSupport.logIn();
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled on the shadow LocationManager so the device location is delivered; the
        // wait below confirms it reached app state.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        deviceFix(31.2304, 121.4737);
        // Compared exactly against the literal passed to deviceFix.
        await(() -> app().getAppState().getDriverLocation().latitude == 31.2304);
    }

    /**
     * TrackStore keeps its preferences in statics once read; point them at this test's app, so a
     * track flag of an earlier test does not carry over.
     */
    static void pinReportPrefs() {
        TrackStore.selfReportPrefs = app().getSharedPreferences("self_report", Context.MODE_PRIVATE);
        TrackStore.distancePrefs = app().getSharedPreferences("self_report_distances", Context.MODE_PRIVATE);
    }

    /** As ui/MoreFragment.openTabLocation starts it. */
    static TabLocationEx openFromMore() {
        // The screen reads this flag from app state, so it must be set before the activity is
        // built.
        app().appState.fromMorePage = true;
        return open(new Intent(app(), TabLocationEx.class));
    }

    private static TabLocationEx open(Intent intent) {
        return Robolectric.buildActivity(TabLocationEx.class, intent).setup().get();
    }

    static ListView list(TabLocationEx screen, int id) {
        // The lists are PullToRefreshListView wrappers; the inner ListView holds the adapter that
        // the tests count.
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** Another driver logs out through the request layer, as that driver's app does. */
    private static void logOut(String mobile) {
        AtomicReference<Object> reply = new AtomicReference<>();
        // A session is issued on the server for the other driver's mobile and used as the uid, so
        // that driver logs out; the pickup test shows the count dropping from 2 to 1 after such a
        // logout.
        RequestDispatcher.getInstance().logout(reply::set, app().deviceInfo,
                DriverUtils.buildUidParams(BackendServer.backend().issueSession(mobile)));
        await(() -> reply.get() != null);
    }

    private static long grabDrunkOrder() {
        // The first WAITING drunk order is grabbed for the logged-in driver with the app's own
        // request call.
        long id = BackendServer.backend().orderIds("drunk", "WAITING").get(0);
        AtomicReference<Object> reply = new AtomicReference<>();
        RequestDispatcher.getInstance().grabOrder(reply::set, app().deviceInfo,
                DriverUtils.buildOrderOnlyParams(app().getAppState().driverAccount.uid, (int) id));
        await(() -> reply.get() != null);
        return id;
    }

    /**
     * Opens the order tabs as the menu does, clicks a view in the one row of the pending (page 0)
     * or reported (page 1) list; returns the intent that click started.
     */
    private static Intent clickInOrderRow(int page, int viewId) {
        TabOrder orders = Robolectric.buildActivity(TabOrder.class, new Intent(app(), TabOrder.class)).setup().get();
        ViewPager pages = orders.findViewById(R.id.orders_vp);
        // Selecting the page makes the adapter create that page's fragment, whose view is awaited
        // next.
        pages.setCurrentItem(page);
        TabPagerAdapter tabs = (TabPagerAdapter) pages.getAdapter();
        await(() -> (page == 0 ? tabs.firstFragment : tabs.secondFragment).getView() != null);
        View found = (page == 0 ? tabs.firstFragment : tabs.secondFragment).getView().findViewById(R.id.orders_plv);
        // The row list may be a PullToRefreshListView or a plain ListView; either way the inner
        // ListView is used.
        ListView list = found instanceof PullToRefreshListView ? ((PullToRefreshListView) found).getRefreshableView() : (ListView) found;
        await(() -> {
            // The list is measured and laid out at 480×4000 on each poll so that it creates its
            // row views; the wait ends when exactly one row, the grabbed order, is a child.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            return list.getChildCount() == 1;
        });
        list.getChildAt(0).findViewById(viewId).performClick();
        // The click only records the started activity; the intent is read from the shadow and the
        // caller decides what to build from it.
        return shadowOf(orders).getNextStartedActivity();
    }

    private static List<Polyline> lines(TabLocationEx screen) {
        // The polylines among the map's overlays are the drawn tracks.
        return screen.baiduMap.getOverlays().stream().filter(o -> o instanceof Polyline)
                .map(o -> (Polyline) o).collect(Collectors.toList());
    }

    private static int markers(TabLocationEx screen) {
        return (int) screen.baiduMap.getOverlays().stream().filter(o -> o instanceof Marker).count();
    }

    @Test
    public void nearbyDriversShowAsListAndMarkersAndAMarkerTapOpensTheDriver() {
        TabLocationEx screen = openFromMore();
        ListView drivers = list(screen, R.id.dj_drivers_plv);
        // Two drivers come back near the set position; the list and the markers fill separately,
        // so both are awaited.
        await(() -> drivers.getAdapter() != null && drivers.getAdapter().getCount() == 2);
        await(() -> screen.driverMarkers.size() == 2);
        assertEquals(2, markers(screen));
        // The nearby request carries the device latitude as a string.
        assertEquals("31.2304", BackendServer.backend().lastParams("nearby_taxi").get("latitude"));
        View nearest = drivers.getAdapter().getView(0, null, drivers);
        // The first row is the nearest driver, shown as 0.8 km away.
        assertEquals("距离:0.8公里", ((TextView) nearest.findViewById(R.id.distance_tv)).getText().toString());

        // Overlay 0 is the first driver marker; tapping it starts DriverDetail with that driver's
        // profile under driver_detail.
        screen.baiduMap.performMarkerClick((Marker) screen.baiduMap.getOverlays().get(0));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DriverDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("李师傅", ((UserProfile2) next.getSerializableExtra("driver_detail")).name);
    }

    @Test
    public void pickupsTabShowsPickupsOffersACallAndRefreshesOnPull() {
        TabLocationEx screen = openFromMore();
        // The indicator's first child holds the tab views; clicking the second switches the pager
        // to page 1 and loads the pickups.
        ViewGroup tabs = (ViewGroup) screen.titlePageIndicator.getChildAt(0);
        tabs.getChildAt(1).performClick();
        ListView pickups = list(screen, R.id.js_drivers_plv);
        await(() -> pickups.getAdapter() != null && pickups.getAdapter().getCount() == 2);
        await(() -> screen.passengerMarkers.size() == 2);
        assertEquals(1, screen.driverViewPager.getCurrentItem());

        // On this page a marker tap asks whether to call the pickup driver, rather than opening
        // details.
        screen.baiduMap.performMarkerClick((Marker) screen.baiduMap.getOverlays().get(0));
        assertEquals("联系接车司机李师傅？",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // After 13800000002 logs out, a pull to refresh leaves one pickup row and one passenger
        // marker.
        logOut("13800000002");
        ((PullToRefreshListView) screen.findViewById(R.id.js_drivers_plv)).setRefreshing();
        await(() -> pickups.getAdapter().getCount() == 1 && screen.passengerMarkers.size() == 1);
    }

    @Test
    public void orderStartLinkShowsThePickupAndNavigationOffersTheInstalledMapApp() {
        long id = grabDrunkOrder();
        // The pending row's start-location link opens the map showing that order's pickup.
        TabLocationEx screen = open(clickInOrderRow(0, R.id.start_loc_tv));

        Map<String, Object> order = BackendServer.backend().order(id);
        // Only the pickup marker is drawn, at the order's latitude; the message title is shown and
        // the driver pager is hidden.
        assertEquals(1, screen.baiduMap.getOverlays().size());
        Marker pickup = (Marker) screen.baiduMap.getOverlays().get(0);
        assertEquals(((Number) order.get("latitude")).doubleValue(), pickup.getPosition().latitude, 1e-6);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.msg_map_title_rl).getVisibility());
        assertEquals(View.GONE, screen.driverViewPager.getVisibility());

        // With a package named com.baidu.BaiduMap installed, the navigation chooser shows the
        // Baidu option and hides the other one.
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        shadowOf(app().getPackageManager()).installPackage(baiduMap);
        screen.findViewById(R.id.msg_map_navi_btn).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof MapChooserDialog);
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.bd_map_v).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(R.id.gd_map_v).getVisibility());
    }

    @Test
    public void aRunningReportsTrackIsDrawnAndGrowsWithEachFix() {
        grabDrunkOrder();
        // The pending row's self-report button starts SelfReportDrivingAct, whose track button is
        // clicked before the map is opened from More.
        Intent report = clickInOrderRow(0, R.id.self_report_btn);
        SelfReportDrivingAct driving = Robolectric.buildActivity(SelfReportDrivingAct.class, report).setup().get();
        driving.findViewById(R.id.self_driving_track_but).performClick();

        TabLocationEx screen = openFromMore();
        // While a report runs, the map opens in track mode: the track title is shown and the
        // driver pager is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.driving_track_title_rl).getVisibility());
        assertEquals(View.GONE, screen.driverViewPager.getVisibility());
        // The locate button brings in the current position; the result is one polyline of 2 points
        // whose distance reads 0.00 km.
        screen.findViewById(R.id.locate_btn).performClick();
        await(() -> lines(screen).size() == 1);
        assertEquals(2, lines(screen).get(0).getPoints().size());
        assertEquals("0.00\u516c\u91cc", ((TextView) screen.findViewById(R.id.driving_track_distance_tv)).getText().toString());
    }

    @Test
    public void aReportedOrdersTrackLinkDrawsItsTrack() {
        // All three saved points are kept in one polyline, which ends at latitude 31.24.
        TabLocationEx screen = openReportedTrack(new double[][] {{31.2304, 121.4737}, {31.2350, 121.4800}, {31.2400, 121.4900}});
        assertEquals(1, lines(screen).size());
        assertEquals(3, lines(screen).get(0).getPoints().size());
        assertEquals(31.24, lines(screen).get(0).getPoints().get(2).latitude, 1e-9);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.driving_track_distance_ll).getVisibility());
    }

    @Test
    public void aLongTrackCountsItsLastSegment() {
        double[][] points = new double[11][]; // 11 points, 0.001 degrees (111 m) apart northwards
        for (int i = 0; i <= 10; i++) {
            points[i] = new double[] {31.2304 + i * 0.001, 121.4737};
        }
        TabLocationEx screen = openReportedTrack(points);
        // Ten segments of about 111.2 m add up to 1112 m, shown as 1.11 km; leaving out the last
        // segment would give 1001 m and read 1.00.
        assertEquals("1.11\u516c\u91cc", ((TextView) screen.findViewById(R.id.driving_track_distance_tv)).getText().toString());
    }

    @Test
    public void aLocationUpdateMovesMyPositionOnTheMap() {
        TabLocationEx screen = openFromMore();
        deviceFix(31.2400, 121.4900);
        screen.findViewById(R.id.locate_btn).performClick();
        // Waits until the map's own location data reaches the new latitude; the longitude arrives
        // in the same update.
        await(() -> screen.baiduMap.getLocationData() != null && screen.baiduMap.getLocationData().latitude == 31.24);
        assertEquals(121.49, screen.baiduMap.getLocationData().longitude, 1e-9);
    }

    @Test
    public void noDriverNearbySaysSoAndLeavesNoMarker() {
        // Both other drivers are logged out before the screen opens, so no one is nearby.
        logOut("13800000002");
        logOut("13800000003");
        TabLocationEx screen = openFromMore();
        // An empty result is reported with a toast, and both the list and the map's markers stay
        // empty.
        await(() -> "很抱歉，周围暂无代驾司机".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list(screen, R.id.dj_drivers_plv).getAdapter().getCount());
        assertEquals(0, markers(screen));
    }

    @Test
    public void aFailedRequestShowsTheError() {
        // With the server down, the nearby request fails with the network toast and no driver
        // markers are added; finally restarts the server even if the wait fails.
        BackendServer.stop();
        try {
            TabLocationEx screen = openFromMore();
            await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, screen.driverMarkers.size());
        } finally {
            BackendServer.start();
        }
    }

    /** Reports a grabbed drunk order with the given driving track and opens its track link. */
    private TabLocationEx openReportedTrack(double[][] points) {
        long id = grabDrunkOrder();
        AtomicReference<Object> reply = new AtomicReference<>();
        // updateOrder with only the order params moves the order out of the pending list;
        // clickInOrderRow then finds it as the single row on page 1.
        RequestDispatcher.getInstance().updateOrder(reply::set, app().deviceInfo,
                DriverUtils.buildOrderOnlyParams(app().getAppState().driverAccount.uid, (int) id));
        await(() -> reply.get() != null);
        ArrayList<LocationPoint> track = new ArrayList<>();
        for (double[] p : points) {
            LocationPoint point = new LocationPoint();
            point.lat = p[0];
            point.lng = p[1];
            track.add(point);
        }
        // The track is saved locally under the order id as a string, and the reported row's track
        // link opens the map that draws it.
        TrackStore.saveDrivingTrack(app(), String.valueOf(id), track);
        return open(clickInOrderRow(1, R.id.order_driving_track));
    }
}

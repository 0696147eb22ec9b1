/*
 * Drives each screen of the delivery self-report flow under Robolectric, one screen per test,
 * through the shared helpers in BcParkingTest. setUp starts the backend server, points TrackStore
 * at a private preferences file and logs in. Each test then sets the device position with locate,
 * takes a zhisong order, and opens a screen either fresh with launch or at a stored state code
 * with resume. Codes 100 to 104 follow the steps in order: start, walk to pick-up, pick-up, walk
 * to the recipient, delivery. A test presses the screen's button, confirms the dialog, and uses
 * assertNext to check which screen opens next.
 */
package com.gallano.djdriver.report.activity;

import static com.gallano.djdriver.report.activity.BcParkingTest.assertNext;
import static com.gallano.djdriver.report.activity.BcParkingTest.confirm;
import static com.gallano.djdriver.report.activity.BcParkingTest.latestDialog;
import static com.gallano.djdriver.report.activity.BcParkingTest.launch;
import static com.gallano.djdriver.report.activity.BcParkingTest.locate;
import static com.gallano.djdriver.report.activity.BcParkingTest.resume;
import static com.gallano.djdriver.report.activity.BcParkingTest.takeOrder;
import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The delivery (直送) self-report flow, each step as ReportLauncher opens it (new, or after a restart). */
@RunWith(RobolectricTestRunner.class)
public class ZsSelfReportTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        // TrackStore reads and writes the self-report state through selfReportPrefs, so this is
        // set before any screen is launched; every state code the screens store lands in this
        // file.
        TrackStore.selfReportPrefs = app().getSharedPreferences("self_report", Context.MODE_PRIVATE);
        AppTestSupport.logIn();
    }

    @Test
    public void startConfirmsThePickUpTimeAndOpensTheWalk() {
        locate(31.2001, 121.4001);
        OrderInfo order = takeOrder("zhisong");
        ZsSelfReportStartAct start = launch(order, ZsSelfReportStartAct.class);
        // A freshly launched start screen records 100, the first code of the flow; the later tests
        // resume directly at 101 to 104 instead of walking through the earlier screens.
        assertEquals(100, TrackStore.getSelfReportState(start));
        start.findViewById(R.id.self_start_report_btn).performClick();
        confirm();
        assertNext(start, ZsSelfReportNaviPreAct.class);
    }

    @Test
    public void naviPreDrawsTheWalkFollowsTheFixesAndConfirmsArrival() {
        locate(31.2001, 121.4001);
        OrderInfo order = takeOrder("zhisong");
        ZsSelfReportNaviPreAct navi = resume(order, 101, ZsSelfReportNaviPreAct.class);
        // Idling the main looper lets the posted route search finish, so the walk's overlays exist
        // before the map is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(navi.map.getOverlays().isEmpty());
        // The walk: fixes join the navigation track (the location receiver), the screen redraws.
        PlaceTable.register("上海", "中山公园", "上海市长宁区长宁路", new LatLng(31.2021, 121.4001));
        fix(31.2011, 121.4001);
        fix(31.2021, 121.4001);
        fix(31.2031, 121.4001);
        TextView walked = navi.findViewById(R.id.navi_dis);
        // Worked example: the fixes step 0.001° of latitude apart, and 1° is about 111 km; 31.2011
        // to 31.2031 is 0.002°, about 0.222 km, so the distance counts from the first fix onwards
        // and not from the position set by locate.
        await(() -> walked.getText().toString().equals("行进距离：0.222公里"));

        navi.findViewById(R.id.start_btn).performClick();
        confirm();
        // Confirming arrival sends the track as order_track; waiting for those params makes sure
        // the request went out before the next screen is checked.
        await(() -> BackendServer.backend().lastParams("order_track") != null);
        assertNext(navi, ZsSelfReportQujianAct.class);
    }

    @Test
    public void qujianConfirmsThePickUpAndOpensTheWalkToTheRecipient() {
        ZsSelfReportQujianAct qujian = resume(takeOrder("zhisong"), 102, ZsSelfReportQujianAct.class);
        qujian.findViewById(R.id.self_report_ok_btn).performClick();
        // The pick-up button must first ask for confirmation with this exact message; nothing
        // moves on until confirm() presses the dialog.
        assertEquals("确认已取到件", shadowOf(latestDialog()).getMessage().toString());
        confirm();
        assertNext(qujian, ZsSelfReportPaiJianNaviAct.class);
    }

    @Test
    public void paiJianNaviConfirmsArrivalAtTheRecipient() {
        locate(31.2001, 121.4001);
        ZsSelfReportPaiJianNaviAct paiJianNavi = resume(takeOrder("zhisong"), 103, ZsSelfReportPaiJianNaviAct.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(paiJianNavi.baiduMap.getOverlays().isEmpty());
        paiJianNavi.findViewById(R.id.start_btn).performClick();
        confirm();
        assertNext(paiJianNavi, ZsSelfReportPaiJianAct.class);
    }

    @Test
    public void paiJianConfirmsTheDeliveryAndEndsTheReport() {
        ZsSelfReportPaiJianAct paiJian = resume(takeOrder("zhisong"), 104, ZsSelfReportPaiJianAct.class);
        paiJian.findViewById(R.id.self_report_ok_btn).performClick();
        assertEquals("确认已完成派件", shadowOf(latestDialog()).getMessage().toString());
        confirm();
        // The last step finishes its screen and clears the self-reporting flag, so the app no
        // longer treats the driver as inside this flow.
        assertTrue(paiJian.isFinishing());
        assertFalse(TrackStore.isSelfReporting(paiJian, app()));
    }

    @Test
    public void withoutAFixTheRouteSearchFailsAndTheWalkStaysOpen() {
        // No locate call here: without a position the route search fails, shows the "no result"
        // toast and leaves the map without overlays, yet the screen stays open and its arrival
        // button still advances the flow.
        ZsSelfReportNaviPreAct navi = resume(takeOrder("zhisong"), 101, ZsSelfReportNaviPreAct.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
        assertTrue(navi.map.getOverlays().isEmpty());
        assertFalse(navi.isFinishing());
        navi.findViewById(R.id.start_btn).performClick();
        confirm();
        assertNext(navi, ZsSelfReportQujianAct.class);
    }

    @Test
    public void theWalkScreensCloseWhenTheStoredOrderIsMissing() {
        // An order id with no matching stored order; each walk screen has to notice this during
        // create and finish itself.
        TrackStore.setDrivingOrderId(app(), "999999");
        for (Class<? extends Activity> screen : List.of(ZsSelfReportNaviPreAct.class, ZsSelfReportPaiJianNaviAct.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).create();
            assertTrue(controller.get().isFinishing());
            controller.destroy();
        }
    }

    /** A later GPS fix, delivered by the app's location client. */
    private static void fix(double lat, double lng) {
        AppTestSupport.deviceFix(lat, lng);
        // requestLocation makes the app's client deliver the fix set just before; the await then
        // blocks until currentLatLng holds it, so consecutive fixes reach the track one at a time
        // and in order.
        app().appState.locationClient.requestLocation();
        await(() -> app().appState.currentLatLng.latitude == lat);
    }
}

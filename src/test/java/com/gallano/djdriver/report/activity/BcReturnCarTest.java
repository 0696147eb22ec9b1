/*
 * Walks the return-car self-report screens of a pickup order one step per test, using the helpers
 * shared from BcParkingTest. launch opens the first step, and resume opens a later one with its
 * state number, for example 206 for the start or 212 for the report. A click on the step's button,
 * followed by confirm on its dialog, must start the next screen, which assertNext checks. Some
 * steps also check what reached the backend: the start position, the signature upload, the bill's
 * wait time, and the final status and cost.
 */
package com.gallano.djdriver.report.activity;

import static com.gallano.djdriver.report.activity.BcParkingTest.assertNext;
import static com.gallano.djdriver.report.activity.BcParkingTest.confirm;
import static com.gallano.djdriver.report.activity.BcParkingTest.latestDialog;
import static com.gallano.djdriver.report.activity.BcParkingTest.launch;
import static com.gallano.djdriver.report.activity.BcParkingTest.locate;
import static com.gallano.djdriver.report.activity.BcParkingTest.resume;
import static com.gallano.djdriver.report.activity.BcParkingTest.sign;
import static com.gallano.djdriver.report.activity.BcParkingTest.takeOrder;
import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djdriver.util.SelfReportStore;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The return-car (送车) self-report flow of a pickup order, each step as ReportLauncher opens it. */
@RunWith(RobolectricTestRunner.class)
public class BcReturnCarTest {
    private OrderInfo order;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        // TrackStore is pointed at the self_report prefs before logIn and the order are set up.
        TrackStore.selfReportPrefs = app().getSharedPreferences("self_report", Context.MODE_PRIVATE);
        AppTestSupport.logIn();
        // The position is fixed before takeOrder; the drive test's later fixes step north from
        // this point.
        locate(31.2001, 121.4001);
        order = takeOrder("pickup");
    }

    @Test
    public void naviParkConfirmsArrivalAtTheLotAndOpensTheStart() {
        BcSelfReportReturnCarNaviParkAct naviPark = launch(order, BcSelfReportReturnCarNaviParkAct.class);
        // Opening the first step through launch leaves the self-report state at 207.
        assertEquals(207, TrackStore.getSelfReportState(naviPark));
        naviPark.findViewById(R.id.start_btn).performClick();
        confirm();
        assertNext(naviPark, BcSelfReportReturnCarStartAct.class);
    }

    @Test
    public void gotoParkConfirmsAndOpensTheWalkToTheLot() {
        BcSelfReportReturnCarGotoParkAct gotoPark = resume(order, 213, BcSelfReportReturnCarGotoParkAct.class);
        gotoPark.findViewById(R.id.self_start_report_btn).performClick();
        confirm();
        assertNext(gotoPark, BcSelfReportReturnCarNaviParkAct.class);
    }

    @Test
    public void startConfirmsTheTimeAndOpensTheDriveWhichCountsOnlyItsOwnTrack() {
        // Three points 0.2° of latitude apart make two legs of about 22 km each; the drive's
        // expected 0.1xx km shows none of this is counted.
        ArrayList<LocationPoint> earlier = new ArrayList<>(); // what an earlier flow left, about 44 km
        for (int i = 0; i < 3; i++) {
            earlier.add(new LocationPoint());
            earlier.get(i).lat = 31.0 + 0.2 * i;
            earlier.get(i).lng = 121.4;
        }
        // Both stores get the earlier track, so neither can add it to the new drive.
        TrackStore.saveNaviTrack(app(), earlier);
        SelfReportStore.saveNaviTrack(app(), earlier);
        BcSelfReportReturnCarStartAct start = resume(order, 206, BcSelfReportReturnCarStartAct.class);
        start.findViewById(R.id.self_start_report_btn).performClick();
        confirm();
        // The intent is read before assertNext, so the drive screen can be built from it
        // afterwards.
        Intent drive = shadowOf(start).peekNextStartedActivity();
        assertNext(start, BcSelfReportReturnCarNaviAct.class);
        // The start step sends its position to the server; the wait ends once the order has
        // start_lat.
        await(() -> BackendServer.backend().order(order.orderId).get("start_lat") != null);

        TextView distance = Robolectric.buildActivity(BcSelfReportReturnCarNaviAct.class, drive).setup().get()
                .findViewById(R.id.navi_dis);
        PlaceTable.register("上海", "中山公园", "上海市长宁区长宁路", new LatLng(31.2011, 121.4001)); // names the fixes
        for (int i = 1; i <= 3; i++) {
            // Each step adds 0.0005° of latitude, about 55 m, so three fixes give about 0.165 km
            // and match 行进距离：0.1xx公里.
            double lat = 31.2001 + 0.0005 * i; // fixes 55 m apart
            locate(lat, 121.4001);
            // Each fix is awaited before the next, so every one reaches the app's current
            // position.
            await(() -> app().appState.currentLatLng.latitude == lat);
        }
        await(() -> distance.getText().toString().matches("行进距离：0\\.1\\d\\d公里"));
    }

    @Test
    public void naviConfirmsArrivalAtTheCustomerAndOpensTheReturn() {
        BcSelfReportReturnCarNaviAct navi = resume(order, 208, BcSelfReportReturnCarNaviAct.class);
        navi.findViewById(R.id.start_btn).performClick();
        confirm();
        assertNext(navi, BcSelfReportReturnCarAct.class);
    }

    @Test
    public void returnCarConfirmsTheReturnAndOpensTheSignature() {
        BcSelfReportReturnCarAct returnCar = resume(order, 209, BcSelfReportReturnCarAct.class);
        returnCar.findViewById(R.id.self_report_ok_btn).performClick();
        // The return step asks for confirmation with this exact text before moving on.
        assertEquals("确认已还车", shadowOf(latestDialog()).getMessage().toString());
        confirm();
        assertNext(returnCar, BcSelfReportReturnCarSignAct.class);
    }

    @Test
    public void signUploadsTheSignatureAndOpensTheBill() {
        BcSelfReportReturnCarSignAct sign = resume(order, 211, BcSelfReportReturnCarSignAct.class);
        sign(sign.findViewById(R.id.self_sign_sign_pad));
        sign.findViewById(R.id.self_sign_start).performClick();
        confirm();
        await(() -> shadowOf(sign).peekNextStartedActivity() != null);
        // Exactly one upload carries imgtype=sign, so the signature was sent once.
        assertEquals(1L, BackendServer.backend().uploads().stream()
                .filter(u -> u.get("params").toString().contains("imgtype=sign")).count());
        assertNext(sign, BcSelfReportCostAct.class);
    }

    @Test
    public void costShowsTheBillAndSettlementOpensTheReport() {
        // 1800 seconds of waiting on the way must reach the order as timeplus.
        TrackStore.setSelfReportDrivingMidWaitTime(app(), 1800); // half an hour's wait on the way
        BcSelfReportCostAct cost = resume(order, 210, BcSelfReportCostAct.class);
        await(() -> cost.payView.getVisibility() == View.VISIBLE);
        await(() -> "1800".equals(BackendServer.backend().order(order.orderId).get("timeplus"))); // the bill's wait is the order's
        // The bill shows three lines: base fare, distance fee and waiting fee.
        assertEquals(3, cost.costLayout.getChildCount()); // 起步价, 里程费, 等候费 from count_prices
        assertTrue(cost.totalText.getText().length() > 0);

        cost.findViewById(R.id.self_driving_to_check_out).performClick();
        assertEquals("确认已完成结算？", shadowOf(latestDialog()).getMessage().toString());
        confirm();
        assertNext(cost, BcSelfReportReturnCarReportAct.class);
    }

    @Test
    public void reportSubmitsTheCostAndReturnsToTheMainScreen() {
        BcSelfReportReturnCarReportAct report = resume(order, 212, BcSelfReportReturnCarReportAct.class);
        ((EditText) report.findViewById(R.id.self_check_cost_origin2_et)).setText("120");
        report.findViewById(R.id.self_report_ok_btn).performClick();
        confirm();
        await(() -> shadowOf(report).peekNextStartedActivity() != null);
        assertNext(report, MainAct.class);
        Map<String, Object> done = BackendServer.backend().order(order.orderId);
        assertEquals("SUCCESS", done.get("status"));
        assertEquals("120.0", done.get("origin2"));
        // Finishing the report ends self-reporting for the app.
        assertFalse(TrackStore.isSelfReporting(report, app()));
    }

    @Test
    public void aCostThatIsNotANumberIsToldAndTheReportStays() {
        BcSelfReportReturnCarReportAct report = resume(order, 212, BcSelfReportReturnCarReportAct.class);
        ((EditText) report.findViewById(R.id.self_check_cost_origin2_et)).setText("12元");
        report.findViewById(R.id.self_report_ok_btn).performClick();
        assertEquals("请输入有效金额", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
    }
}

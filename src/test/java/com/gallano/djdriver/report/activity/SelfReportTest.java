/*
 * Drives the self-report screens under Robolectric against the in-memory stub backend. Each test
 * logs in, takes a waiting order through the app's request dispatcher, and launches a report
 * through ReportLauncher. open() then follows each started intent by building that activity and
 * making it the new host. Location fixes, main-looper time and dialog confirmations are fed in one
 * step at a time. Results are checked both on the screens' views and in the order as the backend
 * stores it. Tests share host and the app's singletons, so setUp starts the server, repins the
 * report preferences and logs in again before each test.
 */
package com.gallano.djdriver.report.activity;

import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static com.gallano.djmb.AppTestSupport.deviceFix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.net.api.RequestDispatcher;
import com.app.net.api.ResultData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.driver.info.model.OrderDetail3;
import com.driver.info.model.OrderState;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djdriver.util.MileageStore;
import com.gallano.djdriver.util.ReportLauncher;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.widget.MapChooserDialog;
import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The designated-driving self-report (report.md §1 A), each screen opened as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class SelfReportTest {
    /** The screen that starts the report (the order list's activity), then the screen shown last. */
    private Activity host;

    /**
     * Runs before every test. The device fix uses the same coordinates as the registered place,
     * and the walking and driving tests later step north from this point.
     */
    @Before
    public void setUp() {
        AppTestSupport.startServer();
        pinReportPrefs();
        AppTestSupport.logIn();
        PlaceTable.register("上海", "人民广场", "上海市黄浦区人民大道", new LatLng(31.2304, 121.4737));
        deviceFix(31.2304, 121.4737);
        // Runs whatever is already queued on the paused main looper, so the host activity is built
        // on an idle looper.
        idle(Duration.ZERO);
        // A plain Activity is the first host, and open() reads the intents started from it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * TrackStore keeps its preferences in a static once read; point it at this test's app (screens
     * of earlier tests still tick on timer threads and would otherwise leave theirs there).
     */
    private static void pinReportPrefs() {
        TrackStore.selfReportPrefs = app().getSharedPreferences("self_report", Context.MODE_PRIVATE);
    }

    /**
     * Advances Robolectric's paused main looper by d and runs every task due within that span;
     * Duration.ZERO runs only the tasks already due.
     */
    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Grabs a waiting order and loads the pending list as the order tab does (kept on the device). */
    private OrderInfo takeOrder(String type) {
        // Takes the first waiting order of this type in the backend's insertion order; get(0)
        // throws IndexOutOfBoundsException if no such order exists.
        long id = BackendServer.backend().orderIds(type, "WAITING").get(0);
        AtomicReference<Object> grabbed = new AtomicReference<>();
        // grabOrder answers through a callback, so the reply is put into an AtomicReference and
        // await polls until it is set.
        RequestDispatcher.getInstance().grabOrder(grabbed::set, app().deviceInfo,
                DriverUtils.buildOrderOnlyParams(app().getAppState().driverAccount.uid, (int) id));
        await(() -> grabbed.get() != null);
        AtomicReference<ResultData> list = new AtomicReference<>();
        // Asks for page 1 of this driver's pending orders, the list the order tab shows.
        RequestDispatcher.getInstance().partnerView(list::set, app().deviceInfo, DriverUtils.buildPageParams(
                app().getAppState().driverAccount.uid, app().getAppState().driverAccount.userId, "pending_order", 1L));
        await(() -> list.get() != null);
        OrderInfo order = null;
        // Every order on the page is added to the app state and to the unreported-order store, not
        // only the grabbed one. The method returns null if the grabbed id is not on the page.
        for (OrderDetail3 o : ((OrderState) list.get().data).couponList) {
            OrderInfo info = new OrderInfo();
            info.fillFrom(o);
            app().appState.orderIds.add(String.valueOf(info.orderId));
            app().appState.orders.add(info);
            new UnreportedOrderStore(app()).insert(app().getAppState().driverAccount.userId, info);
            if (info.orderId == id) order = info;
        }
        return order;
    }

    /** Builds the screen the last one started, with the intent it started. */
    private <T extends Activity> T open(Class<T> cls) {
        // Polls until the host has started an activity. peek leaves the intent queued, and
        // getNextStartedActivity then consumes it, so a later open sees only newer starts.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        // The test fails here if a different screen was started, rather than later on a cast.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, next).setup().get();
        // The new screen becomes host, so the next open reads the intents this screen starts.
        host = screen;
        return screen;
    }

    /**
     * Clicks the positive button of the most recently shown dialog, then runs the main-looper work
     * that the click posted. The cast fails if the latest dialog is not an AlertDialog.
     */
    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
    }

    /** Arrive, wait out the 3 s refresh, confirm the distance dialog; the submit opens the cost screen. */
    private SelfReportCostAct arrive(SelfReportDrivingAct driving) {
        driving.findViewById(R.id.self_driving_arrive_but).performClick();
        idle(Duration.ofSeconds(3));
        confirmLatestDialog();
        // Waits for the driving screen to finish itself before reading the cost screen it started.
        await(driving::isFinishing);
        SelfReportCostAct cost = open(SelfReportCostAct.class);
        // The tests treat a visible payLayout as the sign that the fare has loaded, so callers can
        // read the fare views right away.
        await(() -> cost.payLayout.getVisibility() == View.VISIBLE);
        return cost;
    }

    /** An auto-accepted order (its push marks it so) opens the walk to the customer. */
    private SelfReportNaviPreAct startNaviPre(OrderInfo order) {
        order.autoAccept = true;
        app().appState.currentOrder = order;
        ReportLauncher.startNaviPreReport(host, app());
        return open(SelfReportNaviPreAct.class);
    }

    @Test
    public void naviPreShowsTheWalkOffersMapAppsAndArrivalLeadsToTheStartConfirm() throws Exception {
        OrderInfo order = takeOrder("drunk");
        SelfReportNaviPreAct navi = startNaviPre(order);
        // The route overlay must already be on the map once setup has run.
        assertFalse(navi.baiduMap.getOverlays().isEmpty());
        for (int i = 1; i <= 3; i++) { // the walk to the customer, a fix every 45 s scan
            // Sleeps in real time because idleFor only moves the looper's clock, not the wall
            // clock the screen can read.
            Thread.sleep(1100);
            // Each fix is 0.0003° of latitude further north, about 33 m, so three fixes cover
            // roughly 0.1 km. That is why the walked distance is matched as 0.xxx km.
            deviceFix(31.2304 + 0.0003 * i, 121.4737);
            idle(Duration.ofSeconds(45));
        }
        assertTrue(((TextView) navi.findViewById(R.id.navi_time)).getText().toString().startsWith("耗时：00:0"));
        String walked = ((TextView) navi.findViewById(R.id.navi_dis)).getText().toString();
        assertTrue(walked, walked.matches("我的行进距离：0\\.\\d{3}公里"));

        // With no map app installed, the button only shows the download toast. Once a package with
        // the Baidu map app's name is installed in the shadow package manager, the same button
        // opens the map chooser dialog.
        navi.findViewById(R.id.title_right_text).performClick();
        assertEquals("请先下载百度地图、高德地图等应用", ShadowToast.getTextOfLatestToast());
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app().getPackageManager()).installPackage(baidu);
        navi.findViewById(R.id.title_right_text).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MapChooserDialog);

        // Confirming the start finishes the walk screen, opens the start confirmation and sets
        // report state 2. The backend then records readytime for the order.
        navi.findViewById(R.id.start_btn).performClick();
        confirmLatestDialog();
        assertTrue(navi.isFinishing());
        open(SelfReportStartConfirmAct.class);
        assertEquals(2, TrackStore.getSelfReportState(app()));
        await(() -> BackendServer.backend().order(order.orderId).get("readytime") != null);
    }

    @Test
    public void startConfirmCountsDownAnEarlyArrivalThenSubmitsTheStartAndDrives() {
        OrderInfo order = takeOrder("drunk"); // booked 20 minutes ahead
        startNaviPre(order).findViewById(R.id.start_btn).performClick();
        confirmLatestDialog();
        SelfReportStartConfirmAct confirm = open(SelfReportStartConfirmAct.class);
        // Arriving before the booked time shows the early-arrival countdown line.
        assertEquals(View.VISIBLE, confirm.waitInfoView.getVisibility());
        assertTrue(confirm.waitInfoView.getText().toString().startsWith("您提前到达, 【"));

        confirm.findViewById(R.id.start_btn).performClick();
        confirmLatestDialog();
        await(confirm::isFinishing);
        open(SelfReportDrivingAct.class);
        // The backend merges the raw starttime field into the order. Status COMING rather than
        // SUCCESS shows the order is still open.
        assertNotNull(BackendServer.backend().order(order.orderId).get("starttime"));
        assertEquals("COMING", BackendServer.backend().order(order.orderId).get("status"));
    }

    @Test
    public void drivingCountsDistanceFromFixesTakesMenuKilometresAndSubmitsTheArrival() throws Exception {
        OrderInfo order = takeOrder("drunk");
        ReportLauncher.startSelfReport(host, app(), order, false);
        SelfReportDrivingAct driving = open(SelfReportDrivingAct.class);
        for (int i = 1; i <= 3; i++) { // a fix every 5 s while reporting, about 22 m apart
            Thread.sleep(1100);
            deviceFix(31.2304 + 0.0002 * i, 121.4737);
            idle(Duration.ofSeconds(6));
        }
        TextView mileage = driving.findViewById(R.id.self_driving_mileage_tv);
        // This reads the mileage under the default locale; the comma-locale case is a separate
        // test.
        float driven = Float.parseFloat(mileage.getText().toString());
        assertTrue(driven > 0);
        driving.slidingMenu.findViewById(R.id.mileage_im2).performClick(); // +1 km from the side menu
        // The +1 km button must raise the shown figure by exactly one. For example, 0.07 shown
        // becomes 1.07.
        assertEquals(String.format("%.2f", driven + 1), mileage.getText().toString());

        driving.findViewById(R.id.self_driving_wait_but).performClick(); // a wait on the way
        assertEquals(View.VISIBLE, driving.waitLayout.getVisibility());
        Thread.sleep(1100);
        driving.findViewById(R.id.self_driving_resume_driving_btn).performClick();
        idle(Duration.ZERO);
        assertEquals(View.VISIBLE, driving.drivingLayout.getVisibility());
        // The mid-wait time is kept in seconds, so it is at least the 1.1 s slept. Each +5 min
        // press adds 300.
        long waited = TrackStore.getSelfReportDrivingMidWaitTime(app());
        assertTrue(waited >= 1);
        driving.slidingMenu.findViewById(R.id.time_im).performClick(); // +5 min
        assertEquals(waited + 300, TrackStore.getSelfReportDrivingMidWaitTime(app()));
        // The wait label shows whole minutes by integer division. For example, 1 + 300 = 301 s
        // gives 5.
        assertEquals(String.valueOf((waited + 300) / 60), ((TextView) driving.findViewById(R.id.self_report_wait_time)).getText().toString());

        arrive(driving);
        // The report is at state 6 once the arrival has been submitted.
        assertEquals(6, TrackStore.getSelfReportState(app()));
        // The backend stores the distance as the screen showed it, including the kilometre added
        // from the menu.
        assertEquals(String.format("%.2f", driven + 1), BackendServer.backend().order(order.orderId).get("distance"));
    }

    @Test
    public void anArrivalUnderACommaLocaleSavesTheMileageWithAPoint() {
        // Locale.GERMANY prints decimals with a comma. The default locale is restored in finally
        // so that later tests format as before.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            ReportLauncher.startSelfReport(host, app(), takeOrder("drunk"), false);
            SelfReportDrivingAct driving = open(SelfReportDrivingAct.class);
            driving.findViewById(R.id.self_driving_arrive_but).performClick();
            idle(Duration.ofSeconds(3));
            // No fixes were sent, so the saved mileage is zero and must be written with a point.
            assertEquals("0.00", TrackStore.getSelfInputDistance(app()));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void costShowsTheFareAndTheUnpaidQrThenSettlesBackToMain() {
        ReportLauncher.startSelfReport(host, app(), takeOrder("drunk"), false);
        SelfReportDrivingAct driving = open(SelfReportDrivingAct.class);
        for (int i = 0; i < 11; i++) driving.slidingMenu.findViewById(R.id.mileage_im2).performClick(); // 1 km over the 10 included
        for (int i = 0; i < 6; i++) driving.slidingMenu.findViewById(R.id.time_im).performClick(); // 30 minutes: one wait block
        SelfReportCostAct cost = arrive(driving);
        // The total must be a whole, positive number of yuan.
        assertTrue(cost.totalText.getText().toString().matches("[1-9]\\d*"));
        assertEquals("超出 1公里", cost.distanceInfoText.getText().toString());
        assertEquals("+ ￥20", cost.distanceText.getText().toString());
        assertEquals("等候  30分钟", cost.waitInfoText.getText().toString());
        assertEquals("+ ￥20", cost.waitText.getText().toString());
        cost.findViewById(R.id.self_driving_to_pay).performClick();
        assertEquals(View.VISIBLE, cost.wxPayLayout.getVisibility());
        // isShown is false once any ancestor is hidden, so this checks that the fare panel went
        // away.
        assertFalse(cost.totalText.isShown()); // the fare panel gives way to the QR
        assertNotNull(cost.qrBitmap);
        idle(Duration.ofSeconds(5)); // no pay notice comes: still on the QR
        assertFalse(cost.isFinishing());

        // back returns from the QR to the fare panel, and check-out then settles the order. In the
        // stub backend, only update_order sets an order to SUCCESS.
        cost.findViewById(R.id.back).performClick();
        cost.findViewById(R.id.self_driving_to_check_out).performClick();
        await(cost::isFinishing);
        assertEquals(MainAct.class.getName(), shadowOf(cost).getNextStartedActivity().getComponent().getClassName());
        assertFalse(TrackStore.isSelfReporting(app(), app()));
        assertEquals("SUCCESS", BackendServer.backend().order(cost.order.orderId).get("status"));
    }

    @Test
    public void aRejectedCouponIsToldAndTheFareStays() {
        ReportLauncher.startSelfReport(host, app(), takeOrder("drunk"), false);
        SelfReportCostAct cost = arrive(open(SelfReportDrivingAct.class));
        cost.findViewById(R.id.self_checkout_coupon_use_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.coupon_et)).setText("NOPE");
        // NOPE is not a usable code, so order_coupon answers with 优惠券无效或已使用 and leaves the order's
        // coupon at its initial 0.
        dialog.findViewById(R.id.ok_btn).performClick();
        await(() -> "优惠券无效或已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, cost.payLayout.getVisibility());
        assertEquals(0L, BackendServer.backend().order(cost.order.orderId).get("coupon"));
    }

    @Test
    public void aPhoneClockOffFromTheServersStopsTheReportWithTheTimeDialog() {
        // The backend's now() adds this offset, so every time it reports runs an hour ahead of the
        // phone.
        BackendServer.backend().setClockOffset(3600);
        ReportLauncher.startSelfReport(host, app(), takeOrder("drunk"), false);
        SelfReportDrivingAct driving = open(SelfReportDrivingAct.class);
        driving.findViewById(R.id.self_driving_arrive_but).performClick();
        idle(Duration.ofSeconds(3));
        confirmLatestDialog();
        await(() -> "手机时间错误，无法报单".equals(String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
    }

    @Test
    public void anUnfinishedReportReopensItsScreenAfterARestart() {
        OrderInfo order = takeOrder("drunk");
        ReportLauncher.startSelfReport(host, app(), order, false);
        arrive(open(SelfReportDrivingAct.class));

        pinReportPrefs(); // read afresh, as a new process does
        // A fresh host and a second startSelfReport on the same order must resume at the cost
        // screen, the step the report had reached.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ReportLauncher.startSelfReport(host, app(), order, false);
        open(SelfReportCostAct.class);
    }

    /** A "ZD" order under report style 2 (EDJ) or 3 (DD): that style's driving screen, arrival, its cost screen. */
    private <C extends Activity> C driveInStyle(int style, Class<? extends Activity> drivingCls, Class<C> costCls) {
        // The style is stored before the launch, so ReportLauncher opens that style's driving
        // screen.
        MileageStore.setReportStyle(app(), style);
        OrderInfo order = takeOrder("rdrunk");
        order.remark = "ZD";
        ReportLauncher.startSelfReport(host, app(), order, false);
        Activity driving = open(drivingCls);
        driving.findViewById(R.id.self_driving_arrive_but).performClick();
        idle(Duration.ofSeconds(3));
        confirmLatestDialog();
        await(driving::isFinishing);
        // Waits until the backend holds the arrival's endtime before opening the cost screen.
        await(() -> BackendServer.backend().order(order.orderId).get("endtime") != null);
        C cost = open(costCls);
        await(() -> cost.findViewById(R.id.pay_l).getVisibility() == View.VISIBLE);
        return cost;
    }

    @Test
    public void edjStyleDrivesAndArrivesAtItsCost() {
        SelfReportCostEDJAct cost = driveInStyle(2, SelfReportDrivingEDJAct.class, SelfReportCostEDJAct.class);
        assertTrue(cost.checkoutTotalText.getText().toString().matches("\\d+(\\.\\d+)?"));
    }

    @Test
    public void edjEndingAWaitAddsItToTheCost() {
        MileageStore.setReportStyle(app(), 2);
        OrderInfo order = takeOrder("rdrunk");
        order.remark = "ZD";
        ReportLauncher.startSelfReport(host, app(), order, false);
        SelfReportDrivingEDJAct driving = open(SelfReportDrivingEDJAct.class);
        TextView cost = driving.findViewById(R.id.self_report_cost);
        // updateCost is called directly so the label holds a number before the wait starts.
        driving.updateCost();
        int before = Integer.parseInt(cost.getText().toString());
        driving.findViewById(R.id.self_driving_wait_but).performClick();
        // Backdating the wait start by 1800 s makes the resume see a 30-minute wait without
        // sleeping.
        TrackStore.setSelfReportMidWaitStartTime(app(), System.currentTimeMillis() / 1000 - 1800); // half an hour ago
        driving.findViewById(R.id.self_driving_resume_driving_btn).performClick();
        idle(Duration.ZERO);
        assertEquals(before + 20, Integer.parseInt(cost.getText().toString())); // one 30-minute wait block
    }

    @Test
    public void ddStyleDrivesAndArrivesAtItsCost() {
        SelfReportCostDDAct cost = driveInStyle(3, SelfReportDrivingDDAct.class, SelfReportCostDDAct.class);
        assertTrue(cost.totalText.getText().toString().matches("\\d+(\\.\\d+)?"));

        cost.findViewById(R.id.self_driving_to_check_out).performClick(); // sends the order's times
        // lastParams holds form fields as strings, so the stored order time is compared as a
        // string. The check is polled because the request runs in the background.
        String orderTime = String.valueOf(TrackStore.getSelfReportRealOrderTime(app()));
        await(() -> BackendServer.backend().lastParams("update_order") != null
                && orderTime.equals(BackendServer.backend().lastParams("update_order").get("ordertime")));
        assertEquals(String.valueOf(TrackStore.getSelfCheckOutStartTime(app())),
                BackendServer.backend().lastParams("update_order").get("starttime"));
    }

    /** A screen nothing opens today, started on the order being reported. */
    private <T extends Activity> T startOnReportedOrder(Class<T> cls, OrderInfo order) {
        // Builds the screen straight from an intent that carries order_id, without any launch by
        // the app. Like open(), it makes the screen the host.
        Intent intent = new Intent(host, cls).putExtra("order_id", order.orderId);
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        host = screen;
        return screen;
    }

    @Test
    public void startScreenConfirmsTimeAndPlaceAndGoesToTheWalk() {
        OrderInfo order = takeOrder("drunk");
        ReportLauncher.startSelfReport(host, app(), order, false);
        open(SelfReportDrivingAct.class);
        SelfReportStartAct start = startOnReportedOrder(SelfReportStartAct.class, order);
        assertEquals(order.startLocation, ((TextView) start.findViewById(R.id.self_start_location_tv)).getText().toString());
        start.findViewById(R.id.self_start_report_btn).performClick();
        confirmLatestDialog();
        open(SelfReportNaviPreAct.class);
        // start_lat arrives through a request whose fields the backend merges into the order.
        await(() -> BackendServer.backend().order(order.orderId).get("start_lat") != null);
    }

    @Test
    public void checkOutTakesTheCustomerAndSubmitsTheOrder() {
        OrderInfo order = takeOrder("drunk");
        ReportLauncher.startSelfReport(host, app(), order, false);
        arrive(open(SelfReportDrivingAct.class));
        SelfReportCheckOutAct checkOut = startOnReportedOrder(SelfReportCheckOutAct.class, order);
        // Waits for submitted before reading the fare rows.
        await(() -> checkOut.submitted);
        assertFalse(checkOut.oneOriginText.isShown()); // an itemised fare hides the one-price row
        // The backend stores fields as sent, so a stored 陈先生 shows that the screen adds the suffix
        // to the entered name.
        checkOut.nameEdit.setText("陈");
        checkOut.findViewById(R.id.self_check_report_btn).performClick();
        await(checkOut::isFinishing);
        assertEquals(MainAct.class.getName(), shadowOf(checkOut).getNextStartedActivity().getComponent().getClassName());
        assertEquals("SUCCESS", BackendServer.backend().order(order.orderId).get("status"));
        assertEquals("陈先生", BackendServer.backend().order(order.orderId).get("name"));
    }

    @Test
    public void signScreenShowsTheAgreementAndUploadsTheSignature() {
        OrderInfo order = takeOrder("drunk");
        ReportLauncher.startSelfReport(host, app(), order, false);
        open(SelfReportDrivingAct.class);
        SelfReportSignAct sign = startOnReportedOrder(SelfReportSignAct.class, order);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().endsWith("服务协议"));
        // Dismisses the agreement dialog with its negative button before drawing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        long t = android.os.SystemClock.uptimeMillis();
        // Three touch events draw one stroke from (10,10) to (120,80) over 100 ms, so the pad has
        // a signature to upload.
        sign.signPad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        sign.signPad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 60, 40, 0));
        sign.signPad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 120, 80, 0));
        sign.findViewById(R.id.self_sign_start).performClick();
        confirmLatestDialog();
        await(() -> !BackendServer.backend().uploads().isEmpty());
        // uploads() lists multipart bodies in arrival order. The first one must carry imgtype sign
        // among its params.
        assertEquals("sign", ((java.util.Map<?, ?>) BackendServer.backend().uploads().get(0).get("params")).get("imgtype"));
    }
}

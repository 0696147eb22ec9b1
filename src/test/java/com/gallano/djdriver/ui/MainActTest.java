/*
 * Exercises MainAct against the backend server, from login to logout. setUp starts the server and
 * turns GPS on. Each test logs a driver in, either the default one through AppTestSupport.logIn or
 * another account through logInAs. It then calls start(), which waits until HomeFragment fills
 * content_frame and minBalance has arrived. The helpers click and idle the looper, read the class
 * of the next started activity, press dialog buttons and read dialog messages, so each test reads
 * as a series of taps followed by the screen or server state they should produce. The tests cover
 * menu pages, taking orders and its refusals, the device checks, logout paths, the reservation
 * hall, the driver centre, charging, the More page, the banner, the agreement and invitations.
 */
package com.gallano.djdriver.ui;

import static com.gallano.djmb.AppTestSupport.DRIVER_PHONE;
import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.net.api.RequestDispatcher;
import com.app.net.api.ResultData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.driver.info.model.OrderState;
import com.gallano.djdriver.activity.DriverRenZhengAct;
import com.gallano.djdriver.activity.InvitationActivity;
import com.gallano.djdriver.activity.Login;
import com.gallano.djdriver.activity.ModifyPsd;
import com.gallano.djdriver.activity.OrderAdd;
import com.gallano.djdriver.activity.ReportOrderAct;
import com.gallano.djdriver.activity.TabLocationEx;
import com.gallano.djdriver.activity.TabOrder;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.hongbao.EWMAct;
import com.gallano.djdriver.hongbao.TuiGuangFragment;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.rules.fragment.FragAct;
import com.gallano.djdriver.util.MileageStore;
import com.gallano.djdriver.util.ProtocolUtil;
import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The main screen after login: side menu, home (work on/off, status check), its pages, logout. */
@RunWith(RobolectricTestRunner.class)
public class MainActTest {
    /** Seeded drivers: 0002 is certified with balance 80, 0003 certified with 35 (< min 50). */
    private static final String CERTIFIED = "13800000002", LOW_BALANCE = "13800000003";

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        // GPS is on by default so home has no reason to complain; the battery and GPS test
        // switches it off itself.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Logs another seeded driver in, the way AppTestSupport.logIn() does for 13800000001. */
    private static void logInAs(String phone) {
        MainApp app = app();
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // Asking for a code first gives the server one to hand back through lastCode for the login
        // that follows.
        RequestDispatcher.getInstance().getCode(r -> { }, app.deviceInfo, params);
        AtomicReference<ResultData> reply = new AtomicReference<>();
        RequestDispatcher.getInstance().partnerLogin(reply::set, app.deviceInfo,
                DriverUtils.buildLoginParams(phone, BackendServer.lastCode(phone), "", "0.0", "0.0"));
        // The driver from the login reply is stored, saved and marked logged in, the state MainAct
        // expects when it starts.
        app.getAppState().driverAccount = ((OrderState) reply.get().data).currentDriver;
        app.getAppState().saveDriverInfo(app);
        app.getAppState().setLoggedIn(app, true);
    }

    /** MainAct as Splashing starts it, once home has the driver's data from the stand-in. */
    private static MainAct start() {
        MainAct main = Robolectric.buildActivity(MainAct.class, new Intent(app(), MainAct.class))
                .setup().get();
        // minBalance above zero shows that the configuration reply has arrived; the balance tests
        // need it before any click.
        await(() -> content(main) instanceof HomeFragment && app().appState.minBalance > 0);
        return main;
    }

    private static Fragment content(MainAct main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void click(MainAct main, int id) {
        main.findViewById(id).performClick();
        // Idling completes the fragment switches, dialogs and started activities posted by the
        // click before the test asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started(MainAct main) {
        // getNextStartedActivity removes the entry it returns, so each call sees the next launch,
        // and null means nothing was started since the last call.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheMenuWithTheDriverAndHome() {
        AppTestSupport.logIn();
        MainAct main = start();

        assertTrue(content(main) instanceof HomeFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_left_fragment) instanceof MenuFragment);
        assertEquals("王师傅  DJ1001", ((TextView) main.findViewById(R.id.menu_name)).getText().toString());
        // The phone number is shown with its middle four digits masked.
        assertEquals("138****0001", ((TextView) main.findViewById(R.id.menu_id_phone)).getText().toString());
        assertEquals("200.5", ((TextView) main.findViewById(R.id.info_money)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void homeWidensItsButtonsOnAPhoneSizedDisplay() {
        AppTestSupport.logIn();
        MainAct main = start();
        // On a 360dp-wide display the work button must be exactly 150dp wide, converted to pixels
        // the way DriverUtils.dpToPx does.
        assertEquals(DriverUtils.dpToPx(main, 150.0F), main.findViewById(R.id.work_status_circle).getLayoutParams().width);
    }

    @Test
    public void menuItemsShowTheirPages() {
        AppTestSupport.logIn();
        MainAct main = start();

        click(main, R.id.menu_user_all);
        assertTrue(content(main) instanceof DriverCenterFragment);
        await(() -> ((TextView) main.findViewById(R.id.comment)).getText().toString().startsWith("客户评价"));
        click(main, R.id.menu_yuyuedating_all);
        assertTrue(content(main) instanceof OrderListFragment);
        click(main, R.id.menu_kehutuiguang_all);
        assertTrue(content(main) instanceof TuiGuangFragment);
        click(main, R.id.menu_more_all);
        assertTrue(content(main) instanceof MoreFragment);
        click(main, R.id.menu_notice_all);
        assertTrue(content(main) instanceof WebViewFragment);
        String loaded = shadowOf((WebView) main.findViewById(R.id.active_wb)).getLastLoadedUrl();
        // Opening the notice page loads a URL that starts with the menu's pageUrl and resets
        // promotionCount to 0.
        assertTrue(loaded, loaded.startsWith(main.leftMenuFragment.pageUrl));
        assertEquals(0L, app().getAppState().getPromotion().promotionCount);
        click(main, R.id.menu_fuwuzhinan_all);
        loaded = shadowOf((WebView) main.findViewById(R.id.active_wb)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://web.driverportal.example/static/solution.html"));
    }

    @Test
    public void menuItemsStartTheirActivities() {
        AppTestSupport.logIn();
        MainAct main = start();

        click(main, R.id.menu_order_all);
        assertEquals(TabOrder.class.getName(), started(main));
        click(main, R.id.menu_yaoqing_all);
        assertEquals(InvitationActivity.class.getName(), started(main));
        click(main, R.id.menu_driver_certification_all);
        assertEquals(DriverRenZhengAct.class.getName(), started(main));
        click(main, R.id.menu_create_order_all);
        assertEquals(OrderAdd.class.getName(), started(main));
        click(main, R.id.menu_param_set_all);
        assertEquals(FragAct.class.getName(), started(main));
        click(main, R.id.menu_charge_all);
        assertEquals(WebViewCAct.class.getName(), started(main));
        // The charge entry sets webTitle before WebViewCAct starts, which is how that screen gets
        // its title.
        assertEquals("充值", app().appState.webTitle);
    }

    @Test
    public void aNewOrderNeedsABalanceOfTwo() {
        // A newly registered account has no balance, below the 2 needed to create an order, so a
        // dialog appears, nothing starts, and only its positive button opens the charge page.
        logInAs("13900000009"); // registered by this login, with no balance yet
        MainAct main = start();

        click(main, R.id.menu_create_order_all);
        assertEquals("您的余额不足2元，无法创建订单，是否需要充值？", message(latestAlert()));
        assertNull(started(main));
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(WebViewCAct.class.getName(), started(main));
    }

    @Test
    public void homeStartsAndStopsTakingOrders() {
        logInAs(CERTIFIED);
        MainAct main = start();
        // The certified flag arrives asynchronously; tapping before it is "Y" would show the
        // certify dialog instead of going online.
        await(() -> "Y".equals(app().appState.certified));
        TextView button = main.findViewById(R.id.work_status_circle);
        assertEquals("开始接单", button.getText().toString());

        // The local status and the button text change at once, while the server's status follows
        // later, hence the await.
        click(main, R.id.work_status_circle);
        assertEquals("ONLINE", app().getAppState().getDriverStatus());
        assertEquals("停止接单", button.getText().toString());
        await(() -> "ONLINE".equals(BackendServer.backend().driver(CERTIFIED).get("status")));

        click(main, R.id.work_status_circle);
        assertEquals("OFFLINE", app().getAppState().getDriverStatus());
        await(() -> "OFFLINE".equals(BackendServer.backend().driver(CERTIFIED).get("status")));
    }

    @Test
    public void anUncertifiedDriverIsAskedToCertify() {
        AppTestSupport.logIn();
        MainAct main = start();

        click(main, R.id.work_status_circle);
        // An uncertified driver gets a dialog and stays OFFLINE; its positive button opens the
        // certification screen.
        assertEquals("再看看", latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("OFFLINE", app().getAppState().getDriverStatus());
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(DriverRenZhengAct.class.getName(), started(main));
    }

    @Test
    public void aLowBalanceIsAskedToRecharge() {
        logInAs(LOW_BALANCE);
        MainAct main = start();
        await(() -> "Y".equals(app().appState.certified));

        click(main, R.id.work_status_circle);
        // A balance of 35 is under the minimum of 50, so the dialog offers recharging and the
        // status stays OFFLINE.
        assertEquals("立即充值", latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("OFFLINE", app().getAppState().getDriverStatus());
    }

    @Test
    public void workStatusCheckReportsALowBatteryAndGpsOff() {
        AppTestSupport.logIn();
        MainAct main = start();
        // Worked example: level 10 on scale 100 is 10%, which the status check must report as low
        // battery.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 10).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();

        click(main, R.id.status_all);
        assertTrue(content(main) instanceof WorkStatusFragment);
        await(() -> main.findViewById(R.id.check_res).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.dianliang_all).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pos_all).getVisibility());
        // The network is up, so its row stays hidden while the battery and position rows are
        // shown.
        assertEquals(View.GONE, main.findViewById(R.id.network_all).getVisibility());
        click(main, R.id.pos_fix);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void offlineShowsTheNetworkDialog() {
        AppTestSupport.logIn();
        MainAct main = start();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        // The network dialog appears only after the main looper has been advanced by three
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog dialog = main.networkDialog;
        assertTrue(dialog.isShowing());
        assertEquals("\n网络错误\n", message(dialog));
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void oneShotFlagsOpenTheirPagesOnResume() {
        AppTestSupport.logIn();
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class,
                new Intent(app(), MainAct.class)).setup();
        MainAct main = controller.get();
        app().appState.needInfoPage = true;
        app().appState.needSettings = true;
        // The flags are set after setup, so only the next resume reads them; that resume opens
        // both pages and clears both flags.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(content(main) instanceof MoreFragment);
        assertEquals(FragAct.class.getName(), started(main));
        assertFalse(app().appState.needInfoPage || app().appState.needSettings);
    }

    @Test
    public void theUngrabNoticeOpensTheReservationHall() {
        AppTestSupport.logIn();
        MainAct main = Robolectric.buildActivity(MainAct.class,
                new Intent(app(), MainAct.class).setAction("ungrab_num")).setup().get();
        // Advancing one second lets the delayed switch to the reservation hall run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(content(main) instanceof OrderListFragment);
    }

    @Test
    public void logoutBroadcastsCloseTheMainScreen() {
        AppTestSupport.logIn();
        MainAct main = start();
        // This broadcast alone has to finish MainAct.
        app().sendBroadcast(new Intent("invalid_user_action"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutFromMoreReturnsToLogin() {
        AppTestSupport.logIn();
        MainAct main = start();
        click(main, R.id.menu_more_all);

        click(main, R.id.more_logout_all);
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);

        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("OFFLINE", app().getAppState().getDriverStatus());
        Login screen = Robolectric.buildActivity(Login.class, login).setup().get();
        // The Login screen built from that intent starts nothing further, so the form stays on
        // screen instead of logging in again.
        assertNull(shadowOf(screen).getNextStartedActivity()); // no auto-login: the form stays
    }

    @Test
    public void anInvalidatedSessionForcesTheDriverBackToLogin() {
        AppTestSupport.logIn();
        MainAct main = start();
        // Issuing a new session on the server invalidates the app's one; the refresh then gets an
        // invalid-user reply.
        BackendServer.backend().issueSession(DRIVER_PHONE); // logged in elsewhere

        click(main, R.id.work_status_refresh);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(app().getAppState().isLoggedIn());
        Login screen = Robolectric.buildActivity(Login.class, login).setup().get();
        // The Login screen shows the invalid-user message and does not log in by itself.
        assertEquals("用户无效，请重新登录", message(latestAlert()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theReservationHallListsWaitingOrdersAndGrabsOne() {
        logInAs(CERTIFIED);
        MainAct main = start();
        click(main, R.id.menu_yuyuedating_all);
        OrderListFragment hall = (OrderListFragment) content(main);
        await(() -> !hall.orderAdapter.orders.isEmpty());
        long id = hall.orderAdapter.orders.get(0).orderId;

        ListView list = main.findViewById(R.id.orders_plv);
        // populateItems lays out the list's rows, so findViewById finds the grab button of the
        // first row.
        shadowOf(list).populateItems();
        list.findViewById(R.id.grab_order).performClick();
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        await(() -> !"WAITING".equals(BackendServer.backend().order(id).get("status")));
        // The hall's loading dialog must close before the pull, which shows the grab has been
        // handled on screen as well.
        await(() -> !hall.loadingDialog.isShowing());

        pullDown(list);
        // After the refresh the list is not empty and no longer holds the grabbed order.
        await(() -> !hall.orderAdapter.orders.isEmpty()
                && hall.orderAdapter.orders.stream().noneMatch(o -> o.orderId == id));
    }

    /** A finger drag from the list's top downwards, far enough to ask for a refresh. */
    private static void pullDown(View list) {
        // Worked example: down at y 10, thirteen moves from 50 to 650 in steps of 50, up at 650;
        // each event is timed at t plus its y, so the drag covers 640 px.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 650; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theReservationHallFiltersByParking() {
        AppTestSupport.logIn();
        MainAct main = start();
        click(main, R.id.menu_yuyuedating_all);
        OrderListFragment hall = (OrderListFragment) content(main);
        Spinner parking = main.findViewById(R.id.yuyue_pos_sp);
        // Position 0 is the catch-all entry, so more than one entry means at least one parking
        // place has loaded.
        await(() -> !hall.orderAdapter.orders.isEmpty() && parking.getCount() > 1);
        int all = hall.orderAdapter.orders.size();

        String name = (String) parking.getItemAtPosition(1);
        parking.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Each remaining order's start location must contain the chosen name; the tip view is
        // shown only when nothing is left.
        assertTrue(hall.orderAdapter.orders.stream().allMatch(o -> o.startLocation.contains(name)));
        assertEquals(hall.orderAdapter.orders.isEmpty() ? View.VISIBLE : View.GONE,
                main.findViewById(R.id.tip_ll).getVisibility());
        parking.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting position 0 again must bring the full list back.
        assertEquals(all, hall.orderAdapter.orders.size());
    }

    @Test
    public void theReservationHallSortsOrdersOfTheSameTime() {
        AppTestSupport.logIn();
        MainAct main = start();
        click(main, R.id.menu_yuyuedating_all);
        OrderListFragment hall = (OrderListFragment) content(main);
        await(() -> !hall.orderAdapter.orders.isEmpty());
        // The filter is set to show everything and the loaded orders are replaced, so applyFilter
        // works only on these 32.
        hall.selectedPosition = "全部";
        hall.orders = new ArrayList<>();
        for (int i = 0; i < 32; i++) { // three times, each shared by several orders
            OrderInfo order = new OrderInfo();
            order.orderTime = 1765000000 + i % 3;
            hall.orders.add(order);
        }
        hall.applyFilter();
        assertEquals(32, hall.orderAdapter.orders.size());
        // Worked example: i % 3 gives 11 orders at offset 0, 11 at offset 1 and 10 at offset 2;
        // sorted ascending, offset 0 is first and offset 2 is last.
        assertEquals(1765000000, hall.orderAdapter.orders.get(0).orderTime);
        assertEquals(1765000002, hall.orderAdapter.orders.get(31).orderTime);
    }

    @Test
    public void homeCountsPendingOrdersAndRefusesAnotherNewOrder() {
        logInAs(CERTIFIED);
        long id = BackendServer.backend().orderIds("drunk", "WAITING").get(0);
        // The order is grabbed before MainAct starts, so home finds one pending order when it
        // loads.
        RequestDispatcher.getInstance().grabOrder(r -> { }, app().deviceInfo, DriverUtils.buildLocationParams(
                app().getAppState().driverAccount.uid, 31.23, 121.47, "", (int) id, ""));
        MainAct main = start();
        // Advancing one second lets home run its delayed count of pending orders.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> main.findViewById(R.id.pending_order_all).getVisibility() == View.VISIBLE);
        assertEquals("您有1个待服务的订单", ((TextView) main.findViewById(R.id.pending_order_info)).getText().toString());

        click(main, R.id.menu_create_order_all);
        // With an order pending, creating another is refused with a toast and nothing is started.
        assertEquals("您有未完成订单，不能再次创建订单", ShadowToast.getTextOfLatestToast());
        assertNull(started(main));
        click(main, R.id.pending_order_go);
        assertEquals(TabOrder.class.getName(), started(main));
    }

    @Test
    public void theDriverCentreShowsTheDriversFiguresAndOpensItsPages() {
        AppTestSupport.logIn();
        MainAct main = start();
        click(main, R.id.menu_user_all);
        // Both comments on this driver are good, so the rate reads 100%.
        await(() -> ((TextView) main.findViewById(R.id.comment)).getText().toString().equals("客户评价2个"));
        assertEquals("好评率100%", ((TextView) main.findViewById(R.id.good_comment)).getText().toString());

        click(main, R.id.total_income_all);
        assertTrue(content(main) instanceof WebViewFragment);
        assertEquals("收入明细", main.leftMenuFragment.pageTitle);
    }

    @Test
    public void webPagesGoBackToThePageThatOpenedThem() {
        AppTestSupport.logIn();
        MainAct main = start();
        click(main, R.id.menu_user_all);
        click(main, R.id.total_income_all);
        assertTrue(content(main) instanceof WebViewFragment);

        // The page's back button returns to the fragment that opened it: the driver centre here,
        // and the More page below.
        content(main).getView().findViewById(R.id.title_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(main) instanceof DriverCenterFragment);
        click(main, R.id.menu_more_all);
        click(main, R.id.more_aboutus_all);
        content(main).getView().findViewById(R.id.title_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(main) instanceof MoreFragment);
    }

    @Test
    public void theDriverCentreOpensTheDriversComments() {
        AppTestSupport.logIn();
        MainAct main = start();
        click(main, R.id.menu_user_all);
        click(main, R.id.comment_all);

        CommentFragment comments = (CommentFragment) content(main);
        // The driver has two comments, so the adapter count of 2 shows that the list has loaded.
        await(() -> comments.adapter.getCount() == 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.comment_plv).getVisibility());
    }

    @Test
    public void theChargePageSendsItsPayRequestToWeChatWhichStaysUnpaid() {
        AppTestSupport.logIn();
        MainAct main = start();
        click(main, R.id.menu_charge_all);
        WebViewCAct charge = Robolectric.buildActivity(WebViewCAct.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        String loaded = shadowOf(charge.webView).getLastLoadedUrl();
        // The charge page URL ends with the driver's uid and phone as query parameters.
        assertTrue(loaded, loaded.endsWith("&uid=" + app().getAppState().driverAccount.uid + "&mobile=" + DRIVER_PHONE));

        // The page's pay: link is handled inside the app rather than loaded; its amount of 50 is
        // sent as money in the wxpay_app request.
        shadowOf(charge.webView).getWebViewClient().shouldOverrideUrlLoading(charge.webView,
                "pay:wx:" + DRIVER_PHONE + "|charge:50");
        await(() -> shadowOf(charge).peekNextStartedActivity() != null);

        Intent wechat = shadowOf(charge).getNextStartedActivity();
        assertEquals("com.gallano.djmb.wxapi.WXPayEntryActivity", wechat.getComponent().getClassName());
        // The result reaches WXPayEntryActivity as an intent extra, and the test checks only its
        // code, -2.
        assertEquals(-2, wechat.getIntExtra("wxapi_baseresp_errcode", 0));
        assertEquals("50", BackendServer.backend().lastParams("wxpay_app").get("money"));
    }

    @Test
    public void moreRowsOpenTheirScreens() {
        AppTestSupport.logIn();
        MainAct main = start();
        click(main, R.id.menu_more_all);

        click(main, R.id.more_password_all);
        assertEquals(ModifyPsd.class.getName(), started(main));
        click(main, R.id.more_jiebanhuicheng_all);
        assertEquals(TabLocationEx.class.getName(), started(main));
        click(main, R.id.more_manul_report_all);
        assertEquals(ReportOrderAct.class.getName(), started(main));
        click(main, R.id.more_aboutus_all);
        assertTrue(content(main) instanceof WebViewFragment);
        // The About page is a local asset, so no server call is needed to show it.
        assertEquals("file:///android_asset/about.html", main.leftMenuFragment.pageUrl);
    }

    @Test
    public void moreChecksTheVersionWithTheServer() {
        AppTestSupport.logIn();
        MainAct main = start();
        click(main, R.id.menu_more_all);

        click(main, R.id.more_version_all);
        await(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Once the version reply arrives, the toast is shown and the progress dialog has been
        // closed.
        assertFalse(((MoreFragment) content(main)).progressDialog.isShowing());
    }

    @Test
    public void moreStoresTheChosenReportMode() {
        AppTestSupport.logIn();
        MainAct main = start();
        click(main, R.id.menu_more_all);

        click(main, R.id.more_model_all);
        // Choosing the second mode stores report style 2 and updates the mode label at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.model_tv2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, MileageStore.getReportStyle(main));
        assertEquals("e代驾模式", ((TextView) main.findViewById(R.id.model_tv)).getText().toString());
    }

    @Test
    public void moreDialsTheDriverManagerFromTheServer() {
        AppTestSupport.logIn();
        MainAct main = start();
        click(main, R.id.menu_more_all);

        click(main, R.id.more_driver_manager_all);
        // The number in the dialog comes from the server's configuration.
        assertEquals("拨打4000000000?", message(latestAlert()));
    }

    @Test
    public void homeRelocatesToTheDevicesPosition() {
        AppTestSupport.logIn();
        MainAct main = start();
        AppTestSupport.deviceFix(31.2304, 121.4737);
        // The place is registered at the fix's coordinates, so the position lookup finds its name.
        PlaceTable.register("上海", "人民广场", "上海市黄浦区人民大道", new LatLng(31.2304, 121.4737));

        click(main, R.id.loc_start);
        await(() -> "人民广场".equals(((TextView) main.findViewById(R.id.pos_detail)).getText().toString()));
    }

    @Test
    public void theHomeBannerOpensItsLink() {
        AppTestSupport.logIn();
        MainAct main = start();
        // The banner's pages are added asynchronously, so the test waits until at least one child
        // exists.
        await(() -> main.findViewById(R.id.viewPager) != null
                && ((ViewGroup) main.findViewById(R.id.viewPager)).getChildCount() > 0);

        ((ViewGroup) main.findViewById(R.id.viewPager)).getChildAt(0).performClick();
        assertEquals(WebViewCAct.class.getName(), started(main));
        assertEquals("http://m.service.example/m/w/activity.php", app().appState.webUrl);
    }

    @Test
    public void homeAsksToReadANewServiceAgreementAndStoresTheAcceptance() {
        AppTestSupport.logIn();
        MainAct main = start();
        await(() -> main.agreementDialog.isShowing());

        // A pending agreement opens as a dialog; accepting it shows the agreement page, and its
        // agree button stores that URL under the driver's phone and clears agreementPending.
        press((AlertDialog) main.agreementDialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(content(main) instanceof WebViewFragment);
        String url = main.leftMenuFragment.pageUrl;
        assertTrue(url, url.startsWith("http"));
        click(main, R.id.aggre_agreement);
        assertEquals(url, ProtocolUtil.getProtocol(main, DRIVER_PHONE));
        assertFalse(app().appState.agreementPending);
    }

    @Test
    public void promotionPageLoadsTheShareAndOffersItsEntries() {
        AppTestSupport.logIn();
        MainAct main = start();
        click(main, R.id.menu_kehutuiguang_all);

        click(main, R.id.more_saoyisao_all);
        assertEquals(EWMAct.class.getName(), started(main));
        // The share data loads asynchronously, so the click is repeated on every poll until a
        // dialog is showing.
        await(() -> {
            main.findViewById(R.id.more_ewm_all).performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The share text has been copied to the clipboard and is not empty.
        assertFalse(clip.getPrimaryClip().getItemAt(0).getText().toString().isEmpty());
        click(main, R.id.gonglue_all);
        assertTrue(content(main) instanceof WebViewFragment);
        assertEquals("赚钱攻略", main.leftMenuFragment.pageTitle);
    }

    @Test
    public void inviteFriendsSendsAnSmsToTheChosenContacts() {
        AppTestSupport.logIn();
        // The contacts provider is registered before MainAct starts, so the invite page reads
        // these two entries.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        MainAct main = start();
        click(main, R.id.menu_kehutuiguang_all);

        click(main, R.id.tuiguang_contact_all);
        InviteFriendFragment invite = (InviteFriendFragment) content(main);
        await(() -> invite.inviteInfo != null);
        click(main, R.id.sel_all);
        // Selecting all marks both contacts, so the count reads 2.
        assertEquals("共计2人", ((TextView) main.findViewById(R.id.sel_num)).getText().toString());
        click(main, R.id.invite_friend);

        Intent sms = shadowOf(main).getNextStartedActivity();
        // The smsto URI lists each chosen number followed by a semicolon.
        assertEquals("smsto:13900000011;13900000012;", sms.getDataString());
        assertEquals(invite.inviteInfo.smsShare, sms.getStringExtra("sms_body"));
    }

    /** The phone book with two numbers, as the contacts provider lists them. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[] {"张三", "13900000011", "zhang"});
            rows.addRow(new Object[] {"李四", "13900000012", "li"});
            return rows;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded; it keeps no state.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The provider is read-only: inserts return null, and deletes and updates report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

/*
 * Exercises the TabOrder screen and the pages it opens against the test backend, placing orders in
 * the needed state through RequestDispatcher before the screen is built. grab, finish and
 * cancelElsewhere move orders on the server and block until a reply arrives, while status and
 * BackendServer.backend().order read back what the screen sent. open builds the activity and waits
 * for the pending fragment's list, which pending lays out by hand so that row can reach and click
 * the row views. Dialog actions are completed through the latest shown dialog, and started screens
 * are read from the activity's shadow queue.
 */
package com.gallano.djdriver.activity;

import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.net.api.RequestDispatcher;
import com.app.net.api.ResultData;
import com.driver.info.model.OrderState;
import com.gallano.djdriver.adapter.TabPagerAdapter;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.report.activity.SelfReportDrivingAct;
import com.gallano.djdriver.util.HttpUtil;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The order tabs: pending orders from the stand-in, per-order actions, reported orders, an order's photos and detail page. */
@RunWith(RobolectricTestRunner.class)
public class TabOrderTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
        // The main screen has loaded the driver's config (cancel reasons) and has a fix by now.
        AtomicReference<ResultData> config = new AtomicReference<>();
        // Fetches the partner configuration and copies its cancel reasons into the app state, so
        // the cancel dialog built later has reasons to list.
        RequestDispatcher.getInstance().partnerConfig(config::set, app().deviceInfo, DriverUtils.buildPromotionParams(
                app().getAppState().driverAccount.uid, app().getAppState().getPromotion().promotionVersion));
        await(() -> config.get() != null);
        app().appState.cancelReasons = new ArrayList<>(((OrderState) config.get().data).priceDetail.cancelReasons);
        // The device fix and the location request, awaited through currentLatLng, make sure the
        // driver has a position before any action that sends one.
        AppTestSupport.deviceFix(31.2304, 121.4737);
        app().appState.locationClient.requestLocation();
        await(() -> app().appState.currentLatLng != null);
    }

    /** Takes a waiting order of the stand-in for the logged-in driver, as a grab does. */
    private static long grab(String type) {
        // Always takes the first waiting order of the type, so two grabs of one type give two ids
        // only because the first grab has moved its order out of WAITING.
        long id = BackendServer.backend().orderIds(type, "WAITING").get(0);
        AtomicReference<Object> reply = new AtomicReference<>();
        RequestDispatcher.getInstance().grabOrder(reply::set, app().deviceInfo,
                DriverUtils.buildOrderOnlyParams(app().getAppState().driverAccount.uid, (int) id));
        // The reply is awaited but not inspected, so a refused grab still returns the id.
        await(() -> reply.get() != null);
        return id;
    }

    /** Reports an order through the request layer, as the self-report's last step does. */
    private static void finish(long id) {
        AtomicReference<Object> reply = new AtomicReference<>();
        // Sends only the driver's uid and the order id, the same params as a grab, and waits for
        // any reply.
        RequestDispatcher.getInstance().updateOrder(reply::set, app().deviceInfo,
                DriverUtils.buildOrderOnlyParams(app().getAppState().driverAccount.uid, (int) id));
        await(() -> reply.get() != null);
    }

    /** Cancels an order behind the screen's back, so the server rejects what the screen then sends for it. */
    private static void cancelElsewhere(long id) {
        AtomicReference<Object> done = new AtomicReference<>();
        // Cancelling on the server directly leaves the already loaded list on the screen showing
        // the order.
        RequestDispatcher.getInstance().cancelOrder(done::set, app().deviceInfo,
                DriverUtils.buildCancelParams(app().getAppState().driverAccount.uid, (int) id));
        await(() -> done.get() != null);
    }

    /** Uploads one photo of an order as the report screens do; returns the stand-in's reply. */
    static String uploadPhoto(long id) {
        // Posts one 8 by 8 bitmap under the field name imgs0 with the order params plus type and
        // imgtype; the image viewer test later checks the fetched picture is 8 pixels wide, which
        // ties it to this upload.
        HashMap<String, String> params = DriverUtils.buildOrderOnlyParams(app().getAppState().driverAccount.uid, (int) id);
        params.put("type", "upload_imgs");
        params.put("imgtype", "img");
        return HttpUtil.postMultipart("https://m.service.example/api/data.php", params,
                Arrays.asList("imgs0"), Arrays.asList(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    private static String status(long id) {
        return (String) BackendServer.backend().order(id).get("status");
    }

    /** Opens the order tabs as the menu does and waits until the pending list shows n rows. */
    private static TabOrder open(int rows) {
        TabOrder tab = Robolectric.buildActivity(TabOrder.class, new Intent(app(), TabOrder.class)).setup().get();
        // Both counts must reach rows: the adapter count shows the data arrived, and the child
        // count shows the list has built that many row views for row and getChildAt to reach.
        await(() -> pending(tab).getCount() == rows && pending(tab).getChildCount() == rows);
        return tab;
    }

    private static ListView pending(TabOrder tab) {
        ListView list = pendingView(tab).getRefreshableView();
        // The list is measured and laid out by hand at 480 by 4000 pixels on every call, so that
        // it creates child views for its rows; the tall height leaves room for every row the tests
        // load.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static PullToRefreshListView pendingView(TabOrder tab) {
        TabPagerAdapter pages = (TabPagerAdapter) ((ViewPager) tab.findViewById(R.id.orders_vp)).getAdapter();
        // The pending list sits in the pager adapter's first fragment, whose view is dereferenced
        // directly, so this only works after the activity has been set up.
        return pages.firstFragment.getView().findViewById(R.id.orders_plv);
    }

    private static View row(TabOrder tab, int id) {
        // Always reads the first laid-out row, so tests that use it keep exactly one pending
        // order.
        return pending(tab).getChildAt(0).findViewById(id);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String started(TabOrder tab) {
        Intent next = shadowOf(tab).getNextStartedActivity();
        // Returns null when nothing was started; otherwise it consumes the queued intent.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void listsPendingOrdersAndTheBalanceAndRefreshesOnPull() {
        grab("drunk");
        TabOrder tab = open(1);
        // The balance is shown with one decimal, as %.1f formats it: 200.5 stays 200.5 and 12
        // becomes 12.0.
        assertEquals(String.format("%.1f", app().getAppState().getMoney()),
                ((TextView) tab.findViewById(R.id.balance_tv)).getText().toString());
        assertEquals("普通代驾", ((TextView) row(tab, R.id.order_type_tv)).getText().toString());

        grab("business");
        // setRefreshing fires the pull listener, which reloads the list so the second grabbed
        // order appears as a second row.
        pendingView(tab).setRefreshing();
        await(() -> pending(tab).getCount() == 2);
    }

    @Test
    public void cancelSendsTheChosenReason() {
        long id = grab("drunk");
        TabOrder tab = open(1);
        row(tab, R.id.cancel_btn).performClick();
        RadioGroup reasons = dialog().findViewById(R.id.reason_container_rgp);
        ((RadioButton) reasons.getChildAt(0)).setChecked(true);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "CANCEL".equals(status(id)));

        assertTrue(((String) BackendServer.backend().order(id).get("cancel_comment")).startsWith("客户取消"));
        await(() -> pending(tab).getCount() == 0);
    }

    @Test
    public void cancellingAnotherOrderKeepsTheDrivenOrdersTrackRunning() {
        long driven = grab("drunk");
        long other = grab("business");
        // Marking one order as driven and scheduling the driving task lets the test tell
        // afterwards whether cancelling the other order stopped that task.
        TrackStore.setDrivingOrderId(app(), String.valueOf(driven));
        app().locationTimer.schedule(app().drivingTask, 60000, 60000);
        TabOrder tab = open(2);
        for (int i = 0; i < 2; i++) {
            View cancel = pending(tab).getChildAt(i).findViewById(R.id.cancel_btn);
            // Row order is not fixed, so the cancel button is found by its tag holding the order
            // id; the Integer comparison only matches a tag stored as an Integer.
            if (Integer.valueOf((int) other).equals(cancel.getTag())) {
                cancel.performClick();
            }
        }
        ((RadioButton) ((RadioGroup) dialog().findViewById(R.id.reason_container_rgp)).getChildAt(0)).setChecked(true);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "CANCEL".equals(status(other)) && pending(tab).getCount() == 1);

        // TimerTask.cancel returns true only while the task is still scheduled, so this fails if
        // the screen cancelled the driving task.
        assertTrue(app().drivingTask.cancel()); // still scheduled, so the track goes on
    }

    @Test
    public void aCancelTheServerRejectsShowsItsMessage() {
        long id = grab("drunk");
        TabOrder tab = open(1);
        // The list has already loaded the order when it is cancelled on the server, so the row
        // stays while the server rejects the screen's cancel.
        cancelElsewhere(id);

        row(tab, R.id.cancel_btn).performClick();
        ((RadioButton) ((RadioGroup) dialog().findViewById(R.id.reason_container_rgp)).getChildAt(0)).setChecked(true);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "订单不存在或已结束".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void giveBackReturnsTheOrderToTheWaitingPool() {
        long id = grab("zhisong");
        TabOrder tab = open(1);
        row(tab, R.id.return_order_all).performClick();
        ((EditText) dialog().findViewById(R.id.comment_et)).setText("车坏了");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "WAITING".equals(status(id)));
        assertEquals("车坏了", BackendServer.backend().order(id).get("throw_reason"));
    }

    @Test
    public void aGiveBackTheServerRejectsShowsItsMessage() {
        long id = grab("zhisong");
        TabOrder tab = open(1);
        cancelElsewhere(id);

        row(tab, R.id.return_order_all).performClick();
        ((EditText) dialog().findViewById(R.id.comment_et)).setText("车坏了");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "订单不存在或已结束".equals(ShadowToast.getTextOfLatestToast()));
        // The rejected give-back leaves the order cancelled; it does not return to WAITING.
        assertEquals("CANCEL", status(id));
    }

    @Test
    public void modifySendsTheNewFlightNumber() {
        long id = grab("pickup");
        TabOrder tab = open(1);
        row(tab, R.id.mod_order_all).performClick();
        ((EditText) dialog().findViewById(R.id.mod_order_flight)).setText("MU9999");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "MU9999".equals(BackendServer.backend().order(id).get("flight_no")));
    }

    @Test
    public void mapLinkAndSelfReportOpenTheirScreens() {
        long id = grab("drunk");
        TabOrder tab = open(1);
        row(tab, R.id.start_loc_tv).performClick();
        assertEquals(TabLocationEx.class.getName(), started(tab));
        // Opening the map from the start address also switches on showTrack in the app state.
        assertTrue(app().getAppState().showTrack);

        row(tab, R.id.self_report_btn).performClick();
        Intent report = shadowOf(tab).getNextStartedActivity();
        assertEquals(SelfReportDrivingAct.class.getName(), report.getComponent().getClassName());
        // The order id travels as an int extra; 0 is the value read when the extra is missing.
        assertEquals((int) id, report.getIntExtra("order_id", 0));
    }

    @Test
    public void couponBindsTheEnteredCode() {
        long id = grab("business");
        TabOrder tab = open(1);
        row(tab, R.id.urpt_order_yhj_bind).performClick();
        Dialog coupon = ShadowDialog.getLatestDialog();
        ((EditText) coupon.findViewById(R.id.coupon_et)).setText("YH10");
        coupon.findViewById(R.id.ok_btn).performClick();
        // The server keeps the coupon as a Long, so the expected 10 is boxed as a Long for equals
        // to match.
        await(() -> Long.valueOf(10).equals(BackendServer.backend().order(id).get("coupon")));
    }

    @Test
    public void photosOfAPendingOrderOpenTheImageViewer() throws Exception {
        long id = grab("drunk");
        uploadPhoto(id);
        TabOrder tab = open(1);
        row(tab, R.id.urpt_order_img_info_num).performClick();
        Intent show = shadowOf(tab).getNextStartedActivity();
        assertEquals(ShowImgAct.class.getName(), show.getComponent().getClassName());
        // The viewer gets the image list as a JSON array in the img extra, and its first entry
        // must equal the order's first stored image.
        assertEquals(((List<?>) BackendServer.backend().order(id).get("imgs")).get(0),
                new JSONArray(show.getStringExtra("img")).getString(0));

        ShowImgAct viewer = Robolectric.buildActivity(ShowImgAct.class, show).setup().get();
        ViewPager pager = viewer.findViewById(R.id.img_vp);
        // The viewer fetches asynchronously, so the adapter and its single page are awaited before
        // the image is read.
        await(() -> pager.getAdapter() != null && pager.getChildCount() == 1);
        ImageView page = pager.getChildAt(0).findViewById(R.id.img_v);
        assertEquals(8, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth()); // the uploaded photo, fetched
    }

    @Test
    public void reportedOrdersArePagedAndOpenTheirDetail() {
        List<Long> ids = new ArrayList<>();
        // Six orders of three types are grabbed and reported one after another, each grab taking
        // the next waiting order of its type.
        for (String type : new String[] {"drunk", "drunk", "rdrunk", "rdrunk", "business", "business"}) {
            long id = grab(type);
            finish(id);
            ids.add(id);
        }
        TabOrder tab = open(0);
        tab.findViewById(R.id.reported_rb).performClick();
        ListView reported = reportedList(tab);
        // The first page holds five orders plus a more row, hence a count of 6.
        await(() -> reported.getAdapter() != null && reported.getAdapter().getCount() == 6); // 5 rows + "more"
        // Clicking the more row's tip loads the next page; afterwards the count of 6 with no
        // footer shows that all six orders are listed and nothing is left to page.
        reported.getAdapter().getView(5, null, reported).findViewById(R.id.f_tip_tv).performClick();
        await(() -> reported.getAdapter().getCount() == 6 && reported.getFooterViewsCount() == 0);

        shadowOf(reported).performItemClick(0);
        Intent detail = shadowOf(tab).getNextStartedActivity();
        assertEquals(OrderDetail.class.getName(), detail.getComponent().getClassName());
        // The first row is expected to be the last reported order, so the list runs newest first.
        assertEquals(String.valueOf(ids.get(5)), detail.getStringExtra("order_id"));

        OrderDetail page = Robolectric.buildActivity(OrderDetail.class, detail).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.detail_wb)).getLastLoadedUrl();
        // The detail WebView's URL must hold the order id followed by another query parameter.
        assertTrue(url, url.contains("order_detail.php?id=" + ids.get(5) + "&"));
    }

    private static ListView reportedList(TabOrder tab) {
        TabPagerAdapter pages = (TabPagerAdapter) ((ViewPager) tab.findViewById(R.id.orders_vp)).getAdapter();
        await(() -> pages.secondFragment != null && pages.secondFragment.getView() != null);
        return pages.secondFragment.getView().findViewById(R.id.orders_plv);
    }

    @Test
    public void addAndStopReportButtons() {
        // Self-reporting is switched on first, so that the stop button has something to clear.
        TrackStore.setSelfReporting(app(), true);
        TabOrder tab = open(0);
        tab.findViewById(R.id.add_btn).performClick();
        assertEquals(OrderAdd.class.getName(), started(tab));
        tab.findViewById(R.id.tab_order_stop_reoprt_btn).performClick();
        assertFalse(TrackStore.isSelfReporting(app(), app()));
    }
}

/*
 * Walks the parking self-report through its screens, each test taking a waiting parking order and
 * entering one step. takeOrder grabs the order and stores the pending list. launch starts the
 * report through ReportLauncher from a bare activity and builds whichever screen it chose. resume
 * first writes the driving order, flag and step number, so the launcher reopens that step: 200
 * start, 201 walk to the customer, 202 get car, 203 signature, 204 walk to the lot, 205 enter the
 * lot. A step's button opens a dialog that confirm accepts; the test then polls the backend for
 * the fields sent and checks the next screen with assertNext.
 */
package com.gallano.djdriver.report.activity;

import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.net.api.RequestDispatcher;
import com.app.net.api.ResultData;
import com.driver.info.model.OrderState;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.ReportLauncher;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djdriver.util.HttpUtil;
import com.lordavex.BucketHomeFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The parking (代泊) self-report flow, each step as ReportLauncher opens it (new, or after a restart). */
@RunWith(RobolectricTestRunner.class)
public class BcParkingTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        // The static preferences handle is pointed at the current test's app before anything reads
        // or writes self-report state.
        TrackStore.selfReportPrefs = app().getSharedPreferences("self_report", Context.MODE_PRIVATE);
        AppTestSupport.logIn();
        locate(31.2001, 121.4001);
    }

    /** A GPS fix that the app's location client delivers, as when the driver is on duty. */
    static void locate(double lat, double lng) {
        AppTestSupport.deviceFix(lat, lng);
        // The client is started before the request, and the wait ends once the fix has reached
        // currentLatLng.
        app().appState.locationClient.start();
        app().appState.locationClient.requestLocation();
        await(() -> app().appState.currentLatLng != null);
    }

    /** Takes a waiting order of this type and stores the pending list as the order list does. */
    static OrderInfo takeOrder(String type) {
        MainApp app = app();
        long id = BackendServer.backend().orderIds(type, "WAITING").get(0);
        RequestDispatcher.getInstance().grabOrder(r -> { }, app.deviceInfo, DriverUtils.buildLocationParams(
                app.getAppState().driverAccount.uid, 31.2, 121.4, "路口", (int) id, ""));
        AtomicReference<ResultData> reply = new AtomicReference<>();
        RequestDispatcher.getInstance().partnerView(reply::set, app.deviceInfo, DriverUtils.buildPageParams(
                app.getAppState().driverAccount.uid, app.getAppState().driverAccount.userId, "pending_order", 1L));
        ArrayList<OrderInfo> orders = new ArrayList<>();
        OrderInfo taken = null;
        // Every pending order becomes an OrderInfo and its id goes into the app's orderIds; the
        // one matching the grabbed id is returned, or null if the list lacks it.
        for (com.driver.info.model.OrderDetail3 o : ((OrderState) reply.get().data).couponList) {
            OrderInfo order = new OrderInfo();
            order.fillFrom(o);
            orders.add(order);
            app.appState.orderIds.add(String.valueOf(order.orderId));
            if (order.orderId == id) taken = order;
        }
        // The whole pending list replaces the driver's stored unreported orders.
        new UnreportedOrderStore(app).replaceAll(app.getAppState().driverAccount.userId, orders);
        return taken;
    }

    /** Starts the self report from an activity as the order list does; returns the screen it opens. */
    static <T extends Activity> T launch(OrderInfo order, Class<T> expected) {
        // A bare Activity serves as the caller so the intent the launcher starts can be read from
        // its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ReportLauncher.startSelfReport(caller, app(), order, false);
        Intent next = shadowOf(caller).getNextStartedActivity();
        // The launcher chooses the screen itself; this checks it chose expected before building
        // that screen from the same intent.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static AlertDialog latestDialog() {
        // Idling first lets a dialog posted to the main looper be shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses the positive button of the dialog in front; its listener runs on the main looper. */
    static void confirm() {
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Draws a stroke across the pad as a finger would. */
    static void sign(View pad) {
        // One down, eight moves 20 ms apart and one up at 200 ms, running diagonally from 10% and
        // 20% to 90% and 85% of the pad; move 4, for example, lands at 50% of the width and 52% of
        // the height.
        long t = SystemClock.uptimeMillis();
        float w = pad.getWidth(), h = pad.getHeight();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.1f, h * 0.2f, 0));
        for (int i = 1; i <= 8; i++)
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.1f + i * 0.1f), h * (0.2f + i * 0.08f), 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w * 0.9f, h * 0.85f, 0));
    }

    /** Posts a photo of the order as the media chooser does on "上传". */
    static void uploadPhoto(int orderId, String imgtype) {
        // The upload params are built by hand: common params, then type, uid, imgtype and orderid,
        // with one 40 by 30 bitmap under imgs0.
        HashMap<String, String> p = new HashMap<>();
        HttpUtil.addCommonParams(p, app().deviceInfo);
        p.put("type", "upload_imgs");
        p.put("uid", app().getAppState().driverAccount.uid);
        p.put("imgtype", imgtype);
        p.put("orderid", String.valueOf(orderId));
        HttpUtil.postMultipart("http://m.upload.example/api/data.php", p, List.of("imgs0"),
                List.of(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
    }

    /** After a restart the launcher reopens the step the unfinished report stored. */
    static <T extends Activity> T resume(OrderInfo order, int state, Class<T> screen) {
        // Leaves the driving order, the self-reporting flag and the step number as an unfinished
        // report would, so launch reopens that step.
        TrackStore.setDrivingOrderId(app(), String.valueOf(order.orderId));
        TrackStore.setSelfReporting(app(), true);
        TrackStore.setSelfReportState(app(), state);
        T opened = launch(order, screen);
        // The opened screen must keep the stored step rather than resetting it.
        assertEquals(state, TrackStore.getSelfReportState(opened));
        return opened;
    }

    static void assertNext(Activity from, Class<? extends Activity> expected) {
        // peek waits without consuming the intent, so next can take it afterwards.
        await(() -> shadowOf(from).peekNextStartedActivity() != null); // answers arrive on a worker thread
        Intent next = next(from);
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void naviPreConfirmsArrivalAtTheCustomerAndOpensGetCar() {
        OrderInfo order = takeOrder("parking");
        BcSelfReportNaviPreAct navi = launch(order, BcSelfReportNaviPreAct.class);
        // A fresh launch stores step 201 and turns self-reporting on.
        assertEquals(201, TrackStore.getSelfReportState(navi));
        assertTrue(TrackStore.isSelfReporting(navi, app()));

        navi.findViewById(R.id.start_btn).performClick();
        confirm();
        // Confirming arrival is expected to make the server record readytime.
        await(() -> BackendServer.backend().order(order.orderId).get("readytime") != null);
        assertNext(navi, BcSelfReportGetCarAct.class);
    }

    @Test
    public void getCarTakesPhotosAndACommentThenOpensTheSignature() {
        OrderInfo order = takeOrder("parking");
        BcSelfReportGetCarAct getCar = resume(order, 202, BcSelfReportGetCarAct.class);
        assertEquals("泊车密码:6621", ((TextView) getCar.findViewById(R.id.qujian_code_v)).getText().toString());
        assertEquals("沪A12345 大众帕萨特 黑色", ((TextView) getCar.findViewById(R.id.plate_no_v)).getText().toString());

        getCar.findViewById(R.id.pick_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(getCar).getNextStartedActivityForResult();
        assertEquals(BucketHomeFragmentActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The chooser is started for a result with request code 105.
        assertEquals(105, pick.requestCode);
        // The chooser's intent also sits in the started-activity queue, so it is removed here
        // before assertNext looks for the following screen.
        next(getCar);
        uploadPhoto(order.orderId, app().getAppState().pickImageType);
        // The photo is uploaded directly with the image type from the app state, and then the OK
        // result is delivered, after which the screen should count one uploaded image.
        shadowOf(getCar).receiveResult(pick.intent, Activity.RESULT_OK, null);
        TextView count = getCar.findViewById(R.id.urpt_order_img_info_num);
        await(() -> "已上传1张图片".equals(count.getText().toString()));

        ((EditText) getCar.findViewById(R.id.comment_v)).setText("左后门有划痕");
        getCar.findViewById(R.id.self_report_ok_btn).performClick();
        assertEquals("确认已接到车", shadowOf(latestDialog()).getMessage().toString());
        confirm();
        // The comment must reach the server as _jieche_comment.
        await(() -> "左后门有划痕".equals(BackendServer.backend().order(order.orderId).get("_jieche_comment")));
        assertNext(getCar, BcSelfReportGetCarSignAct.class);
    }

    @Test
    public void getCarSignUploadsTheSignatureThenOpensTheWalkToTheLot() {
        OrderInfo order = takeOrder("parking");
        BcSelfReportGetCarSignAct sign = resume(order, 203, BcSelfReportGetCarSignAct.class);
        sign(sign.findViewById(R.id.self_sign_sign_pad));
        sign.findViewById(R.id.self_sign_start).performClick();
        confirm();
        await(() -> shadowOf(sign).peekNextStartedActivity() != null);
        // Exactly one upload with imgtype=sign is recorded.
        assertEquals(1L, BackendServer.backend().uploads().stream()
                .filter(u -> u.get("params").toString().contains("imgtype=sign")).count());
        assertNext(sign, BcSelfReportNaviParkAct.class);
        await(() -> BackendServer.backend().order(order.orderId).get("start_lat") != null);
    }

    @Test
    public void naviParkShowsTheWalkToTheLotAndConfirmsArrival() {
        OrderInfo order = takeOrder("parking");
        BcSelfReportNaviParkAct naviPark = resume(order, 204, BcSelfReportNaviParkAct.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The route to the lot is drawn as map overlays once the looper has run.
        assertFalse(naviPark.baiduMap.getOverlays().isEmpty());
        assertEquals("虹桥停车场P1", ((TextView) naviPark.findViewById(R.id.custom_loc)).getText().toString());

        naviPark.findViewById(R.id.start_btn).performClick();
        confirm();
        assertNext(naviPark, BcSelfReportEnterParkAct.class);
    }

    @Test
    public void enterParkSubmitsTheSpaceAndReturnsToTheMainScreen() {
        OrderInfo order = takeOrder("parking");
        BcSelfReportEnterParkAct enter = resume(order, 205, BcSelfReportEnterParkAct.class);
        Spinner zone = enter.findViewById(R.id.enter_park_parking_num_1);
        Spinner space = enter.findViewById(R.id.enter_park_parking_num_2);
        await(() -> zone.getAdapter() != null && space.getAdapter() != null);
        assertEquals("A区", zone.getSelectedItem());
        // The zone keeps its first entry and the space is set to index 1, which the server should
        // store as A区-A02.
        space.setSelection(1);

        enter.findViewById(R.id.self_start_report_btn).performClick();
        confirm();
        await(() -> shadowOf(enter).peekNextStartedActivity() != null);
        assertNext(enter, MainAct.class);
        Map<String, Object> done = BackendServer.backend().order(order.orderId);
        assertEquals("SUCCESS", done.get("status"));
        assertEquals("A区-A02", done.get("order_tonum"));
        assertNotNull(done.get("end_lat"));
        // Finishing the last step must clear self-reporting.
        assertFalse(TrackStore.isSelfReporting(enter, app()));
    }

    @Test
    public void startScreenConfirmsTheTimeAndOpensTheWalkToTheCustomer() {
        OrderInfo order = takeOrder("parking");
        BcSelfReportStartAct start = resume(order, 200, BcSelfReportStartAct.class);
        start.findViewById(R.id.self_start_report_btn).performClick();
        confirm();
        assertNext(start, BcSelfReportNaviPreAct.class);
        await(() -> BackendServer.backend().order(order.orderId).get("start_lat") != null);
    }

    @Test
    public void aMissingSignatureIsAskedForAndARefusedUploadKeepsTheSignScreen() {
        OrderInfo order = takeOrder("parking");
        BcSelfReportGetCarSignAct sign = resume(order, 203, BcSelfReportGetCarSignAct.class);
        // Confirming without a stroke must bring up a request to sign instead of uploading.
        sign.findViewById(R.id.self_sign_start).performClick();
        confirm();
        assertEquals("请签字。", shadowOf(latestDialog()).getMessage().toString());

        sign(sign.findViewById(R.id.self_sign_sign_pad));
        // Issuing a new session for the driver's phone invalidates the app's session, so the
        // signature upload is refused.
        BackendServer.backend().issueSession(AppTestSupport.DRIVER_PHONE); // signed in elsewhere
        sign.findViewById(R.id.self_sign_start).performClick();
        confirm();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("上传失败"));
        assertEquals("上传失败，用户无效，请重新登录", ShadowToast.getTextOfLatestToast());
        // A refused upload leaves nothing recorded, starts no next screen and keeps the sign
        // screen open.
        assertTrue(BackendServer.backend().uploads().isEmpty());
        assertNull(next(sign));
        assertFalse(sign.isFinishing());
    }
}

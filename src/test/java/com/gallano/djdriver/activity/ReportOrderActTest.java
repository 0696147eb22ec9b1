/*
 * Walks a manual order report end to end. A driver grabs a waiting order through
 * RequestDispatcher, and TabOrder is opened until that order sits in UnreportedOrderStore.
 * ReportOrderAct then takes the order's code and starts OrderReport. Form tests fill fields
 * through their text watchers, check the derived mileage and total fee, and after submitting
 * inspect the server's order record and both local stores. Refusal cases check the toast and that
 * no OrderReport intent or update_order request was produced. Call order matters: the code is
 * looked up among the pending orders, so takeAndList must run before enter or openForm.
 */
package com.gallano.djdriver.activity;

import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.adapter.TabPagerAdapter;
import com.gallano.djdriver.cache.ReportedOrderStore;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The manual report: an order code looked up among the pending orders, the report form, the stand-in storing it. */
@RunWith(RobolectricTestRunner.class)
public class ReportOrderActTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
    }

    /** Takes a waiting order of the stand-in and opens the order tabs, which keep the pending orders on the device. */
    private static long takeAndList(String type) {
        // The first WAITING order of the type is grabbed with the same RequestDispatcher call the
        // app uses, passing the driver's uid and the id narrowed to int.
        long id = BackendServer.backend().orderIds(type, "WAITING").get(0);
        AtomicReference<Object> reply = new AtomicReference<>();
        RequestDispatcher.getInstance().grabOrder(reply::set, app().deviceInfo,
                DriverUtils.buildOrderOnlyParams(app().getAppState().driverAccount.uid, (int) id));
        // The callback stores any non-null reply, so this waits only for the round trip, not for a
        // particular outcome.
        await(() -> reply.get() != null);
        TabOrder tab = Robolectric.buildActivity(TabOrder.class, new Intent(app(), TabOrder.class)).setup().get();
        TabPagerAdapter pages = (TabPagerAdapter) ((ViewPager) tab.findViewById(R.id.orders_vp)).getAdapter();
        // Waits for both the first page's view and the grabbed order in UnreportedOrderStore,
        // keyed by userId and the int id; the code lookup in openForm depends on that entry.
        await(() -> pages.firstFragment.getView() != null && new UnreportedOrderStore(app())
                .getByOrderId(app().getAppState().driverAccount.userId, (int) id) != null);
        return id;
    }

    /** Opens the code screen as the "more" menu does and enters the code. */
    private static ReportOrderAct enter(String code) {
        ReportOrderAct act = Robolectric.buildActivity(ReportOrderAct.class, new Intent(app(), ReportOrderAct.class))
                .setup().get();
        ((EditText) act.findViewById(R.id.order_id_et)).setText(code);
        act.findViewById(R.id.start_report_btn).performClick();
        return act;
    }

    /** Enters the order's code and opens the report form with the intent the code screen starts. */
    private static OrderReport openForm(long id) {
        // The code typed in is the order_no field of the server's record for this order.
        ReportOrderAct act = enter((String) BackendServer.backend().order(id).get("order_no"));
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(OrderReport.class.getName(), next.getComponent().getClassName());
        // The form is built from the intent ReportOrderAct actually started, so its extras reach
        // OrderReport as they would in the app.
        return Robolectric.buildActivity(OrderReport.class, next).setup().get();
    }

    private static void type(OrderReport form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static String text(OrderReport form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** Touches a time field (it takes the focus) and confirms the date-time popup it opens. */
    private static void pickTime(OrderReport form, int id) {
        View field = form.findViewById(id);
        shadowOf(form).setCurrentFocus(field); // Robolectric's activity reports its focus only when told
        field.requestFocus();
        // The popup is read from the application's shadow, which keeps the latest popup window
        // shown.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Confirming the popup with its preset value fills the field; the tests only check that it
        // is no longer empty.
        popup.getContentView().findViewById(R.id.submit_btn).performClick();
    }

    /** Fills what a plain drunk-driving order's form still needs, the mileages and fees through their watchers. */
    private static void fill(OrderReport form) {
        type(form, R.id.user_name_et, "张先生");
        type(form, R.id.plate_no_et, "沪A12345");
        pickTime(form, R.id.start_time_et);
        pickTime(form, R.id.end_time_et);
        // With these values the watchers derive a mileage of 120.5 − 100 = 20.5 and a total of
        // wait 20 + origin 80 = 100.0.
        type(form, R.id.start_mile_et, "100");
        type(form, R.id.end_mile_et, "120.5");
        type(form, R.id.wait_fee_et, "20");
        type(form, R.id.origin_fee_et, "80");
        type(form, R.id.actual_fee_et, "100");
    }

    @Test
    public void aCodeOpensTheFormWhoseSubmitReportsTheOrder() {
        long id = takeAndList("drunk");
        OrderReport form = openForm(id);
        // For a drunk order the form shows the order id, the type text 普通代驾, and a hidden car-type
        // spinner.
        assertEquals(String.valueOf(id), text(form, R.id.order_id_tv));
        assertEquals("普通代驾", text(form, R.id.order_type_tv));
        assertFalse(form.findViewById(R.id.car_type_spn).isShown());
        fill(form);
        // Both values come from the watchers, not from typing: 20.5 from the two mileages and
        // 100.0 from the two fees.
        assertEquals("20.5", text(form, R.id.mileage_et));
        assertEquals("100.0", text(form, R.id.total_fee_tv));
        assertFalse(text(form, R.id.start_time_et).isEmpty());

        form.findViewById(R.id.report_btn).performClick();
        await(form::isFinishing);
        Map<String, Object> order = BackendServer.backend().order(id);
        // After submit, the server record holds SUCCESS with the plate and distance from the form.
        // Locally, the order has left UnreportedOrderStore and ReportedOrderStore holds it with
        // the passenger name.
        assertEquals("SUCCESS", order.get("status"));
        assertEquals("沪A12345", order.get("plateno"));
        assertEquals("20.5", order.get("distance"));
        long uid = app().getAppState().driverAccount.userId;
        assertNull(new UnreportedOrderStore(app()).getByOrderId(uid, (int) id));
        assertEquals("张先生", new ReportedOrderStore(app()).getByOrderId(uid, (int) id).passengerName);
    }

    @Test
    public void numbersBegunWithAPointOrMinusKeepTheFormUp() {
        OrderReport form = openForm(takeAndList("drunk"));
        fill(form);
        // A lone "." counts as zero in the total: 0 + 80 gives 80.0.
        type(form, R.id.wait_fee_et, ".");
        assertEquals("80.0", text(form, R.id.total_fee_tv));
        type(form, R.id.wait_fee_et, ".5");
        type(form, R.id.origin_fee_et, "-");
        // ".5" plus "-" counted as zero gives 0.5.
        assertEquals("0.5", text(form, R.id.total_fee_tv));
        type(form, R.id.start_mile_et, ".");
        type(form, R.id.end_mile_et, "-");
        // With both mileages unparsable, the mileage field still shows the earlier 20.5 and the
        // form does not close.
        assertEquals("20.5", text(form, R.id.mileage_et));
        form.findViewById(R.id.report_btn).performClick();
        // Submitting these values is refused with the invalid-number toast, and the form stays
        // open.
        assertEquals("请输入有效的数字", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void emptyMalformedAndUnknownCodesAreRefused() {
        // An order is taken first so that a pending order exists, and each refusal comes from the
        // code itself.
        takeAndList("drunk");
        // Each pair is the code typed and the toast expected: an empty code, a malformed one, and
        // a digit code matching no pending order; none of them starts OrderReport.
        for (String[] c : new String[][] {{"", "请输入订单号"}, {"DJ1", "订单号错误"}, {"20990101999", "订单号错误"}}) {
            ReportOrderAct act = enter(c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(act).getNextStartedActivity());
        }
    }

    @Test
    public void anEndBeforeTheStartIsRefusedAndNothingIsSent() {
        long id = takeAndList("drunk");
        OrderReport form = openForm(id);
        fill(form);
        // Typed over the picked time, an end in 2000 lies before the start; the form refuses it
        // before any update_order request goes out.
        type(form, R.id.end_time_et, "2000-01-01 10:00");
        form.findViewById(R.id.report_btn).performClick();
        assertEquals("出发时间必须小于到达时间", ShadowToast.getTextOfLatestToast());
        assertNull(BackendServer.backend().lastParams("update_order"));
    }

    @Test
    public void theChosenCarModelIsSent() {
        long id = takeAndList("baoche");
        OrderReport form = openForm(id);
        // A baoche order shows the car-type row that a drunk order hides.
        assertEquals(View.VISIBLE, form.findViewById(R.id.car_type_parent_ll).getVisibility());
        ((Spinner) form.findViewById(R.id.car_type_spn)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle(); // the spinner reports its selection on its next layout
        // For this order type only the start time and the two fees are filled, and the report
        // still succeeds.
        pickTime(form, R.id.start_time_et);
        type(form, R.id.origin_fee_et, "500");
        type(form, R.id.actual_fee_et, "500");
        form.findViewById(R.id.report_btn).performClick();
        // The wait is on the server's status because the form is not checked afterwards.
        await(() -> "SUCCESS".equals(BackendServer.backend().order(id).get("status")));
        assertEquals("商务车", BackendServer.backend().lastParams("update_order").get("car_type"));
    }

    @Test
    public void aReportTheServerRejectsShowsItsMessageAndKeepsTheForm() {
        long id = takeAndList("drunk");
        OrderReport form = openForm(id);
        fill(form);
        AtomicReference<Object> done = new AtomicReference<>();
        // The order is cancelled on the server after the form is filled, so the later report is
        // rejected with the server's message.
        RequestDispatcher.getInstance().cancelOrder(done::set, app().deviceInfo,
                DriverUtils.buildCancelParams(app().getAppState().driverAccount.uid, (int) id));
        await(() -> done.get() != null);

        form.findViewById(R.id.report_btn).performClick();
        await(() -> "订单不存在或已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // The rejected report left the cancelled status unchanged.
        assertEquals("CANCEL", BackendServer.backend().order(id).get("status"));
    }
}

/*
 * Covers adding an order by hand. setUp logs in and sets a device position, then waits until the
 * app state has a current position, which the form and the picker use. openForm opens OrderAdd,
 * openPicker taps the position field and builds the LocationSelectActivity that tap started, and
 * submit taps create and confirms. The tests pick a place by search, by current position and by
 * history. They submit a full order and follow it into SelfReportDrivingAct with its edit_order
 * start and spoken text, and check that a missing phone or position is refused by the server.
 */
package com.gallano.djdriver.activity;

import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gallano.djdriver.report.activity.SelfReportDrivingAct;
import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Adding an order by hand: the place picker, the form, the stand-in storing it, the self-report start. */
@RunWith(RobolectricTestRunner.class)
public class OrderAddTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
        AppTestSupport.deviceFix(31.2316, 121.4751);
        // The request is made by hand; the await below holds each test until the position is
        // stored in currentLatLng.
        app().appState.locationClient.requestLocation();
        await(() -> app().appState.currentLatLng != null);
    }

    /** Opens the form as the order tab's add button does. */
    private static OrderAdd openForm() {
        Intent intent = new Intent(app(), OrderAdd.class).putExtra("sub_act_type", 3);
        return Robolectric.buildActivity(OrderAdd.class, intent).setup().get();
    }

    /** Opens the place picker with the intent the form's position field starts. */
    private static LocationSelectActivity openPicker(OrderAdd form) {
        form.findViewById(R.id.pos_et).performClick();
        // getNextStartedActivity also removes the intent, so each openPicker call consumes exactly
        // one start from the form.
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(LocationSelectActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LocationSelectActivity.class, next).setup().get();
    }

    private static String position(OrderAdd form) {
        return ((EditText) form.findViewById(R.id.pos_et)).getText().toString();
    }

    private static void submit(OrderAdd form) {
        form.findViewById(R.id.create_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aSearchedPlaceComesBackToTheForm() {
        OrderAdd form = openForm();
        LocationSelectActivity picker = openPicker(form);
        picker.findViewById(R.id.action_bar_city_search).performClick();
        app().appState.city = "上海";
        ((EditText) picker.findViewById(R.id.location_select_search)).setText("人民");
        ListView results = picker.findViewById(R.id.booking_city_listview);
        await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1); // 人民广场, from the stand-in's own places
        shadowOf(results).performItemClick(0);
        // Idling runs the work the item click posted, after which the picker is finishing and the
        // form's position field is filled.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(picker.isFinishing());
        // The address is checked only by its district prefix, so the rest of the returned address
        // may vary.
        assertTrue(position(form), position(form).startsWith("上海市黄浦区"));
    }

    @Test
    public void theCurrentFixAndThenTheHistoryCanBeChosen() {
        OrderAdd form = openForm();
        LocationSelectActivity picker = openPicker(form);
        View current = picker.findViewById(R.id.layout_booking_cur_city);
        await(() -> current.getVisibility() == View.VISIBLE);
        current.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The form's field must receive exactly the text shown as the current place's key.
        assertEquals(((TextView) picker.findViewById(R.id.booking_curr_city_key)).getText().toString(), position(form));

        // Choosing the current place stored it, so a second picker opened on the same form shows a
        // history with one entry.
        LocationSelectActivity again = openPicker(form);
        ListView history = again.findViewById(R.id.booking_history_city_listview);
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_booking_history).getVisibility());
        assertEquals(1, history.getAdapter().getCount());
        shadowOf(history).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void submitAddsTheOrderStartsTheSelfReportAndSpeaks() {
        OrderAdd form = openForm();
        assertFalse(form.findViewById(R.id.order_type_spn).isShown()); // the source and type rows are hidden
        ((EditText) form.findViewById(R.id.usertel_et)).setText("13700000009");
        submit(form);
        await(() -> BackendServer.backend().lastParams("add_order") != null);
        Map<String, String> sent = BackendServer.backend().lastParams("add_order");
        assertEquals("13700000009", sent.get("mobile"));
        assertEquals(position(form), sent.get("position"));

        // Each poll advances the looper by 500 ms, so the 2 s close delay has passed after about
        // four polls.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the form closes 2 s after success
            return shadowOf(form).peekNextStartedActivity() != null;
        });
        // The self-report screen is started with the new order, and the form finishes after
        // starting it.
        Intent report = shadowOf(form).getNextStartedActivity();
        assertEquals(SelfReportDrivingAct.class.getName(), report.getComponent().getClassName());
        assertTrue(form.isFinishing());
        await(() -> BackendServer.backend().lastParams("edit_order") != null); // the self-report's start
        assertEquals(position(form), BackendServer.backend().lastParams("edit_order").get("startloc"));
        // Waits only until something has been spoken; the spoken words themselves are not checked.
        await(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null
                && shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText() != null);
    }

    @Test
    public void anEmptyPhoneOrNoPositionIsRefusedByTheServer() {
        OrderAdd noPhone = openForm();
        submit(noPhone);
        // The form sends the request without a phone, and the refusal toast comes from the
        // server's reply.
        await(() -> "请填写客户电话".equals(ShadowToast.getTextOfLatestToast()));

        // Cleared before the second form is opened, so that form is submitted with an empty
        // position.
        app().appState.getDriverLocation().address = "";
        OrderAdd empty = openForm();
        ((EditText) empty.findViewById(R.id.usertel_et)).setText("13700000009");
        submit(empty);
        await(() -> "请填写出发地".equals(ShadowToast.getTextOfLatestToast()));
        // No order in DEAL state exists afterwards, so neither refused submit stored an order.
        assertTrue(BackendServer.backend().orderIds(null, "DEAL").isEmpty());
    }
}

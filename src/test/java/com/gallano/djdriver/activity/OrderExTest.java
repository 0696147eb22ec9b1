/*
 * Tests the OrderEx new-order popup, which reads an OrderInfo extra under new_order_action,
 * against the backend started in setUp. The tests pick WAITING drunk-category orders from the
 * server and show them. They then check what the popup speaks, its countdown text, the wake lock
 * it holds while alive, and the list it builds when a second intent arrives. After a grab they
 * check the server's record of who took which order. Server outcomes are awaited by polling, while
 * main-looper time is advanced with idle or idleFor.
 */
package com.gallano.djdriver.activity;

import static com.gallano.djmb.AppTestSupport.DRIVER_PHONE;
import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.net.api.RequestDispatcher;
import com.driver.info.model.BaseModel.OrderType;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The new-order popup: spoken, counted down, grabbed (403), or lost to another driver (8011). */
@RunWith(RobolectricTestRunner.class)
public class OrderExTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
    }

    /**
     * orderId is narrowed to int, so the server's order ids must fit in an int; the countdown
     * starts at 15.
     */
    private static Intent popupIntent(long orderId) {
        OrderInfo order = new OrderInfo();
        order.orderId = (int) orderId;
        order.category = OrderType.Drunk;
        order.message = "人民广场";
        order.userPosition = "人民广场";
        order.countdown = 15;
        return new Intent(app(), OrderEx.class).putExtra("new_order_action", order);
    }

    private OrderEx show(long orderId) {
        return Robolectric.buildActivity(OrderEx.class, popupIntent(orderId)).setup().get();
    }

    /**
     * The server keeps the grabbing driver under the _driver key of the order.
     */
    private static Object driverOf(long orderId) {
        return BackendServer.backend().order(orderId).get("_driver");
    }

    @Test
    public void speaksCountsDownAndGrabsTheOrder() {
        long id = BackendServer.backend().orderIds("drunk", "WAITING").get(0);
        OrderEx popup = show(id);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotNull(tts);
        assertTrue(shadowOf(tts).getLastSpokenText().contains("人民广场"));
        // Three seconds of main-looper time pass, so the count should have moved from 15 to 12;
        // startsWith("您有1") accepts any count from 10 to 19.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> ((TextView) popup.findViewById(R.id.countdown_tv)).getText().toString().startsWith("您有1"));

        popup.findViewById(R.id.strive_btn).performClick();
        await(popup::isFinishing);
        assertEquals(MainAct.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
        // The grabbed order is now recorded against the logged-in driver's id.
        assertEquals(BackendServer.backend().driver(DRIVER_PHONE).get("id"), driverOf(id));
    }

    @Test
    public void aPopupDestroyedWithoutLeavingReleasesTheWakeLock() {
        ActivityController<OrderEx> controller = Robolectric.buildActivity(OrderEx.class,
                popupIntent(BackendServer.backend().orderIds("drunk", "WAITING").get(0))).setup();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The popup is torn down without finishing itself, and still the lock must be released and
        // the running flag cleared.
        controller.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(OrderEx.running);
    }

    @Test
    public void aMessageWithAPercentSignIsSpoken() {
        Intent intent = popupIntent(BackendServer.backend().orderIds("drunk", "WAITING").get(0));
        ((OrderInfo) intent.getSerializableExtra("new_order_action")).message = "人民广场，九折优惠10%";
        Robolectric.buildActivity(OrderEx.class, intent).setup();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText().contains("九折优惠10%，距您"));
    }

    @Test
    public void aSecondOrderJoinsTheListAndItsRowGrabsIt() {
        List<Long> ids = BackendServer.backend().orderIds("drunk", "WAITING");
        ActivityController<OrderEx> controller =
                Robolectric.buildActivity(OrderEx.class, popupIntent(ids.get(0))).setup();
        // newIntent hands the running popup a second order; with two orders the list view appears
        // and holds both.
        controller.newIntent(popupIntent(ids.get(1)));
        OrderEx popup = controller.get();
        ListView list = popup.findViewById(R.id.orders_lv);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());

        // The grab area of row 1 grabs only the second order; the first is left WAITING.
        list.getAdapter().getView(1, null, list).findViewById(R.id.strive_rl).performClick();
        await(popup::isFinishing);
        assertEquals(BackendServer.backend().driver(DRIVER_PHONE).get("id"), driverOf(ids.get(1)));
        assertEquals("WAITING", BackendServer.backend().order(ids.get(0)).get("status"));
    }

    @Test
    public void anOrderTakenMeanwhileLeavesTheListOnTheMainThread() throws Exception {
        List<Long> ids = BackendServer.backend().orderIds("drunk", "WAITING");
        ActivityController<OrderEx> controller =
                Robolectric.buildActivity(OrderEx.class, popupIntent(ids.get(0))).setup();
        controller.newIntent(popupIntent(ids.get(1)));
        OrderEx popup = controller.get();
        AtomicReference<Object> grabbed = new AtomicReference<>();
        // The first order is grabbed directly through RequestDispatcher, outside the popup, as
        // another driver would.
        RequestDispatcher.getInstance().grabOrder(grabbed::set, app().deviceInfo,
                DriverUtils.buildOrderOnlyParams(app().getAppState().driverAccount.uid, ids.get(0).intValue()));
        await(() -> grabbed.get() != null);
        // The last verify_order request map is kept so that a different map shows the popup has
        // polled again.
        Map<String, String> earlierPoll = BackendServer.backend().lastParams("verify_order");

        // The next poll finds the first order taken; the list the screen reads changes only when
        // the main thread runs what the poll posted.
        long end = System.currentTimeMillis() + 15000;
        // Waits up to 15 s for a new poll; the maps are compared by identity, not by content.
        while (BackendServer.backend().lastParams("verify_order") == earlierPoll && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Thread.sleep(1000); // the reply is handled meanwhile
        // After the reply the list still holds both orders; it must shrink only when the main
        // thread runs the posted update, leaving the second order.
        assertEquals(2, popup.orderList.size());
        await(() -> popup.orderList.size() == 1);
        assertEquals(ids.get(1).intValue(), popup.orderList.get(0).orderId);
        controller.pause().stop().destroy();
    }

    @Test
    public void anOrderAlreadyTakenShowsTheServersMessageAndStays() {
        long id = BackendServer.backend().orderIds("drunk", "WAITING").get(0);
        OrderEx first = show(id);
        first.findViewById(R.id.strive_btn).performClick();
        await(first::isFinishing);

        // The same order, already taken by the first popup's grab, is shown again in a new popup.
        OrderEx popup = show(id);
        popup.findViewById(R.id.strive_btn).performClick();
        await(() -> "抢单失败，订单已被抢".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(popup.isFinishing());
        // After the refusal the popup stays open and awaitingGrab is back to false.
        assertFalse(popup.awaitingGrab);
    }
}

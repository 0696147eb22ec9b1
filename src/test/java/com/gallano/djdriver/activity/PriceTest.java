/*
 * Drives the Price screen under Robolectric against the BackendServer, which is started and logged
 * into before each test. The first test sets the app's city and waits for the title to load. It
 * then follows the picker round trip: the intent Price starts for a result builds a CitySelect,
 * and that activity's result code and intent go back to Price through receiveResult. The other
 * tests hand a reply straight to the screen's handler, or stop the server to see the failure
 * toast.
 */
package com.gallano.djdriver.activity;

import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.driver.info.model.OrderState;
import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The city price table (422) and the city picker it opens. */
@RunWith(RobolectricTestRunner.class)
public class PriceTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
    }

    @Test
    public void showsTheCitysPricesAndSwitchesCityThroughThePicker() {
        // Set before the activity is built; the title awaited below names this city.
        app().getAppState().city = "上海";
        Price price = Robolectric.buildActivity(Price.class, new Intent(app(), Price.class)).setup().get();
        TextView title = price.findViewById(R.id.city_title);
        await(() -> "上海酒后代驾价格表".equals(title.getText().toString()));
        assertEquals("38", ((TextView) price.findViewById(R.id.price1)).getText().toString());

        price.findViewById(R.id.city_switch_btn).performClick();
        // The switch button starts the picker for a result, and its intent carries the cities the
        // screen offers under city_list.
        ShadowActivity.IntentForResult pick = shadowOf(price).getNextStartedActivityForResult();
        assertArrayEquals(new String[] {"上海", "北京"}, (String[]) pick.intent.getSerializableExtra("city_list"));
        CitySelect select = Robolectric.buildActivity(CitySelect.class, pick.intent).setup().get();
        ListView cities = select.findViewById(R.id.city_listview);
        // Row 1 is 北京, the second entry of the list asserted above; the picker answers with result
        // code 2.
        shadowOf(cities).performItemClick(1);
        assertEquals(2, shadowOf(select).getResultCode());
        // The two activities are built separately, so the picker's result is passed to Price by
        // hand, together with the request intent it answers.
        shadowOf(price).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // No wait here: the asserts require title and price to change as soon as the result is
        // received.
        assertEquals("北京酒后代驾价格表", title.getText().toString());
        assertEquals("48", ((TextView) price.findViewById(R.id.price1)).getText().toString());
    }

    @Test
    public void aReplyWithAnEmptyCityListKeepsTheScreen() {
        Price price = Robolectric.buildActivity(Price.class, new Intent(app(), Price.class)).setup().get();
        OrderState reply = new OrderState();
        reply.bannerList = new ArrayList<>();
        // The reply is posted straight to the screen's handler with what = 1 and an empty
        // bannerList, with no network involved; the only check is that the activity does not
        // finish.
        price.handler.handleMessage(price.handler.obtainMessage(1, reply));
        assertFalse(price.isFinishing());
    }

    @Test
    public void aFailedRequestIsReported() {
        // The server is stopped before the activity is built, so its first request fails; the
        // finally block restarts the server even if the wait times out, so later tests still have
        // it.
        BackendServer.stop();
        try {
            Robolectric.buildActivity(Price.class, new Intent(app(), Price.class)).setup();
            await(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            BackendServer.start();
        }
        // Checked after the restart; the toast text was recorded while the server was down.
        assertEquals("获取失败：网络连接失败", ShadowToast.getTextOfLatestToast());
    }
}

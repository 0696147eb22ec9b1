/*
 * Builds the Main tab host with a logged-in driver. One test sets the static Main.currentTab and
 * cycles pause and resume to see the host switch from the Status tab to the Order tab. The other
 * has the driver grab a waiting order on the server, sets checkPendingOrders and a device
 * position, and then expects Main to open SelfReportDrivingAct for that order.
 */
package com.gallano.djdriver.activity;

import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.report.activity.SelfReportDrivingAct;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.BackendServer;

/** The tab host: the tab that other screens ask for through Main.currentTab; an order held is resumed. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
    }

    @Test
    public void opensTheTabOtherScreensAskFor() {
        ActivityController<Main> controller =
                Robolectric.buildActivity(Main.class, new Intent(app(), Main.class)).setup();
        TabHost tabs = controller.get().tabHost;
        assertEquals("Status", tabs.getCurrentTabTag());
        // The app keeps this same TabHost instance, which lets other screens reach the tabs.
        assertSame(tabs, app().tabHost);

        // The change is checked only after a pause().resume() cycle; index 2 must select the tab
        // tagged Order.
        Main.currentTab = 2;
        controller.pause().resume();
        assertEquals("Order", tabs.getCurrentTabTag());
        controller.pause().stop().destroy();
    }

    @Test
    public void resumesTheSelfReportOfAnOrderTheDriverHolds() {
        long id = BackendServer.backend().orderIds("drunk", "WAITING").get(0);
        // The grab is sent directly through RequestDispatcher, so the server already holds the
        // order for this driver before Main exists. Its reply is ignored, and the id is cast to
        // int for the request.
        RequestDispatcher.getInstance().grabOrder(r -> { }, app().deviceInfo, DriverUtils.buildLocationParams(
                app().getAppState().driverAccount.uid, 31.23, 121.47, "人民广场", (int) id, ""));
        // The flag and a current position must both be ready before Main is built, so the test
        // waits until currentLatLng is set.
        app().getAppState().checkPendingOrders = true;
        AppTestSupport.deviceFix(31.23, 121.47);
        app().getAppState().locationClient.start();
        app().getAppState().locationClient.requestLocation();
        await(() -> app().getAppState().currentLatLng != null);

        Main main = Robolectric.buildActivity(Main.class, new Intent(app(), Main.class)).setup().get();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(SelfReportDrivingAct.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // TrackStore must record the held order as the one being driven, stored as the id's
        // decimal string.
        assertEquals(String.valueOf(id), TrackStore.getDrivingOrderId(app()));
    }
}

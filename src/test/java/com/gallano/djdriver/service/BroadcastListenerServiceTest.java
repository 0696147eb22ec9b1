/*
 * Starts BroadcastListenerService with the intents the app uses: the one from newIntent, or an
 * intent carrying a single boolean action extra. The tests watch both the broadcasts the service
 * sends and what the backend server received. start() builds a new service and runs one
 * startCommand; broadcastSent searches every broadcast recorded on the application for an action.
 * The cases are a status report, a stale uid that sends the app back to the login screen, and a
 * push receipt followed by logout.
 */
package com.gallano.djdriver.service;

import static com.gallano.djmb.AppTestSupport.DRIVER_PHONE;
import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.gallano.djdriver.activity.Login;
import com.gallano.djmb.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** The background reporter, started with the intents the app builds. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastListenerServiceTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
    }

    private static void start(Intent intent) {
        // Each call builds a new service instance, so nothing is carried from one start to the
        // next inside the service itself.
        Robolectric.buildService(BroadcastListenerService.class, intent).create().startCommand(0, 1);
    }

    private static boolean broadcastSent(String action) {
        // The shadow keeps every broadcast sent during the test, so a match from an earlier start
        // also counts.
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void statusReportReachesTheServer() {
        // The status is set locally first, so the report carries ONLINE and the server ends up
        // with that value.
        app().getAppState().changeDriverStatus(app(), "test", "ONLINE");
        start(BroadcastListenerService.newIntent(app()));

        // The status-update broadcast marks that the report's reply has been handled, which is why
        // the server is checked only after it.
        await(() -> broadcastSent("driver_status_update_action"));
        String uid = (String) BackendServer.backend().driver(DRIVER_PHONE).get("uid");
        assertEquals(uid, BackendServer.backend().lastParams("partner_status").get("uid"));
        assertEquals("ONLINE", BackendServer.backend().driver(DRIVER_PHONE).get("status"));
    }

    @Test
    public void anInvalidSessionLogsTheDriverOutToTheLoginScreen() {
        // A uid the server does not know makes the report fail as an invalid user.
        app().getAppState().driverAccount.uid = "stale";
        start(BroadcastListenerService.newIntent(app()));

        // The broadcast and the start of the login screen come from separate steps, so the wait
        // needs both.
        await(() -> broadcastSent("invalid_user_action") && shadowOf(app()).peekNextStartedActivity() != null);
        Intent login = shadowOf(app()).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertEquals("OFFLINE", app().getAppState().getDriverStatus());
        // The default passed is true, so reading false proves auto-login was stored as switched
        // off.
        assertFalse(app().getSharedPreferences("app_settings", 0).getBoolean("is_auto_login", true));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void pushReceiptAndLogoutAreSent() {
        Intent grab = new Intent(app(), BroadcastListenerService.class);
        grab.putExtra("grab_order_success", true);
        // A grab-success start must send a push receipt, so the test waits for push_receive params
        // on the server.
        grab.putExtra("order_type", 1);
        start(grab);
        await(() -> BackendServer.backend().lastParams("push_receive") != null);

        Intent out = new Intent(app(), BroadcastListenerService.class);
        out.putExtra("login_out", true);
        start(out);
        // Logout clears the driver's uid on the server, which is the only sign that the request
        // arrived.
        await(() -> BackendServer.backend().driver(DRIVER_PHONE).get("uid") == null);
        assertNull(BackendServer.backend().driver(DRIVER_PHONE).get("uid"));
    }
}

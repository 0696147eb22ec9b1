/*
 * Sends phone-state broadcasts as the system would and checks that the app's receiver turns a
 * finished call into a BroadcastListenerService start carrying the number and a time. Running that
 * service by hand should then add number:time to the app's call list. MainApp.appFlavor is a
 * static switch; the second test sets it to 2, where calls are ignored, and tearDown puts it back
 * to 1 for later tests.
 */
package com.gallano.djdriver.call;

import static com.gallano.djmb.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.service.BroadcastListenerService;
import com.gallano.djmb.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Calls seen through the manifest's phone-state receiver end in the driver's call list. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStatReceiverTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
        // Services started while logging in are flushed through the looper and then cleared, so
        // the queue holds only those started by the test's broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app()).clearStartedServices();
    }

    @After
    public void tearDown() {
        MainApp.appFlavor = 1;
    }

    /** Sets the call state and broadcasts it as the system does. */
    private static void phoneState(int state, String number) {
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow call state is set before the broadcast, so a receiver asking TelephonyManager
        // sees the same state the intent reports.
        shadowOf(tm).setCallState(state);
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFinishedCallIsAddedToTheCallList() {
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13900000009");
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        phoneState(TelephonyManager.CALL_STATE_IDLE, null);

        // The ringing state starts the first service and the idle state the second; only the
        // second is checked for the target service and the number remembered from ringing.
        Intent ring = shadowOf(app()).getNextStartedService();
        Intent end = shadowOf(app()).getNextStartedService();
        assertEquals(BroadcastListenerService.class.getName(), end.getComponent().getClassName());
        assertEquals("13900000009", end.getStringExtra("call_number"));
        // The end time must not be earlier than the ringing time.
        assertTrue(end.getLongExtra("call_time", 0) >= ring.getLongExtra("call_time", 0));
        // Runs the service with the end intent by hand, after which the call list must hold the
        // number and time joined by a colon.
        Robolectric.buildService(BroadcastListenerService.class, end).create().startCommand(0, 1);
        assertTrue(app().getAppState().getCalls().contains("13900000009:" + end.getLongExtra("call_time", 0)));
    }

    @Test
    public void flavorTwoIgnoresCalls() {
        MainApp.appFlavor = 2;
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13900000009");
        phoneState(TelephonyManager.CALL_STATE_IDLE, null);

        // Under flavor 2 neither state starts any service.
        assertNull(shadowOf(app()).getNextStartedService());
    }
}

/*
 * Checks the repeating check that MainApp schedules. After the main looper idles, the next
 * scheduled alarm must target PartnerAlarmService through an immutable PendingIntent. Starting the
 * service with the saved intent, as a tick would, must start BroadcastListenerService with a
 * driver_status extra. stopPartnerAlarm must then leave nothing scheduled.
 */
package com.gallano.djdriver.service;

import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gallano.djmb.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The periodic status check that MainApp schedules on start and cancels on logout. */
@RunWith(RobolectricTestRunner.class)
public class PartnerAlarmServiceTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
    }

    @Test
    public void appStartSchedulesTheCheckAndEachTickStartsTheStatusReport() {
        // Idling runs the startup work posted at login, which is what schedules the alarm.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The intent saved in the PendingIntent is the one the alarm would deliver, so reusing it
        // starts the service exactly as a real tick does.
        Intent tick = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(PartnerAlarmService.class.getName(), tick.getComponent().getClassName());
        assertTrue(shadowOf(alarm.operation).isImmutable());

        // Services started during login are cleared, so the next started service can only be the
        // one this tick started.
        shadowOf(app()).clearStartedServices();
        Robolectric.buildService(PartnerAlarmService.class, tick).create().startCommand(0, 1);
        await(() -> shadowOf(app()).peekNextStartedService() != null);
        Intent report = shadowOf(app()).getNextStartedService();
        assertEquals(BroadcastListenerService.class.getName(), report.getComponent().getClassName());
        assertTrue(report.hasExtra("driver_status"));

        app().stopPartnerAlarm();
        // Cancelling leaves no next alarm at all, and no later replacement is scheduled either.
        assertNull(alarms.getNextScheduledAlarm());
    }
}

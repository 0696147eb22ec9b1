/*
 * Checks two actions on the About screen. Tapping the manager's number shows a dial prompt with
 * that number. Pressing back sets the app-state flag that makes MainAct show its home view, starts
 * MainAct and finishes About.
 */
package com.gallano.djdriver.activity;

import static com.gallano.djmb.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.gallano.djdriver.ui.MainAct;
import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The about page: calling the driver manager, and back to the main screen's home. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
    }

    @Test
    public void offersTheManagersNumberAndReturnsToTheHomeScreen() {
        About about = Robolectric.buildActivity(About.class, new Intent(app(), About.class)).setup().get();
        about.findViewById(R.id.call_driver_manager_tv).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The prompt only asks; it is dismissed here, so no call intent is started.
        assertEquals("拨打01055550100?", shadowOf(prompt).getMessage().toString());
        prompt.dismiss();

        about.onBackPressed();
        // The flag is set before MainAct starts, so MainAct can read it when it resumes.
        assertTrue(app().getAppState().showHomeOnResume);
        assertEquals(MainAct.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertTrue(about.isFinishing());
    }
}

/*
 * Drives the TabMore activity under Robolectric against the test backend, which setUp starts
 * before logging the driver in, so every screen opens for a logged-in driver. Each test builds a
 * fresh activity through start(), clicks one of its views and checks the outcome through
 * Robolectric shadows: the next started activity, the latest dialog's message, the latest toast or
 * a text view's contents. The push test and the SIM switch also need the main looper idled,
 * because their results are posted rather than applied during the click.
 */
package com.gallano.djdriver.activity;

import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "more" tab: invite code and work number, its entries, the push-channel test, the SIM switch. */
@RunWith(RobolectricTestRunner.class)
public class TabMoreTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
    }

    /**
     * setup() runs the activity through create, start and resume, and get() returns the live
     * instance whose views the tests click.
     */
    private TabMore start() {
        return Robolectric.buildActivity(TabMore.class, new Intent(app(), TabMore.class)).setup().get();
    }

    /**
     * Reads the message of whichever dialog Robolectric recorded last; the cast throws if that
     * dialog is not an AlertDialog.
     */
    private static String message() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void showsTheDriversCodesAndOpensFamilyNumbersAndAbout() {
        TabMore tab = start();
        // The invite code is checked at once after setup, while the work number only appears after
        // a later reply, so only the second is awaited.
        assertEquals("D1001", ((TextView) tab.findViewById(R.id.inviteCode_tv)).getText().toString());
        await(() -> "DJ1001".equals(((TextView) tab.findViewById(R.id.gonghao_v)).getText().toString()));

        tab.findViewById(R.id.family_number_tv).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the about click
        // sees only that click's intent.
        assertEquals(FamilyNumber.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.about_tv).performClick();
        assertEquals(About.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePushTestReportsTheChannelOpen() {
        TabMore tab = start();
        tab.findViewById(R.id.push_test).performClick();
        assertEquals("检测推送中，请稍候...", message());
        // The result dialog is posted with a delay; idling the main looper for one second runs it,
        // and the latest dialog then carries the final message instead of the waiting one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("推送通道畅通，可正常接单。", message());
    }

    @Test
    public void withoutANetworkThePushTestIsRefused() {
        TabMore tab = start();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the click is expected to stop at a toast and show no progress
        // dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        tab.findViewById(R.id.push_test).performClick();
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSimSwitchChangesTheWorkingCard() {
        TabMore tab = start();
        TextView sim = tab.findViewById(R.id.work_sim_index);
        String before = sim.getText().toString();
        // The switch first asks for confirmation; the positive button applies the change and
        // idling the main looper lets the label update.
        tab.findViewById(R.id.working_sim_all).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected label is derived from the starting one, so the test holds whichever card is
        // active first: 卡1 must become 卡2, and anything else must become 卡1.
        assertEquals(before.equals("卡1") ? "卡2" : "卡1", sim.getText().toString());
    }
}

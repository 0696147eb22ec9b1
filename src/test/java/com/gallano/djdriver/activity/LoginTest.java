/*
 * Starts the app the way the launcher does and follows the login flow against the BackendServer. A
 * logged-out start stays on Login, while a logged-in start goes to Splashing and, after its delay,
 * to MainAct. The SMS path sends a code, reads it back with BackendServer.lastCode, enters it, and
 * checks the stored account and the auto-login preference. Other tests cover the resend countdown,
 * a wrong code, an empty phone and the inviter field for an unknown number. setUp starts only the
 * server, so tests that need a logged-in driver call logIn themselves.
 */
package com.gallano.djdriver.activity;

import static com.gallano.djmb.AppTestSupport.DRIVER_PHONE;
import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gallano.djdriver.ui.MainAct;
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

import stubserver.BackendServer;

/** The start from the manifest's launcher, the SMS-code login against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    /** Starts the activity the manifest names as launcher, as the system does. */
    private Activity launch() throws Exception {
        // setPackage limits resolution to this app, so the activity found is the one its own
        // manifest marks as launcher.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(main, 0);
        // Loading the resolved name lets the test follow a change of launcher in the manifest;
        // asSubclass throws at once if that class is not an Activity.
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, main).setup().get();
    }

    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so a second call for the same
        // start gives null. Null also means nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loggedOutStartShowsTheLoginForm() throws Exception {
        Activity start = launch();

        assertTrue(start instanceof Login);
        assertEquals(View.VISIBLE, start.findViewById(R.id.mobile_et).getVisibility());
        assertNull(nextStarted(start));
    }

    @Test
    public void loggedInStartGoesThroughSplashingToTheMainScreen() throws Exception {
        // Logged in before launch, so the launcher activity sees an existing account and passes on
        // to Splashing instead of showing the form.
        AppTestSupport.logIn();
        Activity start = launch();

        Intent splash = shadowOf(start).getNextStartedActivity();
        assertEquals(Splashing.class.getName(), splash.getComponent().getClassName());
        Activity splashing = Robolectric.buildActivity(Splashing.class, splash).setup().get();
        // 1600 ms of looper time covers Splashing's delayed start of MainAct; with less, nothing
        // may have been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(MainAct.class.getName(), nextStarted(splashing));
    }

    @Test
    public void codeLoginStoresTheDriverAndOpensSplashing() throws Exception {
        Login login = (Login) launch();
        ((EditText) login.findViewById(R.id.mobile_et)).setText(DRIVER_PHONE);
        login.findViewById(R.id.send_code).performClick();
        // The code is read back from the server rather than fixed in the test, so any code the
        // server issues works.
        await(() -> BackendServer.lastCode(DRIVER_PHONE) != null);

        ((EditText) login.findViewById(R.id.password_et)).setText(BackendServer.lastCode(DRIVER_PHONE));
        login.findViewById(R.id.login_btn).performClick();
        // peek leaves the intent queued, so nextStarted below can still read it.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(Splashing.class.getName(), nextStarted(login));
        assertEquals(DRIVER_PHONE, app().getAppState().driverAccount.phone);
        assertTrue(app().getAppState().isLoggedIn());
        assertTrue(app().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
                .getBoolean("is_auto_login", false));
    }

    @Test
    public void theCodeButtonCountsDownThenOffersAResend() throws Exception {
        Login login = (Login) launch();
        ((EditText) login.findViewById(R.id.mobile_et)).setText(DRIVER_PHONE);
        Button sendCode = login.findViewById(R.id.send_code);
        sendCode.performClick();
        await(() -> BackendServer.lastCode(DRIVER_PHONE) != null);

        // Worked timeline: after 10 s the button is still disabled and its label ends with the
        // seconds unit; after another 51 s, 61 s in all, it is enabled again with the resend
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(sendCode.isEnabled());
        assertTrue(sendCode.getText().toString(), sendCode.getText().toString().endsWith("秒"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertTrue(sendCode.isEnabled());
        assertEquals("重获验证码", sendCode.getText().toString());
        String firstCode = BackendServer.lastCode(DRIVER_PHONE);
        // The dialog shown when the countdown ends offers a resend on its negative button; a
        // changed lastCode proves that a second code was issued.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> !firstCode.equals(BackendServer.lastCode(DRIVER_PHONE)));
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        Login login = (Login) launch();
        ((EditText) login.findViewById(R.id.mobile_et)).setText(DRIVER_PHONE);
        login.findViewById(R.id.send_code).performClick();
        await(() -> BackendServer.lastCode(DRIVER_PHONE) != null);
        // Chooses whichever of two codes differs from the one issued, so the login is wrong even
        // if the server issued 1111.
        String wrong = BackendServer.lastCode(DRIVER_PHONE).equals("1111") ? "2222" : "1111";

        ((EditText) login.findViewById(R.id.password_et)).setText(wrong);
        login.findViewById(R.id.login_btn).performClick();
        // The failure shows as an AlertDialog, not a toast, so the wait checks both the dialog's
        // type and that it is showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());

        assertNull(nextStarted(login));
        assertFalse(app().getAppState().isLoggedIn());
        assertNotNull(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void anEmptyPhoneIsRefused() throws Exception {
        Login login = (Login) launch();
        ((EditText) login.findViewById(R.id.password_et)).setText("1234");
        login.findViewById(R.id.login_btn).performClick();
        // The phone check is local, so one idle of the main looper is enough for the toast;
        // nothing is awaited from the server.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());
        // A null lastParams for partner_login shows that no login request reached the server.
        assertNull(BackendServer.backend().lastParams("partner_login"));
    }

    @Test
    public void anUnregisteredPhoneShowsTheInviterField() throws Exception {
        Login login = (Login) launch();
        assertEquals(View.GONE, login.findViewById(R.id.promoter_all).getVisibility());
        ((EditText) login.findViewById(R.id.mobile_et)).setText("13900000009");
        // Typing alone starts the check of the number; for this unregistered number the inviter
        // row must turn from GONE to VISIBLE.
        await(() -> login.findViewById(R.id.promoter_all).getVisibility() == View.VISIBLE);
    }
}

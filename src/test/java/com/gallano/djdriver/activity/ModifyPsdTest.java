/*
 * Exercises ModifyPsd through its three fields and submit button, with the backend from setUp
 * holding the seeded driver. The success path first asks the server for an SMS code so that code
 * can be entered as the old password. It then waits for MainAct to be started and checks both the
 * server's record and the local prefs. The refusal paths check the toast text and that neither the
 * stored password nor the request log changed.
 */
package com.gallano.djdriver.activity;

import static com.gallano.djmb.AppTestSupport.DRIVER_PHONE;
import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The password change (409) against the backend stand-in, and the form's refusals. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPsdTest {
    private ModifyPsd screen;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
        // As MoreFragment.openModifyPassword builds it.
        screen = Robolectric.buildActivity(ModifyPsd.class, new Intent(app(), ModifyPsd.class)).setup().get();
    }

    /**
     * Sets all three fields before clicking, so each call replaces whatever an earlier call left
     * in them.
     */
    private void submit(String old, String nw, String confirm) {
        ((EditText) screen.findViewById(R.id.oldPsd_et)).setText(old);
        ((EditText) screen.findViewById(R.id.newPsd_et)).setText(nw);
        ((EditText) screen.findViewById(R.id.confirmPsd_et)).setText(confirm);
        screen.findViewById(R.id.submit_btn).performClick();
    }

    @Test
    public void changesThePasswordAndReturnsToTheMainScreen() {
        // The seeded driver has no password yet: an SMS code stands for the old one.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", DRIVER_PHONE);
        // The callback does nothing; the code is read back from the server with lastCode instead
        // of from the reply.
        RequestDispatcher.getInstance().getCode(r -> { }, app().deviceInfo, params);
        submit(BackendServer.lastCode(DRIVER_PHONE), "secret77", "secret77");
        // The next activity starts only after the server's reply, so the test polls for it instead
        // of idling once.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals("secret77", BackendServer.backend().driver(DRIVER_PHONE).get("password"));
        // The reply carries the new password; the stored account keeps none.
        assertFalse(app().getSharedPreferences("dfs_info", Context.MODE_PRIVATE).getAll().containsValue("secret77"));
        assertEquals(MainAct.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessage() {
        submit("nottheone", "secret77", "secret77");
        // Both conditions are needed: the request reaching the server, and a toast having been
        // shown for its reply.
        await(() -> BackendServer.backend().lastParams("partner_password") != null
                && ShadowToast.getTextOfLatestToast() != null);

        assertEquals("原密码或验证码错误", ShadowToast.getTextOfLatestToast());
        // The stored password is still the empty string, so the refused request changed nothing.
        assertEquals("", BackendServer.backend().driver(DRIVER_PHONE).get("password"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void emptyOrMismatchedFieldsAreRefused() {
        submit("", "secret77", "secret77");
        // These refusals come from the form itself with no request, so idling the main looper is
        // enough here, unlike the awaits in the server tests.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());

        submit("oldpass", "secret77", "secret78");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server: no partner_password request was ever logged.
        assertNull(BackendServer.backend().lastParams("partner_password"));
    }
}

/*
 * Robolectric tests of the two WeChat callback screens, each run after the server is started and a
 * user is logged in. The pay tests use payAnswer, which sends a PayReq through the Tencent SDK's
 * WXAPI and opens WXPayEntryActivity with the intent that request started. They then check the app
 * state's payNeedRetry flag, the latest toast and whether the screen finishes.
 */
package com.gallano.djmb.wxapi;

import static com.gallano.djmb.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.gallano.djmb.AppTestSupport;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WeChat's return to the app: a pay answer (unpaid asks for a retry), and the share/sign-in entry. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
    }

    /** Sends a pay request and starts the entry screen with the intent WeChat answers with. */
    private WXPayEntryActivity payAnswer() {
        // The test expects this request to start WXPayEntryActivity. Idling the main looper lets
        // any work the request posted run before the started intent is read.
        WXAPIFactory.createWXAPI(app(), "YOUR_WX_APP_ID").sendReq(new PayReq());
        shadowOf(Looper.getMainLooper()).idle();
        Intent answer = shadowOf(app()).getNextStartedActivity();
        // This fails here if some other screen was started, instead of failing later inside the
        // entry activity.
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        return Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
    }

    @Test
    public void anUnpaidAnswerAsksForARetry() {
        // The flag is cleared first, so a true value afterwards can only come from handling the
        // unpaid answer.
        app().getAppState().payNeedRetry = false;
        WXPayEntryActivity entry = payAnswer();
        assertTrue(app().getAppState().payNeedRetry);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aPaidAnswerClearsTheRetry() {
        app().getAppState().payNeedRetry = true;
        // This must come before payAnswer so it governs the answer to the sendReq inside it. The
        // flag starts true so that its clearing is visible.
        WXApiStandIn.answerNextPayAsPaid();
        assertTrue(payAnswer().isFinishing());
        assertFalse(app().getAppState().payNeedRetry);
    }

    @Test
    public void theShareEntryCloses() {
        // The intent carries no WeChat response, yet the screen is expected to finish at once.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(app(), WXEntryActivity.class)).setup().get();
        assertTrue(entry.isFinishing());
    }
}

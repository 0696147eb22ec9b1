/*
 * Drives the TabStatus activity against the test backend for a logged-in driver, covering the
 * figures it loads, the work-status controls and the chat login. The figures arrive
 * asynchronously, so each test awaits the score label before checking the rest. The chat tests
 * work on the EMChatManager singleton, whose accounts outlive a single test, and on the login
 * bookkeeping the app keeps in its state: loggedInMap and retryCount.
 */
package com.gallano.djdriver.activity;

import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The status tab: the driver's figures from the server (424), the work-status choice, the chat login. */
@RunWith(RobolectricTestRunner.class)
public class TabStatusTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
    }

    private TabStatus start() {
        return Robolectric.buildActivity(TabStatus.class, new Intent(app(), TabStatus.class)).setup().get();
    }

    @Test
    public void showsTheServersFiguresAndSetsTheChosenStatus() {
        TabStatus tab = start();
        TextView score = tab.findViewById(R.id.driver_score_tv);
        // Once the score shows, balance and level are expected to have been filled in by the same
        // reply.
        await(() -> "120".equals(score.getText().toString()));
        assertEquals("200.5", ((TextView) tab.findViewById(R.id.driver_balance_tv)).getText().toString());
        assertEquals("4.0", ((TextView) tab.findViewById(R.id.driver_level_tv)).getText().toString());

        // The radio buttons change the driver status in the app state during the click, so no wait
        // is needed.
        tab.findViewById(R.id.offwork_rb).performClick();
        assertEquals("OFFLINE", app().getAppState().getDriverStatus());
        tab.findViewById(R.id.available_rb).performClick();
        assertEquals("ONLINE", app().getAppState().getDriverStatus());
        tab.findViewById(R.id.js_driver_cb).performClick();
        // The checkbox sends partner_status; String.valueOf turns a missing request into the text
        // "null", so the poll keeps waiting instead of throwing.
        await(() -> String.valueOf(BackendServer.backend().lastParams("partner_status")).contains("is_back_taxi=1"));
    }

    @Test
    public void aNewNoticeStillRefreshesTheFigures() {
        TabStatus tab = start();
        TextView score = tab.findViewById(R.id.driver_score_tv);
        await(() -> "120".equals(score.getText().toString()));
        app().getAppState().getPromotion().promotionCount = 1;
        app().getAppState().getPromotion().score = 130;
        // Calling handleMessage directly skips the message queue, so the label updates before the
        // assertion; a promotion count of 1 must not keep the score from refreshing.
        tab.statusHandler.handleMessage(tab.statusHandler.obtainMessage(0));
        assertEquals("130", score.getText().toString());
    }

    @Test
    public void logsTheDriverIntoChat() throws Exception {
        // Creates the chat account first; the exception means an earlier test already created it,
        // and the login can use it just the same.
        try {
            EMChatManager.getInstance().createAccount("driver1001", "im1001");
        } catch (EaseMobException alreadyThere) {
            // the chat store outlives one test
        }
        start();
        // The app records a successful chat login under the driver's userId in loggedInMap.
        await(() -> app().getAppState().loggedInMap.containsKey(app().getAppState().driverAccount.userId));
        assertEquals("driver1001", EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void aRefusedChatLoginIsRetriedThenReported() {
        // A wrong chat password makes every login fail; the screen is expected to retry until
        // retryCount reaches 3, then show the toast and the failure dialog.
        app().getAppState().driverAccount.imPassword = "wrong";
        start();
        await(() -> "聊天功能暂未连上，有订单请与客户电话联系。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, app().getAppState().retryCount);
        assertEquals("聊天登录失败，请联系客服！",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }
}

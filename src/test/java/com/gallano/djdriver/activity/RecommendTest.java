/*
 * Covers the Recommend screen, opened with a recommend_type extra, against the BackendServer. One
 * test waits for the rule text the screen loads on start, submits a valid phone and reads the
 * parameters the server last received under recommend_user. The other submits a number that is too
 * short and checks three things: the screen refuses it locally, sends nothing under
 * recommend_partner and stays open.
 */
package com.gallano.djdriver.activity;

import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Recommending a driver or passenger by phone (105/106) under the server's rule text (107). */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
    }

    /**
     * Builds the screen as callers start it; in these tests "Passenger" pairs with the
     * recommend_user request and "Driver" with recommend_partner.
     */
    private Recommend start(String type) {
        Intent intent = new Intent(app(), Recommend.class).putExtra("recommend_type", type);
        return Robolectric.buildActivity(Recommend.class, intent).setup().get();
    }

    @Test
    public void showsTheRuleAndSendsThePassengersPhone() {
        Recommend screen = start("Passenger");
        TextView rule = screen.findViewById(R.id.rule_tv);
        // Waiting for the rule text first means the submit comes after the screen's start request
        // has returned.
        await(() -> "推荐客户首次下单，奖励10元".equals(rule.getText().toString()));

        ((EditText) screen.findViewById(R.id.phone_et)).setText("13700000009");
        screen.findViewById(R.id.submit_btn).performClick();
        await(screen::isFinishing);
        // lastParams gives the parameters of the most recent call under that name; the phone
        // travels as phonelist.
        assertEquals("13700000009", BackendServer.backend().lastParams("recommend_user").get("phonelist"));
    }

    @Test
    public void aShortPhoneIsRefusedWithoutARequest() {
        Recommend screen = start("Driver");
        ((EditText) screen.findViewById(R.id.phone_et)).setText("1370000");
        screen.findViewById(R.id.submit_btn).performClick();
        // Runs the main looper's pending tasks so the toast is shown before it is read; await is
        // not used because no reply should come from the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(BackendServer.backend().lastParams("recommend_partner"));
        assertFalse(screen.isFinishing());
    }
}

/*
 * Checks the web-page screen, which builds its title and URL from the extra it is started with and
 * appends the logged-in driver's uid and mobile. Extras are read either as a title plus title_url,
 * or as a named key whose title comes from the key itself. The title bar's back button first steps
 * back through the WebView history and closes the screen only when there is none.
 */
package com.gallano.djdriver.activity;

import static com.gallano.djmb.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.driver.info.model.UserProfile2;
import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web page screen: title and URL from the key it is started with, back through the page history. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    private UserProfile2 me;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        // The driver whose uid and phone must appear in every loaded URL.
        me = AppTestSupport.logIn().currentDriver;
    }

    private static Activities open(Intent intent) {
        return Robolectric.buildActivity(Activities.class, intent).setup().get();
    }

    @Test
    public void aTitledPageLoadsItsUrlWithTheDriverAndBackCloses() {
        // As the red-packet screen's help entry builds it.
        Intent intent = new Intent(app(), Activities.class);
        intent.putExtra("title", "赚钱攻略");
        intent.putExtra("title_url", "http://m.driverapp.example/partner/share/help.php?view=1");
        Activities page = open(intent);

        assertEquals("赚钱攻略", ((TextView) page.findViewById(R.id.title_mid_text)).getText().toString());
        WebView web = page.findViewById(R.id.active_wb);
        // That URL already has a query, so the driver's parameters are joined with an ampersand.
        assertEquals("http://m.driverapp.example/partner/share/help.php?view=1&uid=" + me.uid + "&mobile=" + me.phone,
                shadowOf(web).getLastLoadedUrl());
        // A fresh WebView has no history, so back closes the screen.
        page.findViewById(R.id.title_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aNamedKeyGivesItsTitleAndBackStepsThroughThePageHistory() {
        // As the order list's remark link builds it.
        Intent intent = new Intent(app(), Activities.class);
        intent.putExtra("beizhu_url", "http://m.driverapp.example/partner/note.php");
        Activities page = open(intent);

        // No title extra is passed; the beizhu_url key alone gives the title.
        assertEquals("备注", ((TextView) page.findViewById(R.id.title_mid_text)).getText().toString());
        WebView web = page.findViewById(R.id.active_wb);
        // With no query in the URL, the parameters start with a question mark.
        assertEquals("http://m.driverapp.example/partner/note.php?uid=" + me.uid + "&mobile=" + me.phone,
                shadowOf(web).getLastLoadedUrl());
        // Once history is reported, back calls goBack once and leaves the screen open.
        shadowOf(web).setCanGoBack(true);
        page.findViewById(R.id.title_left).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
    }
}

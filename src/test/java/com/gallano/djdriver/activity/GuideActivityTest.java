/*
 * Builds GuideActivity under Robolectric and taps its four pages in order. After each tap it
 * checks that the pager has moved to the next page, and after the last tap that the activity is
 * finishing. Started plainly, the guide must then launch MainAct; started with the boolean extra
 * "study" set, it must launch nothing.
 */
package com.gallano.djdriver.activity;

import static com.gallano.djmb.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gallano.djdriver.ui.MainAct;
import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The first-launch guide: four pages tapped through, then the main screen (or, read again, just closed). */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    private GuideActivity tapThrough(Intent intent) {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // The page views come from the activity's private field pages by reflection, so renaming
        // that field breaks this helper.
        List<View> pages = ReflectionHelpers.getField(guide, "pages");
        assertEquals(4, pager.getAdapter().getCount());
        for (int page = 0; page < 4; page++) {
            assertEquals(page, pager.getCurrentItem());
            pages.get(page).performClick();
            // Idling runs whatever the click posted to the main looper before the next pass checks
            // the current item.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Finishing is checked here for both tests, which then differ only in what the guide
        // started.
        assertTrue(guide.isFinishing());
        return guide;
    }

    @Test
    public void tappingThroughTheFourPagesOpensTheMainScreen() {
        GuideActivity guide = tapThrough(new Intent(app(), GuideActivity.class));
        assertEquals(MainAct.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void readAgainItJustCloses() {
        GuideActivity guide = tapThrough(new Intent(app(), GuideActivity.class).putExtra("study", true));
        assertNull(shadowOf(guide).getNextStartedActivity());
    }
}

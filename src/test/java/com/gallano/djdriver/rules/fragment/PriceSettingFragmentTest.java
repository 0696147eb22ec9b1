/*
 * Tests the fee-template editor reached from the list in FragAct. setUp opens the list, waits for
 * its two templates and clicks the edit button of the "夜间优惠" row. It then waits until the editor
 * shows the loaded template's first slot start. pick() turns the NumberPicker wheels of the latest
 * dialog in layout order and confirms. The tests then check the price_template request sent on
 * save, or that slots with a gap are refused before any request is made.
 */
package com.gallano.djdriver.rules.fragment;

import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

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

/** Editing a fee template: prices and time slots through the pickers, saved (453, 462, 470). */
@RunWith(RobolectricTestRunner.class)
public class PriceSettingFragmentTest {
    private FragAct screen;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
        // As MenuFragment.openSettings builds it; the template list's edit button opens the editor.
        screen = Robolectric.buildActivity(FragAct.class, new Intent(app(), FragAct.class)).setup().get();
        ListView list = screen.findViewById(R.id.price_main_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Both rows are built and only the matching one is clicked; if neither matched, the await
        // below would time out.
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("夜间优惠".equals(((TextView) row.findViewById(R.id.mode_name)).getText().toString())) {
                row.findViewById(R.id.to_edit).performClick();
            }
        }
        // A dialog that exists but is no longer showing means the editor's load has finished, so
        // the fields hold the loaded template and not their empty state.
        await(() -> screen.findViewById(R.id.time1_1) != null && "00:00".equals(text(R.id.time1_1))
                && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Turns the picker's wheels (the stand-in's dialog) to these positions and confirms. */
    private static void pick(int... positions) {
        // Positions are used one per NumberPicker, in child order, and other children are skipped;
        // pick(4, 59) sets the first wheel to 4 and the second to 59, and passing fewer positions
        // than wheels throws.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) shadowOf(picker).getView();
        int w = 0;
        for (int i = 0; i < wheels.getChildCount(); i++) {
            if (wheels.getChildAt(i) instanceof NumberPicker) {
                ((NumberPicker) wheels.getChildAt(i)).setValue(positions[w++]);
            }
        }
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the confirm handler, so the edited fields are updated
        // before the next assertion reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editedPricesAndTimeSlotsAreSaved() {
        assertEquals("05:59", text(R.id.time1_2));
        screen.findViewById(R.id.price1).performClick();
        // Wheel position 49 appears as price 50 for the first slot in the saved qb below.
        pick(49);
        screen.findViewById(R.id.time1_2).performClick();
        // Ending the first slot at 04:59 must move the second slot's start to 05:00 on its own;
        // the next assertion checks that link.
        pick(4, 59);
        assertEquals("05:00", text(R.id.time2_1));

        screen.findViewById(R.id.save).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // Worked example: the loaded template becomes 00:00-04:59 at 50 and 05:00-23:59 at 35,
        // sent for template_id "2"; after the save succeeds the editor gives content_frame back to
        // FeeTemplateFragment.
        assertEquals("00:00-04:59,50|05:00-23:59,35", BackendServer.backend().lastParams("price_template").get("qb"));
        assertEquals("2", BackendServer.backend().lastParams("price_template").get("template_id"));
        await(() -> screen.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FeeTemplateFragment);
    }

    @Test
    public void slotsThatLeaveAGapAreRefused() {
        screen.findViewById(R.id.time2_1).performClick();
        // Starting the second slot at 07:00 while the first still ends at 05:59 leaves 06:00-06:59
        // uncovered, so save shows the mismatch toast and sends no price_template request at all.
        pick(7, 0);
        screen.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("前一个时间区间的结束时间和后一个时间区间的开始时间不吻合", ShadowToast.getTextOfLatestToast());
        assertNull(BackendServer.backend().lastParams("price_template"));
    }
}

/*
 * Tests the fee-template list shown in FragAct against the backend server. open() builds the
 * activity the way the menu does and keeps its list. row() finds a template's row by its displayed
 * name by asking the adapter to build each row. Each test waits for the list to fill from the
 * server before clicking. One test selects a template and saves, then checks the driver's
 * template_id on the server. The other creates a template through RequestDispatcher, then deletes
 * it with the row's delete button and the confirmation dialog.
 */
package com.gallano.djdriver.rules.fragment;

import static com.gallano.djmb.AppTestSupport.DRIVER_PHONE;
import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.net.api.RequestDispatcher;
import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** The fee templates: listed from the stand-in, the default chosen (462), one deleted (470). */
@RunWith(RobolectricTestRunner.class)
public class FeeTemplateFragmentTest {
    /**
     * Both fields are set only by open(), so a test must call open() before using row() or list.
     */
    private FragAct screen;
    private ListView list;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
    }

    private void open() {
        // As MenuFragment.openSettings builds it.
        screen = Robolectric.buildActivity(FragAct.class, new Intent(app(), FragAct.class)).setup().get();
        list = screen.findViewById(R.id.price_main_view);
    }

    /** The row of the template with this name, laid out by the list's adapter. */
    private View row(String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built by the adapter with no recycled view rather than taken from the
            // ListView, so the clicks land on whatever listeners getView attaches to a new row.
            View v = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) v.findViewById(R.id.mode_name)).getText().toString())) {
                return v;
            }
        }
        // Throwing makes an unknown name fail the test at once instead of returning null and
        // failing later with a less clear error.
        throw new AssertionError("no template " + name);
    }

    @Test
    public void choosingATemplateAndSavingMakesItTheDefault() {
        open();
        // The server starts with two templates, so a count of 2 means the first load has finished.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        row("夜间优惠").findViewById(R.id.mode_sel).performClick();
        screen.findViewById(R.id.save).performClick();
        // Selecting the "夜间优惠" row and saving must set the driver's template_id on the server to
        // "2", and the screen then closes.
        await(() -> "2".equals(BackendServer.backend().driver(DRIVER_PHONE).get("template_id")));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deletingAnOwnTemplateRemovesItFromTheList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", app().getAppState().driverAccount.uid);
        params.put("name", "我的模板");
        // qb holds the time slots as start-end,price pairs joined by "|"; here 07:00-21:59 costs
        // 40 and 22:00-06:59 costs 60, which together cover the whole day.
        params.put("qb", "07:00-21:59,40|22:00-06:59,60");
        params.put("plus", "20");
        params.put("qb_distance", "10");
        params.put("distance_plus", "5");
        params.put("wait", "20");
        params.put("wait_minute", "30");
        // The reply is ignored; waiting for a count of 3 after open(), the two templates plus this
        // one, is what proves the creation happened.
        RequestDispatcher.getInstance().priceTemplate(r -> { }, app().deviceInfo, params);
        open();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // The new template's id is read from the templates the app loaded, because the create
        // call's reply was discarded.
        String id = app().appState.priceTemplates.stream().filter(s -> "我的模板".equals(s.fareDetail.name))
                .findFirst().get().fareDetail.templateId;

        row("我的模板").findViewById(R.id.del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting and reloading both run asynchronously, so the wait covers the server's record
        // and the list's count together.
        await(() -> BackendServer.backend().template(id) == null && list.getAdapter().getCount() == 2);
        assertNull(BackendServer.backend().template(id));
        assertEquals(2, list.getAdapter().getCount());
    }
}

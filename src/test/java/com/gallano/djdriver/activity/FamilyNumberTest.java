/*
 * Drives the FamilyNumber screen under Robolectric against the BackendServer that setUp starts,
 * with a driver already logged in. One test reads the single listed number, deletes it through a
 * confirm dialog, and checks both the emptied list and the family list the server now stores. The
 * other puts a uid the server refuses into the app state and expects the server's message as a
 * toast. Each test builds its own activity through start, which works only after setUp has run.
 */
package com.gallano.djdriver.activity;

import static com.gallano.djmb.AppTestSupport.DRIVER_PHONE;
import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Family numbers: loaded from the server (425), deleted and saved back (426), a refusal shown. */
@RunWith(RobolectricTestRunner.class)
public class FamilyNumberTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
    }

    private FamilyNumber start() {
        return Robolectric.buildActivity(FamilyNumber.class, new Intent(app(), FamilyNumber.class)).setup().get();
    }

    @Test
    public void listsTheNumbersAndSavesADeletion() {
        FamilyNumber screen = start();
        ListView list = screen.findViewById(R.id.numbers_lv);
        // The adapter fills only after the server replies, so the count is awaited rather than
        // read at once. The one row holds the seeded number.
        await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("13900000001", ((TextView) row.findViewById(R.id.number_tv)).getText().toString());

        // The delete button only opens a confirm dialog; the deletion and the save back to the
        // server follow its positive button.
        row.findViewById(R.id.delete_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getCount() == 0);
        // The server's stored family list must be empty, not just the adapter, so a deletion shown
        // only on screen would fail here.
        assertTrue(((List<?>) BackendServer.backend().driver(DRIVER_PHONE).get("family")).isEmpty());
    }

    @Test
    public void aRefusedRequestShowsTheServersMessage() {
        // Set before start so the very first request the screen sends carries this uid.
        app().getAppState().driverAccount.uid = "expired";
        start();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户无效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}

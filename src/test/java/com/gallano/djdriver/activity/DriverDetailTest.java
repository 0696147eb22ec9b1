/*
 * Opens a nearby driver's profile the way the user does, by tapping the first row of
 * TabLocationEx's nearby list and starting the intent that tap builds. The nearby list needs a
 * known device location, so setUp enables GPS, injects a fix and waits until the app state holds
 * it. The tests check the shown name, the comments request and the pull-to-refresh. They also
 * check the dial prompt leading to ACTION_CALL, and the error toast when the backend is down.
 */
package com.gallano.djdriver.activity;

import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** A nearby driver's profile and comments (417), opened from the nearby list. */
@RunWith(RobolectricTestRunner.class)
public class DriverDetailTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        // Fixes the report settings before login, so the location screen behaves the same in every
        // run.
        TabLocationExTest.pinReportPrefs();
        AppTestSupport.logIn();
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppTestSupport.deviceFix(31.2304, 121.4737);
        // Waits for the fix to reach the app state; without it the nearby list would not load.
        await(() -> app().getAppState().getDriverLocation().latitude == 31.2304);
    }

    /** Taps the first row of 结伴回城's nearby list; returns the intent that tap builds. */
    private static Intent tapFirstNearbyDriver() {
        TabLocationEx screen = TabLocationExTest.openFromMore();
        ListView drivers = TabLocationExTest.list(screen, R.id.dj_drivers_plv);
        // Both drivers have to be listed before row 0 can be tapped.
        await(() -> drivers.getAdapter() != null && drivers.getAdapter().getCount() == 2);
        drivers.performItemClick(drivers.getAdapter().getView(0, null, drivers), 0, 0);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static ListView comments(DriverDetail detail) {
        return ((PullToRefreshListView) detail.findViewById(R.id.comment_plv)).getRefreshableView();
    }

    @Test
    public void showsTheDriverAndComments_refreshesOnPull_andTheCallButtonDialsTheDriver() {
        DriverDetail detail = Robolectric.buildActivity(DriverDetail.class, tapFirstNearbyDriver()).setup().get();
        assertEquals("李师傅", ((TextView) detail.findViewById(R.id.name_tv)).getText().toString());
        ListView comments = comments(detail);
        await(() -> comments.getAdapter().getCount() == 1);
        // The comments request is made for the tapped driver's userid, 1002.
        assertEquals("1002", BackendServer.backend().lastParams("comments").get("userid"));
        View row = comments.getAdapter().getView(0, null, comments);
        assertEquals("路线不太熟", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());

        PullToRefreshListView plv = (PullToRefreshListView) detail.findViewById(R.id.comment_plv);
        // Clearing the backend makes lastParams null again, so a non-null value after the pull
        // proves the refresh sent a new request.
        BackendServer.reset();
        plv.setRefreshing();
        await(() -> !plv.isRefreshing() && BackendServer.backend().lastParams("comments") != null);
        // The refresh replaces the list, so it still holds one row and not two.
        assertEquals(1, comments.getAdapter().getCount());

        detail.findViewById(R.id.call_btn).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("拨打13800000002?", shadowOf(prompt).getMessage().toString());
        // Only the positive button starts the call; the looper is idled so the started intent can
        // be seen.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
    }

    @Test
    public void aFailedCommentsRequestShowsTheError() {
        // The intent is built while the backend is up; only the profile's own comments request is
        // made to fail.
        Intent open = tapFirstNearbyDriver();
        BackendServer.stop();
        try {
            DriverDetail detail = Robolectric.buildActivity(DriverDetail.class, open).setup().get();
            await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
            // The spinner is hidden on failure as well as on success.
            assertEquals(View.GONE, detail.findViewById(R.id.loading_pb).getVisibility());
            assertEquals(0, comments(detail).getAdapter().getCount());
        } finally {
            BackendServer.start();
        }
    }
}

/*
 * Checks that AlarmServiceC uploads the stored driving track of the order marked as reported. The
 * test grabs a waiting order so the driver holds it, saves a two-point track and the after-report
 * order id in TrackStore, runs one start of the service, and waits for that id to be cleared. It
 * then reads the track the server stored on the order.
 */
package com.gallano.djdriver.service;

import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.AppTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** The track upload the report screens schedule after an order is reported. */
@RunWith(RobolectricTestRunner.class)
public class AlarmServiceCTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
    }

    /**
     * Builds a track point from a time and coordinates only; every other LocationPoint field keeps
     * its default.
     */
    private static LocationPoint point(long time, double lat, double lng) {
        LocationPoint p = new LocationPoint();
        p.time = time;
        p.lat = lat;
        p.lng = lng;
        return p;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void uploadsTheReportedOrdersTrack() {
        long id = BackendServer.backend().orderIds(null, "WAITING").get(0);
        AtomicReference<Object> reply = new AtomicReference<>();
        // The grab reply is awaited so the order already belongs to the driver before its track is
        // stored and uploaded.
        RequestDispatcher.getInstance().grabOrder(reply::set, app().deviceInfo,
                DriverUtils.buildOrderOnlyParams(app().getAppState().driverAccount.uid, (int) id));
        await(() -> reply.get() != null);
        List<LocationPoint> track = new ArrayList<>();
        track.add(point(1000, 31.2304, 121.4737));
        track.add(point(1060, 31.2400, 121.4800));
        // TrackStore keys tracks and the after-report marker by the order id as a string, hence ""
        // + id.
        TrackStore.saveDrivingTrack(app(), "" + id, track);
        TrackStore.setOrderIdAfterReport(app(), "" + id);

        Robolectric.buildService(AlarmServiceC.class, new Intent(app(), AlarmServiceC.class)).create().startCommand(0, 1);
        // The cleared after-report id is the only sign the service gives that the upload is done.
        await(() -> TrackStore.getOrderIdAfterReport(app()).isEmpty());

        List<Map<String, Object>> uploaded = (List<Map<String, Object>>) BackendServer.backend().order(id).get("_tracks");
        assertEquals(2, uploaded.size());
        // The second point comes back second with latitude 31.24, so the upload keeps the order of
        // the points and their values.
        assertEquals(31.24, (double) uploaded.get(1).get("lat"), 1e-9);
    }
}

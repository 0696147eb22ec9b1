/*
 * Drives RequestDispatcher's calls as the screens make them, and reads each result from one shared
 * reply slot. The callbacks fill the slot and the assertions read it right after each call
 * returns. Most tests log in first and use BackendServer to pick orders and inspect what was
 * stored. Failure cases stop BackendServer and swap in a small HttpServer that answers with a
 * chosen body or stalls. Each test restarts the backend in a finally block, because setUp only
 * starts it and later tests expect it to be running.
 */
package com.app.net.api;

import static com.gallano.djmb.AppTestSupport.DRIVER_PHONE;
import static com.gallano.djmb.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.driver.info.model.OrderState;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djmb.AppTestSupport;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** The request layer as the screens call it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest {
    private final RequestDispatcher dispatcher = RequestDispatcher.getInstance();
    /**
     * Every callback is reply::set, and the assertions read this slot right after the call, so the
     * tests rely on the result arriving before the dispatcher call returns.
     */
    private final AtomicReference<ResultData> reply = new AtomicReference<>();

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    private String uid() {
        return app().getAppState().driverAccount.uid;
    }

    @Test
    public void loginWithTheSentCodeAndABadCode() {
        HashMap<String, String> mobile = new HashMap<>();
        mobile.put("mobile", DRIVER_PHONE);
        dispatcher.getCode(reply::set, app().deviceInfo, mobile);
        // requestCode differs per call (410 for getCode, 401 for the login below), so it shows
        // which request this reply answers, while statusCode 200 marks success.
        assertEquals(410, reply.get().requestCode);
        assertEquals(200, reply.get().statusCode);

        // A code that was never issued is refused with status 8009.
        dispatcher.partnerLogin(reply::set, app().deviceInfo,
                DriverUtils.buildLoginParams(DRIVER_PHONE, "0000x", "", "0.0", "0.0"));
        assertEquals(8009, reply.get().statusCode);

        // lastCode reads back the code the server issued for this phone, which is the only code
        // the login accepts.
        dispatcher.partnerLogin(reply::set, app().deviceInfo,
                DriverUtils.buildLoginParams(DRIVER_PHONE, BackendServer.lastCode(DRIVER_PHONE), "", "0.0", "0.0"));
        assertEquals(401, reply.get().requestCode);
        assertEquals(200, reply.get().statusCode);
        assertEquals(DRIVER_PHONE, ((OrderState) reply.get().data).currentDriver.phone);
    }

    /**
     * Grabs at a fixed position for the logged-in uid and returns only the status. The order id is
     * narrowed to int because the params builder takes an int.
     */
    private int grab(long orderId) {
        dispatcher.grabOrder(reply::set, app().deviceInfo,
                DriverUtils.buildLocationParams(uid(), 31.2, 121.5, "上海", (int) orderId, ""));
        return reply.get().statusCode;
    }

    @Test
    public void aGrabbedOrderIsAssignedAndCannotBeTakenAgain() {
        AppTestSupport.logIn();
        // Takes the first order still in the WAITING state; get(0) throws if the backend has none.
        long orderId = BackendServer.backend().orderIds(null, "WAITING").get(0);

        assertEquals(200, grab(orderId));
        Map<String, Object> order = BackendServer.backend().order(orderId);
        assertEquals("DEAL", order.get("status"));

        // A second grab of the same order, now in DEAL, gets 8011 and not 200.
        assertEquals(8011, grab(orderId));
    }

    @Test
    public void theDrivingTrackIsStoredAndAServerDownIsReported() {
        AppTestSupport.logIn();
        long orderId = BackendServer.backend().orderIds(null, "WAITING").get(0);
        grab(orderId);
        List<LocationPoint> track = new ArrayList<>();
        LocationPoint point = new LocationPoint();
        point.time = 1700000000;
        point.lat = 31.2;
        point.lng = 121.5;
        track.add(point);

        // One point is sent, so the stored _real_tracks list must grow to exactly one entry.
        dispatcher.realTrack(reply::set, app().deviceInfo,
                DriverUtils.buildRealTrackParams(uid(), (int) orderId, track, 0, 1));
        assertEquals(200, reply.get().statusCode);
        assertEquals(1, ((List<?>) BackendServer.backend().order(orderId).get("_real_tracks")).size());

        // With nothing listening, the same upload ends in 7002 and not in an exception; the
        // finally block brings the backend back for the next tests.
        BackendServer.stop();
        try {
            dispatcher.realTrack(reply::set, app().deviceInfo,
                    DriverUtils.buildRealTrackParams(uid(), (int) orderId, track, 0, 1));
            assertEquals(7002, reply.get().statusCode);
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void feeTemplatesAreListedAndAReplyWithoutCodeIsAServerError() throws Exception {
        AppTestSupport.logIn();
        HashMap<String, String> params = DriverUtils.buildUidParams(uid());
        dispatcher.templateView(reply::set, app().deviceInfo, params);
        assertEquals(200, reply.get().statusCode);
        assertNotNull(reply.get().data);

        BackendServer.stop();
        // The backend is stopped first so that this server can take its local address and answer
        // the dispatcher's next request.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        broken.createContext("/", exchange -> {
            // Valid JSON with no code field: the dispatcher reports it as 7003, apart from the
            // 7002 of a server that cannot be reached.
            byte[] body = "{\"error\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        broken.start();
        try {
            dispatcher.templateView(reply::set, app().deviceInfo, params);
            assertEquals(7003, reply.get().statusCode);
        } finally {
            broken.stop(0);
            BackendServer.start();
        }
    }

    @Test
    public void theAccountIsReadWithTheTokenAndAnUnknownTokenIsRefused() {
        AppTestSupport.logIn();
        // The search action is addressed by uid; an unknown uid below is refused with 8009, and
        // the reply carries a message.
        dispatcher.zdPartner2(reply::set, app().deviceInfo, DriverUtils.buildActionUidParams(uid(), "search"));
        assertEquals(200, reply.get().statusCode);
        assertNotNull(reply.get().data);

        dispatcher.zdPartner2(reply::set, app().deviceInfo, DriverUtils.buildActionUidParams("nobody", "search"));
        assertEquals(8009, reply.get().statusCode);
        assertFalse(reply.get().errorMsg.isEmpty());
    }

    @Test
    public void aConfigWhosePriceTemplateIsNullStillLoads() throws Exception {
        BackendServer.stop();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            // price_template is an explicit null, and parsing must still fill priceDetail's cancel
            // reasons from the other field.
            byte[] body = "{\"code\":200,\"error\":\"\",\"cancel_reasons\":[\"late\"],\"price_template\":null}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            dispatcher.partnerConfig(reply::set, app().deviceInfo, new HashMap<>());
            assertEquals(200, reply.get().statusCode);
            assertTrue(((OrderState) reply.get().data).priceDetail.cancelReasons.contains("late"));
        } finally {
            server.stop(0);
            BackendServer.start();
        }
    }

    @Test
    public void aServerThatStallsMidReplyEndsAsANetworkFailure() throws Exception {
        // The latch holds the handler mid-reply until the finally block releases it, so stop(0)
        // does not leave a handler thread blocked for up to 45 seconds.
        CountDownLatch release = new CountDownLatch(1);
        BackendServer.stop();
        HttpServer stalled = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        stalled.createContext("/", exchange -> {
            // A length of 0 makes HttpServer send the body in chunks with no fixed size, so the
            // client cannot tell the body is cut off and keeps waiting for the rest.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                // Half a JSON object is flushed and then the handler waits; the dispatcher has to
                // give up reading by itself, and it reports that as 7002.
                out.write("{\"code\":200,".getBytes(StandardCharsets.UTF_8));
                out.flush();
                release.await(45, TimeUnit.SECONDS);
                out.write("\"error\":\"\"}".getBytes(StandardCharsets.UTF_8));
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the server thread can still see it.
                Thread.currentThread().interrupt();
            }
        });
        stalled.start();
        try {
            dispatcher.partnerConfig(reply::set, app().deviceInfo, new HashMap<>());
            assertEquals(7002, reply.get().statusCode);
        } finally {
            release.countDown();
            stalled.stop(0);
            BackendServer.start();
        }
    }
}

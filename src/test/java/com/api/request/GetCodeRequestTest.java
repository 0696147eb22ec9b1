package com.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.net.api.AppInfo;
import com.app.net.api.ResultData;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The code request posts its form to the API host (mapped to this machine) and reads the reply. */
@RunWith(RobolectricTestRunner.class)
public class GetCodeRequestTest {

    @Test
    public void postsTheFormAndReportsTheServersAnswer() throws Exception {
        AtomicReference<String> form = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/api/data.php", exchange -> {
            form.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"code\":8002,\"error\":\"busy\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            AppInfo appInfo = new AppInfo();
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", "13800000000");
            AtomicReference<ResultData> answer = new AtomicReference<>();
            new GetCodeRequest().send(answer::set, appInfo, params);

            assertTrue(form.get(), form.get().contains("type=get_code"));
            assertTrue(form.get(), form.get().contains("mobile=13800000000"));
            assertEquals(410, answer.get().requestCode);
            assertEquals(8002, answer.get().statusCode);
            assertEquals("busy", answer.get().errorMsg);
        } finally {
            server.stop(0);
        }
    }
}

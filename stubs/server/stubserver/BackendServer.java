// Stands in for the service's backend (not rebuilt here): the HTTP side of the backend stand-in.
// It answers POST /api/data.php (form-urlencoded, or multipart/form-data for uploads) on every
// host the app calls, on 127.0.0.1:80 and, with a self-signed certificate made at run time by
// keytool (SAN = the names in stubs/server/hosts), on 127.0.0.1:443. The request classes reach it
// through -Djdk.net.hosts.file=stubs/server/hosts. State and actions: Backend. A GET of an image
// path serves the uploaded image; a GET of a path a package was published under (Backend.publish,
// the update download) serves that package.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class BackendServer {
    public static final String STORE_PASSWORD = "changeit";
    private static final String[] DEFAULT_HOSTS = {"m.taxi-data.example", "m.service.example", "api.service.example",
            "app.example", "m.appserver.example", "m.upload.example", "m.driverapp.example", "localhost"};
    /** A 1x1 PNG, served for image URLs (avatars, banners) taken from the stand-in's replies that no upload filled. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private static Backend backend;
    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService pool;

    private BackendServer() {
    }

    /** Binds 127.0.0.1:80 and :443 (or -Dstub.http.port / -Dstub.https.port). Idempotent. */
    public static synchronized void start() {
        start(Integer.getInteger("stub.http.port", 80), Integer.getInteger("stub.https.port", 443));
    }

    public static synchronized void start(int httpPort, int httpsPort) {
        if (http != null) return;
        if (System.getProperty("jdk.net.hosts.file") == null)
            System.err.println("backend stand-in: -Djdk.net.hosts.file=stubs/server/hosts is not set; the app's host names will not reach it");
        trustCertificate();
        backend();
        try {
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
            for (HttpServer x : new HttpServer[] {h, s}) {
                x.createContext("/", BackendServer::exchange);
                x.setExecutor(pool);
                x.start();
            }
            http = h;
            https = s;
        } catch (IOException | java.security.GeneralSecurityException e) {
            pool.shutdownNow();
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    /** Closes both ports (the app then sees "server down"); the state is kept for a later start(). */
    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
        http = null;
        https = null;
    }

    public static synchronized boolean isRunning() {
        return http != null;
    }

    /** The state behind the server, loaded from the seed file on first use. */
    public static synchronized Backend backend() {
        if (backend == null) backend = new Backend(seedFile());
        return backend;
    }

    /** Drops all state and reloads the seed. */
    public static synchronized void reset() {
        backend = new Backend(seedFile());
    }

    /** The SMS code get_code last issued for this mobile. */
    public static String lastCode(String mobile) {
        return backend().lastCode(mobile);
    }

    /**
     * Makes the certificate's PKCS12 store if absent and points javax.net.ssl.trustStore* at it, so
     * that https to the stand-in is trusted; also installs a default SSLContext and HttpsURLConnection
     * socket factory trusting it, in case something used SSL earlier. start() calls this.
     */
    public static synchronized Path trustCertificate() {
        Path store = keyStore();
        System.setProperty("javax.net.ssl.trustStore", store.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null); // reads the trustStore properties just set
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, tmf.getTrustManagers(), null);
            SSLContext.setDefault(ctx);
            HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException("could not trust " + store, e);
        }
        return store;
    }

    /** target/stub-server.p12, made with keytool when absent or older than stubs/server/hosts. */
    public static synchronized Path keyStore() {
        Path store = projectDir().resolve("target").resolve("stub-server.p12");
        Path hosts = projectDir().resolve("stubs/server/hosts");
        try {
            if (Files.exists(store) && (!Files.exists(hosts)
                    || Files.getLastModifiedTime(store).compareTo(Files.getLastModifiedTime(hosts)) >= 0)) return store;
            Files.deleteIfExists(store);
            Files.createDirectories(store.getParent());
            StringBuilder san = new StringBuilder();
            for (String h : hostNames()) san.append(san.length() == 0 ? "" : ",").append("dns:").append(h);
            san.append(",ip:127.0.0.1");
            Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "stub-server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=m.service.example, OU=backend stand-in", "-ext", "SAN=" + san,
                    "-keystore", store.toString(), "-storetype", "PKCS12",
                    "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD, "-noprompt")
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0 || !Files.exists(store)) throw new IllegalStateException("keytool failed: " + out);
            return store;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("could not make " + store, e);
        }
    }

    /** The names of stubs/server/hosts (the names the request classes call). */
    public static List<String> hostNames() {
        List<String> names = new ArrayList<>();
        Path hosts = projectDir().resolve("stubs/server/hosts");
        try {
            for (String line : Files.readAllLines(hosts)) {
                String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
                for (int i = 1; i < f.length; i++) names.add(f[i]);
            }
        } catch (IOException e) {
            names.addAll(List.of(DEFAULT_HOSTS));
        }
        return names;
    }

    /** -Dstub.project.dir, else the nearest directory up from the working directory holding stubs/server/hosts. */
    public static Path projectDir() {
        String set = System.getProperty("stub.project.dir");
        if (set != null) return Paths.get(set);
        for (Path d = Paths.get(System.getProperty("user.dir")).toAbsolutePath(); d != null; d = d.getParent())
            if (Files.exists(d.resolve("stubs/server/hosts"))) return d;
        return Paths.get(System.getProperty("user.dir")).toAbsolutePath();
    }

    private static Path seedFile() {
        String set = System.getProperty("stub.seed");
        return set != null ? Paths.get(set) : projectDir().resolve("stubs/server/seed.json");
    }

    private static SSLContext serverContext() throws IOException, java.security.GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore())) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---------------------------------------------------------------- one exchange

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.matches(".*\\.(png|jpe?g|gif)$")) {
                byte[] uploaded = backend().image(path);
                if (uploaded != null) send(ex, 200, "image/jpeg", uploaded);
                else send(ex, 200, "image/png", PNG);
                return;
            }
            byte[] published = method.equals("GET") ? backend().published(path) : null;
            if (published != null) {
                send(ex, 200, "application/vnd.android.package-archive", published);
                return;
            }
            if (!path.equals("/api/data.php") || !(method.equals("POST") || method.equals("GET"))) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.toLowerCase().startsWith("multipart/form-data")) parseMultipart(body, ct, params, files);
            else parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
            String reply = backend().handle(params, files);
            send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([\\w-]+)");

    /** Text parts become params; parts with a filename become files (by part name). */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> files) {
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2; // CRLF before the next delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            Matcher n = NAME.matcher(head);
            if (n.find()) {
                if (FILENAME.matcher(head).find()) {
                    files.put(n.group(1), content);
                } else {
                    Matcher cs = CHARSET.matcher(head);
                    Charset charset = StandardCharsets.UTF_8;
                    if (cs.find() && !cs.group(1).equalsIgnoreCase("US-ASCII")) charset = Charset.forName(cs.group(1));
                    params.put(n.group(1), new String(content, charset));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Runs the stand-in alone: BackendServer [httpPort httpsPort]. */
    public static void main(String[] args) throws InterruptedException {
        if (args.length == 2) start(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        else start();
        System.out.println("backend stand-in on 127.0.0.1:" + http.getAddress().getPort() + " and https 127.0.0.1:"
                + https.getAddress().getPort() + " for " + hostNames() + "; seed " + seedFile() + "; certificate " + keyStore());
        Thread.currentThread().join();
    }
}

// Stand-in server for the project's game/ad/stats servers (SDK server, game statistics, API ads), for the example and tests.
package com.gartevan.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One HTTP server on 127.0.0.1 at a free port. It records every request in order and answers:
 * /game/register, /game/login, /game/adparam (type 1 and 2, from stubs/server/adparams-N.json),
 * /game/sdkinfo, /game/sdkdown, /game/adEvent, /game/api/register, /game/api/login,
 * /game/api/gameEvent, the API-ad endpoint /b/ads, its tracking URLs /track/EVENT, the video
 * /video.mp4 and the advertised app /advert.apk (also served as the plugins /plugin/GadPlugin.apk and /plugin/TadPlugin.apk).
 */
public class StubServer {

    /** The data folder; the working directory of the example and the tests is the project root. */
    static final String DIR = System.getProperty("stub.dir", "stubs/server");
    /** The apk built by aapt at generate-test-resources. */
    static final String APK = System.getProperty("stub.apk", System.getProperty("build.dir", "target") + "/stub-server/advert.apk");
    /** Every event of ApiRewardVideoAd's table. */
    static final String[] EVENTS = {"AD_IMPRESSION", "AD_CLICK", "DOWN_LOAD_START", "DOWN_LOAD_END",
            "INSTALL_START", "INSTALL_END", "VIDEO_AD_START", "VIDEO_AD_END", "VIDEO_AD_PLAY",
            "VIDEO_AD_CLOSE", "ACTIVE_END"};

    /** One recorded request: method, path, raw query (or null) and body text. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        /** The form fields of the body. */
        public Map<String, String> form() {
            return StubServer.form(body);
        }

        @Override
        public String toString() {
            return method + " " + path + (query != null ? "?" + query : "")
                    + (body.isEmpty() ? "" : " " + (body.startsWith("{") ? body : form()));
        }
    }

    private final HttpServer http;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextUserId = new AtomicInteger(10001);
    private volatile boolean down;
    private volatile String failing;

    private StubServer(HttpServer http) {
        this.http = http;
    }

    public static StubServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        final StubServer server = new StubServer(http);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The URL of the API-ad endpoint, for the setting that ApiRewardVideoAd reads. */
    public String adUrl() {
        return url() + "/b/ads";
    }

    public void stop() {
        http.stop(0);
    }

    /** Every request so far, in order. */
    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public int count(String path) {
        return bodies(path).size();
    }

    /** The bodies of the requests to the path, in order. */
    public List<String> bodies(String path) {
        List<String> out = new ArrayList<>();
        for (Request r : requests) {
            if (r.path.equals(path)) {
                out.add(r.body);
            }
        }
        return out;
    }

    /** When set, every request is still recorded and answered with HTTP 500. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** Requests for this path answer 500, as when the server is down. */
    public void setFailing(String path) {
        this.failing = path;
    }

    /** The URL-encoded form fields: split on '&' and the first '=', then decoded. */
    public static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : body.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                fields.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Request req = new Request(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            requests.add(req);
            if (down || path.equals(failing)) {
                send(ex, 500, "text/plain", new byte[0]);
                return;
            }
            String json = null;
            switch (path) {
                case "/game/register":
                case "/game/api/register":
                    json = "{\"userid\":\"" + nextUserId.getAndIncrement() + "\"}";
                    break;
                case "/game/login":
                case "/game/sdkdown":
                case "/game/adEvent":
                case "/game/api/login":
                case "/game/api/gameEvent":
                    json = "{}";
                    break;
                case "/game/adparam":
                    String type = req.form().get("type");
                    File data = new File(DIR, "adparams-" + type + ".json");
                    json = !data.isFile() ? "{}" : readData(data);
                    break;
                case "/game/sdkinfo":
                    json = "{\"plugins\":[{\"sdk\":\"GadPlugin\",\"url\":\"" + url() + "/plugin/GadPlugin.apk\"},"
                            + "{\"sdk\":\"TadPlugin\",\"url\":\"" + url() + "/plugin/TadPlugin.apk\"}]}";
                    break;
                case "/b/ads":
                    json = apiAd();
                    break;
                case "/video.mp4":
                    send(ex, 200, "video/mp4", video());
                    return;
                case "/advert.apk":
                case "/plugin/GadPlugin.apk":
                case "/plugin/TadPlugin.apk":
                    send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(new File(APK).toPath()));
                    return;
                default:
                    if (path.startsWith("/track/")) {
                        json = "{}";
                    }
            }
            if (json == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    /** A data file without its // comment lines. */
    private static String readData(File file) throws IOException {
        StringBuilder json = new StringBuilder();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().startsWith("//")) {
                json.append(line).append('\n');
            }
        }
        return json.toString();
    }

    /** The API-ad reply: one ad whose video, click (download) and tracking URLs all point here. */
    private String apiAd() {
        StringBuilder tracking = new StringBuilder();
        for (String event : EVENTS) {
            tracking.append(tracking.length() == 0 ? "" : ",")
                    .append("{\"tracking_event\":\"").append(event)
                    .append("\",\"tracking_url\":[\"").append(url()).append("/track/").append(event).append("\"]}");
        }
        return "{\"error_code\":0,\"ads\":[{\"meta_group\":[{\"video\":\"" + url() + "/video.mp4\",\"clk_url\":\""
                + url() + "/advert.apk\"}],\"ad_tracking\":[" + tracking + "]}]}";
    }

    /** A few hundred bytes shaped like an mp4: an ftyp box and an empty media data box. */
    private static byte[] video() {
        ByteBuffer box = ByteBuffer.allocate(320);
        box.putInt(24).put(ascii("ftypisom")).putInt(0x200).put(ascii("isommp41"));
        box.putInt(320 - 24).put(ascii("mdat"));
        return box.array();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
        }
        ex.close();
    }
}

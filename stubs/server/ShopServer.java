package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Stand-in for the shop's backend (it can't be had): a loopback HTTP server on the JDK's
 * com.sun.net.httpserver that answers every path of the app's UrlConfig ("index.php/home/api/NAME")
 * from the in-memory {@link Store}, in the JSON shape the app's GsonUtils parsers read.
 * Also serves placeholder pictures under /img/ and the update file under /app/.
 */
public class ShopServer {

    /** One API path; returns a JSONObject (sent as JSON), a String (sent as HTML/text) or byte[]. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    static final Map<String, Handler> ROUTES = new HashMap<>();
    private static HttpServer server;
    private static Store store;
    private static String base;
    private static int uploads;

    /** Registers the handler of the API path home/api/NAME. */
    public static void route(String name, Handler handler) {
        ROUTES.put(name, handler);
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 picks a free one), fills the store from the data files
     * and points the app's setting xbc.server at it. Returns that address.
     */
    public static synchronized String start(int port) throws IOException {
        if (server != null) {
            return base;
        }
        store = Store.load();
        ROUTES.clear();
        ShellApi.register();
        BrowseApi.register();
        AccountApi.register();
        OrderApi.register();
        MerchantApi.register();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ShopServer::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("xbc.server", base + "index.php/");
        return base + "index.php/";
    }

    /** Refills the store from the data files, dropping every write made since the start. */
    public static synchronized void reset() throws IOException {
        store = Store.load();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The running server's store. */
    public static Store store() {
        return store;
    }

    /** Root address of the running server, e.g. http://127.0.0.1:1234/ */
    public static String base() {
        return base;
    }

    /** A picture URL the server answers with a small PNG. */
    public static String img(String name) {
        return base + "img/" + name + ".png";
    }

    /**
     * The URL of a picture kept in the data by name (as img(name)); a full URL stays as it is and an
     * empty name gives "" (for the fields the app may leave on its default picture).
     */
    public static String pic(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        return name.startsWith("http") ? name : img(name);
    }

    /** Keeps an uploaded picture; returns the name to store in the data (pic(name) is its URL). */
    public static String saveUpload(byte[] data) {
        // numbered across resets, so a name never stands for two pictures while the app runs
        String name = "upload_" + (++uploads);
        store.uploads.put(name, data);
        return name;
    }

    /** {"Success":1,"code":200, key: value} — the envelope every parser reads first. */
    public static JSONObject ok(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put("Success", 1);
        o.put("code", 200);
        if (key != null) {
            o.put(key, value);
        }
        return o;
    }

    /** {"status": status} inside the envelope under key. */
    public static JSONObject status(String key, int status) {
        JSONObject s = new JSONObject(true);
        s.put("status", status);
        return ok(key, s);
    }

    private static void serve(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                byte[] up = store.uploads.get(path.substring(5).replace(".png", ""));
                out = up != null ? up : Store.png(path);
                type = "image/png";
            } else if (path.startsWith("/app/")) {
                out = Store.apk();
                type = "application/vnd.android.package-archive";
            } else {
                String name = path.substring(path.lastIndexOf('/') + 1);
                Handler h = ROUTES.get(name);
                if (h == null) {
                    code = 404;
                    out = ("no such path " + path).getBytes(StandardCharsets.UTF_8);
                } else {
                    Req req = new Req(ex);
                    Object r;
                    synchronized (ShopServer.class) {
                        r = h.handle(req);
                    }
                    if (r instanceof byte[]) {
                        out = (byte[]) r;
                    } else if (r instanceof String) {
                        out = ((String) r).getBytes(StandardCharsets.UTF_8);
                        type = "text/html; charset=utf-8";
                    } else {
                        out = JSONObject.toJSONString(r).getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A request's query and form fields (URL-decoded) and uploaded files. */
    public static class Req {
        /** Fields the app URL-encodes itself before the form encodes them again; these are decoded once more. */
        private static final Set<String> APP_ENCODED = Set.of("content", "userName", "address", "areaId1", "areaId2",
                "areaId3", "shopAddress", "selectName", "shopName", "shopCompany", "logisticsCompany", "feedContent",
                "orderRemarks", "requireDates", "requireTime", "invoiceClient", "InvoiceContent", "userAddress",
                "invoiceName");
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            parse(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) {
                multipart(body, ct.substring(ct.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** The text of a field as typed. */
        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int getInt(String key) {
            String v = get(key).trim();
            return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        }

        private void put(String key, String value) {
            if (APP_ENCODED.contains(key)) {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            }
            params.put(key, value);
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                java.util.regex.Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!m.find()) {
                    continue;
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    files.put(m.group(1), bytes);
                } else {
                    put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bo.write(buf, 0, n);
            }
            return bo.toByteArray();
        }
    }
}

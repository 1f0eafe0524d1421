// Local stand-in for the shop's servers (not the real shop): one HTTPS server on this machine that
// answers for every host the app names, dispatching on the Host header. Test and start code call
// Backend.start(); run alone with Backend.main (see stubs/backend/README.md).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.conscrypt.Conscrypt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** Password of stubs/backend/server.p12 (made with keytool, see README). */
    static final String KEY_STORE_PASSWORD = "backend-stub";

    private static HttpsServer server;
    static File dir;
    /** The request line's target (path and query) of every request, as a server's access log keeps it. */
    public static final List<String> ACCESS_LOG = new CopyOnWriteArrayList<>();

    private Backend() {
    }

    /**
     * Starts the server once per JVM on port {@code backend.port} (default 443) with daemon threads
     * and returns when it listens. Later calls do nothing.
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            dir = findDir();
            Catalog.load(new File(dir, "catalog.json"));
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(dir, "server.p12"))) {
                keyStore.load(in, KEY_STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, KEY_STORE_PASSWORD.toCharArray());
            // The JDK's own TLS provider fails server-side inside Robolectric's sandbox, so the
            // server context is Conscrypt's, without installing Conscrypt as a global provider.
            SSLContext ssl = SSLContext.getInstance("TLS", Conscrypt.newProvider());
            ssl.init(kmf.getKeyManagers(), null, null);
            int port = Integer.getInteger("backend.port", 443);
            // Binds where the hosts file points the API host (127.0.0.1 as shipped).
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.store.example"), port), 64);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", Backend::handle);
            s.start();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("backend could not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend listening on " + server.getAddress() + " (data " + dir + ")");
        new CountDownLatch(1).await();
    }

    /** The directory with catalog.json and server.p12: property backend.dir, else stubs/backend above the working dir. */
    private static File findDir() {
        String prop = System.getProperty("backend.dir");
        if (prop != null) {
            return new File(prop);
        }
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File candidate = new File(d, "stubs/backend");
            if (new File(candidate, "catalog.json").isFile()) {
                return candidate;
            }
        }
        throw new IllegalStateException("stubs/backend/catalog.json not found; set -Dbackend.dir");
    }

    private static void handle(HttpExchange ex) {
        Req r = null;
        try {
            ACCESS_LOG.add(ex.getRequestURI().toString());
            r = new Req(ex);
            if (r.host.equals("suggestions.dadata.ru")) {
                Dadata.handle(r);
            } else if (r.host.equals("widget.tardis3d.ru")) {
                Tardis.handle(r);
            } else if (r.host.equals("direct.dy-api.com")) {
                DynamicYield.handle(r);
            } else if (r.path.startsWith("/api/") || r.host.startsWith("api.") || String.valueOf(r.header("Accept")).contains("json")) {
                Api.handle(r);
            } else {
                Pages.handle(r);
            }
        } catch (Fail f) {
            r.error(f.code, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            if (r != null && !r.sent) {
                r.error(500, "Внутренняя ошибка сервера: " + e);
            }
        } finally {
            ex.close();
        }
    }

    /** Thrown by handlers to answer with an error status and the app's error body. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One parsed request: query and form parameters, body, cookie session, and the reply. */
    static final class Req {
        final HttpExchange ex;
        final String method;
        final String host;
        final String path;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final byte[] body;
        final String contentType;
        boolean sent;
        private State.Session session;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
            path = ex.getRequestURI().getPath();
            parseParams(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                body = out.toByteArray();
            }
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = ct == null ? "" : ct;
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseParams(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseParams(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                params.computeIfAbsent(k, key -> new ArrayList<>()).add(v);
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        /** The first value of a parameter; null when absent or empty. */
        String p(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() || v.get(0).isEmpty() ? null : v.get(0);
        }

        List<String> ps(String name) {
            List<String> v = params.getOrDefault(name, List.of());
            List<String> out = new ArrayList<>();
            for (String s : v) {
                if (!s.isEmpty()) {
                    out.add(s);
                }
            }
            return out;
        }

        int pi(String name, int dflt) {
            String v = p(name);
            try {
                return v == null ? dflt : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        /** A parameter whose value is itself JSON (the app posts addresses as JSON form fields). */
        JsonObject pjson(String name) {
            String v = p(name);
            if (v == null) {
                return null;
            }
            JsonElement e = JsonParser.parseString(v);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        }

        JsonElement json() {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            return s.isEmpty() ? new JsonObject() : JsonParser.parseString(s);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        State.Session session() {
            if (session == null) {
                String sid = null;
                String cookies = header("Cookie");
                if (cookies != null) {
                    for (String c : cookies.split(";")) {
                        String[] kv = c.trim().split("=", 2);
                        if (kv.length == 2 && kv[0].equals(State.COOKIE)) {
                            sid = kv[1];
                        }
                    }
                }
                // Without a cookie on the other API hosts an operator may switch to, the device id of
                // the client spec finds the session, so it follows the device there.
                String udid = null;
                try {
                    String spec = header("X-Client-Spec") != null ? header("X-Client-Spec") : p("client_spec");
                    udid = spec == null ? null : Json.str(JsonParser.parseString(spec).getAsJsonObject(), "udid");
                } catch (RuntimeException e) {
                    udid = null;
                }
                session = State.session(sid, udid, !host.equals("api.store.example"));
                if (!session.id.equals(sid)) {
                    ex.getResponseHeaders().add("Set-Cookie", State.COOKIE + "=" + session.id + "; Path=/; Max-Age=31536000");
                }
            }
            return session;
        }

        void send(int code, String type, byte[] data) {
            try {
                sent = true;
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(data);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        void json(Object o) {
            send(200, "application/json; charset=utf-8", Json.GSON.toJson(Json.el(o)).getBytes(StandardCharsets.UTF_8));
        }

        void html(int code, String html) {
            send(code, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        /** The error body the app parses: {"errors":{"errMsg":"…"}}. */
        void error(int code, String message) {
            String text = Json.GSON.toJson(Json.o("errors", Json.o("errMsg", message)));
            send(code, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }
}

/*
 * Stand-in for the news site and its API (the real site can't be had here). A small HTTPS server on
 * 127.0.0.1:443 that serves the files under stubs/server/site/<host>/<path> for every host that
 * stubs/server/hosts maps to this machine (the JVM reads it through -Djdk.net.hosts.file), with the
 * self-signed certificate that the build writes to target/stand-in.p12 (also the JVM's trust store).
 * A path is looked up as is, then with ".json" or ".html", then as <path>/index.html;
 * stubs/server/site/redirects.txt lists "from-url status to-url" lines. Tests may replace one
 * path's answer with respond(path, status, body) and undo that with reset().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    private static final Path SITE = Paths.get(System.getProperty("standin.site", "stubs/server/site"));
    // Robolectric loads this class once per sandbox, so the state is kept where every copy sees it.
    @SuppressWarnings("unchecked")
    private static final Map<String, String[]> OVERRIDES = (Map<String, String[]>)
            System.getProperties().computeIfAbsent("standin.overrides", k -> new ConcurrentHashMap<String, String[]>());
    /** Every request served, as "host path" (newest last). */
    @SuppressWarnings("unchecked")
    public static final List<String> REQUESTS = (List<String>)
            System.getProperties().computeIfAbsent("standin.requests", k -> new CopyOnWriteArrayList<String>());

    private StandInServer() {
    }

    /** Starts the server once per JVM. */
    public static void start() throws Exception {
        synchronized (System.getProperties()) {
            if (System.getProperties().get("standin.server") == null) System.getProperties().put("standin.server", serve());
        }
    }

    private static HttpsServer serve() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stand-in.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", StandInServer::handle);
        server.start();
        return server;
    }

    public static void respond(String path, int status, String body) {
        OVERRIDES.put(path, new String[] {String.valueOf(status), body});
    }

    public static void reset() {
        OVERRIDES.clear();
        REQUESTS.clear();
    }

    private static void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        REQUESTS.add(host + " " + path);
        String[] override = OVERRIDES.get(path);
        if (override != null) {
            send(ex, Integer.parseInt(override[0]), override[1].getBytes(StandardCharsets.UTF_8), type(override[1]));
            return;
        }
        String url = "https://" + host + ex.getRequestURI();
        for (String line : Files.readAllLines(SITE.resolve("redirects.txt"))) {
            String[] r = line.trim().split("\\s+");
            if (r.length == 3 && r[0].equals(url)) {
                ex.getResponseHeaders().set("Location", r[2]);
                send(ex, Integer.parseInt(r[1]), new byte[0], "text/plain");
                return;
            }
        }
        Path base = SITE.resolve(host).normalize();
        for (String candidate : new String[] {path, path + ".json", path + ".html", path + "/index.html"}) {
            Path file = base.resolve(candidate.replaceFirst("^/+", "")).normalize();
            if (file.startsWith(base) && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                String name = file.getFileName().toString();
                send(ex, 200, body, name.endsWith(".png") ? "image/png"
                        : name.endsWith(".css") ? "text/css" : type(new String(body, StandardCharsets.UTF_8)));
                return;
            }
        }
        send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
    }

    private static String type(String body) {
        String start = body.trim();
        return start.startsWith("{") || start.startsWith("[") ? "application/json" : "text/html; charset=utf-8";
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

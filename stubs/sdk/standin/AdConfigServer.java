// Stand-in for the app's ad-position server (AdConfig's URL, which can't be had here): a small
// HTTP server on 127.0.0.1 that answers every GET with the config JSON read from a file.
// Point AdConfig at it with -Dtalnedex.adConfigUrl=<url()>. The URL keeps the host name as its
// first path segment (/storyapp-primary.example/...), so AdConfig's switch to the backup host
// still works; with primaryDown the primary host's requests are cut off without an answer.
// Run alone: java -cp <classes> standin.AdConfigServer FILE [PORT] [--primary-down]
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AdConfigServer {
    public static final String PATH = "/support/advertising/getToponConfig";
    private final File file;
    private final boolean primaryDown;
    private HttpServer server;
    /** One line per request: path and headers (for tests and the log). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public AdConfigServer(File file, boolean primaryDown) {
        this.file = file;
        this.primaryDown = primaryDown;
    }

    public AdConfigServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> headers = new TreeMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), String.join(",", v)));
            requests.add(path + " " + headers);
            if (primaryDown && path.startsWith("/storyapp-primary.example/")) {
                // The primary host is down: the connection ends without an answer.
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The URL for AdConfig, on the primary host's path. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/storyapp-primary.example" + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        boolean primaryDown = args.length > 2 && "--primary-down".equals(args[2]);
        AdConfigServer s = new AdConfigServer(new File(args[0]), primaryDown)
                .start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("ad config server: " + s.url());
    }
}

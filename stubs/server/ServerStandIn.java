/*
 * Stand-in for the app's own server, which can't be had (the code hides its addresses and keys): a small HTTP
 * server on loopback. It reads each request body (GZEncodeUtils-encoded, or plain JSON), keeps what was sent for a
 * test to read, and answers with the empty success envelope that the response parsers read.
 */
package server;

import com.android.encode.encode24.GZEncodeUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ServerStandIn implements AutoCloseable {
    private final HttpServer http;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private ServerStandIn(HttpServer http) {
        this.http = http;
    }

    /** Starts the server on a free loopback port. */
    public static ServerStandIn start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ServerStandIn server = new ServerStandIn(http);
        http.createContext("/", server::answer);
        http.start();
        return server;
    }

    /** The base address the app's debug host setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The decoded body of each request so far, in order. */
    public List<String> requests() {
        return requests;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // JsonApiRequest posts plain JSON; ServerJsonRequest posts the encoded text and decodes the answer
        boolean plain = body.isEmpty() || body.startsWith("{");
        requests.add(plain ? body : GZEncodeUtils.aDe3(body));
        // The code hides the envelope's key names; these are the names of the variables that read them:
        // header with code (1 = success) and status (0), and data, empty
        String envelope = "{\"header\":{\"code\":1,\"status\":0},\"data\":{}}";
        byte[] out = (plain ? envelope : GZEncodeUtils.aEn3(envelope)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    @Override
    public void close() {
        http.stop(0);
    }
}

/*
 * Stand-in for the platform's back end, which can't be had here (a plain replacement, not the real server).
 * For a request path P (query left off, any method) it answers the file DIR/P.json (DIR/index.json for /),
 * else 404, and appends each request as one line to DIR/requests.log:
 * METHOD PATH?QUERY access_token=... Content-type=... BODY
 * It holds no replies of its own: the run or the test writes them.
 * Run: java stubs/server/StandInServer.java PORT DIR; from tests: new StandInServer(0, dir).start().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class StandInServer {

    private final HttpServer server;
    private final File dir;

    public StandInServer(int port, File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base address to put in the system property dcone.server. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = readAll(exchange.getRequestBody());
        String line = exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                + " access_token=" + exchange.getRequestHeaders().getFirst("access_token")
                + " Content-type=" + exchange.getRequestHeaders().getFirst("Content-type")
                + " " + new String(body, StandardCharsets.UTF_8).replace("\n", "\\n").replace("\r", "\\r") + "\n";
        Files.write(new File(dir, "requests.log").toPath(), line.getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        File reply = new File(dir, ("/".equals(path) ? "/index" : path.replaceAll("/+$", "")) + ".json");
        byte[] out;
        int status;
        if (reply.isFile() && reply.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
            out = Files.readAllBytes(reply.toPath());
            status = 200;
        } else {
            out = ("no reply file for " + path).getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json;charset=utf-8" : "text/plain;charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        File dir = new File(args[1]);
        dir.mkdirs();
        StandInServer server = new StandInServer(Integer.parseInt(args[0]), dir).start();
        System.out.println("stand-in server on " + server.address() + " answering from " + dir.getAbsolutePath());
    }
}

/*
 * A STAND-IN for the Privomex CDN and track endpoints (DESIGN.md "The CDN and track endpoints"), for the
 * example and local tries; it is not the real service. It serves the files of a folder and records
 * what the SDK tracks:
 *   GET  /projects/{projectId}/experiments/trigger/{eventName}   -> <folder>/projects/.../{eventName}.json
 *   GET  /projects/{projectId}/experiments/id/{experimentId}     -> <folder>/projects/.../{experimentId}.json
 *   GET  /projects/{projectId}/components/{componentId}          -> <folder>/projects/.../{componentId}.json
 *   (any GET path P is answered with the file <folder>P.json, or 404 when there is none)
 *   POST /track  -> 204; the body is appended, one line per request, to <log> and printed
 * Run (JDK 17):  java stubs/CdnStub.java <folder> <port> [<log>]
 * It binds 127.0.0.1; port 0 picks a free one. Its first output line is "listening on http://127.0.0.1:<port>".
 * Then Endpoint(cdn = "http://127.0.0.1:<port>", track = "http://127.0.0.1:<port>/track").
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class CdnStub {
    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java stubs/CdnStub.java <folder> <port> [<log>]");
            System.exit(2);
        }
        Path root = Path.of(args[0]).toAbsolutePath().normalize();
        Path log = Path.of(args.length > 2 ? args[2] : "track.log");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                String method = exchange.getRequestMethod();
                if (method.equals("POST") && path.equals("/track")) {
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    String line = body.replace("\n", " ") + "\n";
                    Files.writeString(log, line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    System.out.print("POST /track " + line);
                    exchange.sendResponseHeaders(204, -1);
                    return;
                }
                Path file = root.resolve(path.substring(1) + ".json").normalize();
                boolean found = method.equals("GET") && file.startsWith(root) && Files.isRegularFile(file);
                System.out.println(method + " " + path + " -> " + (found ? 200 : 404));
                if (!found) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                send(exchange, Files.readAllBytes(file));
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }
}

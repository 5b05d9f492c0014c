// Stand-in for the app's API server: serves the app data from a JSON data file (read fresh on
// every request) and records the reports the app posts. JDK only; listens on 127.0.0.1.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves GET /api/data by rereading the data file on every request and wrapping it as
 * {"data":...}, records each JSON body POSTed to one of the five report paths as "<path> <body>",
 * and answers anything else with 404. Text is only checked to be a brace-delimited, non-empty
 * object; a bad data file gives 500 and a bad body gives 400. Facebook login reports are still
 * recorded but answered with 401.
 */
public class ApiServer {

    private static final List<String> REPORT_PATHS = Arrays.asList(
            "/api/device", "/api/open", "/api/notification", "/api/beacon", "/api/login/facebook");

    private final HttpServer server;
    private final Path dataFile;
    private final List<String> reports = new ArrayList<>();

    public ApiServer(int port, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        this.server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Each recorded report as "<path> <json body>", in arrival order. */
    public List<String> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (method.equals("GET") && path.equals("/api/data")) {
                String data;
                try {
                    data = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8).trim();
                } catch (IOException e) {
                    send(exchange, 500, error("App data unavailable: cannot read " + dataFile.getFileName()));
                    return;
                }
                if (!isNonEmptyObject(data)) {
                    send(exchange, 500, error("App data unavailable: the data file is not a JSON object"));
                    return;
                }
                send(exchange, 200, "{\"data\":" + data + "}");
            } else if (method.equals("POST") && REPORT_PATHS.contains(path)) {
                String body = readBody(exchange.getRequestBody()).trim();
                if (!isNonEmptyObject(body)) {
                    send(exchange, 400, error("Bad request"));
                    return;
                }
                String report = path + " " + body;
                synchronized (reports) {
                    reports.add(report);
                }
                System.out.println("report: " + report);
                if (path.equals("/api/login/facebook"))
                    send(exchange, 401, error("Facebook login is not available"));
                else
                    send(exchange, 200, "{\"data\":{\"received\":\"" + path + "\"}}");
            } else {
                send(exchange, 404, error("Not found"));
            }
        } finally {
            exchange.close();
        }
    }

    private static boolean isNonEmptyObject(String json) {
        // "{ }" trims to an empty inside and fails; "{"a":1}" passes without being parsed.
        return json.startsWith("{") && json.endsWith("}") && !json.substring(1, json.length() - 1).trim().isEmpty();
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String error(String message) {
        String escaped = message.replace("\\", "\\\\").replace("\"", "\\\"");
        return "{\"error\":{\"message\":\"" + escaped + "\"}}";
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8731;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        ApiServer server = new ApiServer(port, dataFile);
        server.start();
        System.out.println("API stand-in on http://127.0.0.1:" + port + "/api/ serving " + dataFile.toAbsolutePath());
    }
}

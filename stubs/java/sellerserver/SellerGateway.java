// Stand-in for the seller platform's MTOP gateway (the seller server can't be had): an HTTP server
// on 127.0.0.1 (com.sun.net.httpserver) that answers each API from a data folder and keeps every
// request it got, so a test can read back what the app wrote.
//
// - Requests come from the MTOP stand-in as GET/POST /gw/<api>/<version>/ with the form parameter
//   "data" (the request's JSON) and headers x-sid, x-need-session, ...
// - <folder>/<api>.json answers the API: its JSON is the reply's "data", or, when it is an object
//   with a "ret" array, the whole reply (e.g. {"ret":["FAIL_BIZ_X::message"],"data":{}}).
// - No file: ["FAIL_SYS_API_NOT_FOUND::..."]. A needSession request without a sid:
//   ["FAIL_SYS_SESSION_EXPIRED::..."].
// - start(folder) listens on a free port and sets the system property "mtop.gateway" that the
//   MTOP stand-in sends to; main(folder [port]) runs it on its own (default port 18080).
package sellerserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class SellerGateway {
    public static final String GATEWAY_PROPERTY = "mtop.gateway";
    public static final int DEFAULT_PORT = 18080;
    public static final String API_NOT_FOUND = "FAIL_SYS_API_NOT_FOUND";
    public static final String SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";

    /** One request as the gateway got it. */
    public static final class Request {
        public final String api;
        public final String version;
        public final String method;
        /** The request's "data" parameter: the JSON text of its parameters. */
        public final String data;
        /** Header names in lower case. */
        public final Map<String, String> headers;

        Request(String api, String version, String method, String data, Map<String, String> headers) {
            this.api = api;
            this.version = version;
            this.method = method;
            this.data = data;
            this.headers = headers;
        }

        /** One parameter of the request's data, as text (null when absent). */
        public String param(String name) {
            try {
                JSONObject object = new JSONObject(data == null || data.isEmpty() ? "{}" : data);
                return object.has(name) && !object.isNull(name) ? String.valueOf(object.get(name)) : null;
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        public String toString() {
            return method + " " + api + " " + version + " " + data;
        }
    }

    private final File dataDir;
    private final HttpServer server;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private SellerGateway(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/gw/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "seller-gateway");
                thread.setDaemon(true);
                return thread;
            }
        }));
        server.start();
    }

    /** Starts a gateway on a free port of 127.0.0.1 and points the MTOP stand-in at it. */
    public static SellerGateway start(File dataDir) throws IOException {
        return start(dataDir, 0);
    }

    public static SellerGateway start(File dataDir, int port) throws IOException {
        SellerGateway gateway = new SellerGateway(dataDir, port);
        System.setProperty(GATEWAY_PROPERTY, gateway.getAddress());
        return gateway;
    }

    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every request got so far, oldest first. */
    public List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The latest request for api, or null. */
    public Request lastRequest(String api) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).api.equals(api)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    public void clearRequests() {
        requests.clear();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/gw/".length()).split("/");
        String api = parts.length > 0 ? URLDecoder.decode(parts[0], "UTF-8") : "";
        String version = parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "";
        Map<String, String> form = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), form);
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
        }
        Map<String, String> headers = new LinkedHashMap<>();
        Headers requestHeaders = exchange.getRequestHeaders();
        for (Map.Entry<String, List<String>> header : requestHeaders.entrySet()) {
            headers.put(header.getKey().toLowerCase(), header.getValue().isEmpty() ? "" : header.getValue().get(0));
        }
        Request request = new Request(api, version, exchange.getRequestMethod(), form.get("data"), headers);
        requests.add(request);

        JSONObject reply;
        try {
            reply = reply(request);
        } catch (Exception e) {
            reply = envelope(api, version, "FAIL_SYS_SERVICE_ERROR::" + e.getMessage(), new JSONObject());
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.getResponseHeaders().set("x-server-time", String.valueOf(System.currentTimeMillis()));
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JSONObject reply(Request request) throws IOException, JSONException {
        String sid = request.headers.get("x-sid");
        if ("true".equals(request.headers.get("x-need-session")) && (sid == null || sid.isEmpty())) {
            return envelope(request.api, request.version, SESSION_EXPIRED + "::Session expired, please log in again",
                    new JSONObject());
        }
        File file = new File(dataDir, request.api + ".json");
        if (!file.isFile()) {
            return envelope(request.api, request.version, API_NOT_FOUND + "::API not found: " + request.api,
                    new JSONObject());
        }
        Object content = new JSONTokener(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).nextValue();
        if (content instanceof JSONObject && ((JSONObject) content).opt("ret") instanceof JSONArray) {
            JSONObject full = (JSONObject) content;
            if (!full.has("api")) {
                full.put("api", request.api);
            }
            if (!full.has("v")) {
                full.put("v", request.version);
            }
            return full;
        }
        return envelope(request.api, request.version, "SUCCESS::ok", content);
    }

    private static JSONObject envelope(String api, String version, String ret, Object data) {
        try {
            JSONObject reply = new JSONObject();
            reply.put("api", api);
            reply.put("v", version);
            reply.put("ret", new JSONArray().put(ret));
            reply.put("data", data);
            return reply;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8");
            String value = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "";
            into.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** java sellerserver.SellerGateway <data folder> [port]: serves until the process is stopped. */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: SellerGateway <data folder> [port]");
            return;
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        SellerGateway gateway = start(new File(args[0]), port);
        System.out.println("seller gateway on " + gateway.getAddress() + " serving " + args[0]);
    }
}

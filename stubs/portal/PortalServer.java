package portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (api.residence-portal.example), and for the weather service and
 * the store page that the app also asks, all on one HTTP server on this machine. It keeps its
 * data in memory, seeded from a JSON file (stubs/portal/data.json), and computes every reply from
 * that data and the request. Every /v1 and /v2 call but sign-in must carry a session's token in
 * the "Mba" header.
 *
 * Run: mvn -q compile exec:java -Dexec.mainClass=portal.PortalServer -Dexec.args="8080"
 */
public class PortalServer {
    public static final String DEFAULT_DATA = "stubs/portal/data.json";
    /** Writes JSON nulls, which the app reads as "not yet" (a notification never opened). */
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One route: a method, a path pattern, and the reply it computes. */
    public interface Handler {
        Reply handle(Request request) throws IOException;
    }

    /** What a handler sees of a request. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;
        public final String contentType;
        public final Matcher match;
        /** The signed-in resident, for the calls that need a session. */
        public JsonObject resident;

        Request(HttpExchange exchange, Matcher match, byte[] body) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getRawPath();
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
            this.body = body;
            this.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            this.match = match;
        }

        public String group(int i) {
            return URLDecoder.decode(match.group(i), StandardCharsets.UTF_8);
        }

        /** The body read as JSON, whatever its content type; an empty object for no body. */
        public JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
    }

    /** A reply: status, content type and bytes. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static class Route {
        final String method;
        final Pattern path;
        final boolean needsSession;
        final Handler handler;

        Route(String method, String path, boolean needsSession, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.needsSession = needsSession;
            this.handler = handler;
        }
    }

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    /** The data, as seeded and as the calls since have changed it. */
    public final JsonObject data;
    /** Session token to resident id. */
    private final Map<String, Integer> sessions = new HashMap<>();
    /** Uploaded files by name. */
    private final Map<String, byte[]> files = new HashMap<>();

    public PortalServer(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        new StartRoutes(this).register();
        new KeyParcelRoutes(this).register();
        new DocumentRoutes(this).register();
        new NoticeRoutes(this).register();
        new AmenityRoutes(this).register();
        new MaintenanceRoutes(this).register();
        new DirectoryRoutes(this).register();
        new ImageLinkRoutes(this).register();
    }

    public static void main(String[] args) throws IOException {
        PortalServer server = new PortalServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : DEFAULT_DATA);
        server.start();
        System.out.println("Portal stand-in at " + server.address() + " (app: -Dresident.server=" + server.address() + ")");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Such as http://127.0.0.1:8080, the value for the app's resident.server setting. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds a route; the path is a regular expression over the raw path. */
    public void route(String method, String path, boolean needsSession, Handler handler) {
        routes.add(new Route(method, path, needsSession, handler));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            reply = reply(exchange, body);
        } catch (RuntimeException e) {
            reply = json(500, fail(500, "The server failed: " + e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply reply(HttpExchange exchange, byte[] body) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        for (Route route : routes) {
            Matcher match = route.path.matcher(path);
            if (route.method.equals(exchange.getRequestMethod()) && match.matches()) {
                Request request = new Request(exchange, match, body);
                if (route.needsSession) {
                    Integer residentId = sessions.get(exchange.getRequestHeaders().getFirst("Mba"));
                    if (residentId == null) {
                        return json(401, fail(401, "Your session has expired. Please sign in again."));
                    }
                    request.resident = find(data.getAsJsonArray("residents"), "id", residentId);
                }
                return route.handler.handle(request);
            }
        }
        return json(404, fail(404, "No such call: " + exchange.getRequestMethod() + " " + path));
    }

    // Sessions and files

    public String openSession(int residentId) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, residentId);
        return token;
    }

    /** Keeps an uploaded picture and gives the address it is served at: a JPEG (it starts FF D8) as .jpg, else .png. */
    public String keepFile(byte[] bytes) {
        String name = UUID.randomUUID() + (bytes.length > 1 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8 ? ".jpg" : ".png");
        files.put(name, bytes);
        return address() + "/files/" + name;
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    // Replies

    public static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply ok(JsonElement body) {
        return json(200, body);
    }

    /** A picture of one colour, such as "#2e7d32", as PNG bytes: the stand-in's placeholder art. */
    public static byte[] png(String color, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D canvas = image.createGraphics();
        canvas.setColor(Color.decode(color));
        canvas.fillRect(0, 0, width, height);
        canvas.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    /** A one-page PDF that shows the file's name: the stand-in's placeholder document. */
    public static byte[] pdf(String title) {
        String text = "BT /F1 18 Tf 72 720 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** {"state": 200, key: value}, or just the state for a null key. */
    public static Reply state200(String key, JsonElement value) {
        JsonObject body = new JsonObject();
        body.addProperty("state", 200);
        if (key != null) {
            body.add(key, value);
        }
        return ok(body);
    }

    /** A refusal as the app reads it: the state and the message to show. */
    public static JsonObject fail(int state, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("state", state);
        body.addProperty("message", message);
        return body;
    }

    // Data

    public static JsonObject find(JsonArray array, String key, int value) {
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(key) && !object.get(key).isJsonNull() && object.get(key).getAsInt() == value) {
                return object;
            }
        }
        return null;
    }

    public static List<JsonObject> filter(JsonArray array, String key, int value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(key) && object.get(key).getAsInt() == value) {
                found.add(object);
            }
        }
        return found;
    }

    /** The given fields of an object, in that order; a missing one as JSON null. */
    public static JsonObject pick(JsonObject from, String... keys) {
        JsonObject picked = new JsonObject();
        for (String key : keys) {
            picked.add(key, from.has(key) ? from.get(key) : JsonNull.INSTANCE);
        }
        return picked;
    }

    /** The page of the list that a body's "p" (from 1) and "s" (10 by default) ask for. */
    public static List<JsonObject> page(List<JsonObject> list, JsonObject asked) {
        int size = asked.has("s") ? asked.get("s").getAsInt() : 10;
        int from = (Math.max(asked.has("p") ? asked.get("p").getAsInt() : 1, 1) - 1) * size;
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    /** One more than the highest id in the array. */
    public static int nextId(JsonArray array) {
        int max = 0;
        for (JsonElement element : array) {
            max = Math.max(max, element.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int at = pair.indexOf('=');
                String key = at < 0 ? pair : pair.substring(0, at);
                String value = at < 0 ? "" : pair.substring(at + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}

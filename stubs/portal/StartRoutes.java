package portal;

import static portal.PortalServer.fail;
import static portal.PortalServer.filter;
import static portal.PortalServer.find;
import static portal.PortalServer.json;
import static portal.PortalServer.ok;
import static portal.PortalServer.pick;
import static portal.PortalServer.state200;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The calls of the app's start and dashboard: sign-in, the resident's profile, the building's
 * features and announcements, the notifications, and the weather and store page services.
 */
class StartRoutes {
    private final PortalServer server;
    private final JsonObject data;

    StartRoutes(PortalServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.route("POST", "/v1/auth/login", false, this::signIn);
        server.route("GET", "/v1/auth/feature/(\\d+)", true, r -> {
            JsonObject features = data.getAsJsonObject("features").getAsJsonObject(r.group(1));
            return features == null ? json(404, fail(404, "No such building")) : ok(features);
        });
        server.route("GET", "/v1/resident", true, r -> ok(profile(r.resident)));
        server.route("POST", "/v1/resident", true, r -> {
            JsonObject body = r.json();
            // The photo is the avatar upload's to set: a save sends only its address as text.
            for (String key : PROFILE_FIELDS) {
                if (body.has(key) && !key.equals("id") && !key.equals("building") && !key.equals("type") && !key.equals("photo")) {
                    r.resident.add(key, body.get(key));
                }
            }
            return state200(null, null);
        });
        server.route("POST", "/v1/resident/avatar", true, r -> {
            List<byte[]> photo = Multipart.parse(r).get("file");
            if (photo == null) {
                return ok(fail(400, "No photo was sent."));
            }
            String url = server.keepFile(photo.get(0));
            JsonObject stored = new JsonObject();
            stored.addProperty("url", url);
            r.resident.add("photo", stored);
            JsonObject reply = new JsonObject();
            reply.addProperty("url", url);
            return state200("data", reply);
        });
        server.route("GET", "/v1/community/(\\d+)/announcement", true, r -> {
            JsonArray announcements = new JsonArray();
            List<JsonObject> ofBuilding = filter(data.getAsJsonArray("announcements"), "branch", Integer.parseInt(r.group(1)));
            ofBuilding.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
            for (JsonObject announcement : ofBuilding) {
                announcements.add(pick(announcement, "id", "subject", "detail", "date"));
            }
            return ok(announcements);
        });
        server.route("PUT", "/v2/notification", true, r -> {
            JsonObject device = r.json();
            if (!device.has("token") || device.get("token").getAsString().isEmpty()) {
                return ok(fail(400, "The device sent no push token."));
            }
            r.resident.add("device", device);
            return state200(null, null);
        });
        server.route("GET", "/v2/notification", true, r -> state200("data", notifications(r.resident)));
        server.route("POST", "/v2/notification", true, r -> {
            for (JsonObject notification : mine(r.resident)) {
                markRead(notification);
            }
            return state200(null, null);
        });
        server.route("PUT", "/v2/notification/(\\d+)", true, r -> {
            JsonObject notification = find(data.getAsJsonArray("notifications"), "id", Integer.parseInt(r.group(1)));
            if (notification == null || notification.get("resident").getAsInt() != r.resident.get("id").getAsInt()) {
                return json(404, fail(404, "No such notification"));
            }
            markRead(notification);
            return state200(null, null);
        });
        server.route("GET", "/data/2.5/weather", false, this::weather);
        server.route("GET", "/store/apps/details", false, r -> new PortalServer.Reply(200, "text/html; charset=utf-8",
                ("<html><body><div class=\"details\"><div>Current Version</div><span>"
                        + data.get("latestVersion").getAsString() + "</span></div></body></html>").getBytes(StandardCharsets.UTF_8)));
        server.route("GET", "/files/([\\w.-]+)", false, r -> {
            byte[] file = server.file(r.group(1));
            return file == null ? json(404, fail(404, "No such file"))
                    : new PortalServer.Reply(200, r.group(1).endsWith(".jpg") ? "image/jpeg" : "image/png", file);
        });
    }

    private PortalServer.Reply signIn(PortalServer.Request r) {
        JsonObject body = r.json();
        String username = body.has("username") ? body.get("username").getAsString() : "";
        String password = body.has("password") ? body.get("password").getAsString() : "";
        for (JsonElement element : data.getAsJsonArray("residents")) {
            JsonObject resident = element.getAsJsonObject();
            if (resident.get("username").getAsString().equals(username) && resident.get("password").getAsString().equals(password)) {
                JsonObject session = new JsonObject();
                session.addProperty("token", server.openSession(resident.get("id").getAsInt()));
                JsonObject shown = pick(resident, "id", "apartment", "first_name", "last_name", "email", "username", "secondary", "mobile", "phone", "photo");
                session.add("resident", shown);
                session.add("branch", find(data.getAsJsonArray("branches"), "id", resident.get("building").getAsInt()));
                session.add("membership", resident.get("membership"));
                return state200("data", session);
            }
        }
        return ok(fail(401, "The user name or password is not right."));
    }

    static final String[] PROFILE_FIELDS = {"id", "login", "building", "apartment", "first_name", "last_name", "phone", "mobile",
            "fax", "second_number", "email", "type", "typeText", "username", "photo", "member", "main", "emergency", "emergency_phone"};

    private JsonObject profile(JsonObject resident) {
        JsonObject profile = pick(resident, PROFILE_FIELDS);
        profile.addProperty("typeText", resident.get("type").getAsInt() == 1 ? "Tenant" : "Owner");
        return profile;
    }

    private List<JsonObject> mine(JsonObject resident) {
        return filter(data.getAsJsonArray("notifications"), "resident", resident.get("id").getAsInt());
    }

    private static void markRead(JsonObject notification) {
        if (notification.get("viewTime").isJsonNull()) {
            notification.addProperty("viewTime", PortalServer.now());
        }
    }

    /** The resident's notifications by kind, newest first, with the unread count of each. */
    private JsonObject notifications(JsonObject resident) {
        JsonObject items = new JsonObject();
        JsonObject unread = new JsonObject();
        for (String kind : new String[]{"broadcast", "maintenance"}) {
            JsonArray list = new JsonArray();
            int count = 0;
            List<JsonObject> ofKind = mine(resident);
            ofKind.removeIf(n -> !n.get("kind").getAsString().equals(kind));
            ofKind.sort((a, b) -> b.get("added").getAsString().compareTo(a.get("added").getAsString()));
            for (JsonObject notification : ofKind) {
                JsonObject item = pick(notification, "id", "text", "textFull", "viewTime");
                JsonObject about = new JsonObject();
                about.add("added", notification.get("added"));
                if (notification.has("itemId")) {
                    about.add("itemId", notification.get("itemId"));
                }
                item.add("data", about);
                list.add(item);
                count += notification.get("viewTime").isJsonNull() ? 1 : 0;
            }
            items.add(kind, list);
            unread.addProperty(kind, count);
        }
        JsonObject result = new JsonObject();
        result.add("unread", unread);
        result.add("items", items);
        return result;
    }

    /** The weather of a city, asked by its id or by its name, as the weather service answers. */
    private PortalServer.Reply weather(PortalServer.Request r) {
        Map<String, String> query = r.query;
        for (JsonElement element : data.getAsJsonArray("weather")) {
            JsonObject city = element.getAsJsonObject();
            // The real weather service also takes a name with a country code, as "London,uk", and
            // refuses calls that carry no API key; here the whole q must equal a city name, and no
            // key is checked.
            if (city.get("id").getAsString().equals(query.get("id")) || city.get("name").getAsString().equalsIgnoreCase(String.valueOf(query.get("q")))) {
                JsonObject reply = new JsonObject();
                JsonArray weather = new JsonArray();
                JsonObject now = new JsonObject();
                now.add("description", city.get("description"));
                weather.add(now);
                reply.add("weather", weather);
                JsonObject main = new JsonObject();
                // The real service answers in kelvin when no units are given and in Fahrenheit for
                // imperial; this stub gives a null temperature for anything but metric.
                main.add("temp", "metric".equals(query.get("units")) ? city.get("temp") : JsonNull.INSTANCE);
                reply.add("main", main);
                reply.add("name", city.get("name"));
                return ok(reply);
            }
        }
        JsonObject notFound = new JsonObject();
        notFound.addProperty("cod", "404");
        notFound.addProperty("message", "city not found");
        return json(404, notFound);
    }
}

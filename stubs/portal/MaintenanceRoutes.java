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
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The calls of the maintenance screens: each resident's requests by tab, one request with its
 * photos, a new request with its photos, the building's categories with their files, and the
 * comments on a request with their authors. A request's status decides its tab: 1 is pending,
 * 3 completed, any other current.
 */
class MaintenanceRoutes {
    /** A request's fields, as the list and the detail give them. */
    private static final String[] FIELDS = {"id", "date", "status", "statusText", "serviceText", "detail", "case", "caseNumber"};
    private final PortalServer server;
    private final JsonObject data;

    MaintenanceRoutes(PortalServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() throws IOException {
        // The seeded pictures are kept as uploaded files are, and served at the address they get.
        for (JsonElement request : data.getAsJsonArray("maintenance")) {
            keepPictures(request.getAsJsonObject().getAsJsonArray("photos"));
        }
        for (JsonElement category : data.getAsJsonArray("maintenanceCategories")) {
            keepPictures(category.getAsJsonObject().getAsJsonArray("files"));
        }
        server.route("POST", "/v1/resident/maintenance/mobile", true, this::page);
        server.route("GET", "/v1/resident/maintenance/(\\d+)", true, r -> {
            JsonObject request = mine(r, r.group(1));
            if (request == null) {
                return json(404, fail(404, "No such request"));
            }
            JsonObject reply = pick(request, FIELDS);
            reply.add("photos", request.get("photos"));
            return ok(reply);
        });
        server.route("GET", "/v1/community/(\\d+)/category/maintenance", true, r -> {
            JsonArray categories = new JsonArray();
            for (JsonObject category : filter(data.getAsJsonArray("maintenanceCategories"), "building", Integer.parseInt(r.group(1)))) {
                categories.add(pick(category, "id", "name", "description", "building", "type", "parent", "order", "note"));
            }
            return ok(categories);
        });
        server.route("GET", "/v1/community/(\\d+)/category/attachments/(\\d+)", true, r -> {
            JsonObject category = find(data.getAsJsonArray("maintenanceCategories"), "id", Integer.parseInt(r.group(2)));
            if (category == null || category.get("building").getAsInt() != Integer.parseInt(r.group(1))) {
                return json(404, fail(404, "No such category"));
            }
            JsonObject reply = new JsonObject();
            reply.add("files", category.get("files"));
            return ok(reply);
        });
        server.route("POST", "/v1/community/(\\d+)/maintenance", true, this::submit);
        server.route("GET", "/v2/resident/maintenance/(\\d+)/comment", true, r -> {
            if (mine(r, r.group(1)) == null) {
                return json(404, fail(404, "No such request"));
            }
            JsonArray comments = new JsonArray();
            for (JsonObject comment : filter(data.getAsJsonArray("maintenanceComments"), "requestId", Integer.parseInt(r.group(1)))) {
                comments.add(comment);
            }
            return state200("data", comments);
        });
        server.route("POST", "/v2/resident/maintenance/(\\d+)/comment", true, r -> {
            String text = r.json().has("comment") ? r.json().get("comment").getAsString().trim() : "";
            if (mine(r, r.group(1)) == null) {
                return json(404, fail(404, "No such request"));
            } else if (text.isEmpty()) {
                return json(400, fail(400, "The comment is empty."));
            }
            JsonArray comments = data.getAsJsonArray("maintenanceComments");
            JsonObject comment = new JsonObject();
            comment.addProperty("id", PortalServer.nextId(comments));
            comment.addProperty("requestId", Integer.parseInt(r.group(1)));
            comment.add("writer", r.resident.getAsJsonObject("membership").get("id"));
            comment.add("writerName", r.resident.getAsJsonObject("membership").get("name"));
            comment.addProperty("comment", text);
            comment.addProperty("time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date()));
            comment.addProperty("state", 1);
            comments.add(comment);
            return state200("data", comment);
        });
        server.route("POST", "/v2/resident/maintenance/(\\d+)/comment/(\\d+)", true, r -> {
            JsonObject comment = own(r);
            if (comment == null || !r.json().has("comment")) {
                return json(404, fail(404, "No such comment of yours"));
            }
            comment.addProperty("comment", r.json().get("comment").getAsString());
            return state200("data", comment);
        });
        server.route("DELETE", "/v2/resident/maintenance/(\\d+)/comment/(\\d+)", true, r -> {
            JsonObject comment = own(r);
            if (comment == null) {
                return json(404, fail(404, "No such comment of yours"));
            }
            // A deleted comment stays in the thread, marked as deleted.
            comment.addProperty("state", 2);
            return state200(null, null);
        });
    }

    /** One page of the resident's requests under a tab, sorted as asked. */
    private PortalServer.Reply page(PortalServer.Request r) {
        JsonObject asked = r.json();
        String section = asked.has("f") && !asked.get("f").isJsonNull() ? asked.get("f").getAsString() : "";
        List<JsonObject> requests = filter(data.getAsJsonArray("maintenance"), "resident", r.resident.get("id").getAsInt());
        requests.removeIf(m -> !section.equals(sectionOf(m.get("status").getAsInt())));
        String order = asked.has("o") ? asked.get("o").getAsString() : "date";
        int direction = asked.has("ot") && asked.get("ot").getAsString().equals("asc") ? 1 : -1;
        requests.sort((a, b) -> direction * a.get(order).getAsString().compareTo(b.get(order).getAsString()));
        JsonArray items = new JsonArray();
        for (JsonObject request : PortalServer.page(requests, asked)) {
            items.add(pick(request, FIELDS));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("state", 200);
        reply.addProperty("totalItems", requests.size());
        reply.add("data", items);
        return ok(reply);
    }

    static String sectionOf(int status) {
        return status == 1 ? "pending" : status == 3 ? "completed" : "anything else";
    }

    /** A new request from the multipart form: pending, with its photos kept and served. */
    private PortalServer.Reply submit(PortalServer.Request r) {
        Map<String, List<byte[]>> form = Multipart.parse(r);
        JsonObject category = form.containsKey("service")
                ? find(data.getAsJsonArray("maintenanceCategories"), "id", Integer.parseInt(text(form, "service"))) : null;
        if (category == null || r.resident.get("building").getAsInt() != Integer.parseInt(r.group(1))
                || category.get("building").getAsInt() != Integer.parseInt(r.group(1))) {
            return ok(fail(400, "No such category in this building."));
        }
        JsonArray requests = data.getAsJsonArray("maintenance");
        JsonObject request = new JsonObject();
        request.addProperty("id", PortalServer.nextId(requests));
        request.add("resident", r.resident.get("id"));
        request.addProperty("date", text(form, "date"));
        request.addProperty("status", 1);
        request.addProperty("statusText", "Pending");
        request.add("service", category.get("id"));
        request.add("serviceText", category.get("name"));
        request.addProperty("detail", text(form, "detail"));
        request.addProperty("case", 0);
        request.addProperty("caseNumber", 0);
        JsonArray photos = new JsonArray();
        for (byte[] bytes : form.getOrDefault("attachments", List.of())) {
            JsonObject photo = new JsonObject();
            photo.addProperty("id", photos.size() + 1);
            photo.addProperty("url", server.keepFile(bytes));
            photos.add(photo);
        }
        request.add("photos", photos);
        requests.add(request);
        return state200(null, null);
    }

    private static String text(Map<String, List<byte[]>> form, String name) {
        return form.containsKey(name) ? new String(form.get(name).get(0), StandardCharsets.UTF_8) : "";
    }

    /** The signed-in resident's request of that id; null for none. */
    private JsonObject mine(PortalServer.Request r, String id) {
        JsonObject request = find(data.getAsJsonArray("maintenance"), "id", Integer.parseInt(id));
        return request != null && request.get("resident").getAsInt() == r.resident.get("id").getAsInt() ? request : null;
    }

    /** The comment of the path, when it is on a request of the resident's and they wrote it. */
    private JsonObject own(PortalServer.Request r) {
        JsonObject comment = find(data.getAsJsonArray("maintenanceComments"), "id", Integer.parseInt(r.group(2)));
        boolean theirs = comment != null && mine(r, r.group(1)) != null && comment.get("requestId").getAsInt() == Integer.parseInt(r.group(1))
                && comment.get("writer").getAsInt() == r.resident.getAsJsonObject("membership").get("id").getAsInt();
        return theirs ? comment : null;
    }

    /** Each seeded picture (a "color") becomes a kept file with its address. */
    private void keepPictures(JsonArray pictures) throws IOException {
        for (JsonElement element : pictures) {
            JsonObject picture = element.getAsJsonObject();
            if (picture.has("color")) {
                picture.addProperty("url", server.keepFile(PortalServer.png(picture.remove("color").getAsString(), 64, 48)));
            }
        }
    }
}

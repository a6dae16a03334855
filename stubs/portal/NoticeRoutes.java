package portal;

import static portal.PortalServer.fail;
import static portal.PortalServer.filter;
import static portal.PortalServer.find;
import static portal.PortalServer.json;
import static portal.PortalServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The notice board: a building's notices page by page, newest first, one notice with its files
 * and pictures, and those files and pictures at the addresses the notices give.
 */
class NoticeRoutes {
    private final PortalServer server;
    private final JsonObject data;

    NoticeRoutes(PortalServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.route("POST", "/v1/community/(\\d+)/notice", true, r -> {
            List<JsonObject> ofBuilding = filter(data.getAsJsonArray("notices"), "building", Integer.parseInt(r.group(1)));
            ofBuilding.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
            JsonArray shown = new JsonArray();
            for (JsonObject notice : PortalServer.page(ofBuilding, r.json())) {
                shown.add(shown(notice));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("state", 200);
            reply.addProperty("totalItems", ofBuilding.size());
            reply.add("data", shown);
            return ok(reply);
        });
        server.route("GET", "/v1/community/(\\d+)/notice/(\\d+)", true, r -> {
            JsonObject notice = notice(r.group(1), r.group(2));
            return notice == null ? json(404, fail(404, "No such notice")) : ok(shown(notice));
        });
        server.route("GET", "/files/notice/(\\d+)/(\\d+)/(\\d+)", false, r -> {
            JsonObject notice = notice(r.group(1), r.group(2));
            JsonObject file = notice == null ? null : find(notice.getAsJsonArray("attachments"), "id", Integer.parseInt(r.group(3)));
            if (file == null) {
                return json(404, fail(404, "No such file"));
            }
            String type = file.get("file_type").getAsString();
            return new PortalServer.Reply(200, type, type.contains("image")
                    ? PortalServer.png(file.get("color").getAsString(), file.get("width").getAsInt(), file.get("height").getAsInt())
                    : PortalServer.pdf(file.get("name").getAsString()));
        });
    }

    private JsonObject notice(String building, String id) {
        JsonObject notice = find(data.getAsJsonArray("notices"), "id", Integer.parseInt(id));
        return notice == null || notice.get("building").getAsInt() != Integer.parseInt(building) ? null : notice;
    }

    /** The notice as the app reads it: each file and picture with its name, type and address. */
    private JsonObject shown(JsonObject notice) {
        JsonObject shown = notice.deepCopy();
        JsonArray attachments = new JsonArray();
        for (JsonElement element : notice.getAsJsonArray("attachments")) {
            JsonObject file = element.getAsJsonObject();
            JsonObject attachment = PortalServer.pick(file, "id", "name", "file_type");
            attachment.addProperty("url", server.address() + "/files/notice/" + notice.get("building").getAsInt() + "/"
                    + notice.get("id").getAsInt() + "/" + file.get("id").getAsInt());
            attachments.add(attachment);
        }
        shown.add("attachments", attachments);
        return shown;
    }
}

package portal;

import static portal.PortalServer.fail;
import static portal.PortalServer.json;
import static portal.PortalServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Documents and forms: the building's forms and each apartment's documents, in folders, and the
 * files themselves. A folder (type 0) has no file; folder 0 is the top of a type.
 */
class DocumentRoutes {
    private final PortalServer server;
    private final JsonObject documents;

    DocumentRoutes(PortalServer server) {
        this.server = server;
        this.documents = server.data.getAsJsonObject("documents");
    }

    void register() {
        server.route("GET", "/v2/resident/document/(form|apartment)/(\\d+)", true, r -> {
            JsonArray listed = new JsonArray();
            for (JsonObject entry : of(r.group(1), r.resident)) {
                if (entry.get("folder").getAsInt() == Integer.parseInt(r.group(2))) {
                    JsonObject shown = PortalServer.pick(entry, "id", "name", "added", "type");
                    int inside = 0;
                    for (JsonObject other : of(r.group(1), r.resident)) {
                        inside += other.get("folder").equals(entry.get("id")) ? 1 : 0;
                    }
                    shown.addProperty("inside", inside);
                    shown.addProperty("url", entry.has("file") ? server.address() + "/documents/" + entry.get("id") + "/" + entry.get("file").getAsString() : "");
                    listed.add(shown);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("data", listed);
            return ok(reply);
        });
        server.route("GET", "/documents/(\\d+)/([\\w.-]+)", false, r -> {
            for (String type : documents.keySet()) {
                JsonObject entry = PortalServer.find(documents.getAsJsonArray(type), "id", Integer.parseInt(r.group(1)));
                if (entry != null && entry.has("file") && entry.get("file").getAsString().equals(r.group(2))) {
                    return r.group(2).endsWith(".png") ? new PortalServer.Reply(200, "image/png", PortalServer.png("#3f6fb5", 16, 16))
                            : new PortalServer.Reply(200, "application/pdf", PortalServer.pdf(entry.get("name").getAsString()));
                }
            }
            return json(404, fail(404, "No such file"));
        });
    }

    /** The entries of a type that the resident may see: all forms, their own apartment's documents. */
    private List<JsonObject> of(String type, JsonObject resident) {
        List<JsonObject> seen = new ArrayList<>();
        for (JsonElement element : documents.getAsJsonArray(type)) {
            JsonObject entry = element.getAsJsonObject();
            if (!entry.has("apartment") || entry.get("apartment").equals(resident.get("apartment"))) {
                seen.add(entry);
            }
        }
        return seen;
    }
}

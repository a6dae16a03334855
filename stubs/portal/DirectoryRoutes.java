package portal;

import static portal.PortalServer.fail;
import static portal.PortalServer.filter;
import static portal.PortalServer.find;
import static portal.PortalServer.json;
import static portal.PortalServer.ok;
import static portal.PortalServer.pick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The calls of the business directory and the staff list: a building's businesses by category
 * and name, and its staff with their photos.
 */
class DirectoryRoutes {
    private final PortalServer server;
    private final JsonObject data;

    DirectoryRoutes(PortalServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.route("POST", "/v1/community/(\\d+)/directory", true, r -> {
            JsonObject body = r.json();
            String type = text(body.get("type"));
            String name = text(body.get("name")).toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonObject business : filter(data.getAsJsonArray("directory"), "building", Integer.parseInt(r.group(1)))) {
                if ((type.equals("all") || business.get("type").getAsString().equals(type))
                        && business.get("name").getAsString().toLowerCase().contains(name)) {
                    found.add(business);
                }
            }
            return ok(found);
        });
        server.route("GET", "/v1/community/(\\d+)/staff", true, r -> {
            JsonArray staff = new JsonArray();
            for (JsonObject member : filter(data.getAsJsonArray("staff"), "building", Integer.parseInt(r.group(1)))) {
                JsonObject shown = pick(member, "id", "building", "fname", "lname", "position", "email", "phone", "mobile");
                shown.addProperty("name", member.get("fname").getAsString() + " " + member.get("lname").getAsString());
                JsonObject photo = new JsonObject();
                photo.addProperty("url", server.address() + "/images/staff/" + member.get("id").getAsInt() + ".png");
                shown.add("photo", photo);
                staff.add(shown);
            }
            return ok(staff);
        });
        server.route("GET", "/images/staff/(\\d+)\\.png", false, r -> {
            JsonObject member = find(data.getAsJsonArray("staff"), "id", Integer.parseInt(r.group(1)));
            return member == null ? json(404, fail(404, "No such picture")) : new PortalServer.Reply(200, "image/png", PortalServer.png(member.get("color").getAsString(), 64, 64));
        });
    }

    /** A text field of the request; "" for none or JSON null. */
    private static String text(JsonElement value) {
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}

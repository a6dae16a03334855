package portal;

import static portal.PortalServer.fail;
import static portal.PortalServer.find;
import static portal.PortalServer.json;
import static portal.PortalServer.state200;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The calls of the retailers and links screens: the retailers' and the links' images with the
 * sites they open, and the images themselves.
 */
class ImageLinkRoutes {
    private final PortalServer server;
    private final JsonObject data;

    ImageLinkRoutes(PortalServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.route("GET", "/v1/mobile/general/get-retailer-images", true, r -> state200("data", images("retailers")));
        server.route("GET", "/v1/mobile/general/get-landmark-link-images", true, r -> state200("data", images("links")));
        server.route("GET", "/images/(retailers|links)/(\\d+)\\.png", false, r -> {
            JsonObject item = find(data.getAsJsonArray(r.group(1)), "id", Integer.parseInt(r.group(2)));
            return item == null ? json(404, fail(404, "No such picture")) : new PortalServer.Reply(200, "image/png", PortalServer.png(item.get("color").getAsString(), 320, 140));
        });
    }

    /** Each item's image, at the address this server gives it, and the site it opens. */
    private JsonArray images(String key) {
        JsonArray images = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(key)) {
            JsonObject item = element.getAsJsonObject();
            JsonObject image = new JsonObject();
            image.addProperty("image", server.address() + "/images/" + key + "/" + item.get("id").getAsInt() + ".png");
            image.add("web_url", item.get("web_url"));
            images.add(image);
        }
        return images;
    }
}

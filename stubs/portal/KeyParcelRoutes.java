package portal;

import static portal.PortalServer.fail;
import static portal.PortalServer.filter;
import static portal.PortalServer.find;
import static portal.PortalServer.json;
import static portal.PortalServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The calls of My Keys and My Parcels: the resident's keys with their loans, the resident's
 * parcels with the contacts told of them, and each collected parcel's signature as a picture.
 */
class KeyParcelRoutes {
    private final PortalServer server;
    private final JsonObject data;

    KeyParcelRoutes(PortalServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.route("GET", "/v1/resident/key", true, this::keys);
        server.route("GET", "/v1/resident/parcel", true, this::parcels);
        // The web view that shows a signature sends no session.
        server.route("GET", "/v1/resident/parcel/(\\d+)/signature", false, this::signature);
    }

    /** {"keys": [...], "history": [...]}: every loan of the resident's keys, oldest first, naming its key. */
    private PortalServer.Reply keys(PortalServer.Request r) {
        JsonArray keys = new JsonArray();
        List<JsonObject> history = new ArrayList<>();
        for (JsonObject stored : filter(data.getAsJsonArray("keys"), "resident", r.resident.get("id").getAsInt())) {
            JsonObject key = stored.deepCopy();
            key.remove("resident");
            JsonArray loans = (JsonArray) key.remove("history");
            for (JsonElement loan : loans) {
                JsonObject shown = loan.getAsJsonObject().deepCopy();
                shown.add("key", key.get("id"));
                history.add(shown);
            }
            keys.add(key);
        }
        history.sort((a, b) -> a.get("added").getAsString().compareTo(b.get("added").getAsString()));
        JsonObject reply = new JsonObject();
        reply.add("keys", keys);
        JsonArray sorted = new JsonArray();
        history.forEach(sorted::add);
        reply.add("history", sorted);
        return ok(reply);
    }

    /** The resident's parcels, oldest first, each with its contacts and, once signed for, its signature. */
    private PortalServer.Reply parcels(PortalServer.Request r) {
        List<JsonObject> mine = filter(data.getAsJsonArray("parcels"), "resident", r.resident.get("id").getAsInt());
        mine.sort((a, b) -> a.get("receive").getAsString().compareTo(b.get("receive").getAsString()));
        JsonArray parcels = new JsonArray();
        for (JsonObject stored : mine) {
            JsonObject parcel = stored.deepCopy();
            parcel.addProperty("resident", r.resident.get("first_name").getAsString() + " " + r.resident.get("last_name").getAsString());
            for (JsonElement contact : parcel.getAsJsonArray("contacts")) {
                contact.getAsJsonObject().add("parcel", parcel.get("id"));
            }
            if (parcel.remove("signature") != null) {
                JsonObject sig = new JsonObject();
                sig.addProperty("url", server.address() + "/v1/resident/parcel/" + parcel.get("id") + "/signature");
                sig.addProperty("name", "signature.png");
                sig.addProperty("file_type", "image/png");
                sig.add("added", parcel.get("collected"));
                parcel.add("sig", sig);
            }
            parcels.add(parcel);
        }
        return ok(parcels);
    }

    /** The signature's strokes (x, y pairs) drawn on white as a PNG. */
    private PortalServer.Reply signature(PortalServer.Request r) throws IOException {
        JsonObject parcel = find(data.getAsJsonArray("parcels"), "id", Integer.parseInt(r.group(1)));
        if (parcel == null || !parcel.has("signature")) {
            return json(404, fail(404, "No such signature"));
        }
        JsonArray points = parcel.getAsJsonArray("signature");
        int[] xs = new int[points.size() / 2];
        int[] ys = new int[xs.length];
        for (int i = 0; i < xs.length; i++) {
            xs[i] = points.get(2 * i).getAsInt();
            ys[i] = points.get(2 * i + 1).getAsInt();
        }
        BufferedImage image = new BufferedImage(160, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 160, 60);
        g.setColor(Color.BLACK);
        g.drawPolyline(xs, ys, xs.length);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new PortalServer.Reply(200, "image/png", png.toByteArray());
    }
}

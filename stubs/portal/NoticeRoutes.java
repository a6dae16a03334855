package portal;

import static portal.PortalServer.fail;
import static portal.PortalServer.filter;
import static portal.PortalServer.find;
import static portal.PortalServer.json;
import static portal.PortalServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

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
            JsonObject params = r.json();
            int page = params.has("p") ? params.get("p").getAsInt() : 1;
            int size = params.has("s") ? params.get("s").getAsInt() : 10;
            List<JsonObject> ofBuilding = filter(data.getAsJsonArray("notices"), "building", Integer.parseInt(r.group(1)));
            ofBuilding.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
            JsonArray shown = new JsonArray();
            for (int i = Math.max(0, (page - 1) * size); i < Math.min(ofBuilding.size(), page * size); i++) {
                shown.add(shown(ofBuilding.get(i)));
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
                    ? png(file.get("width").getAsInt(), file.get("height").getAsInt(), Integer.parseInt(file.get("color").getAsString(), 16))
                    : pdf(file.get("name").getAsString()));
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

    /** A picture of one colour. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF that shows the file's name. */
    static byte[] pdf(String title) {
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
}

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
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * The calls of amenity bookings: the resident's bookings by status, cancelling one, the building's
 * amenities with their free days and times, booking times, and a payment key for a booking.
 * An amenity is open on its "days" (names of weekdays) at its "slots"; a time is free on a day
 * from today on while no booking that is not rejected holds it.
 */
class AmenityRoutes {
    private static final String[] STATUSES = {"pending", "confirm", "reject"};
    private static final String[] STATUS_TEXTS = {"Waiting for approval", "Confirmed", "Rejected"};

    private final PortalServer server;
    private final JsonObject data;

    AmenityRoutes(PortalServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.route("POST", "/v1/resident/booking", true, this::search);
        server.route("DELETE", "/v2/resident/booking/(\\d+)", true, this::cancel);
        server.route("GET", "/v1/community/(\\d+)/booking/calendar", true, r -> {
            JsonArray amenities = new JsonArray();
            for (JsonObject amenity : filter(amenities(), "building", Integer.parseInt(r.group(1)))) {
                JsonObject shown = pick(amenity, "id", "building", "name", "multislot", "fee_enable", "fee", "fee_currency",
                        "cash_payment", "attributes", "attachments").deepCopy();
                for (JsonElement file : shown.getAsJsonArray("attachments")) {
                    file.getAsJsonObject().addProperty("url", server.address() + "/files/amenity/" + amenity.get("id") + "/" + file.getAsJsonObject().get("id"));
                }
                amenities.add(shown);
            }
            return state200("data", amenities);
        });
        server.route("GET", "/files/amenity/(\\d+)/(\\d+)", false, r -> {
            JsonObject amenity = find(amenities(), "id", Integer.parseInt(r.group(1)));
            JsonObject file = amenity == null ? null : find(amenity.getAsJsonArray("attachments"), "id", Integer.parseInt(r.group(2)));
            return file == null ? json(404, fail(404, "No such file")) : new PortalServer.Reply(200, "application/pdf", PortalServer.pdf(file.get("name").getAsString()));
        });
        server.route("GET", "/v1/community/(\\d+)/booking/calendar/(\\d+)", true, ofAmenity((r, amenity) -> {
            JsonObject days = new JsonObject();
            LocalDate first = LocalDate.of(Integer.parseInt(r.query.get("y")), Integer.parseInt(r.query.get("m")), 1);
            for (LocalDate day = first; day.getMonth() == first.getMonth(); day = day.plusDays(1)) {
                days.addProperty(day.toString(), !freeSlots(amenity, day).isEmpty());
            }
            return state200("data", days);
        }));
        server.route("GET", "/v1/community/(\\d+)/booking/calendar/(\\d+)/(\\d{4}-\\d{2}-\\d{2})", true, ofAmenity((r, amenity) -> {
            JsonArray slots = new JsonArray();
            freeSlots(amenity, LocalDate.parse(r.group(3))).forEach(slots::add);
            return state200("data", slots);
        }));
        server.route("POST", "/v1/community/(\\d+)/booking/calendar/(\\d+)/(\\d{4}-\\d{2}-\\d{2})", true, ofAmenity(this::book));
        server.route("GET", "/v2/community/(\\d+)/booking/payment/(paypal|stripe)", true, this::paymentKey);
    }

    private JsonArray amenities() {
        return data.getAsJsonArray("amenities");
    }

    private JsonArray bookings() {
        return data.getAsJsonArray("bookings");
    }

    /** A call about one amenity, the one of the path's building and calendar id. */
    private interface AmenityHandler {
        PortalServer.Reply handle(PortalServer.Request request, JsonObject amenity);
    }

    private PortalServer.Handler ofAmenity(AmenityHandler handler) {
        return r -> {
            JsonObject amenity = find(amenities(), "id", Integer.parseInt(r.group(2)));
            boolean found = amenity != null && amenity.get("building").getAsInt() == Integer.parseInt(r.group(1));
            return found ? handler.handle(r, amenity) : ok(fail(404, "No such amenity."));
        };
    }

    private static List<String> strings(JsonArray array) {
        List<String> strings = new ArrayList<>();
        array.forEach(e -> strings.add(e.getAsString()));
        return strings;
    }

    /** The amenity's times still free on the day: none before today or on a day it is closed. */
    private List<String> freeSlots(JsonObject amenity, LocalDate day) {
        if (day.isBefore(LocalDate.now()) || !strings(amenity.getAsJsonArray("days")).contains(day.getDayOfWeek().name())) {
            return new ArrayList<>();
        }
        List<String> free = strings(amenity.getAsJsonArray("slots"));
        for (JsonObject booking : filter(bookings(), "calendar", amenity.get("id").getAsInt())) {
            if (booking.get("date").getAsString().equals(day.toString()) && !booking.get("status").getAsString().equals("reject")) {
                free.removeAll(strings(booking.getAsJsonArray("slots")));
            }
        }
        return free;
    }

    /** A page of the resident's bookings of one status, in the order asked for. */
    private PortalServer.Reply search(PortalServer.Request r) {
        JsonObject body = r.json();
        String status = body.has("f") ? body.get("f").getAsString() : "";
        List<JsonObject> found = filter(bookings(), "resident", r.resident.get("id").getAsInt());
        found.removeIf(b -> !b.get("status").getAsString().equals(status));
        Comparator<JsonObject> byDate = Comparator.comparing(b -> b.get("date").getAsString());
        found.sort(body.has("ot") && body.get("ot").getAsString().equals("desc") ? byDate.reversed() : byDate);
        JsonArray rows = new JsonArray();
        for (JsonObject booking : PortalServer.page(found, body)) {
            JsonObject row = pick(booking, "id", "calendar", "date", "token");
            row.add("calendarName", find(amenities(), "id", booking.get("calendar").getAsInt()).get("name"));
            row.addProperty("time", String.join(", ", strings(booking.getAsJsonArray("slots"))));
            row.addProperty("statusText", STATUS_TEXTS[Arrays.asList(STATUSES).indexOf(status)]);
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("items", found.size());
        reply.add("data", rows);
        return ok(reply);
    }

    /** Deletes the resident's booking that the id and its token name; its times are free again. */
    private PortalServer.Reply cancel(PortalServer.Request r) {
        JsonObject booking = find(bookings(), "id", Integer.parseInt(r.group(1)));
        if (booking == null || booking.get("resident").getAsInt() != r.resident.get("id").getAsInt()
                || !booking.get("token").getAsString().equals(r.query.get("token"))) {
            return json(404, fail(404, "No such booking."));
        }
        bookings().remove(booking);
        return state200(null, null);
    }

    /** Books the times asked for on the day, when each is free and the amenity takes that many. */
    private PortalServer.Reply book(PortalServer.Request r, JsonObject amenity) {
        JsonObject body = r.json();
        JsonArray slots = body.has("time") ? body.getAsJsonArray("time") : new JsonArray();
        if (slots.size() == 0 || (slots.size() > 1 && amenity.get("multislot").getAsInt() != 1)) {
            return ok(fail(400, amenity.get("name").getAsString() + " takes one time a booking."));
        }
        List<String> free = freeSlots(amenity, LocalDate.parse(r.group(3)));
        for (JsonElement slot : slots) {
            if (!free.contains(slot.getAsString())) {
                return ok(fail(409, slot.getAsString() + " is not free on that day."));
            }
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("id", PortalServer.nextId(bookings()));
        booking.add("resident", r.resident.get("id"));
        booking.add("calendar", amenity.get("id"));
        booking.addProperty("date", r.group(3));
        booking.add("slots", slots);
        booking.add("comment", body.get("comment"));
        booking.addProperty("status", "pending");
        booking.addProperty("token", UUID.randomUUID().toString());
        bookings().add(booking);
        return state200("slots", slots);
    }

    /**
     * A key to pay the resident's latest booking of amenity c at times s by PayPal or card, for
     * the amenity's fee times the times; the booking keeps the payment it is for, unpaid.
     */
    private PortalServer.Reply paymentKey(PortalServer.Request r) {
        String how = r.group(2);
        String c = r.query.getOrDefault("c", "");
        JsonObject amenity = c.matches("\\d+") ? find(amenities(), "id", Integer.parseInt(c)) : null;
        if (amenity == null || amenity.getAsJsonObject("attributes").get(how).getAsString().isEmpty()) {
            return ok(fail(400, "This amenity is not paid by " + how + "."));
        }
        String asked = r.query.getOrDefault("s", "");
        List<String> times = Arrays.asList(asked.replaceAll("^\\[|]$", "").split(","));
        JsonObject booking = null;
        for (JsonObject b : filter(bookings(), "resident", r.resident.get("id").getAsInt())) {
            if (b.get("calendar").getAsInt() == amenity.get("id").getAsInt() && strings(b.getAsJsonArray("slots")).equals(times)) {
                booking = b;
            }
        }
        if (booking == null) {
            return ok(fail(404, "No such booking to pay."));
        }
        String key = how.equals("paypal") ? "AP-" + UUID.randomUUID().toString().replace("-", "").substring(0, 17).toUpperCase()
                : "pi_" + booking.get("id").getAsInt() + "_secret_" + UUID.randomUUID().toString().replace("-", "");
        JsonObject payment = new JsonObject();
        payment.addProperty("by", how);
        payment.addProperty("key", key);
        payment.addProperty("amount", amenity.get("fee").getAsInt() * times.size());
        payment.addProperty("paid", false);
        booking.add("payment", payment);
        return state200("key", new JsonPrimitive(key));
    }
}

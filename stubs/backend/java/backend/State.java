// Stand-in for the app's backend (a test replacement, not the real service): everything the app
// has sent and the server keeps, in memory. Tests read it through Backend.start().state().
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stores, oldest entry first. Each list is synchronized; handlers that read and then change
 * several entries hold the State's own lock. Records are Gson JsonObjects with string fields.
 */
public final class State {
    /** customerId, firstname, lastname, email, phone, password_hash, password_salt, consumerkey, secretkey, balance, created_at */
    public final List<JsonObject> customers = store();
    /** increment_id, customer_id, customer_email, status, created_at, totals, addresses, order_items... (the order history's shape) */
    public final List<JsonObject> orders = store();
    /** loyalty members: id (= the PIN), first_name, last_name, email, phone, dob, anniversary, deviceid, plateform, created_at */
    public final List<JsonObject> members = store();
    /** entity_id, loyality_id, userid (= PIN), punch, redeem, status, total_redeem, updated_at */
    public final List<JsonObject> punchCards = store();
    /** punchid, userid, loyality_id, punches, created_at */
    public final List<JsonObject> redemptions = store();
    /** subscriber_firstname, subscriber_lastname, subscriber_email, subscriber_phone, subscriber_dob, subscriber_anniversary, created_at, updated_at */
    public final List<JsonObject> newsletter = store();
    /** the posted feedback fields plus id and created_at */
    public final List<JsonObject> feedback = store();
    /** posted reviews only (the seed's come from seed.json): name, email, title, testimonial, created_at */
    public final List<JsonObject> testimonials = store();
    /** id, orderNo, diningDate, billAmount, customerEmail, billPic (base64 as sent), billPicBytes, status, created_at */
    public final List<JsonObject> diningBills = store();
    /** PIN reminders "sent": email, pin, subject, body, created_at */
    public final List<JsonObject> forgotPinOutbox = store();

    private final Map<String, Integer> next = new LinkedHashMap<>();
    /** Order bodies of the last seconds and their order ids, to answer a Volley retry with the same order. */
    final Map<String, Object[]> recentOrders = new HashMap<>();

    private static List<JsonObject> store() {
        return Collections.synchronizedList(new ArrayList<>());
    }

    /** Every store by name (the field names above). */
    public Map<String, List<JsonObject>> stores() {
        Map<String, List<JsonObject>> m = new LinkedHashMap<>();
        m.put("customers", customers);
        m.put("orders", orders);
        m.put("members", members);
        m.put("punchCards", punchCards);
        m.put("redemptions", redemptions);
        m.put("newsletter", newsletter);
        m.put("feedback", feedback);
        m.put("testimonials", testimonials);
        m.put("diningBills", diningBills);
        m.put("forgotPinOutbox", forgotPinOutbox);
        return m;
    }

    /** The first record whose field equals value (ignoring case), or null. */
    public JsonObject find(List<JsonObject> store, String field, String value) {
        List<JsonObject> all = findAll(store, field, value);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Every record whose field equals value (ignoring case), oldest first; a copy of the list. */
    public List<JsonObject> findAll(List<JsonObject> store, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (store) {
            for (JsonObject o : store) {
                JsonElement e = o.get(field);
                if (value != null && e != null && e.isJsonPrimitive() && e.getAsString().equalsIgnoreCase(value)) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    /** Empties every store (and forgets recent orders). Ids keep counting up, so no id is reused. */
    public synchronized void clear() {
        for (List<JsonObject> s : stores().values()) {
            s.clear();
        }
        recentOrders.clear();
    }

    /** The next id of a kind: first, first+1, ... */
    synchronized String nextId(String kind, int first) {
        int id = next.getOrDefault(kind, first);
        next.put(kind, id + 1);
        return String.valueOf(id);
    }

    /** All stores and id counters as JSON (used to hand the state to a server in another class loader). */
    synchronized String toJson() {
        JsonObject all = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> s : stores().entrySet()) {
            JsonArray a = new JsonArray();
            synchronized (s.getValue()) {
                s.getValue().forEach(a::add);
            }
            all.add(s.getKey(), a);
        }
        JsonObject counters = new JsonObject();
        next.forEach(counters::addProperty);
        all.add("next", counters);
        return all.toString();
    }

    synchronized void load(String json) {
        JsonObject all = new JsonParser().parse(json).getAsJsonObject();
        for (Map.Entry<String, List<JsonObject>> s : stores().entrySet()) {
            if (all.has(s.getKey())) {
                for (JsonElement e : all.getAsJsonArray(s.getKey())) {
                    s.getValue().add(e.getAsJsonObject());
                }
            }
        }
        if (all.has("next")) {
            for (Map.Entry<String, JsonElement> c : all.getAsJsonObject("next").entrySet()) {
                next.put(c.getKey(), c.getValue().getAsInt());
            }
        }
    }
}

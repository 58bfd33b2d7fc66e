// Stand-in for the app's backend (a test replacement, not the real service): catalogue reads,
// delivery zones, wallet, customer sign-up and log-in, and the simple forms (newsletter, feedback,
// reviews, dine-in bills).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;

import static backend.Backend.envelope;
import static backend.Backend.list;
import static backend.Backend.str;

final class Shop {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final Seed seed;
    private final State state;

    Shop(Seed seed, State state) {
        this.seed = seed;
        this.state = state;
    }

    // ---- start-order screen and menu ----

    /** The week's hours as data.order_time[0], one object per day "1" (Mon) .. "7" (Sun). */
    void orderTime(Call c) throws IOException {
        JsonObject data = new JsonObject();
        data.add("order_time", Backend.one(seed.array("order_time")));
        c.json(envelope(true, "", data));
    }

    /**
     * Is the postal code in a delivery zone, and at what shipping price. Always 200. Zones are
     * matched by prefix, so "M5V 2T6", sent unencoded, still matches on the "M5V" the server sees.
     */
    void zipCodeCheck(Call c) throws IOException {
        String postal = Seed.normalisePostal(c.group(1));
        JsonObject zone = postal.isEmpty() ? null : seed.zone(postal);
        JsonObject data = new JsonObject();
        data.addProperty("validFlag", zone == null ? "0" : "1");
        data.addProperty("deliverMsg", postal.isEmpty() ? "Please enter your postal code"
                : zone == null ? "Sorry, we do not deliver to this postal code yet" : "We deliver to your area");
        data.addProperty("shippingPrice", zone == null ? "0" : str(zone, "shippingPrice"));
        c.json(envelope(true, "", data));
    }

    /** GET api.example/api/rest/products?special=1. */
    void specials(Call c) throws IOException {
        if (!"1".equals(c.query("special"))) {
            c.notFound();
            return;
        }
        c.json(list(seed.productsWhere("special", "1")));
    }

    /** Search: GET shop.example/api/rest/products?param=text (name or description contains it). */
    void search(Call c) throws IOException {
        String q = c.query("param");
        if (q == null) {
            c.notFound();
            return;
        }
        q = q.trim().toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement p : seed.array("products")) {
            String text = (str(p.getAsJsonObject(), "name") + " " + str(p.getAsJsonObject(), "description")).toLowerCase();
            if (text.contains(q)) {
                found.add(p);
            }
        }
        c.json(list(found));
    }

    /**
     * /products/{id}: a category id gives its products, a product id gives [that product].
     */
    void products(Call c) throws IOException {
        String id = c.group(1);
        JsonArray out;
        if (seed.category(id) != null) {
            out = seed.productsWhere("category_id", id);
        } else if (seed.product(id) != null) {
            out = Backend.one(seed.product(id));
        } else {
            c.json(envelope(false, "No products found", new JsonArray()));
            return;
        }
        c.json(list(out));
    }

    /** The states of one country. */
    void states(Call c) throws IOException {
        JsonObject all = seed.object("states");
        String country = c.group(1);
        c.json(list(all.has(country) ? all.getAsJsonArray(country) : new JsonArray()));
    }

    /** The customer's wallet and the global earning rules; "0" for a guest or unknown id. */
    void wallet(Call c) throws IOException {
        JsonObject customer = state.find(state.customers, "customerId", c.group(1));
        JsonObject rules = seed.object("wallet_rules");
        JsonObject data = new JsonObject();
        data.addProperty("balance", customer == null ? "0" : str(customer, "balance"));
        data.addProperty("order_amount", str(rules, "order_amount"));
        data.addProperty("order_percent", str(rules, "order_percent"));
        c.json(envelope(true, customer == null ? "No wallet for this customer" : "", data));
    }

    // ---- accounts ----

    /** Create the customer (unique email), issue a key pair, open a wallet at 0.00. */
    void signUp(Call c) throws IOException {
        String email = c.field("email");
        String password = c.field("password");
        if (!email.contains("@") || password.isEmpty()) {
            c.located(envelope(false, "Please enter a valid email and a password", new JsonArray()));
            return;
        }
        JsonObject customer;
        synchronized (state) {
            if (state.find(state.customers, "email", email) != null) {
                c.located(envelope(false, "Email already registered", new JsonArray()));
                return;
            }
            customer = new JsonObject();
            customer.addProperty("customerId", state.nextId("customer", 1));
            customer.addProperty("firstname", c.field("firstname"));
            customer.addProperty("lastname", c.field("lastname"));
            customer.addProperty("email", email);
            customer.addProperty("phone", c.field("phone"));
            String salt = hex(16);
            customer.addProperty("password_salt", salt);
            customer.addProperty("password_hash", hash(salt, password));
            customer.addProperty("consumerkey", "ck" + hex(16));
            customer.addProperty("secretkey", "cs" + hex(16));
            customer.addProperty("balance", "0.00");
            customer.addProperty("created_at", Backend.now());
            state.customers.add(customer);
        }
        c.located(envelope(true, "Registration successful", session(customer)));
    }

    /** Log-in (not in the first commit): POST {email, password}, reply shaped like sign-up's. */
    void logIn(Call c) throws IOException {
        JsonObject customer = state.find(state.customers, "email", c.field("email"));
        if (customer == null || !hash(str(customer, "password_salt"), c.field("password")).equals(str(customer, "password_hash"))) {
            c.located(envelope(false, "Invalid email or password", new JsonArray()));
            return;
        }
        c.located(envelope(true, "Login successful", session(customer)));
    }

    private static JsonArray session(JsonObject customer) {
        JsonObject s = new JsonObject();
        s.addProperty("consumerkey", str(customer, "consumerkey"));
        s.addProperty("secretkey", str(customer, "secretkey"));
        s.addProperty("emailId", str(customer, "email"));
        s.addProperty("customerId", str(customer, "customerId"));
        s.addProperty("firstname", str(customer, "firstname"));
        s.addProperty("lastname", str(customer, "lastname"));
        return Backend.one(s);
    }

    static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    // ---- forms ----

    /** Subscribe, or update the subscriber with the same email. */
    void newsletter(Call c) throws IOException {
        String email = c.field("subscriber_email");
        if (!email.contains("@")) {
            c.located(envelope(false, "Please enter a valid email", null));
            return;
        }
        boolean updated;
        synchronized (state) {
            JsonObject sub = state.find(state.newsletter, "subscriber_email", email);
            updated = sub != null;
            if (sub == null) {
                sub = new JsonObject();
                sub.addProperty("created_at", Backend.now());
                state.newsletter.add(sub);
            }
            for (String f : new String[]{"subscriber_firstname", "subscriber_lastname", "subscriber_email",
                    "subscriber_phone", "subscriber_dob", "subscriber_anniversary"}) {
                sub.addProperty(f, c.field(f));
            }
            sub.addProperty("updated_at", Backend.now());
        }
        c.located(envelope(true, updated ? "Your subscription has been updated" : "Thank you for subscribing", null));
    }

    /** Store the feedback as sent. */
    void feedback(Call c) throws IOException {
        JsonObject f = c.body().deepCopy();
        synchronized (state) {
            f.addProperty("id", state.nextId("feedback", 1));
            f.addProperty("created_at", Backend.now());
            state.feedback.add(f);
        }
        c.located(envelope(true, "Thank you for your feedback", null));
    }

    /** Posted reviews (newest first), then the seed's. */
    void testimonials(Call c) throws IOException {
        JsonArray all = new JsonArray();
        List<JsonObject> posted = state.findAll(state.testimonials, "status", "approved");
        for (int i = posted.size() - 1; i >= 0; i--) {
            JsonObject t = new JsonObject();
            for (String f : new String[]{"name", "email", "title", "testimonial"}) {
                t.addProperty(f, str(posted.get(i), f));
            }
            all.add(t);
        }
        all.addAll(seed.array("testimonials"));
        c.json(list(all));
    }

    /** Store the review; it is listed at once. */
    void addTestimonial(Call c) throws IOException {
        if (c.field("testimonial").isEmpty() || c.field("name").isEmpty()) {
            c.located(envelope(false, "Please enter your name and your review", null));
            return;
        }
        JsonObject t = new JsonObject();
        for (String f : new String[]{"name", "email", "title", "testimonial"}) {
            t.addProperty(f, c.field(f));
        }
        t.addProperty("status", "approved");
        t.addProperty("created_at", Backend.now());
        state.testimonials.add(t);
        c.located(envelope(true, "Thank you for your review", null));
    }

    /** Store the dine-in bill and its picture for staff review. The message is read from the body. */
    void diningBill(Call c) throws IOException {
        String amount = c.field("billAmount");
        if (c.field("orderNo").isEmpty() || Backend.dec(amount).signum() <= 0) {
            c.json(envelope(false, "Please enter the bill number and amount", new JsonArray()));
            return;
        }
        String pic = c.field("billPic");
        int picBytes = pic.isEmpty() ? 0 : Base64.getMimeDecoder().decode(pic).length;
        JsonObject bill = new JsonObject();
        synchronized (state) {
            bill.addProperty("id", state.nextId("bill", 1));
            bill.addProperty("orderNo", c.field("orderNo"));
            bill.addProperty("diningDate", c.field("diningDate"));
            bill.addProperty("billAmount", Backend.money(new BigDecimal(amount)));
            bill.addProperty("customerEmail", c.field("customerEmail"));
            bill.addProperty("billPic", pic);
            bill.addProperty("billPicBytes", String.valueOf(picBytes));
            bill.addProperty("status", "Pending review");
            bill.addProperty("created_at", Backend.now());
            state.diningBills.add(bill);
        }
        JsonObject data = new JsonObject();
        data.addProperty("billId", str(bill, "id"));
        c.json(envelope(true, "Your bill has been submitted for review", Backend.one(data)));
    }
}

// Stand-in for the app's backend (a test replacement, not the real service): places orders priced
// from the catalogue, lists a customer's order history, and stands in for the payment pages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Backend.dec;
import static backend.Backend.envelope;
import static backend.Backend.money;
import static backend.Backend.str;

final class Orders {
    /** An identical order body within this time is a Volley retry: it gets the first order's id. */
    private static final long DUPLICATE_MS = 5_000;

    private final Seed seed;
    private final State state;

    Orders(Seed seed, State state) {
        this.seed = seed;
        this.state = state;
    }

    /** An order rejected with a message for the user. */
    private static final class Rejected extends Exception {
        private static final long serialVersionUID = 1L;

        Rejected(String message) {
            super(message);
        }
    }

    /** One cart line: a product, its quantity and instructions, and the chosen options per group. */
    private static final class Line {
        final JsonObject product;
        final int qty;
        final String comments;
        final Map<String, Set<String>> options = new LinkedHashMap<>(); // customId -> optionIds

        Line(JsonObject product, int qty, String comments) {
            this.product = product;
            this.qty = qty;
            this.comments = comments;
        }
    }

    /** Validate and price the cart, settle the wallet, store the order, answer its id. */
    void place(Call c) throws IOException {
        JsonObject body = c.body();
        String key = body.toString();
        String orderId;
        synchronized (state) {
            long now = System.currentTimeMillis();
            state.recentOrders.values().removeIf(r -> now - (Long) r[0] > DUPLICATE_MS);
            Object[] seen = state.recentOrders.get(key);
            if (seen != null) {
                orderId = (String) seen[1];
            } else {
                try {
                    orderId = create(c);
                } catch (Rejected r) {
                    c.json(envelope(false, r.getMessage(), new JsonArray()));
                    return;
                }
                state.recentOrders.put(key, new Object[]{now, orderId});
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        c.json(envelope(true, "Order placed successfully", Backend.one(data)));
    }

    private String create(Call c) throws IOException, Rejected {
        List<Line> lines = lines(c.body());
        boolean delivery = c.field("shipOption").equalsIgnoreCase("DL");
        String paymentMethod = c.field("paymentMethod");
        if (Seed.byId(seed.array("payment_options"), "value", paymentMethod) == null) {
            throw new Rejected("Please choose a payment method");
        }
        BigDecimal shipping = BigDecimal.ZERO;
        if (delivery) {
            JsonObject zone = seed.zone(Seed.normalisePostal(c.field("postalCode")));
            if (zone == null) {
                zone = seed.zone(Seed.normalisePostal(c.field("shipPostalCode")));
            }
            if (zone == null) {
                throw new Rejected("Sorry, we do not deliver to " + c.field("postalCode"));
            }
            shipping = dec(str(zone, "shippingPrice"));
        }

        BigDecimal subtotal = BigDecimal.ZERO;
        BigDecimal tax = BigDecimal.ZERO;
        JsonArray items = new JsonArray();
        for (Line line : lines) {
            BigDecimal base = dec(str(line.product, "final_price_without_tax"));
            BigDecimal baseTax = dec(str(line.product, "final_price_with_tax")).subtract(base);
            BigDecimal rate = dec(str(line.product, "custom_tab"));
            BigDecimal optionsPrice = BigDecimal.ZERO;
            JsonArray additional = new JsonArray();
            for (Map.Entry<String, Set<String>> chosen : line.options.entrySet()) {
                JsonObject group = Seed.byId(line.product.getAsJsonArray("has_custom_options"), "customId", chosen.getKey());
                List<String> titles = new ArrayList<>();
                List<String> prices = new ArrayList<>();
                for (String optionId : chosen.getValue()) {
                    JsonObject option = Seed.byId(group.getAsJsonArray("optionsList"), "optionId", optionId);
                    titles.add(str(option, "title"));
                    prices.add(str(option, "price"));
                    optionsPrice = optionsPrice.add(dec(str(option, "price")));
                }
                JsonObject a = new JsonObject();
                a.addProperty("label", str(group, "title"));
                a.addProperty("value", String.join(",", titles));
                a.addProperty("label_id", chosen.getKey());
                a.addProperty("value_id", String.join(",", chosen.getValue()));
                a.addProperty("value_price", String.join(",", prices));
                a.addProperty("label_autho", str(group, "required"));
                additional.add(a);
            }
            BigDecimal unit = base.add(optionsPrice);
            BigDecimal unitTax = baseTax.add(optionsPrice.multiply(rate).divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_UP));
            BigDecimal qty = BigDecimal.valueOf(line.qty);
            subtotal = subtotal.add(unit.multiply(qty));
            tax = tax.add(unitTax.multiply(qty));

            JsonObject item = new JsonObject();
            item.addProperty("product_id", str(line.product, "entity_id"));
            item.addProperty("name", str(line.product, "name"));
            item.addProperty("price", money(unit));              // unit price with options, without tax
            item.addProperty("product_price", money(base));      // unit price of the product alone
            item.addProperty("qty_ordered", line.qty + ".0000");
            item.addProperty("row_total", money(unit.multiply(qty)));
            item.addProperty("tax_amount", money(unitTax.multiply(qty)));
            item.addProperty("comments", line.comments);
            item.add("additional_options", additional);
            items.add(item);
        }
        subtotal = subtotal.setScale(2, RoundingMode.HALF_UP);
        tax = tax.setScale(2, RoundingMode.HALF_UP);

        // wallet: spend what was asked, up to the balance and the total; earn per the rules
        JsonObject customer = state.find(state.customers, "email", c.field("userEmail"));
        BigDecimal spent = BigDecimal.ZERO;
        BigDecimal earned = BigDecimal.ZERO;
        if (customer != null) {
            BigDecimal balance = dec(str(customer, "balance"));
            spent = dec(c.field("redeemPoint")).max(BigDecimal.ZERO).min(balance).min(subtotal.add(tax).add(shipping));
            JsonObject rules = seed.object("wallet_rules");
            if (subtotal.intValue() > dec(str(rules, "order_amount")).intValue()) {
                earned = subtotal.multiply(dec(str(rules, "order_percent"))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            }
            customer.addProperty("balance", money(balance.subtract(spent).add(earned)));
        }
        spent = spent.setScale(2, RoundingMode.HALF_UP);

        JsonObject order = new JsonObject();
        String id = state.nextId("order", 100000001);
        order.addProperty("increment_id", id);
        order.addProperty("customer_id", customer == null ? "" : str(customer, "customerId"));
        order.addProperty("customer_email", c.field("userEmail"));
        order.addProperty("customer_firstname", c.field("firstName"));
        order.addProperty("customer_lastname", c.field("lastName"));
        order.addProperty("telephone", c.field("telephone"));
        order.addProperty("status", "Pending");
        order.addProperty("created_at", Backend.now());
        order.addProperty("payment_method", paymentMethod);
        order.addProperty("shipping_method", delivery ? "DL" : "PU");
        order.addProperty("shipping_description", delivery ? "delivery" : "pickup");
        order.addProperty("location", c.field("location"));
        order.addProperty("delivery_date", c.field("deliveryDate"));
        order.addProperty("delivery_time", c.field("deliveryTime"));
        order.addProperty("subtotal", money(subtotal));
        order.addProperty("tax_amount", money(tax));
        order.addProperty("tax_rate", str(lines.get(0).product, "custom_tab"));
        order.addProperty("shipping_amount", money(shipping));
        order.addProperty("rewardpoints_spent", spent.signum() == 0 ? "0" : money(spent));
        order.addProperty("rewardpoints_discount", money(spent));
        order.addProperty("rewardpoints_earn", money(earned));
        order.addProperty("grand_total", money(subtotal.add(tax).add(shipping).subtract(spent)));
        JsonArray addresses = new JsonArray();
        addresses.add(address(c, "", "billing"));
        if (delivery && !c.field("shipStreet").isEmpty()) {
            addresses.add(address(c, "ship", "shipping"));
        }
        order.add("addresses", addresses);
        order.add("order_items", items);
        state.orders.add(order);
        return id;
    }

    /** The cart lines of the body, with their options checked against the catalogue. */
    private List<Line> lines(JsonObject body) throws Rejected {
        List<Line> lines = new ArrayList<>();
        JsonElement products = body.get("products");
        for (JsonElement e : products != null && products.isJsonArray() ? products.getAsJsonArray() : new JsonArray()) {
            for (Map.Entry<String, JsonElement> p : e.getAsJsonObject().entrySet()) {
                JsonObject product = seed.product(p.getKey());
                if (product == null) {
                    throw new Rejected("Product " + p.getKey() + " is no longer on the menu");
                }
                String[] qtyAndNote = p.getValue().getAsString().split("\\|", 2);
                int qty;
                try {
                    qty = (int) Math.round(Double.parseDouble(qtyAndNote[0].trim()));
                } catch (NumberFormatException ex) {
                    qty = 0;
                }
                if (qty < 1) {
                    throw new Rejected("Invalid quantity for " + str(product, "name"));
                }
                String note = qtyAndNote.length > 1 ? qtyAndNote[1].trim() : "";
                lines.add(new Line(product, qty, note.equals("null") ? "" : note));
            }
        }
        if (lines.isEmpty()) {
            throw new Rejected("Your cart is empty");
        }
        // {productId: "customId|optionId,optionId"}: goes to the first line of that product that has no
        // choice for this group yet (cart lines and their options arrive in the same order)
        JsonElement custom = body.get("customOption");
        for (JsonElement e : custom != null && custom.isJsonArray() ? custom.getAsJsonArray() : new JsonArray()) {
            for (Map.Entry<String, JsonElement> o : e.getAsJsonObject().entrySet()) {
                String[] groupAndIds = o.getValue().getAsString().split("\\|", 2);
                String groupId = groupAndIds[0].trim();
                Line target = null;
                for (Line line : lines) {
                    if (str(line.product, "entity_id").equals(o.getKey())
                            && (target == null || target.options.containsKey(groupId))) {
                        target = line;
                    }
                }
                if (target == null) {
                    throw new Rejected("Options were sent for product " + o.getKey() + ", which is not in the order");
                }
                Set<String> ids = target.options.computeIfAbsent(groupId, k -> new LinkedHashSet<>());
                for (String id : (groupAndIds.length > 1 ? groupAndIds[1] : "").split(",")) {
                    if (!id.trim().isEmpty()) {
                        ids.add(id.trim());
                    }
                }
            }
        }
        for (Line line : lines) {
            checkOptions(line);
        }
        return lines;
    }

    private static void checkOptions(Line line) throws Rejected {
        String name = str(line.product, "name");
        JsonArray groups = line.product.getAsJsonArray("has_custom_options");
        for (Map.Entry<String, Set<String>> chosen : line.options.entrySet()) {
            JsonObject group = Seed.byId(groups, "customId", chosen.getKey());
            if (group == null) {
                throw new Rejected(name + " has no option group " + chosen.getKey());
            }
            for (String optionId : chosen.getValue()) {
                if (Seed.byId(group.getAsJsonArray("optionsList"), "optionId", optionId) == null) {
                    throw new Rejected(str(group, "title") + " of " + name + " has no option " + optionId);
                }
            }
            if (str(group, "type").equals("drop_down") && chosen.getValue().size() > 1) {
                throw new Rejected("Choose only one " + str(group, "title") + " for " + name);
            }
        }
        for (JsonElement g : groups) {
            JsonObject group = g.getAsJsonObject();
            Set<String> chosen = line.options.get(str(group, "customId"));
            if (str(group, "required").equals("1") && (chosen == null || chosen.isEmpty())) {
                throw new Rejected("Please choose " + str(group, "title") + " for " + name);
            }
        }
    }

    private static JsonObject address(Call c, String prefix, String type) throws IOException {
        JsonObject a = new JsonObject();
        a.addProperty("address_type", type);
        a.addProperty("firstname", c.field(prefix.isEmpty() ? "firstName" : "shipFirstName"));
        a.addProperty("lastname", c.field(prefix.isEmpty() ? "lastName" : "shipLastName"));
        a.addProperty("houseno", prefix.isEmpty() ? c.field("houseno") : "");
        a.addProperty("street", c.field(prefix.isEmpty() ? "street" : "shipStreet"));
        a.addProperty("city", c.field(prefix.isEmpty() ? "city" : "shipCity"));
        a.addProperty("postcode", c.field(prefix.isEmpty() ? "postalCode" : "shipPostalCode"));
        a.addProperty("telephone", c.field(prefix.isEmpty() ? "telephone" : "shipTelephone"));
        a.addProperty("country_id", c.field(prefix.isEmpty() ? "countryId" : "shipCountryId"));
        a.addProperty("region_id", c.field(prefix.isEmpty() ? "regionId" : "shipRegionId"));
        return a;
    }

    /**
     * The orders of the customer whose id is in the authorization header, newest first, a page
     * at a time. A page past the end repeats the last page; no orders gives "data":[].
     */
    void history(Call c) throws IOException {
        String customerId = c.header("authorization") == null ? "" : c.header("authorization").trim();
        List<JsonObject> mine = customerId.isEmpty() || state.find(state.customers, "customerId", customerId) == null
                ? new ArrayList<>() : state.findAll(state.orders, "customer_id", customerId);
        Collections.reverse(mine);
        int limit = Math.max(1, Math.min(100, number(c.query("limit"), 10)));
        int pages = (mine.size() + limit - 1) / limit;
        int page = Math.max(1, Math.min(pages, number(c.query("page"), 1)));
        JsonArray data = new JsonArray();
        mine.subList(Math.min(mine.size(), (page - 1) * limit), Math.min(mine.size(), page * limit)).forEach(data::add);
        c.json(envelope(true, data.size() == 0 ? "No orders found" : "", data));
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    // ---- payment pages: a stand-in payment service that takes no payment ----

    /** PayPal stand-in: unpaid, so straight to the error page. */
    void paypal(Call c) throws IOException {
        c.redirect(here(c) + "/payerror?reason=unpaid&amount=" + safe(c.query("amount")), "Payment not completed");
    }

    /** Card stand-in: unpaid, so the card order is canceled (wallet restored) and the error page shown. */
    void card(Call c) throws IOException {
        String id = safe(c.query("orderIncId"));
        synchronized (state) {
            JsonObject order = state.find(state.orders, "increment_id", id);
            if (order != null && str(order, "status").equals("Pending") && str(order, "payment_method").equals("custompayment")) {
                order.addProperty("status", "Canceled");
                JsonObject customer = state.find(state.customers, "customerId", str(order, "customer_id"));
                if (customer != null) {
                    BigDecimal back = dec(str(customer, "balance")).add(dec(str(order, "rewardpoints_discount")))
                            .subtract(dec(str(order, "rewardpoints_earn")));
                    customer.addProperty("balance", money(back.max(BigDecimal.ZERO)));
                }
            }
        }
        c.redirect(here(c) + "/payerror?reason=unpaid&order=" + id, "Payment not completed");
    }

    /** The landing pages the app's WebView watches for. */
    void landing(Call c) throws IOException {
        boolean error = c.path.contains("payerror");
        String title = error ? "Payment not completed" : "Payment page";
        c.html("<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + (error ? "<p>No payment was taken.</p>" : "") + "</body></html>");
    }

    private static String here(Call c) {
        return c.scheme() + "://" + c.hostWithPort();
    }

    /** Keeps only characters that are safe in a URL and in HTML. */
    private static String safe(String s) {
        return s == null ? "" : s.replaceAll("[^A-Za-z0-9._-]", "");
    }
}

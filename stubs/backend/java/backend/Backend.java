// Stand-in for the app's backend (a test replacement, not the real service): a small HTTP/HTTPS
// server on 127.0.0.1 that routes by Host header and path and serves the calls the app makes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Start with {@code Backend.start()}; read what the app stored with {@code Backend.start().state()}.
 * System properties: backend.http.port (80), backend.https.port (443), backend.keystore (PKCS12,
 * password changeit, required), backend.seed (the seed file, default stubs/backend/seed.json).
 */
public final class Backend {
    /**
     * Robolectric loads this class once per sandbox class loader, but the ports exist once per JVM.
     * The running server leaves a Supplier under this system property: a server starting in another
     * class loader calls it, which stops the old server and hands over its state as JSON.
     */
    private static final String HANDOVER = "backend.handover";
    private static Backend running;

    public final int httpPort = Integer.getInteger("backend.http.port", 80);
    public final int httpsPort = Integer.getInteger("backend.https.port", 443);
    private final State state = new State();
    private final Seed seed;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;

    /** Starts the server once (per class loader); later calls return the running instance. */
    @SuppressWarnings("unchecked")
    public static synchronized Backend start() {
        if (running == null) {
            try {
                Backend b = new Backend();
                Object previous = System.getProperties().get(HANDOVER);
                if (previous instanceof Supplier) {
                    b.state.load(((Supplier<String>) previous).get());
                }
                b.open();
                System.getProperties().put(HANDOVER, (Supplier<String>) Backend::handOver);
                running = b;
            } catch (Exception e) {
                throw new IllegalStateException("backend replacement did not start: " + e, e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        Backend b = start();
        System.out.println("backend replacement: http on 127.0.0.1:" + b.httpPort + ", https on 127.0.0.1:" + b.httpsPort);
    }

    /** What the app has stored: customers, orders, loyalty members, punch cards... */
    public State state() {
        return state;
    }

    /** Stops this server (a later start() makes a new one, with empty state). */
    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
            System.getProperties().remove(HANDOVER);
        }
    }

    private static synchronized String handOver() {
        if (running == null) {
            return "{}";
        }
        String json = running.state.toJson();
        running.close();
        running = null;
        return json;
    }

    private Backend() throws IOException {
        seed = new Seed(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")));
        routes();
    }

    private void open() throws Exception {
        String keystore = System.getProperty("backend.keystore");
        if (keystore == null) {
            throw new IllegalStateException("system property backend.keystore (PKCS12 made by make-cert.sh) is not set");
        }
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext tls = SSLContext.getInstance("TLS"); // not "SunJSSE": under Robolectric this is Conscrypt
        tls.init(kmf.getKeyManagers(), null, null);

        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-replacement");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer s : Arrays.asList(http, https)) {
            s.createContext("/", this::dispatch);
            s.setExecutor(pool);
            s.start();
        }
    }

    private void close() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (pool != null) {
            pool.shutdownNow();
        }
    }

    // ---- routing ----

    interface Handler {
        void handle(Call c) throws Exception;
    }

    private static final class Route {
        final Set<String> hosts;
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String hosts, String method, String path, Handler handler) {
            this.hosts = new HashSet<>(Arrays.asList(hosts.split(",")));
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    private void on(String hosts, String method, String path, Handler handler) {
        routes.add(new Route(hosts, method, path, handler));
    }

    /** Every call the app makes, plus the customer log-in. Nothing else. */
    private void routes() {
        final String shop = "shop.example", api = "api.example", veg = "api.vegshop.example",
                loyaltyApi = "loyalty-api.example", ordersHost = "orders.example", viewer = "backend.example",
                restaurant = "restaurant.example";
        Shop s = new Shop(seed, state);
        Orders o = new Orders(seed, state);
        Loyalty l = new Loyalty(seed, state);

        // start-order screen
        on(ordersHost + "," + shop, "GET", "/api/rest/locations", c -> c.json(list(seed.array("locations"))));
        on(ordersHost, "GET", "/api/rest/ordertime", s::orderTime);
        on(ordersHost, "GET", "/api/rest/zipcodecheck/(.*)", s::zipCodeCheck);
        // menu
        on(api, "GET", "/api/rest/products", s::specials);
        on(shop, "GET", "/api/rest/products", s::search);
        on(shop, "GET", "/api/rest/products/(?:category/)?([^/]+)", s::products);
        // checkout
        on(shop + "," + api, "GET", "/api/rest/walletbal/([^/]*)", s::wallet);
        on(api, "GET", "/api/rest/apicountry", c -> c.json(list(seed.array("countries"))));
        on(api, "GET", "/api/rest/apistate/([^/]*)", s::states);
        on(api, "GET", "/api/rest/setting", c -> c.json(list(seed.array("payment_options"))));
        // orders and payment
        on(restaurant, "POST", "/api/rest/apiorder", o::place);
        on(shop, "GET", "/api/rest/orders", o::history);
        on(restaurant, "GET", "/payment.php", o::paypal);
        on(restaurant, "GET", "/moneris/index.php", o::card);
        on(restaurant, "GET", "/.*(?:paysuccess|payerror).*", o::landing);
        // accounts
        on(shop, "POST", "/api/rest/apicustomer", s::signUp);
        on(shop, "POST", "/api/rest/apicustomer/login", s::logIn);
        on(shop, "POST", "/api/rest/appuser/", l::register);
        // forms and lists
        on(shop, "POST", "/api/rest/newsletter", s::newsletter);
        on(veg, "POST", "/api/rest/myfeedback", s::feedback);
        on(shop, "GET", "/api/rest/adam_testimonials", s::testimonials);
        on(shop, "POST", "/api/rest/adam_testimonials", s::addTestimonial);
        on(shop, "GET", "/api/rest/notification", c -> c.json(list(seed.array("notifications"))));
        on(shop, "GET", "/api/rest/mobileinfo", c -> c.json(list(one(seed.object("mobileinfo")))));
        on(veg + "," + viewer, "GET", "/api/rest/gallery", c -> c.json(list(seed.array("gallery"))));
        on(veg, "GET", "/api/rest/([^/]+\\.png)", this::image);
        on(restaurant, "POST", "/api/rest/indining", s::diningBill);
        // loyalty
        on(shop, "GET", "/api/rest/loyality", c -> c.json(list(seed.array("loyalty_programmes"))));
        on(loyaltyApi, "GET", "/api/rest/setting", c -> c.json(envelope(true, "", seed.object("staff_passwords"))));
        on(loyaltyApi, "POST", "/api/rest/pinvalidate", l::validatePin);
        on(loyaltyApi, "POST", "/api/rest/forgotpin", l::forgotPin);
        on(loyaltyApi, "POST", "/api/rest/redeem", l::punchOrRedeem);
        on(loyaltyApi, "GET", "/api/rest/redeem/([^/]+)", l::card);
    }

    private void dispatch(HttpExchange ex) {
        Call c = null;
        try {
            c = new Call(ex);
            for (Route r : routes) {
                if (r.hosts.contains(c.host) && r.method.equals(c.method)) {
                    Matcher m = r.path.matcher(c.path);
                    if (m.matches()) {
                        c.setMatch(m);
                        r.handler.handle(c);
                        return;
                    }
                }
            }
            c.notFound();
        } catch (JsonParseException | IllegalArgumentException | IllegalStateException | ClassCastException bad) {
            fail(c, 400, "Bad request: " + bad.getMessage());
        } catch (Throwable t) {
            t.printStackTrace();
            fail(c, 500, "Server error: " + t);
        } finally {
            ex.close();
        }
    }

    private static void fail(Call c, int status, String message) {
        try {
            if (c != null) {
                c.json(status, envelope(false, message, new JsonArray()));
            }
        } catch (IOException | RuntimeException alreadySent) {
            // the reply was already under way
        }
    }

    /** A plain square PNG for each image name the seed uses (product pictures, gallery, logo). */
    private void image(Call c) throws IOException {
        String name = c.group(1);
        if (!seed.images.contains(name)) {
            c.notFound();
            return;
        }
        c.bytes("image/png", png(64, 64, 0x2e7d32 ^ (name.hashCode() & 0x7f7f7f)));
    }

    // ---- helpers shared by the handlers ----

    /** {"success":..,"sucess":..,"message":..,"data":..}: "sucess" too, as rule R2 advises. */
    static JsonObject envelope(boolean success, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("sucess", success);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject list(JsonArray data) {
        return envelope(true, data.size() == 0 ? "No records found" : "", data);
    }

    static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** A field as a trimmed string, "" when absent or null. */
    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : (e.isJsonPrimitive() ? e.getAsString() : e.toString()).trim();
    }

    /** A decimal string, or zero when empty or not a number. */
    static BigDecimal dec(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                z.write(0); // filter: none
                for (int x = 0; x < w; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(header);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, RGB
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}

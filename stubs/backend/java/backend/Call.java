// Stand-in for the app's backend (a test replacement, not the real service): one HTTP exchange,
// with the request parsed and the reply helpers every handler uses.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

final class Call {
    private static final Gson GSON = new Gson();

    final HttpExchange exchange;
    final String host;    // lower case, port stripped
    final String method;
    final String path;    // raw (not decoded)
    private final Map<String, String> query = new HashMap<>();
    private Matcher match;
    private JsonObject body;

    Call(HttpExchange exchange) {
        this.exchange = exchange;
        String h = exchange.getRequestHeaders().getFirst("Host");
        h = h == null ? "" : h.trim().toLowerCase();
        if (h.startsWith("[")) {
            h = h.substring(0, h.indexOf(']') + 1);
        } else if (h.indexOf(':') >= 0) {
            h = h.substring(0, h.indexOf(':'));
        }
        host = h;
        method = exchange.getRequestMethod().toUpperCase();
        // The app puts typed text into some URLs unencoded ("zipcodecheck/M5V 2T6", "products?param=veg
        // samosa"). The JDK server keeps such a target only up to the first space ("zipcodecheck/M5V"):
        // the rest of the request line is not available to handlers.
        path = exchange.getRequestURI().getRawPath();
        String q = exchange.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    void setMatch(Matcher m) {
        match = m;
    }

    /** The n-th group of the route's path pattern, URL-decoded. */
    String group(int n) {
        return decode(match.group(n));
    }

    /** A query parameter, URL-decoded, or null. */
    String query(String name) {
        return query.get(name);
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** "https" or "http", as the request came in. */
    String scheme() {
        return exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
    }

    /** The Host header as sent (with its port), for links back to this server. */
    String hostWithPort() {
        String h = header("Host");
        return h == null ? host : h.trim();
    }

    /** The request body parsed as JSON whatever its Content-Type; an empty body is {}. */
    JsonObject body() throws IOException {
        if (body == null) {
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            JsonElement e = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text);
            if (!e.isJsonObject()) {
                throw new IllegalArgumentException("request body is not a JSON object");
            }
            body = e.getAsJsonObject();
        }
        return body;
    }

    /** A body field as a trimmed string ("" when absent or null). */
    String field(String name) throws IOException {
        JsonElement e = body().get(name);
        return e == null || e.isJsonNull() ? "" : (e.isJsonPrimitive() ? e.getAsString() : e.toString()).trim();
    }

    // ---- replies ----

    /** 200 with the JSON in the body. */
    void json(JsonObject reply) throws IOException {
        json(200, reply);
    }

    void json(int status, JsonObject reply) throws IOException {
        send(status, "application/json; charset=utf-8", ascii(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** 200 with the same single-line ASCII JSON in the body and in the Location header (rule R1). */
    void located(JsonObject reply) throws IOException {
        String text = ascii(reply);
        exchange.getResponseHeaders().set("Location", text);
        send(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    void html(String html) throws IOException {
        send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** 302 to url, with a page that also sends the browser there at once. */
    void redirect(String url, String title) throws IOException {
        exchange.getResponseHeaders().set("Location", url);
        String page = "<!DOCTYPE html><html><head><meta http-equiv=\"refresh\" content=\"0;url=" + url + "\"><title>"
                + title + "</title></head><body><p>" + title + "</p><p><a href=\"" + url + "\">Continue</a></p></body></html>";
        send(302, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    void bytes(String contentType, byte[] data) throws IOException {
        send(200, contentType, data);
    }

    void notFound() throws IOException {
        json(404, Backend.envelope(false, "Not found: " + method + " " + host + path, new JsonArray()));
    }

    private void send(int status, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    /** Compact JSON with every non-ASCII character written as a backslash-u escape. */
    static String ascii(JsonElement e) {
        String s = GSON.toJson(e);
        StringBuilder b = new StringBuilder(s.length());
        for (char ch : s.toCharArray()) {
            if (ch < 0x20 || ch > 0x7e) {
                b.append(String.format("\\u%04x", (int) ch));
            } else {
                b.append(ch);
            }
        }
        return b.toString();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[64 * 1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

// Stand-in for the app's backend (a test replacement, not the real service): the read-only data of
// stubs/backend/seed.json (catalogue, locations, hours, delivery zones, settings...).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class Seed {
    /** Images served by the static route: the names of every seed URL under this prefix. */
    static final String IMAGE_BASE = "http://api.vegshop.example/api/rest/";

    private final JsonObject root;
    final Set<String> images = new HashSet<>();

    Seed(Path file) throws IOException {
        root = new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        collectImages(root);
    }

    JsonArray array(String name) {
        return root.has(name) ? root.getAsJsonArray(name) : new JsonArray();
    }

    JsonObject object(String name) {
        return root.has(name) ? root.getAsJsonObject(name) : new JsonObject();
    }

    JsonObject product(String id) {
        return byId(array("products"), "entity_id", id);
    }

    JsonObject category(String id) {
        return byId(array("categories"), "entity_id", id);
    }

    JsonObject programme(String id) {
        return byId(array("loyalty_programmes"), "entity_id", id);
    }

    JsonArray productsWhere(String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement p : array("products")) {
            if (Backend.str(p.getAsJsonObject(), field).equals(value)) {
                out.add(p);
            }
        }
        return out;
    }

    /** The delivery zone whose postal-code prefix is the longest match, or null. */
    JsonObject zone(String postal) {
        JsonObject best = null;
        for (JsonElement z : array("delivery_zones")) {
            String prefix = normalisePostal(Backend.str(z.getAsJsonObject(), "prefix"));
            if (!prefix.isEmpty() && postal.startsWith(prefix)
                    && (best == null || prefix.length() > Backend.str(best, "prefix").length())) {
                best = z.getAsJsonObject();
            }
        }
        return best;
    }

    static String normalisePostal(String s) {
        return s == null ? "" : s.replaceAll("\\s+", "").toUpperCase();
    }

    static JsonObject byId(JsonArray list, String field, String id) {
        for (JsonElement e : list) {
            if (e.isJsonObject() && Backend.str(e.getAsJsonObject(), field).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void collectImages(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                collectImages(m.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                collectImages(x);
            }
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith(IMAGE_BASE)) {
            images.add(e.getAsString().substring(IMAGE_BASE.length()));
        }
    }
}

// Local stand-in for the shop's servers: small JSON building helpers.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.function.Function;

/**
 * Builds Gson trees for the stub responses, with HTML escaping off so text stays literal, and
 * reads optional string fields as null.
 */
final class Json {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** An object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], el(kv[i + 1]));
            }
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
    }

    static <T> JsonArray a(Iterable<T> items, Function<T, ?> f) {
        JsonArray a = new JsonArray();
        for (T t : items) {
            Object v = f.apply(t);
            if (v != null) {
                a.add(el(v));
            }
        }
        return a;
    }

    static JsonArray a(Object... items) {
        JsonArray a = new JsonArray();
        for (Object v : items) {
            a.add(el(v));
        }
        return a;
    }

    /** An ItemPrice: value, display format "12 990" and currency. */
    static JsonObject price(double value) {
        return o("value", value, "format", fmt(value), "currencyCode", "RUB");
    }

    static String fmt(double value) {
        return String.format(Locale.ROOT, "%,d", Math.round(value)).replace(',', ' ');
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}

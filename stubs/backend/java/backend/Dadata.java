// Local stand-in for the address suggestion service (suggestions.dadata.ru): suggests the cities,
// streets and houses of catalog.json in the service's JSON shape, honouring the granularity
// bounds and the KLADR locations.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend.Fail;
import backend.Backend.Req;

/**
 * Matches only the catalogue's cities and listed streets, with at most a trailing house number,
 * and fills the answer from the catalogue and fixed values rather than an address registry.
 */
final class Dadata {

    private static final Pattern HOUSE = Pattern.compile("(?:^|[\\s,])(?:д\\.?\\s*)?(\\d+[а-яa-z]?)\\s*$");

    private Dadata() {
    }

    static void handle(Req r) {
        if (!r.method.equals("POST") || !r.path.equals("/suggestions/api/4_1/rs/suggest/address")) {
            throw new Fail(404, "Not found: " + r.path);
        }
        String auth = r.header("Authorization");
        if (auth == null || !auth.startsWith("Token ")) {
            throw new Fail(401, "Нет ключа API");
        }
        JsonObject q = r.json().getAsJsonObject();
        String query = Json.str(q, "query") == null ? "" : Json.str(q, "query").toLowerCase(Locale.ROOT).trim();
        int count = q.has("count") ? Math.min(20, Math.max(1, q.get("count").getAsInt())) : 10;
        String from = q.has("from_bound") ? Json.str(q.getAsJsonObject("from_bound"), "value") : null;
        String to = q.has("to_bound") ? Json.str(q.getAsJsonObject("to_bound"), "value") : null;
        List<String> locations = new ArrayList<>();
        if (q.has("locations") && q.get("locations").isJsonArray()) {
            q.getAsJsonArray("locations").forEach(l -> locations.add(Json.str(l.getAsJsonObject(), "kladr_id")));
        }
        boolean cityOnly = "city".equals(from) || "settlement".equals(from);
        Matcher m = HOUSE.matcher(query);
        String house = !cityOnly && !"street".equals(to) && m.find() ? m.group(1) : null;
        String text = house == null ? query : query.substring(0, m.start()).trim();
        JsonArray out = new JsonArray();
        for (JsonElement e : Catalog.data.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            String kladr = Json.str(c, "kladr"), name = Json.str(c, "name");
            if (!locations.isEmpty() && locations.stream().noneMatch(l -> l != null && kladr.startsWith(l.substring(0, Math.min(11, l.length()))))) {
                continue;
            }
            String lname = name.toLowerCase(Locale.ROOT);
            if (cityOnly) {
                if (lname.startsWith(text.replaceFirst("^г\\.?\\s+", "")) || text.isEmpty()) out.add(suggestion(c, null, 0, null, false));
                continue;
            }
            // Without bounds the query may start with the city; with street bounds the city comes from locations.
            String rest = text;
            boolean withCity = from == null;
            if (withCity) {
                String noPrefix = rest.replaceFirst("^г\\.?\\s+", "");
                if (noPrefix.startsWith(lname)) rest = noPrefix.substring(lname.length()).replaceFirst("^[\\s,]+", "");
                else if (!lname.startsWith(noPrefix) && !locations.isEmpty()) continue;
            }
            JsonArray streets = c.getAsJsonArray("streets");
            for (int i = 0; i < streets.size(); i++) {
                String street = streets.get(i).getAsString();
                String words = rest.replaceAll("(^|\\s)(ул|улица|пр-кт|проспект)\\.?(\\s|$)", " ").trim();
                if (street.toLowerCase(Locale.ROOT).contains(words) || words.isEmpty() && !rest.isEmpty()) {
                    out.add(suggestion(c, street, i + 1, house, withCity));
                }
            }
        }
        JsonArray limited = new JsonArray();
        for (int i = 0; i < Math.min(count, out.size()); i++) limited.add(out.get(i));
        r.json(Json.o("suggestions", limited));
    }

    private static JsonObject suggestion(JsonObject c, String street, int streetNo, String house, boolean withCity) {
        String name = Json.str(c, "name"), kladr = Json.str(c, "kladr");
        String region = Json.str(c, "region");
        boolean federal = region.equals(name);
        JsonObject d = Json.o("postal_code", Json.str(c, "zip"), "country", "Россия", "region", region,
                "region_type", federal ? "г" : null, "region_with_type", federal ? "г " + region : region,
                "region_kladr_id", kladr.substring(0, 2) + "00000000000", "city", name, "city_type", "г", "city_type_full", "город",
                "city_with_type", "г " + name, "city_kladr_id", kladr, "kladr_id", kladr, "fias_level", "4",
                "geo_lat", String.valueOf(c.get("lat").getAsDouble()), "geo_lon", String.valueOf(c.get("lon").getAsDouble()));
        String value = "г " + name;
        if (street != null) {
            boolean avenue = street.endsWith(" проспект");
            String bare = avenue ? street.substring(0, street.length() - " проспект".length()) : street;
            String type = avenue ? "пр-кт" : "ул";
            // The street KLADR id is built from the city's first 11 digits, the 1-based street
            // index padded to four digits and "00", so street 3 ends in 000300; these ids are
            // unique only within this catalogue.
            String streetKladr = kladr.substring(0, 11) + String.format("%04d", streetNo) + "00";
            d.addProperty("street", bare);
            d.addProperty("street_type", type);
            d.addProperty("street_with_type", type + " " + bare);
            d.addProperty("street_kladr_id", streetKladr);
            d.addProperty("kladr_id", streetKladr);
            d.addProperty("fias_level", "7");
            value = type + " " + bare;
            if (house != null) {
                d.addProperty("house", house);
                d.addProperty("house_type", "д");
                d.addProperty("fias_level", "8");
                value += ", д " + house;
                // House coordinates are invented: the city's point is shifted by (streetNo*37 +
                // hash % 50)/10000, e.g. street 2, house "5" (hash 53, remainder 3) gives 77/10000
                // = 0.0077 added to latitude and taken from longitude.
                double shift = (streetNo * 37 + house.hashCode() % 50) / 10000.0;
                d.addProperty("geo_lat", String.valueOf(c.get("lat").getAsDouble() + shift));
                d.addProperty("geo_lon", String.valueOf(c.get("lon").getAsDouble() - shift));
            }
            if (withCity) value = "г " + name + ", " + value;
        }
        String full = Json.str(c, "zip") + ", " + (federal ? "г " + name : region + ", г " + name)
                + (street != null ? ", " + d.get("street_with_type").getAsString() + (house != null ? ", д " + house : "") : "");
        return Json.o("value", value, "unrestricted_value", full, "data", d);
    }
}

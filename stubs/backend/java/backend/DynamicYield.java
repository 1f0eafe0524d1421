// Local stand-in for the recommendation service (direct.dy-api.com): collects events per user and
// answers "choose" with products picked from the catalogue for the page context and the user's
// visits.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Catalog.Product;

/**
 * Keeps each dyid's visited SKUs in memory only, and builds every recommendation from the
 * catalogue by page type instead of configured campaigns.
 */
final class DynamicYield {

    private static final int PAGE = 6;
    /** Products each user visited, most recent first. */
    private static final Map<String, List<String>> visits = new ConcurrentHashMap<>();

    private DynamicYield() {
    }

    static void handle(Req r) {
        // Only the key header's presence is checked; any value is accepted.
        if (r.header("DY-API-Key") == null) {
            throw new Fail(401, "Missing DY-API-Key");
        }
        JsonObject body = r.json().getAsJsonObject();
        String user = body.has("user") ? Json.str(body.getAsJsonObject("user"), "dyid") : null;
        JsonObject page = body.has("context") ? body.getAsJsonObject("context").getAsJsonObject("page") : new JsonObject();
        if (r.path.equals("/v2/collect/user/event") && r.method.equals("POST")) {
            List<String> mine = visits.computeIfAbsent(String.valueOf(user), k -> new ArrayList<>());
            JsonArray events = body.has("events") ? body.getAsJsonArray("events") : new JsonArray();
            for (JsonElement e : events) {
                JsonObject props = e.getAsJsonObject().getAsJsonObject("properties");
                String sku = props == null ? null : Json.str(props, "productId");
                // Only events whose properties carry a catalogue productId (the part before "_")
                // are remembered, moving that SKU to the front; all other events still count in
                // accepted but are dropped.
                if (sku != null && Catalog.products.containsKey(sku.split("_")[0])) {
                    synchronized (mine) {
                        mine.remove(sku.split("_")[0]);
                        mine.add(0, sku.split("_")[0]);
                    }
                }
            }
            r.json(Json.o("accepted", events.size()));
        } else if (r.path.equals("/v2/serve/user/choose") && r.method.equals("POST")) {
            JsonObject selector = body.getAsJsonObject("selector");
            JsonArray choices = new JsonArray();
            int n = 0;
            for (JsonElement name : selector.getAsJsonArray("names")) {
                JsonObject args = selector.has("args") ? selector.getAsJsonObject("args").getAsJsonObject(name.getAsString()) : null;
                int pageNo = args != null && args.has("page") ? args.get("page").getAsInt() : 0;
                // Every selector name gets the same ranking, sliced into pages of six by its page
                // argument; a page past the end yields no slots.
                List<Product> picked = pick(page, visits.getOrDefault(String.valueOf(user), List.of()));
                List<Product> slice = picked.subList(Math.min(pageNo * PAGE, picked.size()), Math.min(pageNo * PAGE + PAGE, picked.size()));
                JsonArray slots = Json.a(slice, p -> Json.o("sku", p.sku, "item", Json.o("sku", p.sku, "name", p.name, "brand", p.brand,
                        "image_url", p.image(), "price", String.valueOf((long) p.old), "discounted_price", String.valueOf((long) p.price),
                        "url", "https://www.shop.example/spl/" + p.sku)));
                choices.add(Json.o("id", ++n, "name", name.getAsString(), "type", "RECS_DECISION", "variations",
                        Json.a(Json.o("id", n, "payload", Json.o("type", "RECS", "data", Json.o("custom", new JsonObject(), "slots", slots))))));
            }
            r.json(Json.o("choices", choices));
        } else {
            throw new Fail(404, "Not found: " + r.path);
        }
    }

    /** Products for a page: the same category as the product, other items for a cart, the category, or the user's interests. */
    private static List<Product> pick(JsonObject page, List<String> visited) {
        String type = Json.str(page, "type") == null ? "HOMEPAGE" : Json.str(page, "type");
        List<String> data = new ArrayList<>();
        if (page.has("data")) page.getAsJsonArray("data").forEach(d -> data.add(d.isJsonNull() ? "" : d.getAsString().split("_")[0]));
        List<Product> all = Catalog.products.values().stream().filter(p -> !p.adult && p.available() > 0).collect(Collectors.toList());
        Comparator<Product> bySales = Comparator.comparingInt(p -> -p.sold);
        switch (type) {
            case "PRODUCT": {
                Product p = Catalog.products.get(data.isEmpty() ? "" : data.get(0));
                if (p == null) return List.of();
                return all.stream().filter(x -> x != p && x.section().equals(p.section()))
                        .sorted(Comparator.comparingInt((Product x) -> x.cat.equals(p.cat) ? 0 : 1).thenComparing(bySales)).collect(Collectors.toList());
            }
            case "CART": {
                List<Product> cart = data.stream().map(Catalog.products::get).filter(x -> x != null).collect(Collectors.toList());
                String section = cart.isEmpty() ? null : cart.get(0).section();
                return all.stream().filter(x -> !cart.contains(x) && (section == null || x.section().equals(section)))
                        .sorted(Comparator.comparingInt(Product::discount).reversed().thenComparing(bySales)).collect(Collectors.toList());
            }
            case "CATEGORY": {
                String cat = Json.str(page, "location");
                return all.stream().filter(x -> Catalog.inCategory(x, cat)).sorted(bySales).collect(Collectors.toList());
            }
            default: {
                List<String> cats = visited.stream().map(s -> Catalog.products.get(s).cat).distinct().collect(Collectors.toList());
                return all.stream().filter(x -> !visited.contains(x.sku))
                        .sorted(Comparator.comparingInt((Product x) -> cats.contains(x.cat) ? cats.indexOf(x.cat) : cats.size()).thenComparing(bySales))
                        .collect(Collectors.toList());
            }
        }
    }
}

// Local stand-in for the shop's servers: the catalogue from stubs/backend/catalog.json, product JSON,
// and search with facets, sorting and paging.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Catalog {

    static final String IMG = "https://www.shop.example/img/";

    static final class Node {
        String name;
        String slug;
        String path;
        String section;
        boolean adult;
        int img;
        Node parent;
        final List<Node> nodes = new ArrayList<>();
    }

    static final class Product {
        String sku, name, brand, cat, color, material, country, season, heel, group, video, type;
        /** Number of frames of the 360° photo (0: none); frame i is /img/360/{sku}/{i}b360.jpg. */
        int photo360;
        double price, old;
        boolean noSize, adult, treasure;
        /** Stocked at a supplier rather than the shop's own warehouse: such lines can go as a delivery of their own. */
        boolean supplier;
        final LinkedHashMap<String, Integer> stock = new LinkedHashMap<>();
        final List<Integer> img = new ArrayList<>();
        final List<String> labels = new ArrayList<>();
        final List<String> colors = new ArrayList<>();
        int added, sold;
        Node node;

        String variant(String size) {
            return sku + "-" + (new ArrayList<>(stock.keySet()).indexOf(size) + 1);
        }

        /** The size of a variant code; null when it names no size of this product. */
        String size(String variant) {
            for (String s : stock.keySet()) {
                if (variant(s).equals(variant)) {
                    return s;
                }
            }
            return null;
        }

        int discount() {
            return old > price ? (int) Math.round((old - price) * 100 / old) : 0;
        }

        synchronized int available() {
            return stock.values().stream().mapToInt(Integer::intValue).sum();
        }

        String section() {
            Node n = node;
            while (n.parent != null) {
                n = n.parent;
            }
            return n.section;
        }

        String image() {
            return IMG + img.get(0) + ".png";
        }
    }

    static JsonObject data;
    static final List<Node> roots = new ArrayList<>();
    static final Map<String, Node> nodes = new LinkedHashMap<>();
    static final Map<String, Product> products = new LinkedHashMap<>();
    static final Map<String, JsonObject> brands = new LinkedHashMap<>();

    static final Map<String, String> TAGS = Map.of("sale", "Распродажа", "new", "Новинка", "hit", "Хит продаж",
            "premium", "Премиум", "luxe", "Люкс", "rus", "Сделано в России");
    static final String SPECIAL_SALE = "Скидки", SPECIAL_EURO = "Товары из Европы", SPECIAL_NEW = "Новинки";

    /** Term facets in display order, each with the values a product has for it. */
    static final Map<String, Function<Product, List<String>>> TERMS = new LinkedHashMap<>();

    static {
        TERMS.put("brand", p -> List.of(p.brand));
        TERMS.put("size", p -> p.noSize ? List.of() : p.stock.entrySet().stream()
                .filter(e -> e.getValue() > 0).map(Map.Entry::getKey).collect(Collectors.toList()));
        TERMS.put("color", p -> List.of(p.color));
        TERMS.put("material", p -> List.of(p.material));
        TERMS.put("country", p -> List.of(p.country));
        TERMS.put("season", p -> List.of(p.season));
        TERMS.put("heel", p -> p.heel == null ? List.of() : List.of(p.heel));
        TERMS.put("special", p -> {
            List<String> s = new ArrayList<>();
            if (p.old > p.price) s.add(SPECIAL_SALE);
            if (p.group.startsWith("EUR")) s.add(SPECIAL_EURO);
            if (p.labels.contains("new")) s.add(SPECIAL_NEW);
            return s;
        });
        TERMS.put("tag", p -> p.labels.stream().map(TAGS::get).collect(Collectors.toList()));
    }

    static final String[][] SORTS = {{"popular", "По популярности"}, {"new", "По новизне"},
            {"price_asc", "Сначала дешёвые"}, {"price_desc", "Сначала дорогие"}, {"discount", "По размеру скидки"}};

    private Catalog() {
    }

    static synchronized void load(File file) throws IOException {
        if (data != null) {
            return;
        }
        data = JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            roots.add(node(e.getAsJsonObject(), null));
        }
        for (JsonElement e : data.getAsJsonArray("brands")) {
            brands.put(Json.str(e.getAsJsonObject(), "name"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject o = e.getAsJsonObject();
            Product p = new Product();
            p.sku = Json.str(o, "sku");
            p.name = Json.str(o, "name");
            p.brand = Json.str(o, "brand");
            p.cat = Json.str(o, "cat");
            p.color = Json.str(o, "color");
            p.material = Json.str(o, "material");
            p.country = Json.str(o, "country");
            p.season = Json.str(o, "season");
            p.heel = Json.str(o, "heel");
            p.adult = o.has("adult") && o.get("adult").getAsBoolean();
            // Alcohol is sold in its own basket group, for pickup in the shops only.
            p.group = p.adult ? "ALCOHOL" : o.has("group") ? Json.str(o, "group") : "OTHER";
            p.type = o.has("type") ? Json.str(o, "type") : p.group.startsWith("EUR") ? "euro" : "basic";
            p.treasure = o.has("treasure") && o.get("treasure").getAsBoolean();
            p.video = Json.str(o, "video");
            p.supplier = "supplier".equals(Json.str(o, "warehouse"));
            p.photo360 = o.has("photo360") ? o.get("photo360").getAsInt() : 0;
            p.price = o.get("price").getAsDouble();
            p.old = o.get("old").getAsDouble();
            p.added = o.get("added").getAsInt();
            p.sold = o.get("sold").getAsInt();
            if (o.has("sizes")) {
                o.getAsJsonObject("sizes").entrySet().forEach(s -> p.stock.put(s.getKey(), s.getValue().getAsInt()));
            } else {
                p.noSize = true;
                p.stock.put("", o.get("stock").getAsInt());
            }
            o.getAsJsonArray("img").forEach(i -> p.img.add(i.getAsInt()));
            if (o.has("labels")) o.getAsJsonArray("labels").forEach(l -> p.labels.add(l.getAsString()));
            if (o.has("colors")) o.getAsJsonArray("colors").forEach(l -> p.colors.add(l.getAsString()));
            p.node = nodes.get(p.cat);
            if (p.node == null || !brands.containsKey(p.brand)) {
                throw new IllegalStateException("catalog.json: bad category or brand of " + p.sku);
            }
            products.put(p.sku, p);
        }
    }

    private static Node node(JsonObject o, Node parent) {
        Node n = new Node();
        n.name = Json.str(o, "name");
        n.slug = Json.str(o, "slug");
        n.parent = parent;
        n.path = parent == null ? n.name : parent.path + "|" + n.name;
        n.section = parent == null ? Json.str(o, "section") : parent.section;
        n.adult = o.has("adult") && o.get("adult").getAsBoolean();
        n.img = o.has("img") ? o.get("img").getAsInt() : (parent == null ? 0 : parent.img);
        nodes.put(n.path, n);
        if (o.has("nodes")) {
            for (JsonElement c : o.getAsJsonArray("nodes")) {
                n.nodes.add(node(c.getAsJsonObject(), n));
            }
        }
        return n;
    }

    static Product product(String sku) {
        Product p = sku == null ? null : products.get(sku);
        if (p == null) {
            throw new Backend.Fail(404, "Товар не найден");
        }
        return p;
    }

    static JsonObject section(String name) {
        for (Node n : roots) {
            if (n.section.equals(name)) {
                return Json.o("name", n.name, "slug", n.slug);
            }
        }
        return Json.o("name", roots.get(0).name, "slug", roots.get(0).slug);
    }

    static String searchUrl(String... kv) {
        StringBuilder sb = new StringBuilder("https://www.shop.example/search?");
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    /** A product as the app's Product model reads it, for the given user and adult confirmation. */
    static JsonObject json(Product p, State.User u, boolean adultOk) {
        JsonObject attr = Json.o("Цвет", p.color, "Состав", p.material, "Страна производства", p.country, "Сезон", p.season);
        if (p.heel != null) attr.addProperty("Каблук", p.heel);
        String[] nc = p.cat.split("\\|");
        JsonArray items = new JsonArray();
        synchronized (p) {
            for (Map.Entry<String, Integer> s : p.stock.entrySet()) {
                items.add(Json.o("variantCode", p.variant(s.getKey()), "size", s.getKey(), "internationalSize", s.getKey(),
                        "available", s.getValue(), "quantity", s.getValue(), "warehouseQuantity", p.supplier ? 0 : s.getValue(),
                        "supplierQuantity", p.supplier ? s.getValue() : 0, "inFavorites", u.isFavourite(p.sku, p.variant(s.getKey())),
                        // Selected: this size itself was favourited, not the product as a whole.
                        "inFavoritesSelected", u.favourites.getOrDefault(p.sku, Map.of()).containsKey(p.variant(s.getKey()))));
            }
        }
        JsonObject o = Json.o("name", p.name, "skuNumber", p.sku, "brand", p.brand, "cat1", nc[0], "cat2", nc.length > 1 ? nc[1] : null,
                "nc1", nc[0], "nc2", nc.length > 1 ? nc[1] : null, "nc3", nc.length > 2 ? nc[2] : null,
                "section", p.section(), "category", p.node.name, "commonType", List.of(p.node.name), "attr", attr,
                "imgSrcs", Json.a(p.img, i -> IMG + i + ".png"), "images", Json.a(p.img, i -> Json.o("big", IMG + i + ".png")),
                "availableItems", p.available(), "status", p.available() > 0 ? "AVAILABLE" : "SOLD_OUT",
                "price", Json.price(p.price), "discountedPrice", Json.price(p.price), "shopPrice", Json.price(p.price),
                "bestPrice", Json.price(p.price), "priceRetail", Json.price(p.old), "retailPrice", Json.price(p.old),
                "economy", Json.price(p.old - p.price), "priceYouSave", Json.price(p.old - p.price),
                "discountAmountInCurrency", Json.price(p.old - p.price), "discount", p.discount(), "discountRate", p.discount(),
                "appliedDiscounts", new JsonArray(), "finalPrice", p.old <= p.price, "items", items, "labels", p.labels,
                "noSize", p.noSize, "shouldShowOneSize", p.noSize, "productType", p.type, "treasure", p.treasure,
                "isEuro", p.group.startsWith("EUR"), "ordersCount", String.valueOf(p.sold), "inFavorites", u.isFavourite(p.sku, null),
                "confirmAdult", p.adult && !adultOk, "hasVideo", p.video != null, "videoUrl", p.video,
                "photo360", p.photo360 > 0 ? Json.o("directoryWithPrefix", IMG + "360/" + p.sku + "/", "count", p.photo360) : null,
                "brandImageUrl", IMG + brands.get(p.brand).get("img").getAsInt() + ".png", "navisionId", p.sku,
                "socialProofLittleLeft", p.available() > 0 && p.available() <= 3);
        o.add("otherColors", Json.a(p.colors, sku -> {
            Product c = products.get(sku);
            return c == null ? null : Json.o("skuNumber", c.sku, "image", c.image(), "sizes", Json.a(c.stock.keySet(),
                    s -> Json.o("variantCode", c.variant(s), "sizeToShow", s)));
        }));
        return o;
    }

    static JsonArray jsonList(List<Product> list, State.Session s) {
        return Json.a(list, p -> json(p, s.user(), s.adult));
    }

    static boolean matches(Product p, String q) {
        if (q == null) {
            return true;
        }
        String text = (p.name + " " + p.brand + " " + p.cat + " " + p.color + " " + p.material + " " + p.sku).toLowerCase(Locale.ROOT);
        for (String w : q.toLowerCase(Locale.ROOT).split("[\\s,]+")) {
            if (!w.isEmpty() && !text.contains(w)) {
                return false;
            }
        }
        return true;
    }

    static boolean inCategory(Product p, String cat) {
        return cat == null || p.cat.equals(cat) || p.cat.startsWith(cat + "|");
    }

    /** [min, max] of a price filter "1000-5000", "до 3000" or "от 8000"; null when absent. */
    static double[] priceRange(String price) {
        if (price == null) {
            return null;
        }
        String s = price.replaceAll("\\s+", "");
        String[] parts = s.split("-");
        try {
            if (parts.length == 2) return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
            if (s.startsWith("до")) return new double[]{0, Double.parseDouble(s.substring(2))};
            if (s.startsWith("от")) return new double[]{Double.parseDouble(s.substring(2)), Double.MAX_VALUE};
        } catch (NumberFormatException e) {
            throw new Backend.Fail(400, "Неверный диапазон цен: " + price);
        }
        return null;
    }

    /**
     * The listing for a search (path null) or a root listing path such as "catalog/women/clothes",
     * "brand/aurora" or "sale": the ProductsResponse fields except the BaseResponse ones.
     */
    static JsonObject search(Backend.Req r, String path, State.Session s) {
        String q = r.p("q"), cat = r.p("category_facet"), section = r.p("filter"), campaign = r.p("campaign");
        Map<String, List<String>> selected = new LinkedHashMap<>();
        for (String name : TERMS.keySet()) {
            selected.put(name, new ArrayList<>(r.ps(name)));
        }
        JsonObject filtered = new JsonObject();
        selected.forEach((k, v) -> {
            if (!v.isEmpty()) filtered.add(k, Json.el(v));
        });
        if (r.p("price") != null) filtered.add("price", Json.el(List.of(r.p("price"))));
        if (path != null) {
            String[] seg = path.replaceAll("^/+|/+$", "").split("/");
            if (seg[0].equals("catalog")) {
                Node n = null;
                for (int i = 1; i < seg.length; i++) {
                    Node parent = n;
                    final String slug = seg[i];
                    n = (parent == null ? roots : parent.nodes).stream().filter(c -> c.slug.equals(slug)).findFirst().orElse(null);
                    if (n == null) throw new Backend.Fail(404, "Раздел не найден: " + path);
                }
                if (n != null && cat == null) cat = n.path;
            } else if (seg[0].equals("brand") && seg.length > 1) {
                String brand = brands.keySet().stream().filter(b -> slug(b).equals(seg[1])).findFirst()
                        .orElseThrow(() -> new Backend.Fail(404, "Бренд не найден: " + seg[1]));
                selected.get("brand").add(brand);
            } else if (seg[0].equals("sale")) {
                selected.get("special").add(SPECIAL_SALE);
            } else {
                throw new Backend.Fail(404, "Страница не найдена: /" + path);
            }
        }
        final String category = cat;
        Node catNode = cat == null ? null : nodes.get(cat);
        if (cat != null && catNode == null) {
            throw new Backend.Fail(404, "Категория не найдена: " + cat);
        }
        final String sectionFilter = catNode != null || section == null ? null : section;
        Predicate<Product> inSectionAndQuery = p -> (sectionFilter == null || p.section().equals(sectionFilter)) && matches(p, q)
                && (campaign == null || campaign.equals(p.brand) && p.discount() > 0);
        List<Product> treeBase = products.values().stream().filter(inSectionAndQuery)
                .filter(p -> catNode == null || p.section().equals(catNode.section)).collect(Collectors.toList());
        List<Product> base = treeBase.stream().filter(p -> inCategory(p, category)).collect(Collectors.toList());
        boolean adultZone = catNode != null && (catNode.adult || catNode.nodes.stream().allMatch(n -> n.adult) && !catNode.nodes.isEmpty());
        boolean confirmAdult = !s.adult && (adultZone || !base.isEmpty() && base.stream().allMatch(p -> p.adult));
        if (!s.adult) {
            base.removeIf(p -> p.adult);
            treeBase.removeIf(p -> p.adult);
        }
        double[] range = priceRange(r.p("price"));
        JsonObject city = s.user().city != null ? s.user().city : Profile.city(null, null);
        boolean express = "true".equals(r.p("expressDelivery"));
        List<Product> hits = base.stream().filter(p -> !express || Shop.tomorrow(city, p.group)).filter(p -> {
            for (Map.Entry<String, List<String>> f : selected.entrySet()) {
                if (!f.getValue().isEmpty() && TERMS.get(f.getKey()).apply(p).stream().noneMatch(f.getValue()::contains)) {
                    return false;
                }
            }
            return range == null || p.price >= range[0] && p.price <= range[1];
        }).collect(Collectors.toList());
        String sort = r.p("sort") != null && List.of(SORTS).stream().anyMatch(v -> v[0].equals(r.p("sort"))) ? r.p("sort") : "popular";
        Comparator<Product> order;
        switch (sort) {
            case "new": order = Comparator.comparingInt((Product p) -> -p.added); break;
            case "price_asc": order = Comparator.comparingDouble(p -> p.price); break;
            case "price_desc": order = Comparator.comparingDouble(p -> -p.price); break;
            case "discount": order = Comparator.comparingInt(p -> -p.discount()); break;
            default: order = Comparator.comparingInt(p -> -p.sold);
        }
        hits.sort(order.thenComparing(p -> p.sku));
        int from = Math.max(0, r.pi("from", 0)), quantity = r.pi("quantity", 90);
        List<Product> page = hits.subList(Math.min(from, hits.size()), Math.min(from + Math.max(quantity, 0), hits.size()));

        JsonArray facets = new JsonArray();
        facets.add(Json.o("name", "category_facet", "type", "tree", "variants", treeVariants(roots, treeBase, cat)));
        if (!base.isEmpty()) {
            double min = base.stream().mapToDouble(p -> p.price).min().getAsDouble();
            double max = base.stream().mapToDouble(p -> p.price).max().getAsDouble();
            int lo = (int) Math.floor(min / 100) * 100, hi = (int) Math.ceil(max / 100) * 100;
            int a = round100(lo + (hi - lo) / 3.0), b = round100(lo + (hi - lo) * 2 / 3.0);
            JsonArray variants = new JsonArray();
            String[][] ranges = {{"до " + Json.fmt(a), lo + "-" + a}, {Json.fmt(a) + " - " + Json.fmt(b), a + "-" + b}, {"от " + Json.fmt(b), b + "-" + hi}};
            for (String[] v : ranges) {
                double[] rg = priceRange(v[1]);
                long count = base.stream().filter(p -> p.price >= rg[0] && p.price <= rg[1]).count();
                boolean checked = range != null && range[0] == rg[0] && range[1] == rg[1];
                variants.add(Json.o("name", v[0], "count", count, "checked", checked));
            }
            facets.add(Json.o("name", "price", "type", "range", "bounds", Json.o("min", lo, "max", hi), "variants", variants,
                    "checked", range != null));
        }
        for (Map.Entry<String, Function<Product, List<String>>> t : TERMS.entrySet()) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Product p : base) {
                for (String v : t.getValue().apply(p)) counts.merge(v, 1, Integer::sum);
            }
            List<String> sel = selected.get(t.getKey());
            facets.add(Json.o("name", t.getKey(), "type", "terms", "checked", !sel.isEmpty(), "variants", Json.a(new TreeSet<>(counts.keySet()),
                    v -> Json.o("name", v, "count", counts.get(v), "checked", sel.contains(v)))));
        }
        long tomorrow = base.stream().filter(p -> Shop.tomorrow(city, p.group)).count();
        if (tomorrow > 0) {
            facets.add(Json.o("name", "expressDelivery", "type", "expressDelivery", "checked", express,
                    "variants", Json.a(Json.o("name", "Доставка завтра", "count", tomorrow, "checked", express))));
        }
        // The saved filter is the one used before this listing; an unfiltered listing keeps it.
        JsonObject saved = s.user().lastFilter;
        if (filtered.size() > 0) s.user().lastFilter = filtered;
        JsonObject out = Json.o("hits", jsonList(page, s), "facets", facets, "totalHits", hits.size(), "from", from,
                "quantity", quantity, "sort", sort, "confirmAdult", confirmAdult, "savedFilter", saved,
                "lastSortVariants", Json.a(List.of(SORTS), v -> Json.o("id", v[0], "name", v[1])),
                "minPrice", hits.stream().mapToDouble(p -> p.price).min().orElse(0),
                "maxPrice", hits.stream().mapToDouble(p -> p.price).max().orElse(0));
        List<String> chosenBrands = selected.get("brand");
        if (chosenBrands.size() == 1) {
            JsonObject b = brands.get(chosenBrands.get(0));
            if (b != null) {
                out.add("brandInfoMobile", Json.o("name", Json.str(b, "name"), "logo", IMG + b.get("img").getAsInt() + ".png",
                        "backgroundImg", IMG + (b.get("img").getAsInt() + 100) + ".png", "description", Json.str(b, "description")));
                Set<String> cats = base.stream().filter(p -> p.brand.equals(chosenBrands.get(0))).map(p -> p.cat)
                        .collect(Collectors.toCollection(LinkedHashSet::new));
                out.add("constructorLinks", Json.a(new ArrayList<>(cats), c -> Json.o("id", (long) c.hashCode() & 0xffff,
                        "categoryName", nodes.get(c).name, "categoryLink", "/brand/" + slug(chosenBrands.get(0)) + "?category_facet="
                                + URLEncoder.encode(c, StandardCharsets.UTF_8))));
                out.add("mainLink", Json.o("mainLinkName", "Все товары " + chosenBrands.get(0), "mainLinkLink", "/brand/" + slug(chosenBrands.get(0))));
                // Brand page: the brand's banner (and its sale), a tile per category, and its newest items as a collection.
                String name = chosenBrands.get(0), link = "/brand/" + slug(name);
                List<Product> own = base.stream().filter(p -> p.brand.equals(name)).collect(Collectors.toList());
                JsonArray primary = Json.a(Json.o("text", name, "image", IMG + (b.get("img").getAsInt() + 100) + ".png", "linkHref", link));
                if (own.stream().anyMatch(p -> p.discount() > 0)) {
                    primary.add(Json.o("text", "Скидки " + name, "image", IMG + b.get("img").getAsInt() + ".png",
                            "linkHref", link + "?special=" + URLEncoder.encode(SPECIAL_SALE, StandardCharsets.UTF_8)));
                }
                out.add("primaryBrandBanners", primary);
                out.add("topCategoriesBrandBanners", Json.a(new ArrayList<>(cats), c -> Json.o("text", nodes.get(c).name,
                        "image", own.stream().filter(p -> p.cat.equals(c)).findFirst().map(Product::image).orElse(null),
                        "linkHref", link + "?category_facet=" + URLEncoder.encode(c, StandardCharsets.UTF_8))));
                List<Product> newest = own.stream().sorted(Comparator.comparingInt((Product p) -> -p.added)).limit(4).collect(Collectors.toList());
                long blockId = (long) name.hashCode() & 0xffff;
                out.add("constructorBlocks", Json.a(Json.o("id", blockId, "collectionName", "Новинки " + name,
                        "collectionProducts", jsonList(newest, s), "constructorBlock", Json.o("id", blockId, "collectionName", "Новинки " + name,
                                "collectionLink", link + "?sort=new", "imageSrc", newest.isEmpty() ? null : newest.get(0).image()))));
            }
        }
        if (campaign != null) {
            out.add("campaign", Json.o("navId", campaign, "name", "Скидки на " + campaign, "section", sectionFilter,
                    "image", brands.containsKey(campaign) ? IMG + brands.get(campaign).get("img").getAsInt() + ".png" : null,
                    "discountPercent", hits.stream().mapToInt(Product::discount).max().orElse(0),
                    "dateEnding", State.endOfWeek(), "linkHref", searchUrl("campaign", campaign)));
        }
        return out;
    }

    private static int round100(double v) {
        return (int) Math.round(v / 100) * 100;
    }

    private static JsonArray treeVariants(List<Node> level, List<Product> base, String selected) {
        JsonArray a = new JsonArray();
        for (Node n : level) {
            long count = base.stream().filter(p -> inCategory(p, n.path)).count();
            if (count > 0) {
                boolean checked = selected != null && (selected.equals(n.path) || selected.startsWith(n.path + "|"));
                a.add(Json.o("name", n.name, "count", count, "checked", checked, "variants", treeVariants(n.nodes, base, selected)));
            }
        }
        return a;
    }

    static String slug(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
    }

    /** The category tree as CatalogTree nodes, with product counts and a recommendation widget per leaf. */
    static JsonArray tree(List<Node> level, State.Session s) {
        return Json.a(level, n -> {
            long count = products.values().stream().filter(p -> inCategory(p, n.path)).count();
            JsonObject o = Json.o("name", n.name, "path", n.path, "depth", String.valueOf(n.path.split("\\|").length - 1),
                    "count", count, "image", IMG + n.img + ".png", "confirmAdult", n.adult && !s.adult,
                    "altnames", n.parent == null ? null : n.name);
            if (n.parent == null) {
                o.add("carouselBanners", Json.a(n.nodes, c -> {
                    int best = products.values().stream().filter(p -> inCategory(p, c.path) && (s.adult || !p.adult))
                            .mapToInt(Product::discount).max().orElse(0);
                    return best == 0 ? null : Json.o("id", c.img, "navId", c.slug, "name", "Скидки до " + best + "%: " + c.name,
                            "image", IMG + c.img + ".png", "section", n.section, "isBanner", true,
                            "linkHref", searchUrl("category_facet", c.path, "special", SPECIAL_SALE));
                }));
            }
            if (!n.nodes.isEmpty()) {
                o.add("nodes", tree(n.nodes, s));
            } else {
                o.add("dy", Json.o("recommendations", Json.o("widgetId", Json.o("variableName", "category_" + n.slug),
                        "position", Json.o("defaultValue", "4"))));
            }
            return o;
        });
    }

    /** Search hints: categories, brands and product names containing the text. */
    static JsonArray hints(String q, State.Session s) {
        String t = q == null ? "" : q.toLowerCase(Locale.ROOT).trim();
        JsonArray a = new JsonArray();
        if (t.isEmpty()) {
            return a;
        }
        for (Node n : nodes.values()) {
            if (n.name.toLowerCase(Locale.ROOT).contains(t) && (s.adult || !n.adult)) {
                a.add(Json.o("name", n.path.replace("|", " / "), "url", searchUrl("category_facet", n.path)));
            }
        }
        for (String b : brands.keySet()) {
            if (b.toLowerCase(Locale.ROOT).contains(t)) a.add(Json.o("name", b, "url", searchUrl("brand", b)));
        }
        products.values().stream().filter(p -> (s.adult || !p.adult) && matches(p, t)).map(p -> p.name.toLowerCase(Locale.ROOT))
                .distinct().limit(8).forEach(n -> a.add(Json.o("name", n, "url", searchUrl("q", n))));
        return a;
    }

    /** Take (n > 0) or return (n < 0) stock of one size; false when not enough is left. */
    static boolean take(Product p, String size, int n) {
        synchronized (p) {
            int left = p.stock.getOrDefault(size, 0);
            if (left < n) {
                return false;
            }
            p.stock.put(size, left - n);
            return true;
        }
    }
}

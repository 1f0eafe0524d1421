// Local stand-in for the shop's servers: the API router (paths under /api/mobile/ and from the host
// root) and the catalogue endpoints: main screen, looks, category tree, search, product card,
// hints, brands and favourites.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Catalog.Node;
import backend.Catalog.Product;
import backend.State.Session;
import backend.State.User;

final class Api {

    /** One request at a time changes the in-memory state. */
    private static final Object LOCK = new Object();

    private Api() {
    }

    static void handle(Req r) {
        String rel = r.path.startsWith("/api/mobile/") ? r.path.substring("/api/mobile/".length())
                : r.path.equals("/api/mobile") ? "" : null;
        Session s = r.session();
        synchronized (LOCK) {
            String route = r.method + " " + (rel != null ? rel : r.path);
            if (rel != null ? catalogue(r, s, route) || Shop.route(r, s, route) || Profile.route(r, s, route)
                    : Shop.route(r, s, route) || Profile.route(r, s, route)) {
                return;
            }
            if (rel == null && r.method.equals("GET") && r.path.length() > 1) {
                r.json(base(s, Catalog.search(r, r.path.substring(1), s)));
                return;
            }
            throw new Fail(404, "Не найдено: " + r.method + " " + r.path);
        }
    }

    /** Adds the BaseResponse fields (account, toggles, basket count, favourites) to a response. */
    static JsonObject base(Session s, JsonObject o) {
        User u = s.user();
        o.add("account", Profile.account(s));
        o.add("togglz", Json.o("mobileShowDiscountPercent", true, "mobileReferral", u.registered()));
        o.addProperty("basketCount", u.basketCount());
        o.addProperty("referralEnabled", u.registered());
        o.addProperty("suggestionsUrl", "https://suggestions.dadata.ru/suggestions/api/4_1/rs/");
        JsonArray fav = new JsonArray();
        u.favourites.forEach((sku, sizes) -> {
            Product p = Catalog.products.get(sku);
            long date = sizes.values().stream().mapToLong(Long::longValue).min().orElse(0);
            fav.add(Json.o("username", u.login, "sku", sku, "host", "VIP", "price", p.price, "count", sizes.size(), "date", date,
                    "noSizeView", p.noSize, "sizes", Json.a(sizes.entrySet(), e -> e.getKey().isEmpty() ? null
                            : Json.o("size", e.getKey(), "count", 1, "date", e.getValue(), "sizeRequest", false))));
        });
        o.add("favoritesItems", fav);
        return o;
    }

    static List<Product> visible(Session s, String section) {
        return Catalog.products.values().stream().filter(p -> (s.adult || !p.adult) && (section == null || p.section().equals(section)))
                .collect(Collectors.toList());
    }

    private static boolean catalogue(Req r, Session s, String route) {
        User u = s.user();
        String[] seg = route.split(" ", 2)[1].split("/");
        switch (route) {
            case "GET ":
                if ("ALL".equals(r.p("filter"))) {
                    r.json(base(s, index(s, r.p("showIn"))));
                } else {
                    r.json(Json.o("topBrands", Json.a(topBrands(visible(s, section(r.p("showIn")))), b -> Json.o("name", b))));
                }
                return true;
            case "GET api/rest/mobile/v1/index":
                r.json(main(s, section(r.p("showIn"))));
                return true;
            case "GET actuallooks":
                r.json(looks(s, r.p("gender"), r.pi("skip", 0)));
                return true;
            case "GET getcategorytree":
                r.json(Json.o("tree", Catalog.tree(Catalog.roots, s)));
                return true;
            case "GET search":
                r.json(base(s, Catalog.search(r, null, s)));
                return true;
            case "GET search/brand": {
                String text = r.p("brandSearch") == null ? "" : r.p("brandSearch").toLowerCase(Locale.ROOT);
                JsonObject found = Catalog.search(r, null, s);
                JsonArray brands = new JsonArray();
                for (JsonElement f : found.getAsJsonArray("facets")) {
                    if (Json.str(f.getAsJsonObject(), "name").equals("brand")) {
                        for (JsonElement v : f.getAsJsonObject().getAsJsonArray("variants")) {
                            if (Json.str(v.getAsJsonObject(), "name").toLowerCase(Locale.ROOT).contains(text)) brands.add(v);
                        }
                    }
                }
                r.json(Json.o("facets", Json.o("brand", brands)));
                return true;
            }
            case "GET typeahead":
                r.json(Catalog.hints(r.p("q"), s));
                return true;
            case "GET brands":
                r.json(brandSearch(s, r.p("k")));
                return true;
            case "GET account/brands":
                r.json(brandsPage(s, section(r.p("section"))));
                return true;
            case "POST brand/subscribe":
            case "POST brand/unsubscribe": {
                String name = r.p("name");
                if (name == null || !Catalog.brands.containsKey(name)) throw new Fail(404, "Бренд не найден");
                if (route.endsWith("/subscribe")) u.brands.add(name); else u.brands.remove(name);
                r.json(Json.o("name", name, "subscribed", u.brands.contains(name), "brands", new ArrayList<>(u.brands)));
                return true;
            }
            case "GET favorites": {
                // The app counts pages from 1.
                int page = Math.max(1, r.pi("page", 1)) - 1, size = 20;
                List<Product> all = new ArrayList<>();
                u.favourites.keySet().forEach(sku -> all.add(Catalog.products.get(sku)));
                java.util.Collections.reverse(all);
                List<Product> list = all.subList(Math.min(page * size, all.size()), Math.min(page * size + size, all.size()));
                r.json(Json.o("favoriteItems", Catalog.jsonList(list, s),
                        "favoritesPagination", Json.o("hasNext", (page + 1) * size < all.size())));
                return true;
            }
            case "POST favorites/add":
            case "POST favorites/del": {
                Product p = Catalog.product(r.p("skuNumber"));
                String size = r.p("size") == null ? "" : r.p("size");
                if (!size.isEmpty() && p.size(size) == null) throw new Fail(400, "Нет такого размера");
                if (route.endsWith("add")) {
                    u.favourites.computeIfAbsent(p.sku, k -> new LinkedHashMap<>()).put(size, System.currentTimeMillis());
                } else if (u.favourites.containsKey(p.sku)) {
                    Map<String, Long> sizes = u.favourites.get(p.sku);
                    if (size.isEmpty()) sizes.clear(); else sizes.remove(size);
                    if (sizes.isEmpty()) u.favourites.remove(p.sku);
                }
                r.json(Json.o("skuNumber", p.sku, "inFavorites", u.isFavourite(p.sku, null), "count", u.favourites.size()));
                return true;
            }
            case "POST install-products": {
                JsonElement body = r.json();
                JsonArray skus = body.isJsonObject() && body.getAsJsonObject().has("products") ? body.getAsJsonObject().getAsJsonArray("products") : new JsonArray();
                skus.forEach(e -> {
                    if (Catalog.products.containsKey(e.getAsString())) u.seen(e.getAsString());
                });
                r.json(Json.o("accepted", skus.size()));
                return true;
            }
            case "POST transformUrl":
                r.json(Json.o("url", transform(r.p("url"))));
                return true;
            case "POST changeCity": {
                JsonObject city = Profile.city(r.p("kladrId"), r.p("city"));
                u.city = city;
                String sku = r.p("skuNumber");
                r.json(Json.o("city", city, "deliveryEstimate", sku == null ? null : Shop.estimate(city, Catalog.product(sku).group)));
                return true;
            }
            default:
        }
        if (route.startsWith("GET spl/") && seg.length == 2) {
            r.json(card(s, Catalog.product(seg[1])));
            return true;
        }
        return false;
    }

    static String section(String name) {
        for (Node n : Catalog.roots) {
            if (n.section.equals(name)) return name;
        }
        return "FEMALE";
    }

    private static List<String> topBrands(List<Product> list) {
        Map<String, Integer> sold = new LinkedHashMap<>();
        list.forEach(p -> sold.merge(p.brand, p.sold, Integer::sum));
        return sold.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).map(Map.Entry::getKey)
                .collect(Collectors.toList());
    }

    private static String img(int n) {
        return Catalog.IMG + n + ".png";
    }

    private static String brandImg(String brand) {
        return img(Catalog.brands.get(brand).get("img").getAsInt());
    }

    private static JsonObject banner(String name, String text, int image, String link, Object... more) {
        JsonObject b = Json.o("name", name, "text", text, "alt", name, "textColor", "#FFFFFF", "image", img(image),
                "imageMobile", img(image), "imageWide", img(image), "linkHref", link);
        for (int i = 0; i < more.length; i += 2) b.add((String) more[i], Json.el(more[i + 1]));
        return b;
    }

    private static List<Product> top(List<Product> list, Comparator<Product> order, int n) {
        return list.stream().sorted(order.thenComparing(p -> p.sku)).limit(n).collect(Collectors.toList());
    }

    /** MainScreenDataResponse for a main category, computed from the catalogue and this customer. */
    static JsonObject main(Session s, String section) {
        User u = s.user();
        List<Product> sec = visible(s, section);
        Node root = Catalog.roots.stream().filter(n -> n.section.equals(section)).findFirst().get();
        List<Product> seen = u.lastSeen.stream().map(Catalog.products::get).filter(p -> s.adult || !p.adult).collect(Collectors.toList());
        Set<String> seenCats = seen.stream().map(p -> p.cat).collect(Collectors.toSet());
        List<Product> related = top(sec.stream().filter(p -> seenCats.contains(p.cat) && !u.lastSeen.contains(p.sku)).collect(Collectors.toList()),
                Comparator.comparingInt(p -> -p.sold), 10);
        Set<String> inBasket = u.basket.values().stream().map(l -> l.sku).collect(Collectors.toSet());
        List<Product> recommended = top(sec.stream().filter(p -> !inBasket.contains(p.sku) && p.available() > 0).collect(Collectors.toList()),
                Comparator.comparingInt(p -> -p.discount()), 10);
        JsonArray primary = new JsonArray(), pipeline = new JsonArray(), topCats = new JsonArray();
        for (Node n : root.nodes) {
            List<Product> inCat = sec.stream().filter(p -> Catalog.inCategory(p, n.path)).collect(Collectors.toList());
            if (inCat.isEmpty()) continue;
            topCats.add(Json.o("name", n.name, "image", img(n.img)));
            int best = inCat.stream().mapToInt(Product::discount).max().orElse(0);
            if (best > 0) {
                primary.add(banner("Скидки до " + best + "%", n.name, n.img, Catalog.searchUrl("category_facet", n.path, "special", Catalog.SPECIAL_SALE),
                        "discountPercent", String.valueOf(best), "label", "SALE"));
            }
            pipeline.add(banner("Новинки: " + n.name.toLowerCase(Locale.ROOT), n.name, n.img, Catalog.searchUrl("category_facet", n.path, "sort", "new")));
        }
        List<String> brandsBySales = topBrands(sec);
        JsonArray campaigns = new JsonArray(), brandsDiscount = new JsonArray();
        for (String b : brandsBySales) {
            int best = sec.stream().filter(p -> p.brand.equals(b)).mapToInt(Product::discount).max().orElse(0);
            if (best > 0) {
                campaigns.add(banner(b, "Скидки до " + best + "%", Catalog.brands.get(b).get("img").getAsInt(), Catalog.searchUrl("campaign", b),
                        "discountPercent", String.valueOf(best), "dateCounter", State.endOfWeek()));
                brandsDiscount.add(Json.o("name", b, "image", brandImg(b), "discountBefore", "до", "discountAfter", best + "%"));
            }
        }
        JsonObject crm = u.registered()
                ? banner("Ваша персональная скидка " + Profile.personalPercent(u) + "%", "Растёт с каждой покупкой", root.img,
                "https://www.shop.example/account/personal-discount")
                : banner("Скидка 10% на первый заказ", "Промокод WELCOME10", root.img, Catalog.searchUrl("filter", section), "promoCode", "WELCOME10");
        JsonObject promo = Catalog.data.getAsJsonArray("coupons").get(1).getAsJsonObject();
        JsonObject components = Json.o(
                "banner-primary", primary,
                "campaigns", Json.o("banners", campaigns),
                "banners-crm", Json.a(crm),
                "banner-mobile", Json.o("navision", new JsonArray(), "pipeline", pipeline),
                "mobile-products", Json.o("HIT_products", Catalog.jsonList(top(sec, Comparator.comparingInt(p -> -p.sold), 10), s),
                        "NEW_products", Catalog.jsonList(top(sec, Comparator.comparingInt(p -> -p.added), 10), s),
                        "last-seen", Catalog.jsonList(seen, s), "view-products", Catalog.jsonList(related, s)),
                "top-sub-categories", topCats,
                "top-brands", Json.a(brandsBySales, b -> Json.o("name", b, "image", brandImg(b))),
                "boutique-url", "https://www.shop.example/info/boutique",
                "recommendations", Catalog.jsonList(recommended, s),
                "social-proof", Json.o("socialProofProducts", Catalog.jsonList(top(sec, Comparator.comparingInt(p -> -p.sold), 5), s)),
                "brands-discount", brandsDiscount,
                "banner-best-collection", Json.a(banner("Хиты продаж", root.name, root.img, Catalog.searchUrl("filter", section, "sort", "popular")),
                        banner("Новинки", root.name, root.img, Catalog.searchUrl("filter", section, "sort", "new"))),
                "personal-brands", Json.a(u.brands.stream().filter(b -> brandsBySales.contains(b)).collect(Collectors.toList()),
                        b -> Json.o("name", b, "image", brandImg(b))),
                "banner-promo-mobile", Json.a(banner(Json.str(promo, "code"), Json.str(promo, "description"), root.img,
                        Catalog.searchUrl("filter", section), "promoCode", Json.str(promo, "code"), "dateCounter", State.endOfWeek())));
        return Json.o("account", Profile.account(s), "components", components);
    }

    /** IndexResponse: the older main screen data for a section. */
    static JsonObject index(Session s, String showIn) {
        String section = section(showIn);
        List<Product> sec = visible(s, section);
        User u = s.user();
        Map<String, JsonArray> campaigns = new TreeMap<>();
        for (String b : topBrands(sec)) {
            int best = sec.stream().filter(p -> p.brand.equals(b)).mapToInt(Product::discount).max().orElse(0);
            if (best > 0) {
                campaigns.computeIfAbsent(section, k -> new JsonArray()).add(Json.o("navId", b, "name", "Скидки на " + b, "section", section,
                        "image", brandImg(b), "discountPercent", best, "dateEnding", State.endOfWeek(), "linkHref", Catalog.searchUrl("campaign", b)));
            }
        }
        Node root = Catalog.roots.stream().filter(n -> n.section.equals(section)).findFirst().get();
        return Json.o("campaigns", campaigns, "indexCampaigns", campaigns.getOrDefault(section, new JsonArray()),
                "NEW_products", Catalog.jsonList(top(sec, Comparator.comparingInt(p -> -p.added), 10), s),
                "HIT_products", Catalog.jsonList(top(sec, Comparator.comparingInt(p -> -p.sold), 10), s),
                "viewProducts", Catalog.jsonList(top(sec, Comparator.comparingInt(p -> -p.discount()), 10), s),
                "lastSeen", Catalog.jsonList(u.lastSeen.stream().map(Catalog.products::get).collect(Collectors.toList()), s),
                "topBrands", Json.a(topBrands(sec), b -> Json.o("name", b, "image", brandImg(b))),
                "indexTopSubCategoryNamesBySections", Json.a(root.nodes, n -> Json.o("name", n.name, "image", img(n.img))),
                "pipelineBanners", Json.a(root.nodes, n -> Json.o("id", n.img, "navId", n.slug, "name", n.name, "image", img(n.img),
                        "section", section, "linkHref", Catalog.searchUrl("category_facet", n.path))),
                "crmBanner", Json.o("link", Catalog.searchUrl("filter", section, "special", Catalog.SPECIAL_SALE), "imageSrcMobile", img(root.img)),
                "freeDeliveryEuro", false);
    }

    /** Looks: one outfit per clothing item of the section, completed with shoes and an accessory. */
    private static JsonObject looks(Session s, String gender, int page) {
        String section = "male".equalsIgnoreCase(gender) ? "MALE" : "FEMALE";
        List<Product> sec = visible(s, section);
        List<Product> clothes = sec.stream().filter(p -> p.cat.contains("|Одежда")).collect(Collectors.toList());
        List<Product> shoes = sec.stream().filter(p -> p.cat.contains("|Обувь")).collect(Collectors.toList());
        List<Product> acc = sec.stream().filter(p -> p.cat.contains("|Аксессуары")).collect(Collectors.toList());
        List<JsonObject> looks = new ArrayList<>();
        User u = s.user();
        for (int i = 0; i < clothes.size() && !shoes.isEmpty() && !acc.isEmpty(); i++) {
            List<Product> outfit = List.of(clothes.get(i), shoes.get(i % shoes.size()), acc.get(i % acc.size()));
            looks.add(Json.o("mainImage", img(clothes.get(i).img.get(clothes.get(i).img.size() - 1)), "position", i % 2 == 0 ? "left" : "right",
                    "text", clothes.get(i).name + " и " + shoes.get(i % shoes.size()).name.toLowerCase(Locale.ROOT),
                    "subtext", outfit.stream().map(p -> p.brand).distinct().collect(Collectors.joining(", ")),
                    "products", Json.a(outfit, p -> Json.o("sku", p.sku, "brand", p.brand, "name", p.name, "image", p.image(),
                            "price", Json.price(p.price), "priceRetail", Json.price(p.old), "discountRate", p.discount(), "noSize", p.noSize,
                            "inFavorites", u.isFavourite(p.sku, null), "items", Json.a(p.stock.keySet(),
                                    size -> Json.o("variantCode", p.variant(size), "sizeToShow", size))))));
        }
        int pages = (looks.size() + 9) / 10;
        return Json.o("totalPages", pages, "looks", Json.o("list", looks.subList(Math.min(page * 10, looks.size()), Math.min(page * 10 + 10, looks.size()))));
    }

    private static JsonObject brandSearch(Session s, String k) {
        String text = k == null ? "" : k.toLowerCase(Locale.ROOT).trim();
        Map<String, JsonArray> eng = new TreeMap<>(), rus = new TreeMap<>();
        boolean hiddenAdult = false;
        for (JsonObject b : Catalog.brands.values()) {
            String name = Json.str(b, "name");
            if (!name.toLowerCase(Locale.ROOT).contains(text)) continue;
            if (b.has("adult") && !s.adult) {
                hiddenAdult = true;
                continue;
            }
            String letter = name.substring(0, 1).toUpperCase(Locale.ROOT);
            (letter.matches("[A-Z0-9]") ? eng : rus).computeIfAbsent(letter, x -> new JsonArray())
                    .add(Json.o("name", name, "image", brandImg(name), "subscribed", s.user().brands.contains(name)));
        }
        return Json.o("brands", Json.o("eng", eng, "rus", rus), "confirmAdult", hiddenAdult);
    }

    private static JsonObject brandsPage(Session s, String section) {
        User u = s.user();
        List<Product> sec = visible(s, section);
        List<String> names = topBrands(sec);
        JsonArray brands = Json.a(names, b -> {
            List<Product> brandProducts = sec.stream().filter(p -> p.brand.equals(b)).collect(Collectors.toList());
            return Json.o("name", b, "numberOfProducts", brandProducts.size(), "subscribed", u.brands.contains(b), "products", Catalog.jsonList(top(brandProducts,
                    Comparator.comparingInt(p -> -p.sold), 3), s));
        });
        return Json.o("brands", brands,
                "brandSectionsInfo", Json.a(Catalog.roots, n -> Json.o("title", n.name, "value", n.section)),
                "personalBrandRecommendations", Json.a(names.stream().filter(b -> !u.brands.contains(b)).limit(6).collect(Collectors.toList()),
                        b -> Json.o("name", b, "imageUrl", brandImg(b), "subscribed", false)));
    }

    /** ProductResponse: the card of one product; the view is recorded in the customer's last seen. */
    private static JsonObject card(Session s, Product p) {
        User u = s.user();
        JsonObject product = Catalog.json(p, u, s.adult);
        List<Product> same = top(visible(s, null).stream().filter(x -> x.cat.equals(p.cat) && x != p).collect(Collectors.toList()),
                Comparator.comparingInt(x -> -x.sold), 8);
        List<Product> seen = u.lastSeen.stream().filter(x -> !x.equals(p.sku)).map(Catalog.products::get).collect(Collectors.toList());
        if (!p.adult || s.adult) u.seen(p.sku);
        List<JsonObject> reviews = State.reviews.getOrDefault(p.sku, List.of());
        JsonObject city = u.city != null ? u.city : Profile.city(null, null);
        JsonArray similar = Json.a(p.colors, sku -> {
            Product c = Catalog.products.get(sku);
            return Json.o("brand", c.brand, "color", c.color, "image", c.image(), "name", c.name, "skuNumber", c.sku,
                    "discountRate", c.discount(), "price", Json.price(c.price), "discountedPrice", Json.price(c.price),
                    "priceRetail", Json.price(c.old), "finalPrice", c.old <= c.price, "noSize", c.noSize, "appliedDiscounts", new JsonArray(),
                    "favored", u.isFavourite(c.sku, null), "inFavorites", u.isFavourite(c.sku, null),
                    "items", Json.a(c.stock.keySet(), size -> Json.o("size", size, "variantCode", c.variant(size), "quantity", c.stock.get(size),
                            "available", c.stock.get(size))));
        });
        JsonObject vendor = Json.o("name", "ООО «" + p.brand + " Рус»", "ogrn", String.valueOf(1027700000000L + p.brand.hashCode() % 100000 + 100000),
                "address", "г Москва, ул Тверская, д 1", "workingDays", Json.a(List.of("MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY"),
                        d -> Json.o("dayOfWeek", d, "from", "09:00", "to", "18:00")));
        JsonObject o = Json.o("product", product, "brandImage", brandImg(p.brand), "navId", p.sku, "lastNc", p.cat, "uid", p.sku,
                "sameProducts", Catalog.jsonList(same, s), "lastSeen", Catalog.jsonList(seen, s), "similarColors", similar,
                "accountCity", Json.o("name", Json.str(city, "name")), "deliveryEstimate", Shop.estimate(city, p.group),
                "deliveryEstimateMessage", "Доставка в г " + Json.str(city, "name"), "isDeliveryEstimateEmpty", false,
                "accountHasReview", reviews.stream().anyMatch(x -> u.intId.equals(Json.str(x, "intId"))),
                "reviews", reviews, "sizeFitVariants", Profile.FIT_VARIANTS, "sections", List.of(p.section()),
                "upsellProducts", Catalog.jsonList(top(visible(s, p.section()).stream().filter(x -> !x.cat.equals(p.cat)).collect(Collectors.toList()),
                        Comparator.comparingInt(x -> -x.discount()), 4), s),
                "mainVendor", vendor, "brandDiscountAllowed", true, "campaignDiscountAllowed", p.discount() > 0,
                "confirmAdult", p.adult && !s.adult, "mainCampaign", p.discount() > 0 ? Json.o("type", "SALE") : null);
        return base(s, o);
    }

    /** A web link turned into the app's link: a product page becomes spl/{sku}; anything else is kept. */
    private static String transform(String url) {
        if (url == null) throw new Fail(400, "Не указан адрес");
        String clean = url.replaceAll("([?&])srcid=[^&]*&?", "$1").replaceAll("[?&]$", "");
        for (String sku : Catalog.products.keySet()) {
            if (clean.matches(".*/(p|product|products|spl)/(.*/)?" + sku + "(/|\\?|$).*")) {
                return "https://www.shop.example/spl/" + sku;
            }
        }
        return clean;
    }
}

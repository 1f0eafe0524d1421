// Local stand-in for the shop's servers: basket, coupons, checkout and recalculation, deliveries and
// pickup points, order placement with the SMS code check, order changes and cancellation.
// SMS rule: no SMS is sent; the code for a phone is its last four digits (printed to stdout too).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Catalog.Product;
import backend.State.Line;
import backend.State.Order;
import backend.State.OrderLine;
import backend.State.Session;
import backend.State.User;

final class Shop {

    /** The delivery id the app uses for "pickup point" as a whole. */
    static final String PICKUP = "561cab41bd3d3b5c27ff3661";
    static final String[] GROUPS = {"OTHER", "EUR_CATALOG", "ALCOHOL"};
    /** Cash on delivery and the card payment form (Chronopay). */
    private static final List<String> PAYMENTS = List.of("COD", "CHRONOPAY");
    private static final Locale RU = new Locale("ru", "RU");
    private static final String[][] HOURS = {{"10:00", "14:00"}, {"14:00", "18:00"}, {"18:00", "22:00"}};

    private Shop() {
    }

    static boolean route(Req r, Session s, String route) {
        User u = s.user();
        String[] seg = route.split(" ", 2)[1].replaceFirst("^/", "").split("/");
        switch (route) {
            case "GET basket":
                r.json(Api.base(s, basket(s)));
                return true;
            case "POST basket": {
                Product p = Catalog.product(r.p("skuNumber"));
                String size = size(p, r.p("variantCode"));
                Line line = u.basket.get(p.variant(size));
                int count = (line == null ? 0 : line.count) + Math.max(1, r.pi("quantity", 1));
                if (p.stock.get(size) < count) throw new Fail(400, "Недостаточно товара в наличии: осталось " + p.stock.get(size) + " шт.");
                if (line == null) u.basket.put(p.variant(size), new Line(p.sku, size, count)); else line.count = count;
                u.movedFromBasket.clear();
                JsonArray products = Json.a(u.basket.values(), l -> Json.o("skuNumber", l.sku, "count", l.count, "group", Catalog.products.get(l.sku).group));
                r.json(Api.base(s, Json.o("itemsCount", u.basketCount(), "products", products)));
                return true;
            }
            case "POST basket/change":
            case "POST basket/delete": {
                Product p = Catalog.product(r.p("skuNumber"));
                String variant = p.variant(size(p, r.p("variantCode")));
                Line line = u.basket.get(variant);
                // A change of a line that was just deleted puts it back (the checkout's "restore").
                if (line == null && (route.endsWith("delete") || r.pi("quantity", 0) <= 0)) throw new Fail(404, "Товара нет в корзине");
                if (line == null) line = new Line(p.sku, size(p, r.p("variantCode")), 0);
                int count = route.endsWith("delete") ? 0 : r.pi("quantity", line.count);
                if (count > p.stock.get(line.size)) throw new Fail(400, "Недостаточно товара в наличии: осталось " + p.stock.get(line.size) + " шт.");
                if (count <= 0) u.basket.remove(variant); else {
                    line.count = count;
                    u.basket.putIfAbsent(variant, line);
                }
                String group = r.p("group") != null ? r.p("group") : p.group;
                r.json(amounts(s, group, new JsonObject()));
                return true;
            }
            case "POST coupon/activate": {
                JsonObject c = coupon(u, r.p("code"));
                u.coupons.put(Json.str(c, "id"), c);
                r.json(Api.base(s, Json.o("coupon", c, "message", "Промокод " + Json.str(c, "id") + " активирован")));
                return true;
            }
            case "GET account/coupons":
                r.json(Json.o("coupons", new ArrayList<>(u.coupons.values())));
                return true;
            case "GET checkout": {
                String group = group(r.p("group"));
                JsonObject c = s.checkouts.computeIfAbsent(group, g -> new JsonObject());
                r.json(Api.base(s, calc(s, group, c)));
                return true;
            }
            case "POST checkout/recalc": {
                String group = group(r.p("group"));
                JsonObject c = Json.o("couponId", r.p("couponId"), "deliveryId", r.p("deliveryId"), "paymentMethod", r.p("paymentMethod"),
                        "deliveryAddress", r.pjson("deliveryAddress"), "kladrId", r.p("kladrId"), "deliveryInterval", r.p("deliveryInterval"),
                        "pointId", r.p("pointId"), "pointCode", r.p("pointCode"), "pointType", r.p("pointType"));
                s.checkouts.put(group, c);
                r.json(calc(s, group, c));
                return true;
            }
            case "GET deliveries": {
                JsonObject city = Profile.cityByKladr(r.p("kladrId"));
                r.json(Json.o("deliveries", city == null ? new JsonArray() : deliveries(city, "OTHER", 0)));
                return true;
            }
            case "POST order":
                r.json(Api.base(s, place(r, s)));
                return true;
            case "POST /sms/checkout/sendCode": {
                Order o = u.orders.stream().filter(x -> !x.confirmed && !x.state.equals("CANCELED")).reduce((a, b) -> b)
                        .orElseThrow(() -> new Fail(404, "Нет заказа, ожидающего подтверждения"));
                if (System.currentTimeMillis() - o.codeTime < 60_000) throw new Fail(429, "Между запросами не прошло достаточно времени");
                sendCode(o, phone(r.p("phone")));
                r.json(new JsonObject());
                return true;
            }
            case "POST /sms/checkout/replaceAndSendCode": {
                Order o = order(u, r.p("orderId"));
                if (o.confirmed) throw new Fail(400, "Данный телефон уже подтвержден");
                if (o.codeChanges >= 3) throw new Fail(429, "Номер телефона можно изменить не более трёх раз");
                o.codeChanges++;
                sendCode(o, phone(r.p("phone")));
                r.json(new JsonObject());
                return true;
            }
            case "POST /sms/checkout/confirm": {
                Order o = order(u, r.p("orderId"));
                if (o.confirmed) throw new Fail(400, "Данный телефон уже подтвержден");
                if (o.confirmAttempts >= 5) throw new Fail(429, "Превышено число попыток. Запросите код повторно");
                o.confirmAttempts++;
                String phone = phone(r.p("phone"));
                if (!phone.equals(o.phone) || r.pi("code", -1) != Integer.parseInt(phone.substring(phone.length() - 4))) {
                    throw new Fail(400, "Неверный код подтверждения");
                }
                o.confirmed = true;
                o.state = "CONFIRMED";
                u.confirmedPhones.add(phone);
                Profile.offer(u, "push", "Заказ № " + o.id + " подтверждён", "Мы начали собирать ваш заказ", "account/orderdetails/" + o.id);
                r.json(new JsonObject());
                return true;
            }
            case "POST checkout/split/reject":
            case "POST checkout/split/approve": {
                JsonObject body = r.json().getAsJsonObject();
                Order o = order(u, Json.str(body, "orderId"));
                if (route.endsWith("approve") && Json.str(body, "deliveryInterval") != null) setInterval(o, Json.str(body, "deliveryInterval"));
                if (route.endsWith("approve") && splittable(o)) {
                    // The supplier's lines become an order of their own, delivered free of charge.
                    Order rest = part(o, true);
                    rest.id = State.orderIds.incrementAndGet();
                    rest.interval = null;
                    o.lines.removeIf(l -> Catalog.products.get(l.sku).supplier);
                    u.orders.add(rest);
                }
                r.json(new JsonObject());
                return true;
            }
            case "POST api/rest/payment/v1/google/register":
                // Payment stand-in: nothing is ever charged, so a payment is never confirmed.
                r.json(Json.o("success", false));
                return true;
            default:
        }
        if (seg.length >= 3 && seg[0].equals("order")) {
            Order o = order(u, seg[1]);
            String tail = route.startsWith("GET") ? "GET " + seg[2] + (seg.length > 3 ? "/" + seg[3] : "") : "POST " + seg[2] + (seg.length > 3 ? "/" + seg[3] : "");
            switch (tail) {
                case "GET confirmation":
                    r.json(Api.base(s, Json.o("order", orderJson(o, u), "ownDelivery", false, "needPassportData", needsPassport(o),
                            "callCenterMessage", o.confirmed ? null : "Подтвердите номер телефона кодом из SMS")));
                    return true;
                case "GET sizes":
                    r.json(neighbours(o));
                    return true;
                case "POST sizes": {
                    if (o.sizesRefused || o.created + 30 * 60_000 < System.currentTimeMillis()) throw new Fail(400, "Время добавления размеров истекло");
                    for (JsonElement e : r.json().getAsJsonObject().getAsJsonArray("items")) {
                        Product p = Catalog.product(Json.str(e.getAsJsonObject(), "skuNumber"));
                        String size = size(p, Json.str(e.getAsJsonObject(), "variantCode"));
                        if (!Catalog.take(p, size, 1)) throw new Fail(400, "Размер " + size + " закончился");
                        OrderLine l = new OrderLine();
                        l.sku = p.sku;
                        l.size = size;
                        l.count = 1;
                        l.price = p.price;
                        l.old = p.old;
                        o.lines.add(l);
                    }
                    r.json(new JsonObject());
                    return true;
                }
                case "POST sizes/reject":
                    o.sizesRefused = true;
                    r.json(new JsonObject());
                    return true;
                case "GET split": {
                    JsonObject supplier = orderJson(part(o, true), u);
                    supplier.addProperty("deliveryDate", LocalDate.now(State.ZONE).plusDays(7).format(DateTimeFormatter.ofPattern("d MMMM", RU)));
                    r.json(Json.o("order", split(orderJson(o, u)), "warehouseOrder", split(orderJson(part(o, false), u)), "supplierOrder", split(supplier),
                            "intervals", intervals(o.delivery != null && "COURIER".equals(Json.str(o.delivery, "type")) ? 1 : 0, null)));
                    return true;
                }
                default:
            }
        }
        // The warehouse's and the delivery agents' systems report an order's way to the customer.
        if (seg.length == 4 && route.startsWith("POST /protected/logistics/")) {
            Order o = State.users.values().stream().flatMap(x -> x.orders.stream()).filter(x -> String.valueOf(x.id).equals(seg[2]))
                    .findFirst().orElseThrow(() -> new Fail(404, "Заказ № " + seg[2] + " не найден"));
            if (seg[3].equals("shipped") && o.state.equals("CONFIRMED") && r.p("agent") != null) {
                o.state = "LOGISTIC_PENDING";
                o.agent = r.p("agent");
            } else if (seg[3].equals("delivered") && o.state.equals("LOGISTIC_PENDING")) {
                o.state = "DISPATCHED";
                o.delivered = System.currentTimeMillis();
            } else {
                throw new Fail(409, "Заказ № " + o.id + " в состоянии " + o.state);
            }
            r.json(Json.o("state", o.state));
            return true;
        }
        if (seg.length == 4 && seg[0].equals("account") && seg[1].equals("orders")) {
            Order o = order(u, seg[3]);
            switch (route.split(" ")[0] + " " + seg[2]) {
                case "GET details":
                    r.json(Json.o("order", orderJson(o, u), "sizeFitVariants", Profile.FIT_VARIANTS));
                    return true;
                case "POST cancel":
                    if (!cancellable(o)) throw new Fail(400, "Заказ № " + o.id + " уже нельзя отменить");
                    o.state = "CANCELED";
                    o.cancelReason = r.p("cancelReason");
                    for (OrderLine l : o.lines) Catalog.take(Catalog.products.get(l.sku), l.size, -l.count);
                    Profile.offer(u, "push", "Заказ № " + o.id + " отменён", "Заказ отменён по вашей просьбе", "account/orderdetails/" + o.id);
                    r.json(Api.base(s, new JsonObject()));
                    return true;
                case "POST shipping":
                    setInterval(o, r.p("deliveryInterval"));
                    r.json(Api.base(s, new JsonObject()));
                    return true;
                case "GET address":
                    r.json(Profile.addressesIn(u, Profile.kladrOf(o.address)));
                    return true;
                default:
            }
        }
        if (seg.length == 5 && seg[0].equals("account") && seg[2].equals("address") && route.startsWith("POST")) {
            Order o = order(u, seg[3]);
            if (!cancellable(o)) throw new Fail(400, "Адрес заказа уже нельзя изменить");
            JsonObject address = r.json().getAsJsonObject();
            if (Profile.cityByKladr(Profile.kladrOf(address)) == null) throw new Fail(400, "В этот город доставка не выполняется");
            if (seg[4].equals("intervals")) {
                JsonObject sep = intervals(1, null);
                JsonArray all = new JsonArray();
                sep.entrySet().forEach(e -> all.addAll(e.getValue().getAsJsonArray()));
                r.json(Json.o("deliveryIntervals", all, "separatedIntervals", sep));
                return true;
            }
            if (seg[4].equals("updateProduct")) {
                String interval = Json.str(address, "deliveryInterval");
                address.remove("deliveryInterval");
                o.address = address;
                if (interval != null) setInterval(o, interval);
                r.json(new JsonObject());
                return true;
            }
        }
        return false;
    }

    private static String size(Product p, String variant) {
        String size = variant == null ? (p.noSize ? "" : null) : p.size(variant);
        if (size == null) throw new Fail(400, "Выберите размер");
        return size;
    }

    private static String group(String g) {
        for (String x : GROUPS) if (x.equals(g)) return x;
        throw new Fail(400, "Неизвестная корзина: " + g);
    }

    static String phone(String p) {
        String d = p == null ? "" : p.replaceAll("\\D", "");
        if (d.length() == 10) d = "7" + d;
        if (d.length() != 11) throw new Fail(400, "Некорректный номер телефона");
        return d;
    }

    private static Order order(User u, String id) {
        for (Order o : u.orders) if (String.valueOf(o.id).equals(id)) return o;
        throw new Fail(404, "Заказ № " + id + " не найден");
    }

    private static boolean cancellable(Order o) {
        return o.state.equals("NEW") || o.state.equals("CONFIRMED");
    }

    private static void sendCode(Order o, String phone) {
        o.phone = phone;
        o.codeTime = System.currentTimeMillis();
        o.confirmAttempts = 0;
        System.out.println("backend: SMS code for order " + o.id + " to +" + phone + ": " + phone.substring(phone.length() - 4));
    }

    private static JsonObject item(Line l) {
        Product p = Catalog.products.get(l.sku);
        int left = p.stock.getOrDefault(l.size, 0);
        return Json.o("skuNumber", p.sku, "variantCode", p.variant(l.size), "count", l.count, "imageDetail", p.image(), "brand", p.brand,
                "name", p.name, "price", Json.price(p.price), "retailPrice", Json.price(p.old), "priceWithoutAccumulative", Json.price(p.price),
                "finalPrice", p.old <= p.price, "noSize", p.noSize, "size", l.size, "internationalSize", l.size, "expired", left == 0,
                "available", left, "countSelect", Math.min(left, 10), "appliedDiscounts", new JsonArray());
    }

    private static List<Line> lines(User u, String group) {
        List<Line> out = new ArrayList<>();
        for (Line l : u.basket.values()) if (Catalog.products.get(l.sku).group.equals(group)) out.add(l);
        return out;
    }

    /** The basket by groups; lines that sold out meanwhile move to favourites. */
    private static JsonObject basket(Session s) {
        User u = s.user();
        for (Line l : new ArrayList<>(u.basket.values())) {
            Product p = Catalog.products.get(l.sku);
            if (p.stock.get(l.size) == 0) {
                u.basket.remove(p.variant(l.size));
                u.favourites.computeIfAbsent(p.sku, k -> new LinkedHashMap<>()).put(p.variant(l.size), System.currentTimeMillis());
                u.movedFromBasket.add(Json.o("name", p.name, "brand", p.brand, "skuNumber", p.sku, "variantCode", p.variant(l.size),
                        "sizeToShow", l.size, "noSize", p.noSize, "shouldShowOneSize", p.noSize, "imageDetail", p.image()));
            } else if (l.count > p.stock.get(l.size)) {
                l.count = p.stock.get(l.size);
            }
        }
        JsonArray groups = new JsonArray();
        JsonObject prices = new JsonObject(), descr = new JsonObject(), details = new JsonObject(), types = new JsonObject();
        for (String g : GROUPS) {
            List<Line> lines = lines(u, g);
            if (lines.isEmpty()) continue;
            groups.add(Json.o(g, Json.a(lines, Shop::item)));
            JsonObject a = amounts(s, g, new JsonObject());
            prices.add(g, Json.o("itemsAmount", a.get("itemsAmount"), "totalAmount", a.get("totalAmount"),
                    "totalAmountWithoutDelivery", a.get("totalAmount"), "mobileDiscount", Json.price(0), "couponDiscount", Json.price(0)));
            descr.addProperty(g, g.equals("OTHER") ? "Доставка со склада в Москве" : g.equals("ALCOHOL") ? "Самовывоз из магазинов" : "Доставка из Европы");
            details.addProperty(g, "Срок доставки: " + estimate(Profile.city(null, null), g));
            types.add(g, Json.el(g.equals("ALCOHOL") ? List.of("alcohol") : List.of()));
        }
        return Json.o("groups", groups, "prices", prices, "groupDescr", descr, "groupDescrDetails", details, "basketType", types, "basketInterval", 0);
    }

    /** Item totals of a basket group (PostBasketChangeResponse / PostBasketDeleteResponse). */
    private static JsonObject amounts(Session s, String group, JsonObject o) {
        double items = 0, retail = 0;
        for (Line l : lines(s.user(), group)) {
            Product p = Catalog.products.get(l.sku);
            items += p.price * l.count;
            retail += p.old * l.count;
        }
        o.add("itemsAmount", Json.price(items));
        o.add("totalAmount", Json.price(items));
        o.add("savedAmount", Json.price(retail - items));
        o.add("mobileDiscount", Json.price(0));
        o.add("couponDiscount", Json.price(0));
        o.add("deliveryPrice", Json.price(0));
        return o;
    }

    /** A coupon by code: a catalogue coupon, another customer's referral code or this customer's gift. */
    static JsonObject coupon(User u, String code) {
        if (code == null) throw new Fail(400, "Введите промокод");
        String c = code.trim().toUpperCase(Locale.ROOT);
        if (u.usedCoupons.contains(c)) throw new Fail(400, "Промокод " + c + " уже использован");
        long now = System.currentTimeMillis(), end = State.endOfWeek() + 21L * 86_400_000;
        for (JsonElement e : Catalog.data.getAsJsonArray("coupons")) {
            JsonObject k = e.getAsJsonObject();
            if (Json.str(k, "code").equals(c)) {
                if (c.equals("WELCOME10") && u.orders.stream().anyMatch(o -> o.confirmed)) throw new Fail(400, "Промокод действует только на первый заказ");
                return couponJson(c, Json.str(k, "description"), k.get("percent").getAsBoolean(), k.get("value").getAsDouble(),
                        k.get("min").getAsInt(), now, end);
            }
        }
        if (c.startsWith("REF")) {
            for (User x : State.users.values()) {
                if (("REF" + x.intId).equals(c)) {
                    if (x == u) throw new Fail(400, "Нельзя применить собственный реферальный код");
                    return couponJson(c, "Скидка 15% по приглашению друга", true, 15, 0, now, end);
                }
            }
        }
        if (c.equals("GIFT" + u.intId) && u.giftTaken) {
            return couponJson(c, "Подарок: скидка 5%", true, 5, 0, now, end);
        }
        throw new Fail(404, "Промокод " + c + " не найден");
    }

    /** The app reads a positive maxDiscount as a percent coupon's highest percent; every coupon here has one fixed value: 0. */
    static JsonObject couponJson(String code, String text, boolean percent, double value, int min, long start, long end) {
        return Json.o("id", code, "description", text, "text", text, "percent", percent, "currentValue", value, "maxDiscount", 0,
                "minOrder", min, "type", percent ? "PERCENT" : "AMOUNT", "start", start, "end", end, "activated", true,
                "expireSoon", end - System.currentTimeMillis() < 3L * 86_400_000);
    }

    /** Delivery estimate text for a city and basket group. */
    static String estimate(JsonObject city, String group) {
        LocalDate d = LocalDate.now(State.ZONE).plusDays(firstDay(group) + ("7700000000000".equals(Json.str(city, "kladrId")) ? 0 : 2));
        return d.format(DateTimeFormatter.ofPattern("d MMMM", RU));
    }

    /** Whether a product of the group reaches the city by courier tomorrow. */
    static boolean tomorrow(JsonObject city, String group) {
        return !group.equals("ALCOHOL") && firstDay(group) == 1 && "7700000000000".equals(Json.str(city, "kladrId"));
    }

    private static int firstDay(String group) {
        return group.startsWith("EUR") ? 7 : 1;
    }

    /** Courier deliveries to a city; none for alcohol, which is collected in the shops. */
    static JsonArray deliveries(JsonObject city, String group, double items) {
        JsonArray a = new JsonArray();
        if (group.equals("ALCOHOL")) return a;
        a.add(delivery("courier", "Курьер", items >= 5000 ? 0 : 299, "Бесплатно от 5 000 ₽", 1));
        if (!group.startsWith("EUR") && "7700000000000".equals(Json.str(city, "kladrId"))) {
            a.add(delivery("express", "Экспресс-курьер", 590, "Доставка в день заказа", 1));
        }
        return a;
    }

    private static JsonObject delivery(String id, String name, double price, String threshold, int priority) {
        return Json.o("id", id, "name", name, "optionId", priority, "price", Json.price(price), "type", "COURIER", "agentId", 1,
                "option", Json.o("name", name), "threshold", Json.o("message", threshold), "courier", true, "fitting", true,
                "fittingParams", Json.o("true", "С примеркой", "false", "Без примерки"),
                "fittingPrice", Json.o("true", Json.price(price), "false", Json.price(price)), "agent", Json.o("code", "OWN"), "priority", priority);
    }

    /** Pickup points of a city: the shop (free) and a pickup point; only shops for alcohol. */
    static JsonArray points(JsonObject city, String group, double items) {
        JsonArray a = new JsonArray();
        double lat = city.get("lat").getAsDouble(), lon = city.get("lon").getAsDouble();
        String kladr = Json.str(city, "kladrId"), street = Json.str(city, "street");
        a.add(Json.o("deliveryId", "shop", "code", kladr.substring(0, 4) + "-1", "type", "OWN", "shop", true, "latitude", lat + 0.004,
                "longitude", lon - 0.006, "address", "г " + Json.str(city, "name") + ", " + street + ", д 1", "description", "Магазин, ежедневно 10:00–22:00",
                "fitting", true, "card", true, "price", Json.price(0), "currencyCode", "RUB", "orderStorageTime", "7 дней"));
        if (!group.equals("ALCOHOL")) {
            a.add(Json.o("deliveryId", "pickpoint", "code", kladr.substring(0, 4) + "-2", "type", "PICK_POINT", "shop", false, "latitude", lat - 0.01,
                    "longitude", lon + 0.012, "address", "г " + Json.str(city, "name") + ", " + street + ", д 25", "description", "Пункт выдачи, 09:00–21:00",
                    "fitting", false, "card", true, "price", Json.price(items >= 3000 ? 0 : 149), "currencyCode", "RUB", "orderStorageTime", "5 дней"));
        }
        return a;
    }

    /** Delivery days from tomorrow (or a week for goods from Europe), three intervals a day. */
    static JsonObject intervals(int firstDay, String chosen) {
        JsonObject map = new JsonObject();
        if (firstDay <= 0) return map;
        for (int i = 0; i < 3; i++) {
            LocalDate d = LocalDate.now(State.ZONE).plusDays(firstDay + i);
            String day = d.format(DateTimeFormatter.ofPattern("d MMMM, EEEE", RU));
            JsonArray list = new JsonArray();
            for (String[] h : HOURS) {
                String label = d.format(DateTimeFormatter.ofPattern("d MMMM", RU)) + ", " + h[0] + "–" + h[1];
                String value = d + "T" + h[0] + "-" + h[1];
                list.add(Json.o("label", label, "value", value, "hoursOnly", h[0] + "–" + h[1], "price", Json.price(0),
                        "selected", label.equals(chosen) || value.equals(chosen)));
            }
            map.add(day, list);
        }
        return map;
    }

    private static JsonObject findInterval(String chosen) {
        for (int first : new int[]{1, 7}) {
            for (Map.Entry<String, JsonElement> e : intervals(first, chosen).entrySet()) {
                for (JsonElement i : e.getValue().getAsJsonArray()) if (i.getAsJsonObject().get("selected").getAsBoolean()) return i.getAsJsonObject();
            }
        }
        return null;
    }

    private static void setInterval(Order o, String chosen) {
        JsonObject i = findInterval(chosen);
        if (i == null) throw new Fail(400, "Интервал доставки недоступен");
        o.interval = Json.str(i, "value");
        o.intervalLabel = Json.str(i, "label");
    }

    /** Checkout / recalculation of one basket group with the choices in c. */
    static JsonObject calc(Session s, String group, JsonObject c) {
        User u = s.user();
        List<Line> lines = lines(u, group);
        if (lines.isEmpty()) throw new Fail(400, "Корзина пуста");
        double items = 0, retail = 0;
        for (Line l : lines) {
            Product p = Catalog.products.get(l.sku);
            items += p.price * l.count;
            retail += p.old * l.count;
        }
        JsonObject address = c.has("deliveryAddress") ? c.getAsJsonObject("deliveryAddress") : null;
        String kladr = address != null ? Profile.kladrOf(address) : Json.str(c, "kladrId");
        JsonObject city = kladr != null ? Profile.cityByKladr(kladr) : u.city != null ? u.city : Profile.city(null, null);
        if (address == null && city != null) address = Profile.cityAddress(city);
        String couponId = Json.str(c, "couponId");
        JsonObject coupon = couponId == null ? null : u.coupons.get(couponId);
        double couponDiscount = 0;
        String alert = null;
        if (coupon != null) {
            if (items < coupon.get("minOrder").getAsDouble()) {
                alert = "Промокод действует на заказ от " + Json.fmt(coupon.get("minOrder").getAsDouble()) + " ₽";
                coupon = null;
            } else {
                double v = coupon.get("currentValue").getAsDouble();
                couponDiscount = coupon.get("percent").getAsBoolean() ? Math.round(items * v / 100) : v;
            }
        }
        int percent = Profile.personalPercent(u);
        double personal = Math.round((items - couponDiscount) * percent / 100.0);
        JsonArray deliveries = city == null ? new JsonArray() : deliveries(city, group, items);
        JsonArray points = city == null ? new JsonArray() : points(city, group, items);
        String deliveryId = Json.str(c, "deliveryId");
        JsonObject point = null;
        for (JsonElement p : points) {
            JsonObject po = p.getAsJsonObject();
            if (Json.str(po, "deliveryId").equals(Json.str(c, "pointId")) && Json.str(po, "code").equals(Json.str(c, "pointCode"))) point = po;
        }
        JsonObject delivery = null;
        for (JsonElement d : deliveries) if (Json.str(d.getAsJsonObject(), "id").equals(deliveryId)) delivery = d.getAsJsonObject();
        if (delivery == null && !(PICKUP.equals(deliveryId) || deliveries.size() == 0) ) {
            delivery = deliveries.size() > 0 ? deliveries.get(0).getAsJsonObject() : null;
        }
        if (delivery != null) {
            point = null;
            deliveryId = Json.str(delivery, "id");
        } else {
            deliveryId = points.size() > 0 ? PICKUP : null;
            if (point == null && group.equals("ALCOHOL") && points.size() > 0) point = points.get(0).getAsJsonObject();
        }
        double deliveryPrice = delivery != null ? delivery.getAsJsonObject("price").get("value").getAsDouble()
                : point != null ? point.getAsJsonObject("price").get("value").getAsDouble() : 0;
        String chosen = Json.str(c, "deliveryInterval");
        JsonObject separate = intervals(delivery != null ? firstDay(group) : 0, chosen);
        JsonObject interval = delivery != null && chosen != null ? findInterval(chosen) : null;
        JsonArray applied = new JsonArray();
        if (couponDiscount > 0) applied.add(Json.o("type", "COUPON", "amount", Json.price(couponDiscount), "message", "Промокод " + couponId));
        if (personal > 0) applied.add(Json.o("type", "ACCUMULATIVE", "amount", Json.price(personal), "message", "Персональная скидка " + percent + "%"));
        double without = items - couponDiscount - personal;
        JsonObject estimates = new JsonObject();
        for (JsonElement d : deliveries) estimates.addProperty(Json.str(d.getAsJsonObject(), "id"), estimate(city, group));
        List<JsonObject> coupons = new ArrayList<>(u.coupons.values());
        return Json.o("group", group, "items", Json.a(lines, Shop::item), "itemsAmount", Json.price(items), "savedAmount", Json.price(retail - items),
                "coupons", coupons, "noCoupons", coupons.isEmpty(), "couponId", coupon == null ? null : couponId,
                "couponDiscount", coupon == null ? null : Json.price(couponDiscount), "mobileDiscount", Json.price(0), "specialDiscount", Json.price(0),
                "paymentMethods", PAYMENTS, "paymentDiscountPercent", 0, "paymentDiscount", Json.price(0),
                "accumulativeDiscountApplied", personal > 0, "accumulativeDiscountMessage", personal > 0 ? "Персональная скидка " + percent + "%" : null,
                "appliedDiscounts", applied, "allDiscountsAmount", Json.price(couponDiscount + personal),
                "allDiscountsSettings", Json.o("mobile", Json.o("percent", 0)),
                "deliveries", deliveries, "deliveryId", deliveryId, "deliveryPrice", Json.price(deliveryPrice),
                "points", points, "point", point, "separateIntervals", separate,
                "deliveryInterval", interval == null ? null : Json.str(interval, "label"),
                "deliveryIntervals", separate.entrySet().stream().findFirst().map(Map.Entry::getValue).orElse(new JsonArray()),
                "estimateDeliveryByAgent", estimates, "deliveryEstimateTotal", city == null ? null : estimate(city, group),
                "deliveryAddress", address, "deliveryAddresses", Profile.addressesIn(u, kladr),
                "accountCity", city == null ? null : Json.o("name", Json.str(city, "name")),
                "totalAmountWithoutDelivery", Json.price(without), "totalAmount", Json.price(without + deliveryPrice),
                "basketType", Json.o(group, group.equals("ALCOHOL") ? List.of("alcohol") : List.of()), "ownDelivery", false,
                "suggestContactlessDelivery", delivery != null, "russianSupplier", !group.startsWith("EUR"), "showSpecialDiscount", false,
                "isSimpleWineStaff", group.equals("ALCOHOL"),
                "alertMsg", alert == null ? null : Json.o("title", "Промокод не применён", "text", alert));
    }

    /** Places the order of one basket group; stock is taken, the basket group emptied. */
    private static JsonObject place(Req r, Session s) {
        User u = s.user();
        for (Order o : u.orders) {
            if (r.p("uuid") != null && r.p("uuid").equals(o.uuid)) return placed(s, o, false);
        }
        String group = group(r.p("group"));
        if (!PAYMENTS.contains(r.p("paymentMethod"))) throw new Fail(400, "Способ оплаты недоступен");
        JsonObject c = Json.o("couponId", r.p("couponId"), "deliveryId", r.p("deliveryId"), "deliveryAddress", r.pjson("deliveryAddress"),
                "deliveryInterval", r.p("deliveryInterval"), "pointId", r.p("pointId"), "pointCode", r.p("pointCode"));
        JsonObject calc = calc(s, group, c);
        String firstName = r.p("firstName") != null ? r.p("firstName") : u.firstName;
        String lastName = r.p("lastName") != null ? r.p("lastName") : u.lastName;
        String email = r.p("email") != null ? r.p("email") : u.login;
        if (lastName == null) throw new Fail(400, "Укажите имя получателя");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "Некорректный e-mail");
        String phone = phone(r.p("phone") != null ? r.p("phone") : u.phone);
        String deliveryId = Json.str(calc, "deliveryId");
        if (deliveryId == null) throw new Fail(400, "В этот город доставка не выполняется");
        JsonObject delivery = null;
        for (JsonElement d : calc.getAsJsonArray("deliveries")) if (Json.str(d.getAsJsonObject(), "id").equals(deliveryId)) delivery = d.getAsJsonObject();
        JsonObject address = c.getAsJsonObject("deliveryAddress");
        if (delivery != null) {
            if (address == null || Json.str(address, "house") == null) throw new Fail(400, "Укажите адрес доставки с номером дома");
            if (findInterval(r.p("deliveryInterval")) == null) throw new Fail(400, "Выберите интервал доставки");
        } else if (!calc.has("point")) {
            throw new Fail(400, "Выберите пункт самовывоза");
        }
        Order o = new Order();
        for (JsonElement e : calc.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            Product p = Catalog.products.get(Json.str(i, "skuNumber"));
            OrderLine l = new OrderLine();
            l.sku = p.sku;
            l.size = Json.str(i, "size");
            l.count = i.get("count").getAsInt();
            l.price = p.price;
            l.old = p.old;
            if (!Catalog.take(p, l.size, l.count)) {
                o.lines.forEach(x -> Catalog.take(Catalog.products.get(x.sku), x.size, -x.count));
                throw new Fail(400, "Товар «" + p.name + "»" + (p.noSize ? "" : " размера " + l.size) + " закончился");
            }
            o.lines.add(l);
        }
        o.id = State.orderIds.incrementAndGet();
        o.created = System.currentTimeMillis();
        o.uuid = r.p("uuid");
        o.group = group;
        o.payment = r.p("paymentMethod");
        o.firstName = firstName;
        o.lastName = lastName;
        o.patronymic = r.p("patronymic") != null ? r.p("patronymic") : u.patronymic;
        o.phone = phone;
        o.email = email;
        o.contactless = "true".equals(r.p("contactlessDelivery"));
        o.coupon = Json.str(calc, "couponId");
        o.couponDiscount = calc.has("couponId") ? calc.getAsJsonObject("couponDiscount").get("value").getAsDouble() : 0;
        double items = calc.getAsJsonObject("itemsAmount").get("value").getAsDouble();
        o.personalDiscount = items - o.couponDiscount - calc.getAsJsonObject("totalAmountWithoutDelivery").get("value").getAsDouble();
        o.deliveryPrice = calc.getAsJsonObject("deliveryPrice").get("value").getAsDouble();
        o.delivery = delivery != null ? delivery : Json.o("id", PICKUP, "name", "Самовывоз", "type", "PICKUP", "courier", false,
                "price", calc.getAsJsonObject("point").get("price"), "priority", 2);
        o.point = delivery == null ? calc.getAsJsonObject("point") : null;
        o.address = address != null ? address : Json.o("formattedStreet", Json.str(o.point, "address"));
        if (delivery != null) setInterval(o, r.p("deliveryInterval"));
        o.estimate = Json.str(calc, "deliveryEstimateTotal");
        o.confirmed = u.confirmedPhones.contains(phone);
        o.state = o.confirmed ? "CONFIRMED" : "NEW";
        for (Line l : lines(u, group)) u.basket.remove(Catalog.products.get(l.sku).variant(l.size));
        if (o.coupon != null) {
            u.usedCoupons.add(o.coupon);
            u.coupons.remove(o.coupon);
        }
        s.checkouts.remove(group);
        boolean autoreg = false;
        if (!u.registered()) {
            User nu = State.register(email, State.token().substring(0, 8));
            if (nu != null) {
                // A guest's order opens an account for the e-mail; the password is "sent" to stdout.
                System.out.println("backend: account " + email + " created with password " + nu.password);
                nu.firstName = firstName;
                nu.lastName = lastName;
                nu.phone = phone;
                nu.basket.putAll(u.basket);
                nu.favourites.putAll(u.favourites);
                nu.lastSeen.addAll(u.lastSeen);
                u.basket.clear();
                s.loggedInUser = nu;
                u = nu;
                autoreg = true;
                Profile.offer(u, "mail", "Добро пожаловать!", "Мы создали для вас личный кабинет. Пароль отправлен на " + email, "account");
            }
        }
        u.orders.add(o);
        if (!o.confirmed) sendCode(o, phone);
        Profile.offer(u, "push", "Заказ № " + o.id + " оформлен", "Сумма заказа " + Json.fmt(o.total()) + " ₽", "account/orderdetails/" + o.id);
        return placed(s, o, autoreg);
    }

    private static JsonObject placed(Session s, Order o, boolean autoreg) {
        JsonObject sms = o.confirmed ? null : Json.o("orderId", o.id, "intId", Integer.parseInt(s.user().intId), "isAutoreg", autoreg,
                "phoneInfo", Json.o("confirmed", false, "confirmAttemptsCount", o.confirmAttempts, "codeChangeCount", o.codeChanges,
                        "codeChangeTime", o.codeTime));
        return Json.o("orderId", o.id, "toSplit", "COD".equals(o.payment) && splittable(o), "neighborSizes", neighbours(o).getAsJsonArray("suggestItems").size() > 0
                && "COURIER".equals(Json.str(o.delivery, "type")), "smsConfirmData", sms);
    }

    /** Lines both from the own warehouse and from a supplier: the order can go as two deliveries. */
    private static boolean splittable(Order o) {
        return o.lines.stream().anyMatch(l -> Catalog.products.get(l.sku).supplier) && o.lines.stream().anyMatch(l -> !Catalog.products.get(l.sku).supplier);
    }

    /** The supplier's or the warehouse's share of an order; the supplier's delivery is free. */
    private static Order part(Order o, boolean fromSupplier) {
        Order p = new Order();
        p.id = o.id;
        p.state = o.state;
        p.created = o.created;
        p.uuid = o.uuid;
        p.group = o.group;
        p.payment = o.payment;
        p.firstName = o.firstName;
        p.lastName = o.lastName;
        p.patronymic = o.patronymic;
        p.phone = o.phone;
        p.email = o.email;
        p.confirmed = o.confirmed;
        p.delivery = o.delivery;
        p.address = o.address;
        p.point = o.point;
        p.interval = fromSupplier ? null : o.interval;
        p.intervalLabel = fromSupplier ? null : o.intervalLabel;
        p.estimate = o.estimate;
        p.deliveryPrice = fromSupplier ? 0 : o.deliveryPrice;
        for (OrderLine l : o.lines) if (Catalog.products.get(l.sku).supplier == fromSupplier) p.lines.add(l);
        return p;
    }

    /** The delivery price conditions the split screen shows next to "0 ₽" and the price. */
    private static JsonObject split(JsonObject order) {
        order.addProperty("ownDeliveryBefore", "при заказе от 5 000 ₽");
        order.addProperty("ownDeliveryAfter", "при заказе до 5 000 ₽");
        return order;
    }

    private static JsonObject orderItem(Product p, String size) {
        return Json.o("skuNumber", p.sku, "brand", p.brand, "name", p.name, "noSize", p.noSize, "imageDetail", p.image(),
                "productType", p.group.startsWith("EUR") ? "euro" : "basic", "variantCode", p.variant(size), "internationalSize", size, "sizeToShow", size);
    }

    /** The sizes next to the ordered ones that are in stock, offered for fitting at delivery. */
    private static JsonObject neighbours(Order o) {
        JsonArray ordered = new JsonArray(), suggest = new JsonArray();
        for (OrderLine l : o.lines) {
            Product p = Catalog.products.get(l.sku);
            ordered.add(orderItem(p, l.size));
            List<String> sizes = new ArrayList<>(p.stock.keySet());
            int i = sizes.indexOf(l.size);
            for (int j : new int[]{i - 1, i + 1}) {
                if (!p.noSize && j >= 0 && j < sizes.size() && p.stock.get(sizes.get(j)) > 0
                        && o.lines.stream().noneMatch(x -> x.sku.equals(p.sku) && x.size.equals(sizes.get(j)))) {
                    suggest.add(orderItem(p, sizes.get(j)));
                }
            }
        }
        long deadline = o.created + 30 * 60_000;
        return Json.o("totalAmount", Json.price(o.total()), "orderItems", ordered, "suggestItems", suggest,
                "items", Json.o("count", suggest.size(), "countStr", suggest.size() + " шт."), "timer", deadline,
                "timerAsSecondsLeft", Math.max(0, (deadline - System.currentTimeMillis()) / 1000));
    }

    static String stateMessage(Order o) {
        switch (o.state) {
            case "NEW": return "Ожидает подтверждения по SMS";
            case "CONFIRMED": return needsPassport(o) ? "Нужны паспортные данные для таможни" : "Подтверждён, собираем заказ";
            case "LOGISTIC_PENDING": return "Передан в службу доставки";
            case "DISPATCHED": return "Доставлен";
            default: return "Отменён";
        }
    }

    /** Goods from Europe clear customs with the customer's passport data (the site's passport form takes them). */
    private static boolean needsPassport(Order o) {
        return o.group.startsWith("EUR") && o.state.equals("CONFIRMED");
    }

    /** The order's delivery, with the agent carrying it once handed over. */
    private static JsonObject agent(Order o) {
        if (o.agent == null) return o.delivery;
        JsonObject d = o.delivery.deepCopy();
        d.add("agent", Json.o("code", o.agent));
        return d;
    }

    /** A delivered order may be returned for 14 days. */
    private static boolean returnable(Order o) {
        return o.state.equals("DISPATCHED") && System.currentTimeMillis() - o.delivered < 14L * 86_400_000;
    }

    /** An order as the app's Order (and ConfirmationOrder) model reads it. */
    static JsonObject orderJson(Order o, User u) {
        boolean active = cancellable(o);
        JsonArray items = Json.a(o.lines, l -> {
            Product p = Catalog.products.get(l.sku);
            return Json.o("skuNumber", p.sku, "brand", p.brand, "name", p.name, "img", p.image(), "size", l.size, "internationalSize", l.size,
                    "noSize", p.noSize, "currentCount", l.count, "amountRetailIncVat", Json.fmt(l.old * l.count),
                    "amountIncludingVat", Json.fmt(l.price * l.count), "amountTotal", Json.price(l.price * l.count));
        });
        String street = Json.str(o.address, "formattedStreet") != null ? Json.str(o.address, "formattedStreet") : Json.str(o.address, "value");
        String day = o.interval == null ? null : LocalDate.parse(o.interval.substring(0, 10)).format(DateTimeFormatter.ofPattern("d MMMM", RU));
        JsonObject pvz = o.point == null ? null : Json.o("deliveryId", Json.str(o.point, "deliveryId"), "address", Json.str(o.point, "address"),
                "description", Json.str(o.point, "description"), "card", true, "cash", true, "price", o.point.get("price"),
                "type", Json.str(o.point, "type"), "latitude", o.point.get("latitude"), "longitude", o.point.get("longitude"),
                "fitting", o.point.get("fitting"), "point", true, "shop", o.point.get("shop"), "workHours", Json.str(o.point, "description"),
                "optionId", Json.str(o.point, "code"), "orderStorageTime", Json.str(o.point, "orderStorageTime"));
        double retail = o.lines.stream().mapToDouble(l -> l.old * l.count).sum();
        // A courier order still on its way may move to another of the offered intervals.
        JsonArray choices = new JsonArray();
        if (active && o.interval != null) intervals(firstDay(o.group), o.interval).entrySet().forEach(e -> choices.addAll(e.getValue().getAsJsonArray()));
        return Json.o("_id", o.id, "state", o.state, "newState", needsPassport(o) ? "NEED_PASSPORT_DATA" : o.state, "creationDate", o.created, "newStateMessage", stateMessage(o),
                "subStateMessage", o.interval == null ? null : "Доставка " + o.intervalLabel, "stateColor", active ? "YELLOW" : o.agent == null ? "RED" : o.state.equals("DISPATCHED") ? "GREEN" : "ORANGE",
                "addressDelivery", Json.o("firstName", o.firstName, "lastName", o.lastName, "formattedStreet", street),
                "address", street, "phoneNo1", "+" + o.phone, "additionalAddressInfo", Json.str(o.address, "comment"), "items", items,
                "price", Json.price(o.items()), "cost", Json.price(o.items()), "totalPrice", Json.price(o.total()),
                "economy", Json.price(retail - o.items()), "allDiscountsAmount", Json.price(o.couponDiscount + o.personalDiscount),
                "amountPioneerIncludingVat", Json.fmt(o.items()), "amountDeliveryIncludingVat", Json.fmt(o.deliveryPrice),
                "amountCouponIncludingVat", Json.fmt(o.couponDiscount + o.personalDiscount), "amountPaymentDiscountIncludingVat", "0",
                "amountTotalIncludingVat", (int) Math.round(o.total()), "totalAmountWithoutDeliveryPrice", Json.price(o.total() - o.deliveryPrice),
                "amountTotalIncludingVatPrice", Json.price(o.total()), "delivery", agent(o), "paymentMethod", o.payment,
                "deliveryIntervals", choices,
                "deliveryDate", day != null ? day : o.estimate, "shippingDate", day, "shippingDateWithTime", o.intervalLabel, "ownDelivery", false,
                "couldBeReturned", returnable(o), "couldBeAskedForFeedback", o.confirmed && !o.feedbackGiven, "orderCanBeDelivered", active,
                "allProductsReviewed", o.lines.stream().allMatch(l -> State.reviews.getOrDefault(l.sku, List.of()).stream()
                        .anyMatch(rv -> u.intId.equals(Json.str(rv, "intId")))),
                "canChangeAddress", active && o.point == null, "showCancelButton", active, "fullPvzInfo", pvz,
                "sizeFitVariants", Profile.FIT_VARIANTS, "trackingNo", o.agent != null ? "TRK" + o.id : null,
                "trackingButtonUrl", o.agent != null ? "https://www.shop.example/tracking?number=TRK" + o.id : null, "lifeTime", o.created + 7L * 86_400_000,
                "campaign", o.coupon, "smsConfirmData", o.confirmed || o.state.equals("CANCELED") ? null : Json.o("orderId", o.id,
                        "intId", Integer.parseInt(u.intId), "isAutoreg", false, "phoneInfo", Json.o("confirmed", false,
                                "confirmAttemptsCount", o.confirmAttempts, "codeChangeCount", o.codeChanges, "codeChangeTime", o.codeTime)));
    }
}

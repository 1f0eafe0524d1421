// Local stand-in for the shop's servers: account, registration, login/logout, password, personal
// data, addresses and cities, notifications (offers), referral and personal discount, reviews with
// photos, order feedback, video streams with chat, the gift quiz and the operator's log-in-as.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.State.Order;
import backend.State.Session;
import backend.State.User;

final class Profile {

    static final JsonArray FIT_VARIANTS = Json.a(Json.o("name", "SMALL", "title", "Маломерит"),
            Json.o("name", "FIT", "title", "Соответствует размеру"), Json.o("name", "LARGE", "title", "Большемерит"));
    private static final int[] PAID_STEPS = {0, 10000, 30000, 60000, 100000};
    private static final int[][] GTN_STEPS = {{0, 39}, {40, 69}, {70, 100}};
    private static final int[][] PERCENTS = {{0, 1, 2, 3, 5}, {0, 2, 3, 5, 7}, {0, 3, 5, 7, 10}};

    private Profile() {
    }

    static boolean route(Req r, Session s, String route) {
        User u = s.user();
        String[] seg = route.split(" ", 2)[1].replaceFirst("^/", "").split("/");
        switch (route) {
            case "GET account": {
                if (r.p("tid") != null) {
                    User as = State.tokens.remove(r.p("tid"));
                    if (as == null) throw new Fail(403, "Ссылка для входа недействительна");
                    s.loggedInUser = as;
                    u = as;
                }
                List<Order> orders = new ArrayList<>(u.orders);
                orders.sort(Comparator.comparingLong((Order o) -> -o.id));
                int from = Math.max(0, r.pi("from", 0)), quantity = Math.max(0, r.pi("quantity", 10));
                final User user = u;
                JsonObject o = Json.o("orders", Json.a(orders.subList(Math.min(from, orders.size()), Math.min(from + quantity, orders.size())),
                        x -> Shop.orderJson(x, user)), "ordersCount", orders.size(), "unreadNotificationsCounter", unread(u),
                        "coupons", new ArrayList<>(u.coupons.values()), "sizeFitVariants", FIT_VARIANTS, "enableCancelButton", true);
                r.json(Api.base(s, o));
                return true;
            }
            case "POST login": {
                User found = State.find(r.p("username"));
                if (found == null || !found.password.equals(r.p("password"))) throw new Fail(401, "Неверный логин или пароль");
                logIn(s, found);
                r.json(Api.base(s, Api.index(s, "FEMALE")));
                return true;
            }
            case "GET logout":
                s.loggedInUser = null;
                s.checkouts.clear();
                r.json(new JsonObject());
                return true;
            case "POST register": {
                String email = r.p("email"), password = r.p("password");
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "Некорректный e-mail");
                if (password == null || password.length() < 4) throw new Fail(400, "Пароль должен быть не короче 4 символов");
                User nu = State.register(email, password);
                if (nu == null) throw new Fail(400, "Пользователь с e-mail " + email + " уже зарегистрирован");
                logIn(s, nu);
                offer(nu, "mail", "Добро пожаловать!", "Дарим скидку 10% на первый заказ по промокоду WELCOME10", "basket");
                r.json(Json.o("errors", new JsonObject()));
                return true;
            }
            case "POST register/mobile": {
                JsonObject spec = spec(r);
                r.json(Json.o("udid", Json.str(spec, "udid"), "appVersion", Json.str(spec, "app_version"), "intId", u.intId));
                return true;
            }
            case "POST account/password": {
                needLogin(u);
                if (!u.password.equals(r.p("currentPass"))) throw new Fail(400, "Текущий пароль указан неверно");
                String np = r.p("newPass");
                if (np == null || np.length() < 4) throw new Fail(400, "Новый пароль должен быть не короче 4 символов");
                if (!np.equals(r.p("confirm"))) throw new Fail(400, "Пароли не совпадают");
                u.password = np;
                r.json(Api.base(s, new JsonObject()));
                return true;
            }
            case "POST generatePassword": {
                User found = State.find(r.p("usernameOrPhone"));
                if (found == null) throw new Fail(404, "Пользователь не найден");
                found.password = State.token().substring(0, 8);
                System.out.println("backend: new password for " + found.login + ": " + found.password);
                offer(found, "mail", "Восстановление пароля", "Новый пароль отправлен на " + found.login, "account");
                r.json(Api.base(s, new JsonObject()));
                return true;
            }
            case "POST account/details": {
                needLogin(u);
                if (r.p("birthday") != null) {
                    try {
                        SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT);
                        f.setLenient(false);
                        u.birthday = f.parse(r.p("birthday")).getTime();
                    } catch (ParseException e) {
                        throw new Fail(400, "Дата рождения должна быть в формате ДД.ММ.ГГГГ");
                    }
                }
                String inn = r.p("inn");
                if (inn != null && !inn.matches("\\d{10}|\\d{12}")) throw new Fail(400, "ИНН должен состоять из 10 или 12 цифр");
                if (r.p("sex") != null && !r.p("sex").matches("MALE|FEMALE")) throw new Fail(400, "Неизвестный пол");
                if (r.p("firstName") != null) u.firstName = r.p("firstName");
                if (r.p("lastName") != null) u.lastName = r.p("lastName");
                if (r.p("phone") != null) u.phone = Shop.phone(r.p("phone"));
                if (r.p("sex") != null) u.sex = r.p("sex");
                u.inn = inn;
                r.json(Api.base(s, new JsonObject()));
                return true;
            }
            case "POST account/delete":
                needLogin(u);
                State.users.remove(u.login.toLowerCase());
                System.out.println("backend: account " + u.login + " deleted, reason " + r.p("deleteReason") + " " + r.p("deleteReasonText"));
                s.loggedInUser = null;
                r.json(new JsonObject());
                return true;
            case "POST account/confirmAdult":
                s.adult = true;
                r.json(new JsonObject());
                return true;
            case "POST account/newsletters":
                u.newsletters.clear();
                u.newsletters.addAll(r.ps("subscriptions"));
                r.json(Api.base(s, new JsonObject()));
                return true;
            case "GET account/referral":
                // A guest has no referral: an empty one, as the app reads a missing referral.
                r.json(!u.registered() ? new JsonObject() : Json.o("referralData", Json.o("promoCode", "REF" + u.intId, "promoCodePercent", 15, "rewardPercent", 5, "rewardMaxValue", 1000)));
                return true;
            case "GET account/personal-discount": {
                JsonArray rows = new JsonArray();
                for (int[] row : PERCENTS) rows.add(Json.a(List.of(row[0], row[1], row[2], row[3], row[4]), p -> Json.o("first", p)));
                r.json(Json.o("accumulativeDiscountsTable", Json.o(
                        "totalPaidSumHeaders", Json.a(List.of(0, 1, 2, 3, 4), i -> Json.o("first", Json.price(PAID_STEPS[i]))),
                        "gtnPercentHeaders", Json.a(List.of(GTN_STEPS), g -> Json.o("first", Json.o("min", g[0], "max", g[1]))), "rows", rows)));
                return true;
            }
            case "GET account/address":
                r.json(Json.o("addresses", addressesIn(u, null)));
                return true;
            case "POST address/new/add": {
                JsonObject a = r.json().getAsJsonObject();
                if (cityByKladr(kladrOf(a)) == null) throw new Fail(400, "В этот город доставка не выполняется");
                if (Json.str(a, "house") == null) throw new Fail(400, "Укажите номер дома");
                a.remove("cityOnlyRequest");
                u.addresses.removeIf(x -> same(x, a));
                a.addProperty("id", State.token().substring(0, 12));
                u.addresses.add(a);
                r.json(Json.o("id", Json.str(a, "id")));
                return true;
            }
            case "POST address/new/delete": {
                JsonObject a = r.json().getAsJsonObject();
                if (!u.addresses.removeIf(x -> same(x, a))) throw new Fail(404, "Адрес не найден");
                r.json(new JsonObject());
                return true;
            }
            case "POST address/new/list":
                r.json(addressesIn(u, kladrOf(r.json().getAsJsonObject())));
                return true;
            case "GET offers":
                r.json(Json.a(reversed(u.offers), o -> o));
                return true;
            case "POST offers": {
                List<String> ids = new ArrayList<>();
                r.json().getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
                u.offers.stream().filter(o -> ids.contains(Json.str(o, "id"))).forEach(o -> o.addProperty("seen", true));
                r.json(new JsonObject());
                return true;
            }
            case "GET notifications":
                r.json(Json.o("notifications", Json.a(reversed(u.offers), o -> Json.o("id", Json.str(o, "id"), "title", Json.str(o, "title"),
                        "text", Json.str(o, "message"), "deepLink", Json.str(o, "deeplink"), "read", o.get("seen").getAsBoolean()))));
                return true;
            case "POST notifications/add":
                if (r.p("title") == null) throw new Fail(400, "Пустое уведомление");
                offer(u, "push", r.p("title"), r.p("text"), null);
                r.json(new JsonObject());
                return true;
            case "POST mobile/updateToken":
            case "POST mobile/feedback":
                System.out.println("backend: " + route + " " + new String(r.body, StandardCharsets.UTF_8));
                r.json(new JsonObject());
                return true;
            case "POST product/review": {
                needLogin(u);
                Catalog.Product p = Catalog.product(r.p("skuNumber"));
                int mark = r.pi("mark", 0);
                if (mark < 1 || mark > 5) throw new Fail(400, "Поставьте оценку от 1 до 5");
                final User user = u;
                List<JsonObject> list = State.reviews.computeIfAbsent(p.sku, k -> new ArrayList<>());
                if (list.stream().anyMatch(x -> user.intId.equals(Json.str(x, "intId")))) throw new Fail(400, "Вы уже оставили отзыв на этот товар");
                JsonObject fit = null;
                for (JsonElement f : FIT_VARIANTS) if (Json.str(f.getAsJsonObject(), "name").equals(r.p("sizeFit"))) fit = f.getAsJsonObject();
                JsonObject review = Json.o("intId", u.intId, "username", u.firstName != null ? u.firstName : u.login.replaceAll("@.*", ""),
                        "mark", mark, "comment", r.p("comment"), "ts", new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).format(new java.util.Date()),
                        "sizeFit", fit, "photos", Json.a(r.ps("photoIds"), id -> State.photos.containsKey(id) ? photo(id) : null));
                list.add(0, review);
                r.json(Json.o("success", true, "review", review));
                return true;
            }
            case "POST review/add_photo": {
                byte[] photo = multipartPart(r, "photo");
                if (photo == null || photo.length == 0) throw new Fail(400, "Фото не получено");
                String id = State.token().substring(0, 16);
                State.photos.put(id, photo);
                JsonObject o = photo(id);
                o.addProperty("_id", id);
                o.addProperty("date", String.valueOf(System.currentTimeMillis()));
                o.addProperty("username", u.login);
                r.json(o);
                return true;
            }
            case "GET /gift-quiz/reward":
                r.json(Json.o("canUserPlayQuiz", u.registered() && !u.giftTaken, "giftQuizReward", u.registered() ? Json.o("isCoupon", true,
                        "couponItem", Shop.couponJson("GIFT" + u.intId, "Подарок: скидка 5%", true, 5, 0, System.currentTimeMillis(),
                                State.endOfWeek())) : null));
                return true;
            case "POST /gift-quiz/reward": {
                needLogin(u);
                if (u.giftTaken) throw new Fail(400, "Подарок уже получен");
                u.giftTaken = true;
                JsonObject c = Shop.coupon(u, "GIFT" + u.intId);
                u.coupons.put(Json.str(c, "id"), c);
                r.json(new JsonObject());
                return true;
            }
            case "POST /autodetectCity": {
                double lat = Double.parseDouble(r.p("lat")), lng = Double.parseDouble(r.p("lng"));
                JsonObject best = null;
                for (JsonElement c : Catalog.data.getAsJsonArray("cities")) {
                    JsonObject o = c.getAsJsonObject();
                    if (best == null || dist(o, lat, lng) < dist(best, lat, lng)) best = o;
                }
                u.city = city(Json.str(best, "kladr"), null);
                r.json(u.city);
                return true;
            }
            case "POST /protected/admin/callCenter/operator/loginAs": {
                if (!u.authorities.contains("ROLE_ADMIN")) throw new Fail(403, "Доступ только для операторов");
                User as = State.find(r.p("username"));
                if (as == null) throw new Fail(404, "Покупатель не найден");
                String tid = State.token();
                State.tokens.put(tid, as);
                r.json(Json.o("url", "/?tid=" + tid));
                return true;
            }
            case "GET /videoStream/getActiveProduct": {
                JsonObject st = stream(r.p("streamId"));
                JsonArray skus = st.getAsJsonArray("products");
                long start = State.STARTED + st.get("startMin").getAsLong() * 60_000;
                int i = (int) (Math.max(0, System.currentTimeMillis() - start) / 60_000 % skus.size());
                r.json(Json.o("activeSkuNumber", skus.get(i).getAsString()));
                return true;
            }
            case "GET /videoStream/chat/getMessages": {
                stream(r.p("streamId"));
                List<JsonObject> all = State.chat.getOrDefault(r.p("streamId"), List.of());
                List<JsonObject> list = "false".equals(r.p("all")) ? reversed(all) : all;
                int from = (int) Math.min(Math.max(0, Long.parseLong(r.p("from") == null ? "0" : r.p("from"))), list.size());
                long limit = r.p("to") == null ? Long.MAX_VALUE : Long.parseLong(r.p("to"));
                r.json(Json.o("messages", list.subList(from, (int) Math.min(list.size(), from + limit))));
                return true;
            }
            case "POST /videoStream/chat/sendMessage": {
                JsonObject m = r.json().getAsJsonObject();
                stream(Json.str(m, "streamId"));
                String text = Json.str(m, "message") == null ? "" : Json.str(m, "message").trim();
                if (text.isEmpty() || text.length() > 160) throw new Fail(400, "Вопрос должен содержать от 1 до 160 символов");
                State.chat.computeIfAbsent(Json.str(m, "streamId"), k -> new ArrayList<>()).add(Json.o("streamId", Json.str(m, "streamId"),
                        "message", text, "username", u.registered() ? u.login : "Гость"));
                r.json(new JsonObject());
                return true;
            }
            default:
        }
        if (seg.length == 2 && seg[0].equals("videoStream") && route.startsWith("GET")) {
            JsonObject st = stream(seg[1]);
            long start = State.STARTED + st.get("startMin").getAsLong() * 60_000;
            List<Catalog.Product> products = new ArrayList<>();
            st.getAsJsonArray("products").forEach(x -> products.add(Catalog.product(x.getAsString())));
            // The app compares these with the clock in epoch seconds.
            r.json(Json.o("url", Json.str(st, "url"), "startDate", start / 1000, "endDate", (start + st.get("durationMin").getAsLong() * 60_000) / 1000,
                    "products", Catalog.jsonList(products, s)));
            return true;
        }
        if (seg.length >= 2 && seg[0].equals("orderReview")) {
            Order o = u.orders.stream().filter(x -> String.valueOf(x.id).equals(seg[1])).findFirst()
                    .orElseThrow(() -> new Fail(404, "Заказ № " + seg[1] + " не найден"));
            if (route.startsWith("GET") && seg.length == 2) {
                JsonObject written = new JsonObject();
                for (State.OrderLine l : o.lines) {
                    for (JsonObject rv : State.reviews.getOrDefault(l.sku, List.of())) {
                        if (u.intId.equals(Json.str(rv, "intId"))) written.add(l.sku, rv);
                    }
                }
                r.json(Json.o("writtenReviews", written, "isReturnedOrder", o.state.equals("CANCELED"),
                        "orderReviewSendUrl", "https://api.store.example/orderReview/" + o.id + "/send",
                        "orderReviewQuestions", Json.o("orderMarks", Json.a(Json.o("question", "Как вам качество товаров?", "name", "quality"),
                                Json.o("question", "Как прошла доставка?", "name", "delivery"), Json.o("question", "Удобно ли было оформить заказ?", "name", "checkout")),
                                "cancelReason", Json.a(Json.o("title", "Передумал(а)", "name", "CHANGED_MIND"),
                                        Json.o("title", "Не подошёл товар", "name", "NOT_FIT", "clarification", "NOT_FIT")),
                                "cancelReasonClarifications", Json.o("NOT_FIT", Json.a(Json.o("title", "Маленький размер", "name", "SMALL"),
                                        Json.o("title", "Большой размер", "name", "LARGE"))))));
                return true;
            }
            if (route.startsWith("POST") && seg.length == 3 && seg[2].equals("send")) {
                if (o.feedbackGiven) throw new Fail(400, "Отзыв о заказе уже отправлен");
                o.feedback = r.json().getAsJsonObject();
                o.feedbackGiven = true;
                r.json(new JsonObject());
                return true;
            }
        }
        return false;
    }

    private static double dist(JsonObject city, double lat, double lng) {
        return Math.hypot(city.get("lat").getAsDouble() - lat, city.get("lon").getAsDouble() - lng);
    }

    private static JsonObject stream(String id) {
        for (JsonElement e : Catalog.data.getAsJsonArray("streams")) {
            if (Json.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        throw new Fail(404, "Трансляция не найдена");
    }

    private static JsonObject photo(String id) {
        return Json.o("url", "https://www.shop.example/img/review/" + id, "previewUrl", "https://www.shop.example/img/review/" + id);
    }

    private static <T> List<T> reversed(List<T> l) {
        List<T> out = new ArrayList<>(l);
        java.util.Collections.reverse(out);
        return out;
    }

    private static void needLogin(User u) {
        if (!u.registered()) throw new Fail(401, "Войдите в личный кабинет");
    }

    private static JsonObject spec(Req r) {
        String spec = r.p("client_spec") != null ? r.p("client_spec") : r.header("X-Client-Spec");
        try {
            return spec == null ? new JsonObject() : JsonParser.parseString(spec).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** Signs the session in; the guest's basket and favourites join the customer's. */
    private static void logIn(Session s, User u) {
        User guest = s.guest;
        guest.basket.forEach((variant, line) -> {
            State.Line mine = u.basket.get(variant);
            if (mine == null) u.basket.put(variant, line); else mine.count += line.count;
        });
        guest.favourites.forEach((sku, sizes) -> u.favourites.computeIfAbsent(sku, k -> new java.util.LinkedHashMap<>()).putAll(sizes));
        guest.basket.clear();
        guest.favourites.clear();
        s.loggedInUser = u;
        s.checkouts.clear();
    }

    static void offer(User u, String type, String title, String message, String path) {
        String link = path == null ? null : "https://www.shop.example/" + path;
        JsonObject o = Json.o("id", State.token().substring(0, 12), "type", type, "seen", false, "title", title, "message", message,
                "deeplink", link, "created", System.currentTimeMillis());
        if (type.equals("push")) {
            o.add("actions", Json.a(Json.o("title", "Открыть", "action", "open", "url", link)));
        } else {
            o.add("mainBanner", Json.o("image", Catalog.IMG + "101.png", "deeplink", link));
            o.add("contentBanners", new JsonArray());
            o.add("order", Json.a("description", "mainBanner"));
            o.add("products", new JsonArray());
        }
        u.offers.add(o);
    }

    private static long unread(User u) {
        return u.offers.stream().filter(o -> !o.get("seen").getAsBoolean()).count();
    }

    /** Personal discount percent from the paid total and the share of orders kept. */
    static int personalPercent(User u) {
        if (!u.registered()) return 0;
        return PERCENTS[gtnRow(u)][paidColumn(u.paidTotal())];
    }

    private static int paidColumn(double paid) {
        int col = 0;
        for (int i = 0; i < PAID_STEPS.length; i++) if (paid >= PAID_STEPS[i]) col = i;
        return col;
    }

    private static int gtnPercent(User u) {
        long kept = u.orders.stream().filter(o -> o.confirmed && !o.state.equals("CANCELED")).count();
        long canceled = u.orders.stream().filter(o -> o.confirmed && o.state.equals("CANCELED")).count();
        return kept + canceled == 0 ? 100 : (int) (kept * 100 / (kept + canceled));
    }

    private static int gtnRow(User u) {
        int g = gtnPercent(u);
        for (int i = 0; i < GTN_STEPS.length; i++) if (g >= GTN_STEPS[i][0] && g <= GTN_STEPS[i][1]) return i;
        return GTN_STEPS.length - 1;
    }

    /** The Account model for this session: a guest has no authorities, so the app sees it signed out. */
    static JsonObject account(Session s) {
        User u = s.user();
        int col = paidColumn(u.paidTotal()), row = gtnRow(u);
        JsonObject discount = Json.o("VIP", Json.o("currentTotalSum", (int) u.paidTotal(), "currentGtnPercent", gtnPercent(u),
                "currentDiscountPercent", personalPercent(u), "rules", Json.o("currentRule", Json.o("discountPercent", PERCENTS[row][col]),
                        "positiveRule", Json.o("discountPercent", PERCENTS[row][Math.min(col + 1, PAID_STEPS.length - 1)]))));
        List<Catalog.Product> favs = u.favourites.keySet().stream().map(Catalog.products::get).collect(Collectors.toList());
        return Json.o("intId", u.intId, "username", u.login, "authorities", u.authorities, "firstName", u.firstName, "lastName", u.lastName,
                "patronymic", u.patronymic, "phone", u.phone, "inn", u.inn, "sex", u.sex != null ? u.sex : "", "birthday", u.birthday,
                "session", Json.o("lastUpdated", System.currentTimeMillis()),
                "basket", Json.o("products", Json.a(u.basket.values(), l -> Json.o("skuNumber", l.sku, "count", l.count,
                        "group", Catalog.products.get(l.sku).group))),
                "favoriteItems", Catalog.jsonList(favs, s), "brands", Json.a(u.brands, b -> Json.o("name", b)),
                "accumulativeDiscountEnabled", u.registered(), "accumulativeDiscount", u.registered() ? discount : null,
                "isBuyer", u.orders.stream().anyMatch(o -> o.confirmed), "orderActionsCount", u.orders.stream().filter(o -> !o.confirmed
                        && !o.state.equals("CANCELED")).count(), "settings", Json.a(Json.o("host", "VIP", "newsletters", u.newsletters)),
                "referralCodes", u.registered() ? Json.o("VIP", "REF" + u.intId) : null, "hasUnreadNotifications", unread(u) > 0,
                "freeDeliveries", 0, "addedToFavoritesFromBasket", u.movedFromBasket);
    }

    // ---- cities and addresses ----

    /** A delivery city by KLADR id (the first 11 digits name the city) or name; Moscow by default. */
    static JsonObject city(String kladr, String name) {
        JsonObject c = kladr != null ? cityByKladr(kladr) : null;
        if (c == null && name != null) {
            for (JsonElement e : Catalog.data.getAsJsonArray("cities")) {
                if (name.toLowerCase(Locale.ROOT).contains(Json.str(e.getAsJsonObject(), "name").toLowerCase(Locale.ROOT))) c = cityJson(e.getAsJsonObject());
            }
        }
        return c != null ? c : cityJson(Catalog.data.getAsJsonArray("cities").get(0).getAsJsonObject());
    }

    static JsonObject cityByKladr(String kladr) {
        if (kladr == null || kladr.length() < 11) return null;
        for (JsonElement e : Catalog.data.getAsJsonArray("cities")) {
            if (Json.str(e.getAsJsonObject(), "kladr").startsWith(kladr.substring(0, 11))) return cityJson(e.getAsJsonObject());
        }
        return null;
    }

    private static JsonObject cityJson(JsonObject c) {
        return Json.o("name", Json.str(c, "name"), "kladrId", Json.str(c, "kladr"), "region", Json.str(c, "region"), "zip", Json.str(c, "zip"),
                "lat", c.get("lat"), "lon", c.get("lon"), "street", c.getAsJsonArray("streets").get(0).getAsString());
    }

    /** A city-only address in the Dadata shape the app's Address reads. */
    static JsonObject cityAddress(JsonObject city) {
        String withType = "г " + Json.str(city, "name");
        return Json.o("value", withType, "unrestricted_value", Json.str(city, "region") + ", " + withType, "city", Json.str(city, "name"),
                "city_type", "г", "city_with_type", withType, "full_city_name", withType, "kladr_id", Json.str(city, "kladrId"),
                "city_kladr_id", Json.str(city, "kladrId"), "full_city_kladr", Json.str(city, "kladrId"), "region", Json.str(city, "region"),
                "postal_code", Json.str(city, "zip"), "cityOnlyRequest", true, "privateHouse", false);
    }

    static String kladrOf(JsonObject a) {
        if (a == null) return null;
        for (String k : new String[]{"city_kladr_id", "full_city_kladr", "settlement_kladr_id", "kladr_id"}) {
            if (Json.str(a, k) != null && !Json.str(a, k).isEmpty()) return Json.str(a, k);
        }
        return null;
    }

    /** The customer's saved addresses in the city of a KLADR id (all of them for null). */
    static JsonArray addressesIn(User u, String kladr) {
        return Json.a(u.addresses, a -> kladr == null || kladr.length() >= 11 && kladrOf(a) != null && kladrOf(a).startsWith(kladr.substring(0, 11)) ? a : null);
    }

    private static boolean same(JsonObject a, JsonObject b) {
        if (Json.str(b, "id") != null) return Json.str(b, "id").equals(Json.str(a, "id"));
        String sa = String.valueOf(Json.str(a, "formattedStreet")) + "|" + Json.str(a, "flat");
        return sa.equals(String.valueOf(Json.str(b, "formattedStreet")) + "|" + Json.str(b, "flat"));
    }

    /** The bytes of one named part of a multipart/form-data body. */
    private static byte[] multipartPart(Req r, String name) {
        int b = r.contentType.indexOf("boundary=");
        if (b < 0) throw new Fail(400, "Ожидается multipart/form-data");
        String boundary = "--" + r.contentType.substring(b + 9).replace("\"", "").split(";")[0];
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("name=\"" + name + "\"")) {
                String data = part.substring(headerEnd + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                return data.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }
}

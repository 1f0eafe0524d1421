// Local stand-in for the shop's servers: in-memory state (sessions by cookie, customers, orders,
// reviews, photos, stream chat). Nothing is persisted; a restart starts from the test accounts.
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

final class State {

    static final String COOKIE = "SID";
    static final ZoneId ZONE = ZoneId.of("Europe/Moscow");
    static final long STARTED = System.currentTimeMillis();
    private static final SecureRandom RANDOM = new SecureRandom();

    static final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Sessions by the device id (udid) of the app's client spec. */
    static final Map<String, Session> devices = new ConcurrentHashMap<>();
    /** Registered customers by lower-case login (e-mail). */
    static final Map<String, User> users = new ConcurrentHashMap<>();
    static final AtomicLong orderIds = new AtomicLong(7000000);
    static final AtomicInteger userIds = new AtomicInteger(100000);
    static final Map<String, List<JsonObject>> reviews = new ConcurrentHashMap<>();
    static final Map<String, byte[]> photos = new ConcurrentHashMap<>();
    static final Map<String, List<JsonObject>> chat = new ConcurrentHashMap<>();
    /** Operator log-in tokens (tid) issued by the admin endpoint. */
    static final Map<String, User> tokens = new ConcurrentHashMap<>();

    static {
        User user = register("user@example.com", "123456");
        user.firstName = "Анна";
        user.lastName = "Иванова";
        user.phone = "79161234567";
        user.sex = "FEMALE";
        User admin = register("admin@example.com", "admin123");
        admin.firstName = "Оператор";
        admin.authorities.add("ROLE_ADMIN");
    }

    private State() {
    }

    static final class Session {
        final String id;
        final User guest = new User();
        volatile User loggedInUser;
        volatile boolean adult;
        final Map<String, JsonObject> checkouts = new ConcurrentHashMap<>();

        Session(String id) {
            this.id = id;
        }

        User user() {
            return loggedInUser != null ? loggedInUser : guest;
        }
    }

    static final class Line {
        final String sku;
        final String size;
        int count;

        Line(String sku, String size, int count) {
            this.sku = sku;
            this.size = size;
            this.count = count;
        }
    }

    static final class User {
        final String intId = String.valueOf(userIds.incrementAndGet());
        String login, password, firstName, lastName, patronymic, phone, inn, sex;
        long birthday;
        final List<String> authorities = new ArrayList<>();
        /** Basket lines by variant code. */
        final Map<String, Line> basket = new LinkedHashMap<>();
        /** Favourites: sku -> variant codes ("" for the product as a whole) -> date added. */
        final Map<String, Map<String, Long>> favourites = new LinkedHashMap<>();
        final Set<String> brands = new LinkedHashSet<>();
        final List<Order> orders = new ArrayList<>();
        final List<JsonObject> addresses = new ArrayList<>();
        /** Activated coupons by code. */
        final Map<String, JsonObject> coupons = new LinkedHashMap<>();
        final Set<String> usedCoupons = new LinkedHashSet<>();
        final List<JsonObject> offers = new ArrayList<>();
        final List<String> lastSeen = new ArrayList<>();
        final List<String> newsletters = new ArrayList<>(List.of("DAILY"));
        final Set<String> confirmedPhones = new LinkedHashSet<>();
        /** Basket lines moved to favourites because they sold out, reported once. */
        final List<JsonObject> movedFromBasket = new ArrayList<>();
        JsonObject city;
        /** The criteria of the last filtered listing, offered on the filters screen as the saved filter. */
        JsonObject lastFilter;
        boolean giftTaken;

        boolean registered() {
            return login != null;
        }

        boolean isFavourite(String sku, String variant) {
            Map<String, Long> v = favourites.get(sku);
            return v != null && (variant == null || v.containsKey(variant) || v.containsKey(""));
        }

        int basketCount() {
            return basket.values().stream().mapToInt(l -> l.count).sum();
        }

        void seen(String sku) {
            lastSeen.remove(sku);
            lastSeen.add(0, sku);
            if (lastSeen.size() > 12) {
                lastSeen.remove(12);
            }
        }

        /** Sum of delivered and confirmed orders, which the personal discount grows with. */
        double paidTotal() {
            return orders.stream().filter(o -> o.confirmed && !o.state.equals("CANCELED")).mapToDouble(Order::total).sum();
        }
    }

    static final class OrderLine {
        String sku, size;
        int count;
        double price, old;
    }

    static final class Order {
        long id;
        String state = "NEW", uuid, group, payment, firstName, lastName, patronymic, phone, email, coupon, interval, intervalLabel;
        /** The estimated delivery day given at checkout, for deliveries without an interval (pickup). */
        String estimate;
        long created;
        boolean confirmed, contactless, feedbackGiven, sizesRefused;
        final List<OrderLine> lines = new ArrayList<>();
        JsonObject delivery, address, point, feedback;
        double deliveryPrice, couponDiscount, personalDiscount;
        int confirmAttempts, codeChanges;
        long codeTime;
        String cancelReason;
        /** The delivery agent's code once the warehouse hands the order over, and when it was delivered. */
        String agent;
        long delivered;

        double items() {
            return lines.stream().mapToDouble(l -> l.price * l.count).sum();
        }

        double total() {
            return items() - couponDiscount - personalDiscount + deliveryPrice;
        }
    }

    static Session session(String sid, String udid, boolean byDevice) {
        Session s = sid == null ? null : sessions.get(sid);
        if (s == null && udid != null && byDevice) {
            s = devices.get(udid);
        }
        if (s == null) {
            s = new Session(token());
            sessions.put(s.id, s);
        }
        if (udid != null) {
            devices.put(udid, s);
        }
        return s;
    }

    static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static int randomInt(int bound) {
        return RANDOM.nextInt(bound);
    }

    static synchronized User register(String login, String password) {
        String key = login.toLowerCase();
        if (users.containsKey(key)) {
            return null;
        }
        User u = new User();
        u.login = login;
        u.password = password;
        u.authorities.add("ROLE_GENERIC_USER");
        users.put(key, u);
        return u;
    }

    static User find(String login) {
        if (login == null) {
            return null;
        }
        User u = users.get(login.toLowerCase());
        if (u != null) {
            return u;
        }
        String digits = login.replaceAll("\\D", "");
        for (User x : users.values()) {
            if (!digits.isEmpty() && x.phone != null && x.phone.replaceAll("\\D", "").endsWith(digits.length() > 10 ? digits.substring(digits.length() - 10) : digits)) {
                return x;
            }
        }
        return null;
    }

    static long endOfWeek() {
        return LocalDate.now(ZONE).with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)).plusDays(1)
                .atStartOfDay(ZONE).toInstant().toEpochMilli();
    }
}

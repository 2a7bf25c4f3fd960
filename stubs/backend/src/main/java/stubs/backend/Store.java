// Part of the stand-in for the app's backend server: the in-memory data, the admin settings and shared helpers.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

final class Store {

    static final String SHOPPER = "N";
    static final String SELLER = "Y";
    static final String EMPLOYEE = "Employee";
    static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;

    static final class Account {
        String id;
        String kind;
        String firstName = "";
        String lastName = "";
        String username = "";
        String email = "";
        String phone = "";
        String age = "";
        String gender = "";
        String passwordHash = "";
        /** Kept only for employees, whose password the seller may reveal. */
        String plainPassword;
        String imageId;
        String deviceId = "";
        long registered;
        boolean emailVerified;
        boolean verificationSent;
        /** The seller's own shop, or the shop an employee works for. */
        Shop shop;
        /** The card saved by the last paid charge of a new card (null: none), and its brand and last digits. */
        String cardToken;
        String[] card;
    }

    static final class Shop {
        String id;
        Account owner;
        String name = "";
        String vendorId = "1";
        String address1 = "";
        String address2 = "";
        String city = "";
        String state = "";
        String country = "";
        String zip = "";
        String latitude = "";
        String longitude = "";
        String timezone = "";
        String eventStart = "";
        String eventEnd = "";
        String about = "";
        String policies = "";
        String salesOffers = "";
        String haveHoldFee = "";
        final Map<String, String> hours = new LinkedHashMap<>();
        final List<String> imageIds = new ArrayList<>();
        String showPhone = "N";
        String showEmail = "N";
        String showAddress = "N";
        String showHaveHold = "N";
        long featuredUntil;
    }

    static final class Product {
        String id;
        Shop shop;
        String name = "";
        String categoryId = "";
        String code = "";
        String price = "";
        String discount = "";
        String description = "";
        String freeShipping = "";
        String size = "";
        String condition = "";
        final List<String> imageIds = new ArrayList<>();
        long added;
        boolean sold;
    }

    static final String PENDING = "pending";
    static final String CONFIRMED = "confirmed";
    static final String CANCELLED = "cancelled";
    static final String COMPLETED = "completed";

    static final class Order {
        String id;
        String bookingId;
        Account shopper;
        Shop shop;
        Product product;
        String quantity;
        String chargeId;
        String status = PENDING;
        String cancelledBy = "";
        long created;
        long confirmStop;
        long purchaseStart;
        long purchaseStop;
    }

    static final class Review {
        String id;
        boolean haveHold;
        Shop shop;
        Account user;
        String rating;
        String text;
        long date;
    }

    static final class Favourite {
        String id;
        Account user;
        Shop shop;
        /** Null for a favourite store. */
        Product product;
        String optionId = "";
    }

    static final class Image {
        final byte[] bytes;
        final String contentType;

        Image(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /** A failed call: answered as status 0 with this message. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message, null, false, false);
        }
    }

    final Properties settings = new Properties();
    final List<Map<String, String>> categories = new ArrayList<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> tokens = new HashMap<>();
    final Map<String, Shop> shops = new LinkedHashMap<>();
    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Review> reviews = new LinkedHashMap<>();
    final Map<String, Favourite> favourites = new LinkedHashMap<>();
    final List<Map<String, String>> reports = new ArrayList<>();
    final Map<String, Image> images = new HashMap<>();
    PaymentGateway gateway = PaymentGateway.DECLINING;
    private final SecureRandom random = new SecureRandom();
    private int lastId;

    Store() {
        try (InputStream in = resource("settings.properties")) {
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read settings.properties", e);
        }
        try (Reader in = new InputStreamReader(resource("categories.json"), StandardCharsets.UTF_8)) {
            List<Map<String, String>> list = new Gson().fromJson(in, new TypeToken<List<Map<String, String>>>() {
            }.getType());
            for (Map<String, String> c : list) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("category_id", c.get("category_id"));
                row.put("category_name", c.get("category_name"));
                row.put("parent_id", c.get("parent_id"));
                row.put("route", c.get("route"));
                row.put("category_image", "");
                boolean hasChildren = false;
                for (Map<String, String> other : list) {
                    hasChildren |= c.get("category_id").equals(other.get("parent_id"));
                }
                row.put("is_child", hasChildren ? "Y" : "");
                categories.add(row);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read categories.json", e);
        }
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = Store.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new IOException(name + " is missing from the classpath");
        }
        return in;
    }

    String nextId() {
        return String.valueOf(++lastId);
    }

    String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return hex(b);
    }

    String newBookingId() {
        return "HH" + (100000 + random.nextInt(900000));
    }

    String setting(String key) {
        return settings.getProperty(key, "").trim();
    }

    long settingLong(String key) {
        return Long.parseLong(setting(key));
    }

    /** Keeps an uploaded picture; returns its id, or null when nothing was uploaded. */
    String saveImage(Http.Upload upload) {
        if (upload == null || upload.bytes.length == 0) {
            return null;
        }
        String id = nextId() + extension(upload.filename);
        images.put(id, new Image(upload.bytes, contentType(upload.bytes)));
        return id;
    }

    private static String extension(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        String ext = dot < 0 ? "" : filename.substring(dot).toLowerCase(Locale.ROOT);
        return ext.matches("\\.[a-z0-9]{1,5}") ? ext : "";
    }

    private static String contentType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
            return "image/jpeg";
        }
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B') {
            return "image/webp";
        }
        return "application/octet-stream";
    }

    // ---- accounts ----

    Account byUsername(String username) {
        for (Account a : accounts.values()) {
            if (a.username.equalsIgnoreCase(username)) {
                return a;
            }
        }
        return null;
    }

    Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (!a.email.isEmpty() && a.email.equalsIgnoreCase(email)) {
                return a;
            }
        }
        return null;
    }

    void checkNewUsernameAndEmail(String username, String email, Account self) {
        if (username.isEmpty()) {
            throw new Fail("Please enter a username");
        }
        if (email.isEmpty()) {
            throw new Fail("Please enter an email address");
        }
        Account u = byUsername(username);
        if (u == null) {
            u = byEmail(username);
        }
        if (u != null && u != self) {
            throw new Fail("Username already exists");
        }
        checkEmailFree(email, self);
    }

    void checkEmailFree(String email, Account self) {
        Account e = byEmail(email);
        if (e != null && e != self) {
            throw new Fail("Email already exists");
        }
    }

    void removeAccount(Account a) {
        accounts.remove(a.id);
        tokens.values().removeIf(x -> x == a);
        favourites.values().removeIf(f -> f.user == a);
        reviews.values().removeIf(r -> r.user == a);
    }

    static String sha256Hex(String plain) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    // ---- shops ----

    Shop shop(String id) {
        Shop s = shops.get(id);
        if (s == null) {
            throw new Fail("Store not found");
        }
        return s;
    }

    static String vendorName(String vendorId) {
        switch (vendorId) {
            case "1": return "Store";
            case "2": return "Boutique";
            case "3": return "Event";
            case "4": return "Single item";
            default: return "";
        }
    }

    boolean featured(Shop s) {
        return s.featuredUntil > System.currentTimeMillis();
    }

    /** "HH:mm:ss - HH:mm:ss" for one day, with "N/A" where no time is set. */
    static String dayHours(Shop s, String day) {
        return time(s.hours.get(day + "_open")) + " - " + time(s.hours.get(day + "_close"));
    }

    private static String time(String t) {
        return t == null || t.isEmpty() ? "N/A" : t;
    }

    Map<String, String> weekHours(Shop s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String d : DAYS) {
            m.put(d, dayHours(s, d));
        }
        return m;
    }

    private static TimeZone zone(Shop s) {
        try {
            if (!s.timezone.isEmpty()) {
                return TimeZone.getTimeZone(ZoneId.of(s.timezone));
            }
        } catch (DateTimeException e) {
            // an unknown zone falls back to the server's
        }
        return TimeZone.getDefault();
    }

    static String today(Shop s) {
        Calendar c = Calendar.getInstance(zone(s));
        return DAYS[(c.get(Calendar.DAY_OF_WEEK) + 5) % 7];
    }

    /** Whether the shop is open at this moment, in its own time zone. */
    static boolean isOpen(Shop s) {
        if ("4".equals(s.vendorId)) {
            return true;
        }
        TimeZone tz = zone(s);
        Date now = new Date();
        if ("3".equals(s.vendorId)) {
            SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            d.setTimeZone(tz);
            String date = d.format(now);
            if (s.eventStart.isEmpty() || s.eventEnd.isEmpty()
                    || date.compareTo(s.eventStart) < 0 || date.compareTo(s.eventEnd) > 0) {
                return false;
            }
        }
        SimpleDateFormat t = new SimpleDateFormat("HH:mm:ss", Locale.US);
        t.setTimeZone(tz);
        String nowTime = t.format(now);
        String day = today(s);
        String open = s.hours.get(day + "_open");
        String close = s.hours.get(day + "_close");
        if (!isTime(open) || !isTime(close)) {
            return false;
        }
        return nowTime.compareTo(open) >= 0 && nowTime.compareTo(close) < 0;
    }

    private static boolean isTime(String t) {
        return t != null && t.matches("([01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d");
    }

    // ---- ratings ----

    List<Review> reviewsOf(Shop s, boolean haveHold) {
        List<Review> list = new ArrayList<>();
        for (Review r : reviews.values()) {
            if (r.shop == s && r.haveHold == haveHold) {
                list.add(r);
            }
        }
        return list;
    }

    double average(Shop s, boolean haveHold) {
        List<Review> list = reviewsOf(s, haveHold);
        double sum = 0;
        for (Review r : list) {
            sum += Double.parseDouble(r.rating);
        }
        return list.isEmpty() ? 0 : sum / list.size();
    }

    String averageText(Shop s, boolean haveHold) {
        return String.format(Locale.US, "%.2f", average(s, haveHold));
    }

    String countText(Shop s, boolean haveHold) {
        return String.valueOf(reviewsOf(s, haveHold).size());
    }

    // ---- products ----

    Product product(String id) {
        Product p = products.get(id);
        if (p == null) {
            throw new Fail("Product not found");
        }
        return p;
    }

    Map<String, String> category(String id) {
        for (Map<String, String> c : categories) {
            if (c.get("category_id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Days since the product was listed, counting the day of listing as day 1. */
    static long daysOld(Product p) {
        return (System.currentTimeMillis() - p.added) / DAY + 1;
    }

    /** The price badge colour of the app's days-old buckets: 1, 2, 3-7, 8-15, 16+. */
    static String color(Product p) {
        long d = daysOld(p);
        return d <= 1 ? "green" : d == 2 ? "blue" : d <= 7 ? "orange" : d <= 15 ? "red" : "gray";
    }

    /** The days-old filter: flags one_day, two_day, three_more, eight_more, sixteen_more; none set means no filter. */
    static boolean matchesDays(Product p, Http.Request r) {
        String[] flags = {"one_day", "two_day", "three_more", "eight_more", "sixteen_more"};
        boolean any = false;
        for (String f : flags) {
            any |= "1".equals(r.str(f));
        }
        if (!any) {
            return true;
        }
        long d = daysOld(p);
        int bucket = d <= 1 ? 0 : d == 2 ? 1 : d <= 7 ? 2 : d <= 15 ? 3 : 4;
        return "1".equals(r.str(flags[bucket]));
    }

    /** The price a shopper pays: the sale price when one is set, else the regular price. */
    static double effectivePrice(Product p) {
        double sale = number(p.discount);
        return sale > 0 ? sale : number(p.price);
    }

    static double number(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    boolean onHold(Product p) {
        expireOrders();
        for (Order o : orders.values()) {
            if (o.product == p && (PENDING.equals(o.status) || CONFIRMED.equals(o.status))) {
                return true;
            }
        }
        return false;
    }

    void removeProduct(Product p) {
        products.remove(p.id);
        favourites.values().removeIf(f -> f.product == p);
    }

    /** Orders past their confirm-by or pick-up-by time end as cancelled, cancelled_by "expired". */
    void expireOrders() {
        long now = System.currentTimeMillis();
        for (Order o : orders.values()) {
            if ((PENDING.equals(o.status) && now > o.confirmStop)
                    || (CONFIRMED.equals(o.status) && now > o.purchaseStop)) {
                o.status = CANCELLED;
                o.cancelledBy = "expired";
            }
        }
    }

    // ---- location ----

    static Double coordinate(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Great-circle distance in miles, or null when either point is unknown. */
    static Double miles(String lat1, String lng1, String lat2, String lng2) {
        Double a = coordinate(lat1), b = coordinate(lng1), c = coordinate(lat2), d = coordinate(lng2);
        if (a == null || b == null || c == null || d == null) {
            return null;
        }
        double dLat = Math.toRadians(c - a), dLng = Math.toRadians(d - b);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a)) * Math.cos(Math.toRadians(c)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    static String milesText(Double miles) {
        return miles == null ? "" : String.format(Locale.US, "%.2f", miles);
    }

    /** Within the admin radius of the user's point; everything matches when the user's point is unknown. */
    boolean withinRadius(Shop s, String userLat, String userLng) {
        if (coordinate(userLat) == null || coordinate(userLng) == null) {
            return true;
        }
        Double m = miles(userLat, userLng, s.latitude, s.longitude);
        return m != null && m <= Double.parseDouble(setting("admin_radius_miles"));
    }

    // ---- time and paging ----

    static String format(long millis) {
        return millis <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** How far the time the server tells (now()) is ahead of the real clock; see BackendServer.setClockAhead. */
    static volatile long clockOffset;

    static String now() {
        return format(System.currentTimeMillis() + clockOffset);
    }

    static boolean isDate(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setLenient(false);
        try {
            f.parse(s);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /** limitOffset is a page number; "0" and "1" both mean the first page. */
    int page(Http.Request r) {
        try {
            return Math.max(1, Integer.parseInt(r.str("limitOffset")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    <T> List<T> pageOf(List<T> all, int page) {
        int size = (int) settingLong("page_size");
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The limitOffset to ask for next, or "" on the last page. */
    String nextPage(List<?> all, int page) {
        return page * settingLong("page_size") < all.size() ? String.valueOf(page + 1) : "";
    }
}

/*
 * Part of the stand-in for the KoretSales shop server (see ShopServer): the records it keeps in
 * memory, the lookups over them, the "data" object the app's Config.setJsonObjects reads, and the
 * plans, wallets and payments. Nothing here is a real server's code.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's tables. Each record is a JsonObject under the keys the app reads; keys starting
 * with "_" are the server's own (PIN hashes, plan expiry, wallet balance, sale costs) and never
 * leave it.
 */
final class Store {
    static final String FREE = "Free";
    /** Paid plans: price in naira and the days one payment buys. */
    static final Map<String, int[]> PLANS = new LinkedHashMap<>();
    static final String PAYSTACK_KEY = "pk_test_shopserver_stand_in";
    static final long DAY = 86_400_000L;
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static {
        PLANS.put("Basic", new int[]{2000, 30});
        PLANS.put("Standard", new int[]{5000, 30});
        PLANS.put("Premium", new int[]{10000, 30});
    }

    final List<JsonObject> members = new ArrayList<>(), staff = new ArrayList<>(), shops = new ArrayList<>(),
            stocks = new ArrayList<>(), products = new ArrayList<>(), suppliers = new ArrayList<>(),
            customers = new ArrayList<>(), sales = new ArrayList<>(), expenses = new ArrayList<>(),
            printers = new ArrayList<>(), stations = new ArrayList<>(), stationSales = new ArrayList<>(),
            warehouse = new ArrayList<>(), payments = new ArrayList<>(), proofs = new ArrayList<>(), tickets = new ArrayList<>(),
            tokens = new ArrayList<>(), staffRoles = new ArrayList<>(), couriers = new ArrayList<>(),
            roles = new ArrayList<>();
    private int nextId = 1;

    Store() {
        for (String name : new String[]{"Make sales", "Manage stock", "Manage services", "View reports",
                "Manage expenses", "Manage customers", "Manage suppliers", "Manage filling stations"}) {
            int id = id();
            roles.add(row("role_id", id, "id", id, "name", name));
        }
    }

    int id() {
        return nextId++;
    }

    // ---- records -------------------------------------------------------------------------------

    static JsonObject row(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String key, Object value) {
        if (value == null) o.add(key, JsonNull.INSTANCE);
        else if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else o.addProperty(key, value.toString());
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        return (int) dbl(o, key);
    }

    static double dbl(JsonObject o, String key) {
        return toDouble(str(o, key));
    }

    static double toDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The first of these keys that the app's JSON carries (its Gson field names are its own). */
    static String pick(JsonObject o, String... keys) {
        for (String k : keys) {
            if (o.has(k) && !o.get(k).isJsonNull()) return o.get(k).getAsString();
        }
        return "";
    }

    static JsonObject find(List<JsonObject> rows, String key, int id) {
        for (JsonObject r : rows) {
            if (num(r, key) == id) return r;
        }
        return null;
    }

    static List<JsonObject> where(List<JsonObject> rows, String key, int id) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : rows) {
            if (num(r, key) == id) found.add(r);
        }
        return found;
    }

    /** A copy for the wire, without the server's own "_" keys. */
    static JsonObject out(JsonObject r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : r.entrySet()) {
            if (!e.getKey().startsWith("_")) o.add(e.getKey(), e.getValue().deepCopy());
        }
        return o;
    }

    static JsonArray out(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(out(r));
        return a;
    }

    static JsonObject ok(String message) {
        return row("status", "__success__", "message", message);
    }

    static JsonObject fail(String message) {
        return row("status", "__failed__", "message", message);
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim().length() > 10 ? text.trim().substring(0, 10) : text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String digits(String phone) {
        return phone.replaceAll("\\D", "");
    }

    static String hash(String pin) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(pin.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- lookups -------------------------------------------------------------------------------

    JsonObject member(int memberId) {
        return find(members, "member_id", memberId);
    }

    JsonObject shop(int shopId) {
        return find(shops, "shop_id", shopId);
    }

    /** The member who owns a shop. */
    JsonObject owner(int shopId) {
        return member(num(shop(shopId), "member_id"));
    }

    /** The member or staff account registered under a phone number. */
    JsonObject person(String phone) {
        String wanted = digits(phone);
        if (wanted.isEmpty()) return null;
        for (List<JsonObject> table : List.of(members, staff)) {
            for (JsonObject p : table) {
                if (digits(str(p, "phone")).equals(wanted)) return p;
            }
        }
        return null;
    }

    static String fullName(JsonObject person) {
        return person == null ? "" : str(person, "surname") + " " + str(person, "firstname");
    }

    JsonObject defaultShop(int memberId) {
        List<JsonObject> own = where(shops, "member_id", memberId);
        for (JsonObject s : own) {
            if ("Yes".equals(str(s, "default_shop"))) return s;
        }
        return own.isEmpty() ? null : own.get(0);
    }

    // ---- plans and wallet ----------------------------------------------------------------------

    /** The plan's name as the server lists it, or null when it sells no such plan. */
    static String plan(String name) {
        for (String p : PLANS.keySet()) {
            if (p.equalsIgnoreCase(name.trim())) return p;
        }
        return null;
    }

    /** A paid plan whose days have run out; the free plan never lapses. */
    boolean lapsed(JsonObject member) {
        return member != null && !FREE.equalsIgnoreCase(str(member, "plan"))
                && member.get("_expires").getAsLong() <= System.currentTimeMillis();
    }

    /** The "__EXPIRED__" answer where the app handles it, or null while the plan is in force. */
    JsonObject expired(JsonObject member) {
        return lapsed(member) ? row("status", "__EXPIRED__",
                "message", "Your subscription has expired. Renew it to continue.") : null;
    }

    JsonObject wallet(JsonObject member) {
        long expires = member.get("_expires").getAsLong();
        long left = Math.max(0, expires - System.currentTimeMillis());
        int days = (int) ((left + DAY - 1) / DAY);
        int[] plan = PLANS.get(str(member, "plan"));
        // the share of the paid period already used (the app's Wallet.percentage)
        int percent = plan == null ? 0 : 100 - Math.min(100, days * 100 / plan[1]);
        return row("wallet_id", num(member, "member_id"), "member_id", num(member, "member_id"),
                "amount", member.get("_wallet").getAsDouble(), "plan", str(member, "plan"),
                "days_left", days, "percentage", percent,
                "expiry_date", days == 0 ? "" : LocalDateTime.now().plusSeconds(left / 1000).format(STAMP));
    }

    void credit(JsonObject member, double amount) {
        member.addProperty("_wallet", member.get("_wallet").getAsDouble() + amount);
    }

    JsonObject payment(JsonObject member, String type, double amount, String reference) {
        JsonObject p = row("trans_id", id(), "member_id", num(member, "member_id"), "type", type,
                "amount", amount, "currency", "NGN", "trans_date", now(), "status", "successful",
                "pop_id", 0, "_payref", reference);
        payments.add(p);
        return p;
    }

    /** Pays a plan from the member's wallet; null when done, else why not. */
    String subscribe(JsonObject member, String planName) {
        String plan = plan(planName);
        if (plan == null) return "There is no plan called '" + planName + "'.";
        int[] priceAndDays = PLANS.get(plan);
        if (member.get("_wallet").getAsDouble() < priceAndDays[0]) {
            return "Your wallet holds N" + member.get("_wallet").getAsDouble() + "; the " + plan + " plan costs N"
                    + priceAndDays[0] + ".";
        }
        credit(member, -priceAndDays[0]);
        long from = lapsed(member) || !plan.equals(str(member, "plan"))
                ? System.currentTimeMillis() : member.get("_expires").getAsLong();
        member.addProperty("_expires", from + priceAndDays[1] * DAY);
        member.addProperty("plan", plan);
        payment(member, plan + " subscription", priceAndDays[0], "");
        return null;
    }

    // ---- the "data" object ---------------------------------------------------------------------

    /**
     * Every list Config.setJsonObjects reads, scoped to the shop (or, without one, the member) and to
     * the user whose phone made the request.
     */
    JsonObject data(int shopId, int memberId, String phone) {
        JsonObject shop = shop(shopId);
        if (shop == null) shopId = 0;
        else memberId = num(shop, "member_id");
        JsonObject member = member(memberId);
        JsonArray stockList = new JsonArray(), serviceList = new JsonArray();
        for (JsonObject s : where(stocks, "shop_id", shopId)) {
            (num(s, "service_product") == 1 ? serviceList : stockList).add(out(s));
        }
        JsonArray saleList = new JsonArray();
        for (JsonObject s : where(sales, "shop_id", shopId)) {
            if (!s.get("_reversed").getAsBoolean()) saleList.add(order(s));
        }
        JsonObject d = new JsonObject();
        d.add("stocks", stockList);
        d.add("products", out(where(products, "shop_id", shopId)));
        d.add("services", serviceList);
        d.add("printers", out(where(printers, "shop_id", shopId)));
        d.add("customers", out(where(customers, "shop_id", shopId)));
        d.add("staff", out(where(staff, "shop_id", shopId)));
        d.add("suppliers", out(where(suppliers, "member_id", memberId)));
        d.add("shops", out(where(shops, "member_id", memberId)));
        d.add("expenses", out(where(expenses, "shop_id", shopId)));
        d.add("filling_stations", stations(memberId));
        d.add("tickets", tickets(phone.isEmpty() ? str(member, "phone") : phone));
        d.add("transactions", transactions(memberId));
        d.add("sales", saleList);
        d.add("roles", out(roles));
        d.add("staff_roles", staffRoles(shopId));
        d.add("user_roles", userRoles(phone));
        return d;
    }

    /** The member's payments and proofs of payment, as Config.transactionsJson holds them. */
    JsonArray transactions(int memberId) {
        JsonArray transactions = new JsonArray();
        transactions.add(out(where(payments, "member_id", memberId)));
        transactions.add(out(where(proofs, "member_id", memberId)));
        return transactions;
    }

    /**
     * A synced sale as the reports, customer orders and credit sales read it: the app syncs the
     * subtotal as amount, and its readers take amount as the total after the discount.
     */
    static JsonObject order(JsonObject sale) {
        JsonObject o = out(sale);
        o.addProperty("amount", dbl(sale, "amount") - dbl(sale, "discount"));
        o.add("name", sale.get("cashier"));
        return o;
    }

    JsonArray stations(int memberId) {
        JsonArray a = new JsonArray();
        for (JsonObject st : where(stations, "member_id", memberId)) {
            JsonObject o = out(st);
            o.add("sales", out(where(stationSales, "filling_station_id", num(st, "id"))));
            a.add(o);
        }
        return a;
    }

    JsonArray tickets(String phone) {
        JsonArray a = new JsonArray();
        for (JsonObject t : tickets) {
            if (!phone.isEmpty() && digits(str(t, "sender")).equals(digits(phone))) a.add(out(t));
        }
        return a;
    }

    JsonArray staffRoles(int shopId) {
        JsonArray a = new JsonArray();
        for (JsonObject sr : staffRoles) {
            if (num(find(staff, "staff_id", num(sr, "user_id")), "shop_id") == shopId) a.add(out(sr));
        }
        return a;
    }

    /** The role assignments of the staff member who signed in with this phone; none for a member. */
    JsonArray userRoles(String phone) {
        JsonObject p = person(phone);
        return p == null || !p.has("staff_id") ? new JsonArray() : out(where(staffRoles, "user_id", num(p, "staff_id")));
    }
}

/*
 * Part of the stand-in for the KoretSales shop server (see ShopServer): the sales the app syncs, and
 * what is computed from them: sales history (summary and orders), customers and their orders,
 * credit sales, reversals, and the older "~"-separated text fetches.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopserver.Store.*;

final class Sales {
    private final Store db;

    Sales(Store db) {
        this.db = db;
    }

    void routes(Map<String, ShopServer.Handler> routes) {
        routes.put("POST /api/v2/sales/synch-sales", r -> sync(r, r.json == null ? null : r.json.get("data")));
        routes.put("POST /api/sales/synch-sales", r -> sync(r, JsonParser.parseString(r.str("data"))));
        routes.put("POST /api/sales/history", this::history);
        routes.put("POST /api/shops/customers/orders", this::customerOrders);
        routes.put("POST /api/payment/reverse-payment", this::reverse);
    }

    // ---- sync ----------------------------------------------------------------------------------

    /** Stores each offline sale once (by invoice), takes its items off the stocks and notes its customer. */
    private Object sync(ShopServer.Req r, JsonElement sent) {
        JsonObject shop = db.shop(r.num("shop_id"));
        if (shop == null) return fail("There is no such shop.");
        if (sent == null || !sent.isJsonArray()) return fail("No sales were sent.");
        JsonArray offlineSales = sent.getAsJsonArray();
        int stored = 0;
        for (JsonElement e : offlineSales) {
            stored += keep(shop, e.getAsJsonObject(), r.str("phone"));
        }
        JsonObject reply = ok(stored + " of " + offlineSales.size() + " sales stored.");
        reply.add("data", db.data(num(shop, "shop_id"), 0, r.str("phone")));
        return reply;
    }

    private int keep(JsonObject shop, JsonObject offline, String phone) {
        int shopId = num(shop, "shop_id");
        String invoice = pick(offline, "invoice");
        for (JsonObject s : where(db.sales, "shop_id", shopId)) {
            if (str(s, "invoice").equals(invoice)) return 0;
        }
        if (invoice.isEmpty()) return 0;
        JsonArray items = new JsonArray(), costs = new JsonArray();
        String cashierPhone = phone;
        JsonElement lines = offline.has("order") ? offline.get("order") : offline.has("orders") ? offline.get("orders") : offline.get("Order");
        for (JsonElement element : lines != null && lines.isJsonArray() ? lines.getAsJsonArray() : new JsonArray()) {
            JsonObject line = element.getAsJsonObject();
            int stockId = (int) toDouble(pick(line, "stock_id", "stockId"));
            int quantity = (int) toDouble(pick(line, "quantity"));
            if (!pick(line, "cashier_id", "cashierId").isEmpty()) cashierPhone = pick(line, "cashier_id", "cashierId");
            JsonObject stock = find(db.stocks, "stock_id", stockId);
            costs.add(stock == null || num(stock, "shop_id") != shopId ? 0 : consume(stock, quantity));
            items.add(row("product_name", pick(line, "product_name", "productName"), "stock_id", stockId,
                    "quantity", quantity, "price", toDouble(pick(line, "price")), "tax", toDouble(pick(line, "tax"))));
        }
        String customer = pick(offline, "customer"), customerPhone = pick(offline, "customer_phone", "customerPhone");
        String paid = pick(offline, "payment_date", "paymentDate");
        db.sales.add(row("payment_id", db.id(), "invoice", invoice, "shop_id", shopId,
                "amount", toDouble(pick(offline, "amount")), "amount_paid", toDouble(pick(offline, "amount_paid", "amountPaid")),
                "balance", toDouble(pick(offline, "balance")), "quantity", (int) toDouble(pick(offline, "quantity")),
                "tax", toDouble(pick(offline, "tax")), "discount", toDouble(pick(offline, "discount")),
                "customer", customer, "customer_phone", customerPhone, "sex", pick(offline, "sex"),
                "payment_date", date(paid) == null ? now() : paid, "payment_type", pick(offline, "payment_type", "paymentType"),
                "sales_type", pick(offline, "sales_type", "salesType"), "sales_uid", pick(offline, "sales_uid", "salesUid", "SalesUid"),
                "cashier", fullName(db.person(cashierPhone)), "cashier_phone", cashierPhone, "items", items,
                "_costs", costs, "_reversed", false));
        // a walk-in sale: no name, and a phone of at most a country code (the picker's bare "234")
        if (!customer.isEmpty() || digits(customerPhone).length() > 3) customer(shopId, customer, customerPhone, pick(offline, "sex"));
        return 1;
    }

    /**
     * Takes units off a stock; their cost comes from its purchases, oldest first, then at the latest
     * purchase's cost. Services have no quantity or cost.
     */
    private double consume(JsonObject stock, int quantity) {
        if (num(stock, "service_product") == 1) return 0;
        stock.addProperty("quantity", Math.max(0, num(stock, "quantity") - quantity));
        double cost = 0, lastCost = 0;
        int left = quantity;
        for (JsonObject batch : where(db.products, "stock_id", num(stock, "stock_id"))) {
            int taken = Math.min(left, num(batch, "quantity"));
            batch.addProperty("quantity", num(batch, "quantity") - taken);
            cost += taken * dbl(batch, "average_cost");
            lastCost = dbl(batch, "average_cost");
            left -= taken;
        }
        return cost + left * lastCost;
    }

    private void customer(int shopId, String name, String phone, String sex) {
        for (JsonObject c : where(db.customers, "shop_id", shopId)) {
            if (phone.isEmpty() ? str(c, "name").equalsIgnoreCase(name) : digits(str(c, "phone")).equals(digits(phone))) {
                if (!name.isEmpty()) c.addProperty("name", name);
                return;
            }
        }
        db.customers.add(row("customer_id", db.id(), "name", name, "sex", sex, "phone", phone, "date_added", now(), "shop_id", shopId));
    }

    // ---- history -------------------------------------------------------------------------------

    /** The dates a report period covers; null ends are open. */
    static LocalDate[] period(String period) {
        LocalDate today = LocalDate.now();
        switch (period) {
            case "Daily Report": return new LocalDate[]{today, today};
            case "Weekly Report": return new LocalDate[]{today.minusDays(today.getDayOfWeek().getValue() % 7), today};
            case "Monthly Report": return new LocalDate[]{today.withDayOfMonth(1), today};
            case "Yearly Report": return new LocalDate[]{today.withDayOfYear(1), today};
            default:
                String[] ends = period.split(" to ", 2);
                return ends.length == 2 ? new LocalDate[]{date(ends[0]), date(ends[1])} : new LocalDate[]{null, null};
        }
    }

    static boolean within(String when, LocalDate from, LocalDate to) {
        LocalDate day = date(when);
        return day != null && (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to));
    }

    /** A blank payment mode, or one naming all, takes every payment type. */
    static boolean paidBy(String mode, String type) {
        return mode.isEmpty() || mode.toLowerCase().contains("all") || mode.equalsIgnoreCase(type);
    }

    private Object history(ShopServer.Req r) {
        LocalDate[] range = period(r.str("reportPeriod"));
        if (r.has("filling_station_id") && !r.has("shop_id")) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject s : where(db.stationSales, "filling_station_id", r.num("filling_station_id"))) {
                if (within(str(s, "created_at"), range[0], range[1]) && paidBy(r.str("paymentMode"), str(s, "payment_method"))) found.add(s);
            }
            JsonObject reply = ok(found.size() + " sales.");
            reply.add("data", out(found));
            return reply;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : where(db.sales, "shop_id", r.num("shop_id"))) {
            if (!s.get("_reversed").getAsBoolean() && within(str(s, "payment_date"), range[0], range[1])
                    && paidBy(r.str("paymentMode"), str(s, "payment_type"))
                    && (r.str("phone").isEmpty() || digits(str(s, "cashier_phone")).equals(digits(r.str("phone"))))) {
                found.add(s);
            }
        }
        JsonArray data = new JsonArray();
        if (r.str("reportType").equals("Summary")) {
            // One row a stock: amount and cost of what was sold, units sold, units left now.
            Map<Integer, double[]> totals = new LinkedHashMap<>();
            Map<Integer, String> names = new LinkedHashMap<>();
            for (JsonObject s : found) {
                JsonArray items = s.getAsJsonArray("items"), costs = s.getAsJsonArray("_costs");
                for (int i = 0; i < items.size(); i++) {
                    JsonObject item = items.get(i).getAsJsonObject();
                    double[] t = totals.computeIfAbsent(num(item, "stock_id"), k -> new double[3]);
                    names.putIfAbsent(num(item, "stock_id"), str(item, "product_name"));
                    t[0] += dbl(item, "price");
                    t[1] += num(item, "quantity");
                    t[2] += costs.get(i).getAsDouble();
                }
            }
            for (Map.Entry<Integer, double[]> t : totals.entrySet()) {
                data.add(row("stock_id", t.getKey(), "product_name", names.get(t.getKey()), "amount", t.getValue()[0],
                        "quantity_sold", (int) t.getValue()[1], "quantity", num(find(db.stocks, "stock_id", t.getKey()), "quantity"),
                        "cost", t.getValue()[2]));
            }
        } else {
            for (JsonObject s : found) data.add(order(s));
        }
        JsonObject reply = ok(data.size() + " records.");
        reply.add("data", data);
        return reply;
    }

    private Object customerOrders(ShopServer.Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject s : where(db.sales, "shop_id", r.num("shop_id"))) {
            if (!s.get("_reversed").getAsBoolean() && !digits(r.str("phone")).isEmpty()
                    && digits(str(s, "customer_phone")).equals(digits(r.str("phone")))) {
                data.add(order(s));
            }
        }
        JsonObject reply = ok(data.size() + " orders.");
        reply.add("data", data);
        return reply;
    }

    /** Cancels a synced sale and puts its items back on the shop's stocks. */
    private Object reverse(ShopServer.Req r) {
        JsonObject sale = null;
        for (JsonObject s : where(db.sales, "shop_id", r.num("shop_id"))) {
            if (str(s, "invoice").equals(r.str("invoice"))) sale = s;
        }
        if (sale == null) return fail("There is no sale " + r.str("invoice") + " in this shop.");
        if (sale.get("_reversed").getAsBoolean()) return fail("Sale " + r.str("invoice") + " has already been reversed.");
        sale.addProperty("_reversed", true);
        for (JsonElement e : sale.getAsJsonArray("items")) {
            JsonObject stock = find(db.stocks, "stock_id", num(e.getAsJsonObject(), "stock_id"));
            if (stock != null && num(stock, "shop_id") == r.num("shop_id") && num(stock, "service_product") == 0) {
                stock.addProperty("quantity", num(stock, "quantity") + num(e.getAsJsonObject(), "quantity"));
            }
        }
        JsonObject reply = ok("Sale " + r.str("invoice") + " has been reversed.");
        reply.add("data", db.data(r.num("shop_id"), 0, r.str("phone")));
        return reply;
    }

    // ---- "~"-separated text --------------------------------------------------------------------

    private static String text(List<JsonObject> rows, String... keys) {
        List<String> records = new ArrayList<>();
        for (JsonObject row : rows) {
            List<String> fields = new ArrayList<>();
            for (String k : keys) fields.add(str(row, k));
            records.add(String.join("~", fields));
        }
        return String.join("~~~", records);
    }

    private List<JsonObject> stocks(int shopId, boolean services) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : where(db.stocks, "shop_id", shopId)) {
            if ((num(s, "service_product") == 1) == services) found.add(s);
        }
        return found;
    }

    private static final String[] STOCK_TEXT = {"stock_id", "name", "price", "quantity", "description", "unit_measurement",
            "restock_level", "shop_id"};

    /** Stocks or services: records joined by "~~~", fields by "~". */
    Object stockText(ShopServer.Req r, boolean services) {
        return text(stocks(r.num("shop_id"), services), STOCK_TEXT);
    }

    /** Products, stocks, services, printers, customers and staff, each base64 text, joined by "~". */
    Object everythingText(ShopServer.Req r) {
        int shopId = r.num("shop_id");
        List<JsonObject> printers = new ArrayList<>();
        for (JsonObject p : where(db.printers, "shop_id", shopId)) {
            JsonObject copy = p.deepCopy();
            for (String k : new String[]{"bluetooth_printer", "ip_address"}) {
                if (str(copy, k).isEmpty()) copy.addProperty(k, "__EMPTY__");
            }
            printers.add(copy);
        }
        List<JsonObject> staff = new ArrayList<>();
        for (JsonObject s : where(db.staff, "shop_id", shopId)) {
            JsonObject copy = s.deepCopy();
            copy.addProperty("plan", str(db.owner(shopId), "plan"));
            staff.add(copy);
        }
        String[] parts = {
                text(where(db.products, "shop_id", shopId), "product_id", "name", "price", "quantity", "expiry_date",
                        "average_cost", "stock_id", "shop_id", "supplier_id"),
                text(stocks(shopId, false), STOCK_TEXT),
                text(stocks(shopId, true), STOCK_TEXT),
                text(printers, "printer_id", "name", "model", "interface", "bluetooth_printer", "ip_address", "paper",
                        "shop_id", "member_id", "date_added"),
                text(where(db.customers, "shop_id", shopId), "customer_id", "name", "sex", "phone", "date_added", "shop_id"),
                text(staff, "staff_id", "surname", "firstname", "gender", "phone", "email", "address", "date_registered",
                        "shop_id", "plan")};
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (joined.length() > 0) joined.append('~');
            joined.append(Base64.getEncoder().encodeToString(part.getBytes(StandardCharsets.UTF_8)));
        }
        return joined.toString();
    }
}

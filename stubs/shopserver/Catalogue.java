/*
 * Part of the stand-in for the KoretSales shop server (see ShopServer): shops, stocks, products and
 * services, suppliers, printers, expenses, filling stations and their sales, warehouse
 * distributions, support tickets and courier jobs.
 */
package shopserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static shopserver.Store.*;

final class Catalogue {
    private static final String[] SHOP = {"name", "contact_phone", "email", "address", "shop_type",
            "business_reg_number", "tax_number", "vat_number", "image", "country_code"};
    private static final String[] FUELS = {"fuel", "kerosene", "diesel", "gas"};
    private final Store db;

    Catalogue(Store db) {
        this.db = db;
    }

    void routes(Map<String, ShopServer.Handler> routes) {
        routes.put("POST /api/shops/add", this::addShop);
        routes.put("POST /api/shops/edit", this::editShop);
        routes.put("POST /api/shops/default", this::defaultShop);
        routes.put("DELETE /api/shops/delete/{id}", this::deleteShop);
        routes.put("POST /api/products/add", this::addProduct);
        routes.put("POST /api/products/editqt", this::setQuantityAndPrice);
        routes.put("POST /api/products/add-quantity", this::addQuantity);
        routes.put("POST /api/products/editstock", this::editStock);
        routes.put("POST /api/products/edit-cost", this::editCost);
        routes.put("POST /api/products/editnp", this::editService);
        routes.put("DELETE /api/products/{id}", this::removeStock);
        routes.put("POST /api/shops/suppliers/add", this::addSupplier);
        routes.put("POST /api/printers/add", this::addPrinter);
        routes.put("DELETE /api/printers/delete/{id}", this::deletePrinter);
        routes.put("POST /api/expenses/add", this::addExpense);
        routes.put("POST /api/expenses/edit", this::decideExpense);
        routes.put("POST /api/expenses/reports", this::expensesReport);
        routes.put("POST /api/filling-stations/add", r -> saveStation(r, null));
        routes.put("POST /api/filling-stations/edit", r -> saveStation(r, find(db.stations, "id", r.num("filling_station_id"))));
        routes.put("DELETE /api/filling-stations/delete/{id}", this::deleteStation);
        routes.put("POST /api/filling-stations/refill", this::refill);
        routes.put("POST /api/filling-stations/sales", this::sellFuel);
        routes.put("POST /api/warehouse/history", this::warehouseHistory);
        routes.put("POST /api/warehouse/distribute", this::distribute);
        routes.put("POST /api/tickets/create", this::openTicket);
        routes.put("POST /api/courier-service/add", this::addCourierJob);
    }

    /** A success carrying the "data" object of this shop, for the user whose phone made the request. */
    private JsonObject done(String message, int shopId, ShopServer.Req r) {
        JsonObject reply = ok(message);
        reply.add("data", db.data(shopId, r.num("member_id"), r.str("phone")));
        return reply;
    }

    // ---- shops ---------------------------------------------------------------------------------

    private Object addShop(ShopServer.Req r) {
        JsonObject member = db.member(r.num("member_id"));
        if (member == null) return fail("There is no such member.");
        if (r.str("name").isEmpty()) return fail("The shop needs a name.");
        boolean first = where(db.shops, "member_id", num(member, "member_id")).isEmpty();
        JsonObject shop = row("shop_id", db.id(), "date_added", now(), "member_id", num(member, "member_id"),
                "hidden", 0, "default_shop", first ? "Yes" : "No");
        for (String k : SHOP) shop.addProperty(k, r.str(k));
        db.shops.add(shop);
        JsonObject reply = done("Shop added.", num(shop, "shop_id"), r);
        reply.add("shop", out(shop));
        return reply;
    }

    private Object editShop(ShopServer.Req r) {
        JsonObject shop = db.shop(r.num("shop_id"));
        if (shop == null) return fail("There is no such shop.");
        r.copy(shop, SHOP);
        JsonObject reply = done("Shop saved.", num(shop, "shop_id"), r);
        reply.add("shop", out(shop));
        return reply;
    }

    private Object defaultShop(ShopServer.Req r) {
        JsonObject shop = db.shop(r.num("shop_id"));
        if (shop == null) return fail("There is no such shop.");
        for (JsonObject s : where(db.shops, "member_id", num(shop, "member_id"))) {
            s.addProperty("default_shop", s == shop ? "Yes" : "No");
        }
        return done(str(shop, "name") + " is now the default shop.", num(shop, "shop_id"), r);
    }

    private Object deleteShop(ShopServer.Req r) {
        JsonObject shop = db.shop(r.pathId());
        if (shop == null) return fail("There is no such shop.");
        int shopId = num(shop, "shop_id"), memberId = num(shop, "member_id");
        db.shops.remove(shop);
        for (List<JsonObject> table : List.of(db.staff, db.stocks, db.products, db.printers, db.customers, db.expenses)) {
            table.removeIf(x -> num(x, "shop_id") == shopId);
        }
        JsonObject next = db.defaultShop(memberId);
        if (next != null) next.addProperty("default_shop", "Yes");
        JsonObject reply = ok(str(shop, "name") + " has been deleted.");
        reply.add("shops", out(where(db.shops, "member_id", memberId)));
        JsonObject blank = row("shop_id", 0, "date_added", "", "member_id", memberId, "hidden", 0, "default_shop", "No");
        for (String k : SHOP) blank.addProperty(k, "");
        reply.add("shop", out(next == null ? blank : next));
        return reply;
    }

    // ---- stocks, products and services ---------------------------------------------------------

    /** Adds a purchase (a product batch) to the shop's stock of that name, or a service. */
    Object addProduct(ShopServer.Req r) {
        JsonObject shop = db.shop(r.num("shop_id"));
        if (shop == null) return fail("Select a shop before adding products.");
        JsonObject expired = db.expired(db.owner(num(shop, "shop_id")));
        if (expired != null) return expired;
        String name = r.str("name");
        if (name.isEmpty()) return fail("The product needs a name.");
        int service = "1".equals(r.str("service_product")) ? 1 : 0;
        JsonObject stock = null;
        for (JsonObject s : where(db.stocks, "shop_id", num(shop, "shop_id"))) {
            if (str(s, "name").equalsIgnoreCase(name) && num(s, "service_product") == service) stock = s;
        }
        if (stock == null) {
            stock = row("stock_id", db.id(), "shop_id", num(shop, "shop_id"), "name", name, "price", 0.0, "quantity", 0,
                    "restock_level", 0, "description", "", "unit_measurement", "", "barcode", "",
                    "service_product", service, "date_added", now());
            db.stocks.add(stock);
        }
        // A later purchase of the same stock keeps what it leaves empty.
        if (!r.str("selling_price").isEmpty()) stock.addProperty("price", r.dbl("selling_price"));
        if (!r.str("restock_level").isEmpty()) stock.addProperty("restock_level", r.num("restock_level"));
        for (String k : new String[]{"description", "unit_measurement", "barcode"}) {
            if (!r.str(k).isEmpty()) stock.addProperty(k, r.str(k));
        }
        if (service == 1) return done("Service added.", num(shop, "shop_id"), r);
        stock.addProperty("quantity", num(stock, "quantity") + r.num("quantity"));
        JsonObject supplier = null;
        for (JsonObject s : where(db.suppliers, "member_id", num(shop, "member_id"))) {
            if (str(s, "name").equalsIgnoreCase(r.str("supplier"))) supplier = s;
        }
        JsonObject product = row("product_id", db.id(), "stock_id", num(stock, "stock_id"), "shop_id", num(shop, "shop_id"),
                "name", name, "price", dbl(stock, "price"), "quantity", r.num("quantity"),
                "unit_cost", r.dbl("unit_cost"), "average_cost", r.dbl("unit_cost"),
                "supplier_id", num(supplier, "supplier_id"), "supplier", str(supplier, "name"), "manufacture_date", "",
                "expiry_date", "", "batch_number", "", "barcode", "", "description", "", "date_added", now());
        r.copy(product, "manufacture_date", "expiry_date", "batch_number", "barcode", "description");
        db.products.add(product);
        return done("Product added.", num(shop, "shop_id"), r);
    }

    private JsonObject stockOf(ShopServer.Req r) {
        JsonObject s = find(db.stocks, "stock_id", r.num("stock_id"));
        return s != null && num(s, "shop_id") == r.num("shop_id") ? s : null;
    }

    private Object setQuantityAndPrice(ShopServer.Req r) {
        JsonObject stock = stockOf(r);
        if (stock == null) return fail("There is no such stock in this shop.");
        stock.addProperty("quantity", r.num("quantity"));
        stock.addProperty("price", r.dbl("price"));
        return done("Stock saved.", num(stock, "shop_id"), r);
    }

    /** More units of a stock, bought at its latest cost. */
    private Object addQuantity(ShopServer.Req r) {
        JsonObject stock = stockOf(r);
        if (stock == null || r.num("quantity") <= 0) return fail("Nothing was added.");
        stock.addProperty("quantity", num(stock, "quantity") + r.num("quantity"));
        List<JsonObject> batches = where(db.products, "stock_id", num(stock, "stock_id"));
        if (!batches.isEmpty()) {
            JsonObject last = batches.get(batches.size() - 1), batch = last.deepCopy();
            batch.addProperty("product_id", db.id());
            batch.addProperty("quantity", r.num("quantity"));
            batch.addProperty("date_added", now());
            db.products.add(batch);
        }
        return done("Quantity added.", num(stock, "shop_id"), r);
    }

    private Object editStock(ShopServer.Req r) {
        JsonObject stock = stockOf(r);
        if (stock == null) return fail("There is no such stock in this shop.");
        JsonObject expired = db.expired(db.owner(num(stock, "shop_id")));
        if (expired != null) return expired;
        if (!r.str("name").isEmpty()) stock.addProperty("name", r.str("name"));
        stock.addProperty("quantity", r.num("quantity"));
        stock.addProperty("price", r.dbl("selling_price"));
        stock.addProperty("restock_level", r.num("restock_level"));
        r.copy(stock, "description", "unit_measurement");
        for (JsonObject p : where(db.products, "stock_id", num(stock, "stock_id"))) {
            p.add("name", stock.get("name"));
            p.add("price", stock.get("price"));
            if (!r.str("unit_cost").isEmpty()) p.addProperty("average_cost", r.dbl("unit_cost"));
        }
        return done("Stock saved.", num(stock, "shop_id"), r);
    }

    private Object editCost(ShopServer.Req r) {
        JsonObject product = find(db.products, "product_id", r.num("product_id"));
        if (product == null || num(product, "shop_id") != r.num("shop_id")) return fail("There is no such product in this shop.");
        product.addProperty("average_cost", r.dbl("cost"));
        return done("Cost price saved.", num(product, "shop_id"), r);
    }

    private Object editService(ShopServer.Req r) {
        JsonObject service = stockOf(r);
        if (service == null || num(service, "service_product") != 1) return fail("There is no such service in this shop.");
        if (!r.str("name").isEmpty()) service.addProperty("name", r.str("name"));
        service.addProperty("price", r.dbl("charge"));
        return done("Service saved.", num(service, "shop_id"), r);
    }

    /** Removes a stock or a service; its id is in the path only. */
    private Object removeStock(ShopServer.Req r) {
        JsonObject stock = find(db.stocks, "stock_id", r.pathId());
        if (stock == null) return fail("There is no such stock.");
        db.stocks.remove(stock);
        db.products.removeIf(p -> num(p, "stock_id") == num(stock, "stock_id"));
        return done(str(stock, "name") + " has been removed.", num(stock, "shop_id"), r);
    }

    // ---- suppliers, printers, expenses ---------------------------------------------------------

    private Object addSupplier(ShopServer.Req r) {
        if (db.member(r.num("member_id")) == null) return fail("There is no such member.");
        if (r.str("name").isEmpty()) return fail("The supplier needs a name.");
        JsonObject supplier = row("supplier_id", db.id(), "member_id", r.num("member_id"), "date_added", now());
        for (String k : new String[]{"name", "phone", "email", "address"}) supplier.addProperty(k, r.str(k));
        db.suppliers.add(supplier);
        JsonObject reply = ok("Supplier added.");
        reply.add("suppliers", out(where(db.suppliers, "member_id", r.num("member_id"))));
        return reply;
    }

    private Object addPrinter(ShopServer.Req r) {
        JsonObject shop = db.shop(r.num("shop_id"));
        if (shop == null) return fail("Select a shop before adding a printer.");
        if (r.str("name").isEmpty()) return fail("The printer needs a name.");
        int id = db.id();
        db.printers.add(row("printer_id", id, "id", id, "name", r.str("name"), "model", r.str("model"),
                "interface", r.str("interface"), "bluetooth_printer", r.str("bluetoothPrinter"), "ip_address", r.str("ip"),
                "paper", r.str("paperWidth"), "shop_id", num(shop, "shop_id"), "member_id", num(shop, "member_id"),
                "date_added", now()));
        return done("Printer added.", num(shop, "shop_id"), r);
    }

    private Object deletePrinter(ShopServer.Req r) {
        JsonObject printer = find(db.printers, "printer_id", r.pathId());
        if (printer == null) return fail("There is no such printer.");
        db.printers.remove(printer);
        JsonObject reply = ok("Printer deleted.");
        reply.add("printers", out(where(db.printers, "shop_id", num(printer, "shop_id"))));
        return reply;
    }

    private JsonObject expenses(String message, int shopId) {
        JsonObject reply = ok(message);
        reply.add("data", out(where(db.expenses, "shop_id", shopId)));
        return reply;
    }

    private Object addExpense(ShopServer.Req r) {
        if (db.shop(r.num("shop_id")) == null) return fail("Select a shop before adding expenses.");
        if (r.dbl("amount") <= 0 || r.str("description").isEmpty()) return fail("The expense needs an amount and a description.");
        db.expenses.add(row("expense_id", db.id(), "description", r.str("description"), "amount", r.dbl("amount"),
                "added_by", r.str("name"), "added_by_phone", r.str("phone"), "approved_by", null,
                "approved_by_phone", null, "date_approved", null, "trans_date", now(), "shop_id", r.num("shop_id"),
                "status", "pending", "uuid", r.str("uuid")));
        return expenses("Expense added.", r.num("shop_id"));
    }

    /** Approval or rejection, by the shop's owner or one of its managers. */
    private Object decideExpense(ShopServer.Req r) {
        JsonObject expense = find(db.expenses, "expense_id", r.num("eid"));
        if (expense == null || num(expense, "shop_id") != r.num("shop_id")) return fail("There is no such expense.");
        if (!"pending".equals(str(expense, "status"))) return fail("This expense has already been " + str(expense, "status") + ".");
        JsonObject who = db.person(r.str("phone"));
        boolean allowed = who != null && (who.has("member_id") ? num(who, "member_id") == num(db.shop(r.num("shop_id")), "member_id")
                : num(who, "shop_id") == r.num("shop_id") && "1".equals(str(who, "is_manager")));
        if (!allowed) return fail("Only the shop's owner or a manager can approve expenses.");
        if (!r.str("action").equals("approve") && !r.str("action").equals("reject")) return fail("Unknown action.");
        expense.addProperty("status", r.str("action").equals("approve") ? "approved" : "rejected");
        expense.addProperty("approved_by", r.str("name"));
        expense.addProperty("approved_by_phone", r.str("phone"));
        expense.addProperty("date_approved", now());
        return expenses("Expense " + str(expense, "status") + ".", r.num("shop_id"));
    }

    private Object expensesReport(ShopServer.Req r) {
        LocalDate from = date(r.str("report_date_from")), to = date(r.str("report_date_to"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : where(db.expenses, "shop_id", r.num("shop_id"))) {
            if (Sales.within(str(e, "trans_date"), from, to)) found.add(e);
        }
        if (found.isEmpty()) return fail("No expenses were recorded from " + r.str("report_date_from") + " to " + r.str("report_date_to") + ".");
        JsonObject reply = ok(found.size() + " expenses.");
        reply.add("data", out(found));
        return reply;
    }

    // ---- filling stations ----------------------------------------------------------------------

    private JsonObject stations(String message, int memberId) {
        JsonObject reply = ok(message);
        reply.add("filling_stations", db.stations(memberId));
        return reply;
    }

    private Object saveStation(ShopServer.Req r, JsonObject station) {
        JsonObject member = db.member(r.num("member_id"));
        if (member == null) return fail("Only the account's owner can manage filling stations.");
        JsonObject expired = db.expired(member);
        if (expired != null) return expired;
        if (r.str("name").isEmpty()) return fail("The filling station needs a name.");
        if (station == null) {
            station = row("id", db.id(), "member_id", num(member, "member_id"), "location", "", "phone", "",
                    "created_at", now().replace(' ', 'T'));
            db.stations.add(station);
        } else if (num(station, "member_id") != num(member, "member_id")) {
            return fail("There is no such filling station.");
        }
        r.copy(station, "name", "location", "phone");
        for (String fuel : FUELS) {
            station.addProperty(fuel + "_dispensers", r.num(fuel + "_dispensers"));
            station.addProperty(fuel + "_quantity", r.dbl(fuel + "_quantity"));
            station.addProperty(fuel + "_price", r.dbl(fuel + "_price"));
        }
        station.addProperty("updated_at", now());
        return stations("Filling station saved.", num(member, "member_id"));
    }

    private Object deleteStation(ShopServer.Req r) {
        JsonObject station = find(db.stations, "id", r.pathId());
        if (station == null) return fail("There is no such filling station.");
        db.stations.remove(station);
        return stations("Filling station deleted.", num(station, "member_id"));
    }

    /** A delivery: the quantities are added to the station's, and a price given replaces its price. */
    private Object refill(ShopServer.Req r) {
        JsonObject station = find(db.stations, "id", r.num("filling_station_id"));
        if (station == null) return row("status", "__failed__", "message", "There is no such filling station.", "error", "");
        for (String fuel : FUELS) {
            station.addProperty(fuel + "_quantity", dbl(station, fuel + "_quantity") + r.dbl(fuel + "_quantity"));
            if (r.dbl(fuel + "_price") > 0) station.addProperty(fuel + "_price", r.dbl(fuel + "_price"));
        }
        station.addProperty("updated_at", now());
        JsonObject reply = done("Filling station refilled.", r.num("shop_id"), r);
        reply.addProperty("error", "");
        return reply;
    }

    /** A fuel sale at the station's prices, for the screen that places fuel sales orders. */
    private Object sellFuel(ShopServer.Req r) {
        JsonObject station = find(db.stations, "id", r.num("filling_station_id"));
        if (station == null) return fail("There is no such filling station.");
        JsonObject cashier = db.person(r.str("username"));
        int id = db.id();
        JsonObject sale = row("id", id, "cashier_id", r.str("username"), "cashier", fullName(cashier),
                "order_code", "FS" + id, "member_id", num(station, "member_id"), "filling_station_id", num(station, "id"),
                "created_at", now(), "updated_at", now(), "payment_method", r.str("payment_method"),
                "customer_name", r.str("customer_name"), "customer_phone", r.str("customer_phone"));
        double total = 0;
        for (String fuel : FUELS) {
            double litres = r.dbl(fuel + "_quantity"), price = dbl(station, fuel + "_price");
            if (litres > dbl(station, fuel + "_quantity")) return fail("The station has only " + dbl(station, fuel + "_quantity") + " of " + fuel + ".");
            sale.addProperty(fuel, litres);
            sale.addProperty(fuel + "_unit_cost", price);
            sale.addProperty(fuel + "_amount", litres * price);
            total += litres * price;
        }
        if (total <= 0) return fail("Nothing to sell.");
        for (String fuel : FUELS) {
            station.addProperty(fuel + "_quantity", dbl(station, fuel + "_quantity") - r.dbl(fuel + "_quantity"));
        }
        sale.addProperty("amount", total);
        db.stationSales.add(sale);
        JsonObject reply = stations("Sale recorded.", num(station, "member_id"));
        reply.add("data", db.data(r.num("shop_id"), num(station, "member_id"), r.str("username")));
        return reply;
    }

    // ---- warehouse -----------------------------------------------------------------------------

    private Object warehouseHistory(ShopServer.Req r) {
        JsonObject reply = ok("Warehouse records.");
        reply.add("records", out(where(db.warehouse, "warehouse_id", r.num("warehouse_id"))));
        return reply;
    }

    /**
     * Moves units from the warehouse's stocks to the shop's stock of the same name. Each "~"-separated
     * record of warehouseData is a SalesItem.toString: stock id, quantity and line total, separated by ":".
     */
    private Object distribute(ShopServer.Req r) {
        JsonObject from = db.shop(r.num("warehouse_id")), to = db.shop(r.num("shop_id"));
        if (from == null || to == null || from == to || num(from, "member_id") != num(to, "member_id")) {
            return fail("Choose another of your shops to distribute to.");
        }
        List<int[]> moves = new ArrayList<>();
        for (String record : r.str("warehouseData").split("~")) {
            if (record.trim().isEmpty()) continue;
            int[] move = move(record.trim());
            JsonObject stock = find(db.stocks, "stock_id", move[0]);
            if (stock == null || num(stock, "shop_id") != num(from, "shop_id") || move[1] <= 0 || move[1] > num(stock, "quantity")) {
                return fail("The warehouse cannot send " + record + ".");
            }
            moves.add(move);
        }
        if (moves.isEmpty()) return fail("No product was distributed.");
        String reference = "WH" + db.id();
        for (int[] move : moves) {
            JsonObject stock = find(db.stocks, "stock_id", move[0]), target = null;
            for (JsonObject s : where(db.stocks, "shop_id", num(to, "shop_id"))) {
                if (str(s, "name").equalsIgnoreCase(str(stock, "name")) && num(s, "service_product") == 0) target = s;
            }
            if (target == null) {
                target = stock.deepCopy();
                target.addProperty("stock_id", db.id());
                target.addProperty("shop_id", num(to, "shop_id"));
                target.addProperty("quantity", 0);
                db.stocks.add(target);
            }
            stock.addProperty("quantity", num(stock, "quantity") - move[1]);
            target.addProperty("quantity", num(target, "quantity") + move[1]);
            db.warehouse.add(row("id", db.id(), "warehouse_id", num(from, "shop_id"), "shop_id", num(to, "shop_id"),
                    "member_id", num(to, "member_id"), "stock_id", move[0], "quantity", move[1], "product", str(stock, "name"),
                    "trans_ref", reference, "created_at", now(), "updated_at", now(), "shop", str(to, "name")));
        }
        return done(moves.size() + " products distributed to " + str(to, "name") + ".", num(from, "shop_id"), r);
    }

    /** {stock id, quantity} of one distributed record, "stockId:quantity:lineTotal". */
    private static int[] move(String record) {
        String[] fields = record.split(":");
        return fields.length < 2 ? new int[]{0, 0} : new int[]{(int) toDouble(fields[0]), (int) toDouble(fields[1])};
    }

    // ---- tickets and courier jobs --------------------------------------------------------------

    private Object openTicket(ShopServer.Req r) {
        if (r.str("sender").isEmpty() || r.str("subject").isEmpty() || r.str("message").isEmpty()) {
            return fail("The ticket needs a subject and a message.");
        }
        db.tickets.add(row("ticket_id", db.id(), "sender", r.str("sender"), "name", r.str("name"), "subject", r.str("subject"),
                "message", r.str("message"), "status", 0, "date_sent", now()));
        JsonObject reply = ok("Ticket submitted.");
        reply.add("data", db.tickets(r.str("sender")));
        return reply;
    }

    private Object addCourierJob(ShopServer.Req r) {
        JsonObject shop = db.shop(r.num("shop_id"));
        if (shop == null) return fail("Select a shop first.");
        JsonObject expired = db.expired(db.owner(num(shop, "shop_id")));
        if (expired != null) return expired;
        JsonObject courier = find(db.staff, "staff_id", r.num("staff_id"));
        if (courier == null || num(courier, "shop_id") != num(shop, "shop_id")) return fail("Choose the shop's staff member who delivers it.");
        JsonObject job = row("id", db.id(), "shop_id", num(shop, "shop_id"), "created_at", now());
        r.copy(job, "staff_id", "receiver_name", "receiver_phone", "receiver_address", "sender_name", "sender_phone",
                "sender_address", "products", "created_by");
        db.couriers.add(job);
        return done("Courier job added.", num(shop, "shop_id"), r);
    }
}

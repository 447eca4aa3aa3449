/*
 * Keeps the app's session in public static fields that any screen reads and writes directly, with
 * no locking, so the values live as long as the process. Server replies come in through
 * setJsonObjects, which swaps in the arrays from a "data" object. url chooses the server base for
 * each request, and getAppPath gives the storage folder.
 */
package com.meldato.apps.koretsales;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;

/**
 * The session state shared by every screen: the signed-in user, the current shop, the cart and
 * the lists the shop server sends in its "data" object. Everything starts non-null or empty,
 * because the screens read it before anything assigns it; logout puts empty objects back.
 */
public class Config {
    public static Shop shop = new Shop();
    public static Shop[] shops = new Shop[]{};
    public static User user = new User();
    public static Member member = new Member();
    public static Staff staff = new Staff();
    public static Wallet wallet = new Wallet();
    public static PrinterItem defaultPrinter = new PrinterItem();
    public static JsonSales jsonSales = new JsonSales();
    public static Order[] orders = new Order[]{};
    public static Product[] products = new Product[]{};
    public static Supplier[] suppliers = new Supplier[]{};
    public static FillingStation fillingStation = new FillingStation();
    public static WarehouseItem warehouseItem = new WarehouseItem();

    public static boolean isAdmin = false;
    public static boolean isManager = false;
    public static boolean SUBSCRIPTION_ACTIVE = false;
    public static boolean CAN_SYNC = false;
    public static boolean IS_SYNCHING = false;
    public static boolean quit = false;
    public static boolean upgradeAlertShown = false;
    public static boolean isNewlyRegistered = false;
    public static boolean purchasedPrinter = false;

    public static String CURRENT_PLAN = "";
    public static String PAYSTACK_PUBLIC_KEY = "";
    /** The plan being paid for ("" for a wallet top-up). */
    public static String PAYSTACK_PLAN = "";
    public static int PAYSTACK_PLAN_AMOUNT = 0;
    /** "subscription" for a plan, "fund wallet" for a top-up. */
    public static String PAYSTACK_TYPE = "";
    public static String ACTIVATION_CODE = "";

    public static String rawProducts = "";
    public static String rawStocks = "";
    public static String rawServices = "";
    public static String rawPrinters = "";
    public static String rawCustomers = "";
    public static String rawStaff = "";

    /**
     * Each list is replaced as a whole array by setJsonObjects whenever a reply carries its key.
     */
    public static JsonArray stocksJson = new JsonArray();
    public static JsonArray productsJson = new JsonArray();
    public static JsonArray servicesJson = new JsonArray();
    public static JsonArray printersJson = new JsonArray();
    public static JsonArray customersJson = new JsonArray();
    public static JsonArray staffJson = new JsonArray();
    public static JsonArray suppliersJson = new JsonArray();
    public static JsonArray shopsJson = new JsonArray();
    public static JsonArray expensesJson = new JsonArray();
    public static JsonArray fillingStationsJson = new JsonArray();
    public static JsonArray ticketsJson = new JsonArray();
    /** [transactions, proofs of payment] */
    public static JsonArray transactionsJson = new JsonArray();
    public static JsonArray salesJson = new JsonArray();
    public static JsonArray rolesJson = new JsonArray();
    public static JsonArray staffRolesJson = new JsonArray();
    public static JsonArray userRolesJson = new JsonArray();

    /**
     * Replaces each cached list with the array of the same name in the server's "data" object; a
     * list whose key is absent is kept as it is.
     */
    public static void setJsonObjects(JsonObject data, Context context) {
        stocksJson = array(data, "stocks", stocksJson);
        productsJson = array(data, "products", productsJson);
        servicesJson = array(data, "services", servicesJson);
        printersJson = array(data, "printers", printersJson);
        customersJson = array(data, "customers", customersJson);
        staffJson = array(data, "staff", staffJson);
        suppliersJson = array(data, "suppliers", suppliersJson);
        shopsJson = array(data, "shops", shopsJson);
        expensesJson = array(data, "expenses", expensesJson);
        fillingStationsJson = array(data, "filling_stations", fillingStationsJson);
        ticketsJson = array(data, "tickets", ticketsJson);
        transactionsJson = array(data, "transactions", transactionsJson);
        salesJson = array(data, "sales", salesJson);
        rolesJson = array(data, "roles", rolesJson);
        staffRolesJson = array(data, "staff_roles", staffRolesJson);
        userRolesJson = array(data, "user_roles", userRolesJson);
    }

    private static JsonArray array(JsonObject data, String key, JsonArray current) {
        // Checking has and then isJsonArray guards against a missing key and against a null or
        // non-array value, either of which would make getAsJsonArray throw. With data {"stocks":
        // []}, stocksJson becomes empty and every other list keeps its value.
        return data.has(key) && data.get(key).isJsonArray() ? data.getAsJsonArray(key) : current;
    }

    /** The app's "KoretSales" folder in the phone's memory, ending in a separator. */
    public static String getAppPath(Context context) {
        // getExternalFilesDir returns null when shared storage is not available, so the app's
        // internal files folder is used instead.
        File base = context.getExternalFilesDir(null);
        File folder = new File(base != null ? base : context.getFilesDir(), "KoretSales");
        // The result of mkdirs is ignored: it is false when the folder already exists, and the
        // path is returned either way.
        folder.mkdirs();
        return folder.getPath() + File.separator;
    }

    /** The shop server's base address: the system property koretsales.server, when it is set. */
    public static String url(String literal) {
        String server = System.getProperty("koretsales.server");
        // When the property is missing or empty, the literal address is used unchanged.
        if (server == null || server.isEmpty()) {
            return literal;
        }
        // Everything from "/api/" on is kept and put after the property's value, so a server value
        // S and a literal ending in "/api/x/y" give S + "/api/x/y". Every literal must contain
        // "/api/"; otherwise indexOf gives -1 and substring throws.
        return server + literal.substring(literal.indexOf("/api/"));
    }
}

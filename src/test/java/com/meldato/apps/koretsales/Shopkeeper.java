package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.ShopServerRule.await;
import static com.meldato.apps.koretsales.ShopServerRule.awaitReply;
import static com.meldato.apps.koretsales.ShopServerRule.next;
import static com.meldato.apps.koretsales.ShopServerRule.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The data the report, expense, filling-station, warehouse, wallet and support tests stand on, made
 * through the app: a member registered and signed in (PHONE, PIN), shops from MyShops, stock from
 * Stocks, and sales saved by the app's DBHelper as a checkout saves them, then sent by "Synch all".
 */
final class Shopkeeper {
    static final String PHONE = "08031234567", PIN = "4821";

    /** The dashboard of a new member, signed in. */
    static MainActivity signIn(ShopServerRule shop) {
        return shop.signIn(shop.register(PHONE, PIN), PHONE, PIN);
    }

    /** Opens a dashboard tile, by its name, and returns the screen it starts. */
    static <T extends Activity> T tile(MainActivity main, int name, Class<T> type) {
        press(main, name);
        return next(main, type);
    }

    /** Taps a dashboard tile, by its name. */
    static void press(MainActivity main, int name) {
        GridView grid = main.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView label = grid.getAdapter().getView(i, null, grid).findViewById(R.id.dashboard_item);
            if (label.getText().toString().equals(main.getString(name))) grid.performItemClick(null, i, i);
        }
    }

    /** Picks an entry of the list dialog a screen has just shown and returns the screen it starts. */
    static <T extends Activity> T choose(Activity screen, int entry, Class<T> type) {
        pick(entry);
        return next(screen, type);
    }

    /** Picks an entry of the list dialog shown last. */
    static void pick(int entry) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, entry, entry);
    }

    /** Chooses an item of the dashboard's options menu and returns the screen it starts. */
    static <T extends Activity> T menu(MainActivity main, int item, Class<T> type) {
        shadowOf(main).clickMenuItem(item);
        return next(main, type);
    }

    /** Adds a shop of this type through MyShops and ShopSetup; it becomes the current shop. */
    static void openShop(MainActivity main, String name, String shopType) {
        MyShopsActivity shops = tile(main, R.string.dashboard_item_shop, MyShopsActivity.class);
        shops.findViewById(R.id.add_new_shop).performClick();
        ShopSetupActivity setup = next(shops, ShopSetupActivity.class);
        type(setup, R.id.shop_name, name);
        type(setup, R.id.business_address, "12 Broad Street, Lagos");
        type(setup, R.id.shop_type, shopType);
        setup.findViewById(R.id.btnAddShop).performClick();
        awaitReply(setup);
        next(setup, MyShopsActivity.class);
        main.onResume();
    }

    /** Buys stock for the current shop through Stocks and AddProduct. */
    static void addStock(MainActivity main, String name, int quantity, double unitCost, double price) {
        StocksActivity stocks = tile(main, R.string.dashboard_item_stocks, StocksActivity.class);
        stocks.findViewById(R.id.add_new_product).performClick();
        AddProductActivity add = next(stocks, AddProductActivity.class);
        type(add, R.id.product_name, name);
        type(add, R.id.quanity, quantity + "");
        type(add, R.id.unit_cost, unitCost + "");
        type(add, R.id.selling_price, price + "");
        add.findViewById(R.id.btnAddProduct).performClick();
        awaitReply(add);
    }

    /**
     * Saves a sale of the current shop on this date ("yyyy-MM-dd HH:mm:ss") as CheckoutActivity
     * does, each line a stock name and a quantity at the stock's price; the sync sends it.
     */
    static void saveSale(MainActivity main, String invoice, String paymentType, String date, Object... linesOfNameAndQuantity) {
        List<Order> orders = new ArrayList<>();
        double amount = 0;
        int quantity = 0;
        for (int i = 0; i < linesOfNameAndQuantity.length; i += 2) {
            Stock stock = stock((String) linesOfNameAndQuantity[i]);
            int count = (Integer) linesOfNameAndQuantity[i + 1];
            orders.add(new Order(stock.getName(), stock.getId(), stock.getPrice() * count, count, 0, invoice,
                    Config.user.getPhone(), date, 0));
            amount += stock.getPrice() * count;
            quantity += count;
        }
        OfflineSales sale = new OfflineSales();
        sale.setShop_id(Config.shop.getId());
        sale.setInvoice(invoice);
        sale.setAmount(amount);
        sale.setAmount_paid(amount);
        sale.setQuantity(quantity);
        sale.setCustomer("");
        sale.setCustomer_phone("");
        sale.setSex("");
        sale.setPayment_type(paymentType);
        sale.setSales_type("sales");
        sale.setPayment_date(date);
        sale.setOrder(orders.toArray(new Order[0]));
        DBHelper db = new DBHelper(main);
        db.saveSales(db.getWritableDatabase(), sale);
    }

    /** Sends the saved sales with "Synch all" (the dashboard's Synch menu). */
    static void sync(MainActivity main) {
        UnsynchedSalesActivity unsynched = menu(main, R.id.action_synch, UnsynchedSalesActivity.class);
        unsynched.findViewById(R.id.btnSynchAll).performClick();
        await(() -> !Config.IS_SYNCHING);
    }

    static Stock stock(String name) {
        for (int i = 0; i < Config.stocksJson.size(); i++) {
            Stock stock = new Stock(Config.stocksJson.get(i).getAsJsonObject());
            if (stock.getName().equals(name)) return stock;
        }
        throw new AssertionError("no stock " + name);
    }
}

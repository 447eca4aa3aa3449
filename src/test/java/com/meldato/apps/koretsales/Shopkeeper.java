/*
 * Builds test data the way a user would, by driving real screens against ShopServer: a member is
 * registered and signed in, a shop is added, and stock is added through AddProductActivity. Sales
 * are made either through the NewSaleActivity and CheckoutActivity screens, or written straight
 * into DBHelper and sent by "Synch all" or by the alarm. Most helpers read the shared static
 * Config, the signed-in user, the current shop and the loaded stock list, so they need a signed-in
 * member with a current shop. Helpers that return a screen consume its start intent through
 * next(), so they must be called in the order the app starts screens.
 */
package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.ShopServerRule.await;
import static com.meldato.apps.koretsales.ShopServerRule.awaitReply;
import static com.meldato.apps.koretsales.ShopServerRule.next;
import static com.meldato.apps.koretsales.ShopServerRule.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The data the app's job tests stand on, made through the app against the shop-server stand-in: a member
 * registered and signed in (PHONE, PIN), shops from MyShops, stock and services from Stocks, dashboard
 * tiles by their names; the selling tests' shop (stockedShop), sales through NewSaleActivity and
 * CheckoutActivity or saved by the app's DBHelper as a checkout saves them, then sent by "Synch all" or
 * by LoginActivity's sync alarm.
 */
final class Shopkeeper {
    /**
     * Rice is the only stock given a barcode, so it is the one barcode lookups can find.
     */
    static final String PHONE = "08031234567", PIN = "4821", RICE_BARCODE = "6151100012345";

    /** The dashboard of a new member, signed in. */
    static MainActivity signIn(ShopServerRule shop) {
        return shop.signIn(shop.register(PHONE, PIN), PHONE, PIN);
    }

    /** A new member, signed in, with a shop of this name (a supermarket) made through the screens. */
    static MainActivity memberWithShop(ShopServerRule shop, String name) {
        MainActivity main = signIn(shop);
        openShop(main, name, "Supermarket");
        return main;
    }

    /** The selling tests' shop, Ada Stores: Rice (10 at N500, with a barcode), Beans (8 at N300) and the service Delivery (N1000). */
    static MainActivity stockedShop(ShopServerRule shop) {
        // Each item uses a fresh form from stockForm, so no field carries over from the previous
        // product. The service is given a quantity of 1.
        MainActivity main = memberWithShop(shop, "Ada Stores");
        addStock(stockForm(main), "Rice", "10", "100", "500", RICE_BARCODE, false);
        addStock(stockForm(main), "Beans", "8", "100", "300", "", false);
        addStock(stockForm(main), "Delivery", "1", "100", "1000", "", true);
        return main;
    }

    /** Opens a dashboard tile, by its name, and returns the screen it starts. */
    static <T extends Activity> T tile(MainActivity main, int name, Class<T> type) {
        press(main, name);
        return next(main, type);
    }

    /** Taps a dashboard tile, by its name. */
    static void press(MainActivity main, int name) {
        GridView grid = main.findViewById(R.id.gridview);
        // Each tile's view is built fresh with a null convertView to read its label. Every tile
        // whose text matches the resource string is clicked, and a name that matches nothing
        // clicks nothing.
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
        // Robolectric clicks the menu item directly, without opening the overflow menu, and next()
        // then takes the activity it started.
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
        // The reply must arrive before MyShopsActivity is started, so awaitReply comes before
        // next.
        awaitReply(setup);
        next(setup, MyShopsActivity.class);
        // Calling onResume by hand makes the dashboard reread the current shop, which the new shop
        // has just become.
        main.onResume();
    }

    /** AddProductActivity, opened from Stocks. */
    static AddProductActivity stockForm(MainActivity main) {
        StocksActivity stocks = tile(main, R.string.dashboard_item_stocks, StocksActivity.class);
        stocks.findViewById(R.id.add_new_product).performClick();
        return next(stocks, AddProductActivity.class);
    }

    /**
     * Buys stock for the current shop, or adds a service, through this AddProductActivity (its other
     * fields may be set already): fills it in ("" leaves a field empty), sends it and waits for the reply.
     */
    static AddProductActivity addStock(AddProductActivity add, String name, String quantity, String unitCost, String price,
                                       String barcode, boolean service) {
        // The service switch is clicked before the fields are typed in, so the form's service mode
        // is set when the details are filled.
        if (service) add.findViewById(R.id.is_service_product).performClick();
        type(add, R.id.product_name, name);
        type(add, R.id.quanity, quantity);
        type(add, R.id.unit_cost, unitCost);
        type(add, R.id.selling_price, price);
        type(add, R.id.bar_code, barcode);
        add.findViewById(R.id.btnAddProduct).performClick();
        // Waits for the server's reply, so Config's stock list is updated before the next call
        // reads it.
        awaitReply(add);
        return add;
    }

    /**
     * Saves a sale of the current shop on this date ("yyyy-MM-dd HH:mm:ss") as CheckoutActivity
     * does, each line a stock name and a quantity at the stock's price; the sync sends it.
     */
    static void saveSale(MainActivity main, String invoice, String paymentType, String date, Object... linesOfNameAndQuantity) {
        // The arguments alternate between a stock name and an Integer quantity; a different type
        // throws ClassCastException and an odd count throws an index error. For example, ("Rice",
        // 2, "Beans", 1) gives 2 × 500 + 1 × 300 = 1300 in all, and 3 items.
        List<Order> orders = new ArrayList<>();
        double amount = 0;
        int quantity = 0;
        for (int i = 0; i < linesOfNameAndQuantity.length; i += 2) {
            // Price and id come from Config.stocksJson, so the stock must already have been added
            // through the screens.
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
        // The amount paid equals the total, so the stored sale has no balance owing.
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
        // Written straight to the device database, so the sale waits as unsynched until a sync
        // sends it.
        db.saveSales(db.getWritableDatabase(), sale);
    }

    /** Sends the saved sales with "Synch all" (the dashboard's Synch menu). */
    static void sync(MainActivity main) {
        UnsynchedSalesActivity unsynched = menu(main, R.id.action_synch, UnsynchedSalesActivity.class);
        unsynched.findViewById(R.id.btnSynchAll).performClick();
        // Returns once no sync is running, whether it succeeded or failed.
        await(() -> !Config.IS_SYNCHING);
    }

    /** The popup's row at this position, once a quantity or price is typed into the field given. */
    static View row(AlertDialog popup, int list, int position, int field, String value) {
        // Gets the holder by adapter position, so the row must already be laid out or the holder
        // is null.
        View row = ((RecyclerView) popup.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
        ((EditText) row.findViewById(field)).setText(value);
        return row;
    }

    /** Sets up the CheckoutActivity a sale screen started for its result (see paid). */
    static CheckoutActivity checkout(Activity seller) {
        // Peeks without removing the intent, so paid() can later take the same result request.
        return Robolectric.buildActivity(CheckoutActivity.class,
                shadowOf(seller).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Hands the checkout's result back to the sale screen that started it. */
    static void paid(Activity seller, CheckoutActivity checkout) {
        // Taking the request here removes it, so paid can hand back only one result per checkout.
        shadowOf(seller).receiveResult(shadowOf(seller).getNextStartedActivityForResult().intent,
                shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
    }

    /** Sells the first stock (Rice) as a new sale, paid by the payment radio button given; returns the checkout. */
    static CheckoutActivity sellRice(MainActivity main, int quantity, int payment, String tendered, String customer,
                                     String phone) {
        return sellRice(main, quantity, payment, tendered, customer, phone, null);
    }

    /** The same, with a discount typed at the checkout. */
    static CheckoutActivity sellRice(MainActivity main, int quantity, int payment, String tendered, String customer,
                                     String phone, String discount) {
        NewSaleActivity sale = tile(main, R.string.dashboard_item_sales, NewSaleActivity.class);
        // Opening NewSaleActivity shows the product picker popup, which is the latest dialog at
        // this point.
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        // Types the quantity into row 0, Rice, and then taps its add button to place that quantity
        // on the sale.
        row(popup, R.id.sales_listview, 0, R.id.quanity, "" + quantity).findViewById(R.id.imgadd).performClick();
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        sale.findViewById(R.id.btnOrderSales).performClick();
        CheckoutActivity checkout = checkout(sale);
        checkout.findViewById(payment).performClick();
        type(checkout, R.id.amount_tendered, tendered);
        type(checkout, R.id.customer_name, customer);
        type(checkout, R.id.customer_phone, phone);
        // A null discount leaves the checkout's discount field as it is.
        if (discount != null) type(checkout, R.id.discount, discount);
        checkout.findViewById(R.id.btnOrder).performClick();
        // The result is not handed back to the sale screen; a caller who needs that calls paid().
        return checkout;
    }

    /** The sales on the phone that wait for a sync (synched false) or have been synced. */
    static OfflineSales[] stored(Context context, boolean synched) {
        DBHelper db = new DBHelper(context);
        // Reads only the current shop's sales, using Config.shop's id.
        return synched ? db.getSynchedOfflineSales(db.getReadableDatabase(), Config.shop.getId())
                : db.getUnsynchedOfflineSales(db.getReadableDatabase(), Config.shop.getId());
    }

    /** Fires the repeating alarm LoginActivity set, as the system would, and waits till its sync has sent all. */
    static void fireSyncAlarm(Context context) throws Exception {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The PendingIntent is sent directly, as it would be when the alarm goes off.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        // Waits until the sync has stopped and nothing unsynched is left, so a sync that fails
        // makes await time out.
        await(() -> !Config.IS_SYNCHING && stored(context, false).length == 0);
    }

    static Stock stock(String name) {
        // Walks the loaded stock list in order and returns the first entry with that exact name,
        // throwing AssertionError when none matches.
        for (int i = 0; i < Config.stocksJson.size(); i++) {
            Stock stock = new Stock(Config.stocksJson.get(i).getAsJsonObject());
            if (stock.getName().equals(name)) return stock;
        }
        throw new AssertionError("no stock " + name);
    }
}

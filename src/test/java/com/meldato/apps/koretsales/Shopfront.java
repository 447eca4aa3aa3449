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

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The selling tests' data, made through the app's screens against the shop-server stand-in: a member
 * signs in, sets up a shop (MyShopsActivity, ShopSetupActivity) and adds to it, through
 * StocksActivity and AddProductActivity, Rice (10 at N500, with a barcode), Beans (8 at N300) and
 * the service Delivery (N1000); then sales through NewSaleActivity and CheckoutActivity, and
 * LoginActivity's sync alarm.
 */
final class Shopfront {
    static final String PHONE = "08031234567", PIN = "4821", RICE_BARCODE = "6151100012345";

    static MainActivity open(ShopServerRule shop) {
        MainActivity main = shop.signIn(shop.register(PHONE, PIN), PHONE, PIN);
        MyShopsActivity shops = tile(main, 0, MyShopsActivity.class);
        shops.findViewById(R.id.add_new_shop).performClick();
        ShopSetupActivity setup = next(shops, ShopSetupActivity.class);
        type(setup, R.id.shop_name, "Ada Stores");
        type(setup, R.id.business_address, "12 Market Road, Yaba");
        type(setup, R.id.shop_type, "Supermarket");
        setup.findViewById(R.id.btnAddShop).performClick();
        awaitReply(setup);
        addStock(main, "Rice", "10", "500", RICE_BARCODE, false);
        addStock(main, "Beans", "8", "300", "", false);
        addStock(main, "Delivery", "1", "1000", "", true);
        return main;
    }

    private static void addStock(MainActivity main, String name, String quantity, String price, String barcode,
                                 boolean service) {
        StocksActivity stocks = tile(main, 1, StocksActivity.class);
        stocks.findViewById(R.id.add_new_product).performClick();
        AddProductActivity add = next(stocks, AddProductActivity.class);
        if (service) add.findViewById(R.id.is_service_product).performClick();
        type(add, R.id.product_name, name);
        type(add, R.id.quanity, quantity);
        type(add, R.id.selling_price, price);
        type(add, R.id.unit_cost, "100");
        type(add, R.id.bar_code, barcode);
        add.findViewById(R.id.btnAddProduct).performClick();
        awaitReply(add);
    }

    /** Taps the dashboard tile at this position and sets up the screen it opens. */
    static <T extends Activity> T tile(MainActivity main, int position, Class<T> type) {
        GridView grid = main.findViewById(R.id.gridview);
        grid.performItemClick(null, position, position);
        return next(main, type);
    }

    /** The popup's row at this position, once a quantity or price is typed into the field given. */
    static View row(AlertDialog popup, int list, int position, int field, String value) {
        View row = ((RecyclerView) popup.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
        ((EditText) row.findViewById(field)).setText(value);
        return row;
    }

    /** Sets up the CheckoutActivity a sale screen started for its result (see paid). */
    static CheckoutActivity checkout(Activity seller) {
        return Robolectric.buildActivity(CheckoutActivity.class,
                shadowOf(seller).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Hands the checkout's result back to the sale screen that started it. */
    static void paid(Activity seller, CheckoutActivity checkout) {
        shadowOf(seller).receiveResult(shadowOf(seller).getNextStartedActivityForResult().intent,
                shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
    }

    /** Sells Rice as a new sale, paid by the payment radio button given; returns the checkout. */
    static CheckoutActivity sellRice(MainActivity main, int quantity, int payment, String tendered, String customer) {
        NewSaleActivity sale = tile(main, 2, NewSaleActivity.class);
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        row(popup, R.id.sales_listview, 0, R.id.quanity, "" + quantity).findViewById(R.id.imgadd).performClick();
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        sale.findViewById(R.id.btnOrderSales).performClick();
        CheckoutActivity checkout = checkout(sale);
        checkout.findViewById(payment).performClick();
        type(checkout, R.id.amount_tendered, tendered);
        type(checkout, R.id.customer_name, customer);
        checkout.findViewById(R.id.btnOrder).performClick();
        return checkout;
    }

    /** The sales on the phone that wait for a sync (synched false) or have been synced. */
    static OfflineSales[] stored(Context context, boolean synched) {
        DBHelper db = new DBHelper(context);
        return synched ? db.getSynchedOfflineSales(db.getReadableDatabase(), Config.shop.getId())
                : db.getUnsynchedOfflineSales(db.getReadableDatabase(), Config.shop.getId());
    }

    /** Fires the repeating alarm LoginActivity set, as the system would, and waits till its sync has sent all. */
    static void fireSyncAlarm(Context context) throws Exception {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        await(() -> !Config.IS_SYNCHING && stored(context, false).length == 0);
    }
}

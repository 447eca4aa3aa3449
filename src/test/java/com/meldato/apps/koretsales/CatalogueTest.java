/*
 * Covers catalogue management for one member's shop: adding products and services, changing them
 * through the stock and service dialogs, and a restock push. Products show on the Stocks screen
 * and services under the Services menu. The tests check both the lists and the Config JSON caches
 * after the server answers. Most dialog actions are answered asynchronously, so a test grabs the
 * dialog's loader pane first and awaits its hiding before reading results. The push test feeds a
 * hand-built RemoteMessage straight into the messaging service and follows the notification's
 * intent to the alert screen.
 */
package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.ShopServerRule.*;
import static com.meldato.apps.koretsales.ShopsTest.*;
import static com.meldato.apps.koretsales.Shopkeeper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A shop's products and services: add, edit, set quantity and price, add quantity, cost price, remove. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /** Adds a product (from Stocks) or a service (the Services menu's "Create Service"); the stock list opens. */
    static void add(MainActivity main, String name, String quantity, String unitCost, String price, boolean service) {
        // Services have no unit cost, so callers pass an empty string for it.
        AddProductActivity add = service ? servicesMenu(main, 0, AddProductActivity.class) : stockForm(main);
        // Whichever form is used, saving lands on StocksActivity, which next requires.
        next(addStock(add, name, quantity, unitCost, price, "", service), StocksActivity.class);
    }

    /** What a list's row shows in this text view. */
    static String row(ListView list, int position, int view) {
        // Inflates a fresh row from the adapter with no recycled view, so it reads the adapter's
        // current data whether or not that row is laid out on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(view)).getText().toString();
    }

    private static StocksActivity manage(MainActivity main, int row) {
        // Clicking the row at the given position opens the manage dialog, which callers then reach
        // through dialog().
        StocksActivity stocks = tile(main, R.string.dashboard_item_stocks, StocksActivity.class);
        ((ListView) stocks.findViewById(R.id.stock_list)).performItemClick(null, row, row);
        return stocks;
    }

    @Test
    public void productsAndServicesAreAddedToTheShop() {
        MainActivity main = memberWithShop(shop, "Ada Stores");
        add(main, "Rice", "10", "400", "500", false);
        add(main, "Delivery", "1", "", "1000", true);

        ListView stocks = tile(main, R.string.dashboard_item_stocks, StocksActivity.class).findViewById(R.id.stock_list);
        // Only the product is listed under Stocks; the service added alongside it appears only in
        // the services list.
        assertEquals(1, stocks.getAdapter().getCount());
        assertEquals("Qty Left: 10", row(stocks, 0, R.id.quantity_left));
        ServicesActivity services = services(main);
        ListView list = services.findViewById(R.id.stock_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Delivery", row(list, 0, R.id.service_name));
    }

    private static ServicesActivity services(MainActivity main) {
        return servicesMenu(main, 1, ServicesActivity.class);
    }

    /** Picks an entry of the dashboard's Services menu: 0 create, 1 view, 2 render, 3 courier, 4 filling station. */
    static <T extends Activity> T servicesMenu(MainActivity main, int entry, Class<T> type) {
        // press opens the Services menu, and choose picks an entry by its position.
        press(main, R.string.dashboard_item_services);
        return choose(main, entry, type);
    }

    @Test
    public void stockQuantityAndPriceAreSetThenAddedTo() {
        MainActivity main = memberWithShop(shop, "Ada Stores");
        add(main, "Rice", "10", "400", "500", false);
        StocksActivity stocks = manage(main, 0);
        // The loader pane is fetched once and reused; it shows during each request and hides when
        // the reply arrives.
        View pane = dialog().findViewById(R.id.loaderPane);
        // Setting the quantity replaces the count, so 10 becomes 12.
        fill(dialog(), R.id.quantity, "12");
        fill(dialog(), R.id.selling_price, "550");
        dialog().findViewById(R.id.btnSetQuantity).performClick();
        await(() -> pane.getVisibility() == View.GONE);
        fill(dialog(), R.id.new_quantity, "5");
        // Adding quantity adds to the count: 12 + 5 = 17.
        dialog().findViewById(R.id.btnAddQuantity).performClick();
        await(() -> pane.getVisibility() == View.GONE);

        ListView list = stocks.findViewById(R.id.stock_list);
        assertEquals("Qty Left: 17", row(list, 0, R.id.quantity_left));
        assertEquals("Unit Price: N550.0", row(list, 0, R.id.unit_price));
        // The cached Config.stocksJson must agree with the list.
        assertEquals(17, new Stock(Config.stocksJson.get(0).getAsJsonObject()).getQuantity());
    }

    @Test
    public void stockIsEditedItsCostPriceSetThenRemoved() {
        MainActivity main = memberWithShop(shop, "Ada Stores");
        add(main, "Rice", "10", "400", "500", false);
        StocksActivity stocks = manage(main, 0);
        dialog().findViewById(R.id.edit_product).performClick();
        EditStockActivity edit = next(stocks, EditStockActivity.class);
        type(edit, R.id.product_name, "Ofada Rice");
        type(edit, R.id.selling_price, "650");
        edit.findViewById(R.id.btnAddProduct).performClick();
        // Waits for the server's answer to the edit before expecting the Stocks screen.
        awaitReply(edit);
        ListView list = next(edit, StocksActivity.class).findViewById(R.id.stock_list);
        assertEquals("Ofada Rice", row(list, 0, R.id.product_name));
        assertEquals("Unit Price: N650.0", row(list, 0, R.id.unit_price));

        stocks = manage(main, 0);
        dialog().findViewById(R.id.view_product).performClick();
        ProductsActivity products = next(stocks, ProductsActivity.class);
        ((ListView) products.findViewById(R.id.products_list)).performItemClick(null, 0, 0);
        View pane = dialog().findViewById(R.id.loaderPane);
        fill(dialog(), R.id.cost_price, "420");
        dialog().findViewById(R.id.btnSaveCostPrice).performClick();
        await(() -> pane.getVisibility() == View.GONE);
        // getAverageCost returns text, hence the string "420.0" for the one cost price saved.
        assertEquals("420.0", new Product(Config.productsJson.get(0).getAsJsonObject()).getAverageCost());

        stocks = manage(main, 0);
        dialog().findViewById(R.id.delete_product).performClick();
        // Deleting asks for confirmation; only the positive button removes the stock.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView left = stocks.findViewById(R.id.stock_list);
        // The list empties only after the server confirms, so the test polls for it.
        await(() -> left.getAdapter().getCount() == 0);
        assertEquals(0, Config.stocksJson.size());
    }

    @Test
    public void serviceIsEditedThenDeleted() {
        MainActivity main = memberWithShop(shop, "Ada Stores");
        add(main, "Delivery", "1", "", "1000", true);
        ServicesActivity services = services(main);
        ListView list = services.findViewById(R.id.stock_list);
        list.performItemClick(null, 0, 0);
        View pane = dialog().findViewById(R.id.loaderPane);
        fill(dialog(), R.id.service_name, "Express Delivery");
        fill(dialog(), R.id.unit_charge, "1500");
        // The service dialog saves the name and charge through the same btnSetQuantity id that the
        // stock dialog uses.
        dialog().findViewById(R.id.btnSetQuantity).performClick();
        await(() -> pane.getVisibility() == View.GONE);
        assertEquals("Express Delivery", row(list, 0, R.id.service_name));
        // A delta of 0 demands exactly 1500.
        assertEquals(1500, new Stock(Config.servicesJson.get(0).getAsJsonObject()).getPrice(), 0);

        // The manage dialog is held here because a confirmation dialog opens next.
        AlertDialog manage = dialog();
        dialog().findViewById(R.id.delete_service).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getCount() == 0);
        assertFalse("the deleted service's dialog closed", manage.isShowing());
        // Reopening the services list from the menu shows that the deletion persisted.
        assertEquals(0, services(main).<ListView>findViewById(R.id.stock_list).getAdapter().getCount());
    }

    @Test
    public void aRestockPushOpensTheStocksRunningLow() {
        MainActivity main = memberWithShop(shop, "Ada Stores");
        AddProductActivity add = stockForm(main);
        // A restock level of 5 with a quantity of 4 puts Rice at or below its level.
        type(add, R.id.restock_level, "5");
        next(addStock(add, "Rice", "4", "", "500", "", false), StocksActivity.class);

        // the shop server's push, as Firebase hands it to the app: the stocks at or below their restock level
        Bundle push = new Bundle();
        // The gcm.n. keys form the notification part of the message as Firebase delivers it;
        // title, message and stock are the data the app reads.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Restock alert");
        push.putString("title", "Restock alert");
        push.putString("message", "Rice is running low");
        // The stocks JSON serves as the payload's list of low stocks.
        push.putString("stock", Config.stocksJson.toString());
        // Robolectric creates the service, and the message is handed to it directly, with no
        // network.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));

        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        // Only one notification is expected, so the first posted one is read.
        Notification alert = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Rice is running low", shadowOf(alert).getContentText().toString());
        // From API 31, Android requires every PendingIntent to state its mutability, and this one
        // must be immutable.
        assertTrue(shadowOf(alert.contentIntent).isImmutable());
        RestockAlertActivity restock = Robolectric.buildActivity(RestockAlertActivity.class,
                shadowOf(alert.contentIntent).getSavedIntent()).setup().get();
        ListView list = restock.findViewById(R.id.stock_list);
        assertEquals(1, list.getAdapter().getCount());
        // The alert lists the stock carried by the push, with 4 left.
        assertEquals("Qty Left: 4", row(list, 0, R.id.quantity_left));
    }
}

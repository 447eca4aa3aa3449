/*
 * Acts out a member with two shops, a retail one and one of type Warehouse, who moves stock from
 * the warehouse into the retail shop and then reads that distribution back from the shop. Stock is
 * added after both shops are opened, and distributing 20 Rice leaves 30 of the 50, so the stock
 * sits with the warehouse. A distribution picks quantities by typing and through a barcode-scan
 * result fed back into the activity. After the member switches shops in MyShopsActivity, the same
 * Shopkeeper.stock call reads the received quantities, and the warehouse screen lists the record.
 */
package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.ShopServerRule.await;
import static com.meldato.apps.koretsales.ShopServerRule.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A member's warehouse (a shop of type Warehouse) sends stock to the member's shop, and keeps the record. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseTest {
    /**
     * The Beans stock is added with this barcode, and the scan result below returns it, so the
     * scan adds one unit of Beans.
     */
    private static final String BEANS_BARCODE = "6151100067890";
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    private static View row(RecyclerView list, int position) {
        // Measuring and then laying out into 480 by 1600 makes the RecyclerView create holders, so
        // findViewHolderForAdapterPosition returns a row instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pickQuantity(RecyclerView stocks, int position, String quantity) {
        // The quantity is typed into the row before its add icon is clicked, so the add takes the
        // typed number.
        View stock = row(stocks, position);
        ((TextView) stock.findViewById(R.id.quanity)).setText(quantity);
        stock.findViewById(R.id.imgadd).performClick();
    }

    private static WarehouseActivity openWarehouse(MainActivity main) {
        WarehouseActivity warehouse = Shopkeeper.menu(main, R.id.action_warehouse, WarehouseActivity.class);
        // The warehouse screen shows a dialog while it loads, and callers use its views only after
        // the latest dialog has closed.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return warehouse;
    }

    @Test
    public void theWarehouseDistributesStockToAShopAndItsHistoryShowsItFromThatShop() {
        MainActivity main = Shopkeeper.signIn(shop);
        Shopkeeper.openShop(main, "Ada Stores", "Retail");
        Shopkeeper.openShop(main, "Central Store", "Warehouse");
        Shopkeeper.addStock(Shopkeeper.stockForm(main), "Rice", "50", "800", "1000", "", false);
        Shopkeeper.addStock(Shopkeeper.stockForm(main), "Beans", "30", "500", "700", BEANS_BARCODE, false);

        WarehouseActivity warehouse = openWarehouse(main);
        // No distribution has been made yet, so the empty-list view shows.
        assertEquals(View.VISIBLE, warehouse.findViewById(R.id.list_empty).getVisibility());
        warehouse.findViewById(R.id.btnNewDistribution).performClick();
        WarehouseDistributionActivity distribution = next(warehouse, WarehouseDistributionActivity.class);
        ((Spinner) distribution.findViewById(R.id.to_shop)).setSelection(1);
        distribution.findViewById(R.id.add_new_sale_item).performClick();
        pickQuantity(distribution.stockItemsRecyclerView, 0, "20");
        // 20 Rice and 4 Beans are picked by hand, and the scan below brings Beans to 5, for 25
        // units in all.
        pickQuantity(distribution.stockItemsRecyclerView, 1, "4");
        // the fifth bag of beans comes by its barcode
        distribution.dialog.findViewById(R.id.barcode).performClick();
        // The barcode button starts a scanner for a result. The test answers it with the Beans
        // barcode as SCAN_RESULT in EAN_13 format.
        ShadowActivity.IntentForResult scan = shadowOf(distribution).getNextStartedActivityForResult();
        shadowOf(distribution).receiveResult(scan.intent, Activity.RESULT_OK, new Intent()
                .putExtra("SCAN_RESULT", BEANS_BARCODE).putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
        distribution.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        distribution.findViewById(R.id.btnDistribute).performClick();
        // Distributing finishes the activity, which marks the transfer as done.
        await(distribution::isFinishing);
        // The warehouse keeps 50 − 20 = 30 bags of Rice.
        assertEquals(30, Shopkeeper.stock("Rice").getQuantity());

        // the member goes to the shop: the stock is there, and so is the warehouse's record
        MyShopsActivity shops = Shopkeeper.tile(main, R.string.dashboard_item_shop, MyShopsActivity.class);
        ListView shopList = shops.findViewById(R.id.shops_list);
        shopList.performItemClick(null, 0, 0);
        // After the first shop in the list is clicked, the chooser's entry at index 2 is picked
        // and the dialog is confirmed, which makes Ada Stores the current shop.
        Shopkeeper.pick(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(shops::isFinishing);
        assertEquals("Ada Stores", Config.shop.getName());
        assertEquals(20, Shopkeeper.stock("Rice").getQuantity());
        // The shop now holds exactly what was sent: 20 Rice and 5 Beans, one of them from the
        // scan.
        assertEquals(5, Shopkeeper.stock("Beans").getQuantity());

        WarehouseActivity fromTheShop = openWarehouse(main);
        RecyclerView history = fromTheShop.findViewById(R.id.warehouseListsView);
        // Seen from the receiving shop, there is one distribution record.
        assertEquals(1, history.getAdapter().getItemCount());
        View record = row(history, 0);
        assertEquals("Ada Stores", ((TextView) record.findViewById(R.id.shop_name)).getText().toString());
        // The record's quantity is the sum over its lines, 20 + 5.
        assertEquals("Quantity Distributed: 25", ((TextView) record.findViewById(R.id.quantity)).getText().toString());
        record.performClick();
        WarehouseDetailsActivity details = next(fromTheShop, WarehouseDetailsActivity.class);
        ListView lines = details.findViewById(R.id.records_list);
        // The detail lines come in the order the items were picked, Rice before Beans.
        assertEquals("Rice - Qty: 20", lines.getAdapter().getItem(0));
        assertEquals("Beans - Qty: 5", lines.getAdapter().getItem(1));
    }
}

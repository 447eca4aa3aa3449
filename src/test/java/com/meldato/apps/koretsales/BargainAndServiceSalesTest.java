/*
 * Drives three sales through the app's screens under Robolectric, each starting from the shop that
 * Shopkeeper.stockedShop prepares on the ShopServerRule. The tests cover a bargain sale whose
 * first checkout is cancelled and whose second goes on credit, a bargain cart that is emptied and
 * then refilled by search, and a service paid by POS. Each test opens a sales screen from the
 * dashboard, picks items in the latest AlertDialog, orders, and goes through CheckoutActivity.
 * Results are read from the screen, from the OfflineSales that Shopkeeper.stored returns, and from
 * the static Config.stocksJson.
 */
package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.ShopServerRule.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A bargain sale (prices agreed at the counter) and a service rendered, each paid through CheckoutActivity. */
@RunWith(RobolectricTestRunner.class)
public class BargainAndServiceSalesTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own rule, which the
     * Shopkeeper helpers use to sign in and stock the shop.
     */
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Test
    public void bargainSaleOnCreditAfterACancelledCheckout() {
        MainActivity main = Shopkeeper.stockedShop(shop);
        BargainSalesActivity sale = Shopkeeper.tile(main, R.string.dashboard_item_bargain_sales, BargainSalesActivity.class);
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        // The row helper is given 450 for the first row's unit price, and two clicks on its add
        // icon put two units in the popup. The later amount of N900.0 is 2 × 450.
        Shopkeeper.row(popup, R.id.sales_listview, 0, R.id.unit_price, "450").findViewById(R.id.imgadd).performClick();
        Shopkeeper.row(popup, R.id.sales_listview, 0, R.id.unit_price, "450").findViewById(R.id.imgadd).performClick();
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        sale.findViewById(R.id.btnOrderSales).performClick();
        CheckoutActivity checkout = Shopkeeper.checkout(sale);
        // Cancelling returns to the sale without finishing it, so the same cart is ordered again
        // below.
        checkout.findViewById(R.id.btnCancel).performClick();
        Shopkeeper.paid(sale, checkout);
        assertFalse(sale.isFinishing());

        sale.findViewById(R.id.btnOrderSales).performClick();
        checkout = Shopkeeper.checkout(sale);
        // With credit chosen, the amount shown is the bargained total of 2 × 450.
        checkout.findViewById(R.id.rdbCredit).performClick();
        assertEquals("Sales Amount: N900.0", ((TextView) checkout.findViewById(R.id.sales_amount)).getText().toString());
        checkout.findViewById(R.id.btnOrder).performClick();
        // The bare order is refused with this toast. Once the name is typed, the next Order click
        // goes through and the sale screen finishes.
        assertEquals("You must enter the customer name and phone number", ShadowToast.getTextOfLatestToast());
        type(checkout, R.id.customer_name, "Chidi Eze");
        checkout.findViewById(R.id.btnOrder).performClick();
        Shopkeeper.paid(sale, checkout);
        assertTrue(sale.isFinishing());

        OfflineSales[] saved = Shopkeeper.stored(checkout, false);
        assertEquals(1, saved.length);
        // On credit the whole amount is recorded as owed, so the balance is -900.0 against an
        // amount of 900.0. The order line's price is the line total, 900.0, for quantity 2, not
        // the unit price.
        assertEquals("bargain Credit 900.0 owed -900.0, 2 Rice for 900.0", saved[0].getSales_type() + " "
                + saved[0].getPayment_type() + " " + saved[0].getAmount() + " owed " + saved[0].getBalance() + ", "
                + saved[0].getOrder()[0].getQuantity() + " " + saved[0].getOrder()[0].getProduct_name() + " for "
                + saved[0].getOrder()[0].getPrice());
        // The first stock entry reads 8 once the two bargained units have been sold.
        assertEquals(8, Config.stocksJson.get(0).getAsJsonObject().get("quantity").getAsInt());
    }

    @Test
    public void anEmptiedCartHidesTheOrderButtonAndASearchedProductRefillsIt() {
        MainActivity main = Shopkeeper.stockedShop(shop);
        BargainSalesActivity sale = Shopkeeper.tile(main, R.string.dashboard_item_bargain_sales, BargainSalesActivity.class);
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        Shopkeeper.row(popup, R.id.sales_listview, 0, R.id.unit_price, "450").findViewById(R.id.imgadd).performClick();
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView cart = sale.findViewById(R.id.sales_item_list);
        // Waits until the cart has a view holder for its first line, since the click below needs
        // that line's view.
        ShopServerRule.await(() -> cart.findViewHolderForAdapterPosition(0) != null);
        View line = cart.findViewHolderForAdapterPosition(0).itemView;
        // The line holds one unit, so subtracting removes the line instead of leaving a quantity
        // of zero.
        line.findViewById(R.id.subtract_quantity).performClick();
        assertEquals("minus on the last unit takes the line away", 0, cart.getAdapter().getItemCount());

        // Confirming the popup with nothing picked leaves the cart empty, so the layout holding
        // the order controls stays GONE.
        sale.findViewById(R.id.add_new_sale_item).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(View.GONE, sale.findViewById(R.id.control_buttons_layout).getVisibility());

        sale.findViewById(R.id.add_new_sale_item).performClick();
        popup = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) popup.findViewById(R.id.search_product_edit)).setText("Rice");
        popup.findViewById(R.id.addSearchProduct).performClick();
        assertEquals("the searched product, one unit", "Total sales: N500.0    Items: 1", ((TextView) sale.findViewById(R.id.total_sales)).getText().toString());
    }

    @Test
    public void serviceRenderedAndPaidByPos() {
        MainActivity main = Shopkeeper.stockedShop(shop);
        Shopkeeper.press(main, R.string.dashboard_item_services);
        // Opens the entry at index 2 of the services menu.
        RenderServiceActivity render = Shopkeeper.choose(main, 2, RenderServiceActivity.class);
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        // Quantity 2 of the first service gives N2000.0, so each unit costs 1000.
        Shopkeeper.row(popup, R.id.services_listview, 0, R.id.quanity, "2").findViewById(R.id.imgadd).performClick();
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Total sales: N2000.0    Items: 2", ((TextView) render.findViewById(R.id.total_sales)).getText().toString());
        render.findViewById(R.id.btnOrderSales).performClick();
        CheckoutActivity checkout = Shopkeeper.checkout(render);
        checkout.findViewById(R.id.rdbPos).performClick();
        checkout.findViewById(R.id.btnOrder).performClick();
        // A POS payment is refused until an amount tendered is entered.
        assertEquals("You must enter the amount tendered", ShadowToast.getTextOfLatestToast());
        type(checkout, R.id.amount_tendered, "2000");
        checkout.findViewById(R.id.btnOrder).performClick();
        // With no printer set up, the receipt fails with a toast, but the next lines show the sale
        // still completes.
        assertEquals("No printer found.", ShadowToast.getTextOfLatestToast());
        Shopkeeper.paid(render, checkout);
        assertTrue(render.isFinishing());

        OfflineSales saved = Shopkeeper.stored(checkout, false)[0];
        // The tendered 2000 covers the 2000.0 total, so the balance is 0.0, unlike the negative
        // balance of the credit sale.
        assertEquals("service POS 2000.0 balance 0.0, 2 Delivery", saved.getSales_type() + " " + saved.getPayment_type()
                + " " + saved.getAmount_paid() + " balance " + saved.getBalance() + ", "
                + saved.getOrder()[0].getQuantity() + " " + saved.getOrder()[0].getProduct_name());
    }
}

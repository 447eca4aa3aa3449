/*
 * Checks the rules that selling rests on, without the shop screens. On DBHelper, a sale is stored
 * with its order lines, read back per shop as waiting or synced, and moved between the two by
 * updateSynchedSales, and a failed payment insert must leave no sale rows. CheckoutActivity is
 * launched straight from an intent to check its discount and balance arithmetic and the checks it
 * makes before keeping a sale. Finally, a generated invoice code is checked to start with the shop
 * id followed by the time of the call.
 */
package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.ShopServerRule.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the selling jobs rest on: DBHelper's sales tables, checkout's totals, and invoice codes. */
@RunWith(RobolectricTestRunner.class)
public class SalesRulesTest {
    /** For the fresh session (Config) it gives each test. */
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * The amount is taken from the first line's price alone, so at least one line is needed. This
     * is why 3-A is read back with 1000.0 instead of 2300.
     */
    private static OfflineSales sale(String invoice, int shopId, Order... lines) {
        OfflineSales sale = new OfflineSales();
        sale.setInvoice(invoice);
        sale.setShop_id(shopId);
        sale.setAmount(lines[0].getPrice());
        sale.setPayment_type("Cash");
        sale.setOrder(lines);
        return sale;
    }

    private static Order line(String product, int stockId, double price, int quantity) {
        // Only the product, stock id, price and quantity differ between lines. The other fields
        // are the same for every line.
        return new Order(product, stockId, price, quantity, 0, "", "2348031234567", "2026-12-01 10:00:00", 0);
    }

    @Test
    public void salesTablesKeepASaleWithItsLinesUntilItIsMarkedSynced() {
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        // Two sales belong to shop 3 and one to shop 4, so the per-shop filter can be seen.
        assertTrue(helper.saveSales(db, sale("3-A", 3, line("Rice", 11, 1000, 2), line("Beans", 13, 300, 1))));
        assertTrue(helper.saveSales(db, sale("3-B", 3, line("Rice", 11, 500, 1))));
        assertTrue(helper.saveSales(db, sale("4-A", 4, line("Soap", 21, 200, 1))));

        OfflineSales[] waiting = helper.getUnsynchedOfflineSales(db, 3);
        assertEquals(2, waiting.length);
        // Lines come back in the order they were saved, each with its own price.
        assertEquals("3-A Cash 1000.0: Rice 2 1000.0, Beans 1 300.0", waiting[0].getInvoice() + " " + waiting[0].getPayment_type()
                + " " + waiting[0].getAmount() + ": " + lines(waiting[0]));
        assertEquals("3-B: Rice 1 500.0", waiting[1].getInvoice() + ": " + lines(waiting[1]));

        // Marking 3-A as synced moves it, with its lines, from the waiting list to the synced
        // list, where getSynched reads 1. Shop 4's sale stays waiting.
        helper.updateSynchedSales(db, "3-A");
        assertEquals("3-B", helper.getUnsynchedOfflineSales(db, 3)[0].getInvoice());
        OfflineSales[] synced = helper.getSynchedOfflineSales(db, 3);
        assertEquals("3-A 1: Rice 2 1000.0, Beans 1 300.0", synced[0].getInvoice() + " " + synced[0].getSynched() + ": " + lines(synced[0]));
        assertEquals(1, helper.getUnsynchedOfflineSales(db, 4).length);
    }

    private static String lines(OfflineSales sale) {
        StringBuilder text = new StringBuilder();
        for (Order o : sale.getOrder()) {
            // The builder's length decides whether to add a separator, so only lines after the
            // first get one.
            text.append(text.length() > 0 ? ", " : "").append(o.getProduct_name()).append(' ').append(o.getQuantity())
                    .append(' ').append(o.getPrice());
        }
        return text.toString();
    }

    @Test
    public void aSaleWhosePaymentRowFailsLeavesNoLines() {
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        // Without sales_payments, the payment insert fails partway through saveSales.
        db.execSQL("DROP TABLE sales_payments");
        assertFalse(helper.saveSales(db, sale("3-A", 3, line("Rice", 11, 1000, 2))));
        // A failed save must end its transaction and roll back the sale row already written.
        assertFalse(db.inTransaction());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "sales"));
    }

    @Test
    public void checkoutTotalsDiscountAndBalanceAndWhatItAsksBeforeKeepingASale() {
        // The extras give a cart of 4 items worth 2000.0.
        Intent order = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class).putExtra("amount", 2000.0)
                .putExtra("quantity", 4).putExtra("receipt", "").putExtra("salesType", "normal");
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, order).setup().get();
        checkout.findViewById(R.id.rdbCash).performClick();
        type(checkout, R.id.discount, "200");
        type(checkout, R.id.amount_tendered, "1500");
        // The amount is 2000 − 200 = 1800, and the balance is 1500 − 1800 = −300.
        assertEquals("Sales Amount: N1800.0 | Cash Balance: N-300.0 | Total Discount: N200.0", summary(checkout));
        checkout.findViewById(R.id.rdbCredit).performClick();
        // Choosing credit clears the discount and the balance and shows the full 2000.
        assertEquals("Sales Amount: N2000.0 | Cash Balance: N0.00 | Total Discount: N0.00", summary(checkout));

        checkout.findViewById(R.id.rdbTransfer).performClick();
        type(checkout, R.id.amount_tendered, "");
        checkout.findViewById(R.id.btnOrder).performClick();
        // A transfer needs an amount tendered, and the customer check comes after it. Neither
        // refused attempt stores a sale.
        assertEquals("You must enter the amount tendered", ShadowToast.getTextOfLatestToast());
        type(checkout, R.id.amount_tendered, "1500");
        checkout.findViewById(R.id.btnOrder).performClick();
        assertEquals("You must enter the customer name and phone number", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Shopkeeper.stored(checkout, false).length);

        type(checkout, R.id.customer_name, "Chidi Eze");
        checkout.findViewById(R.id.btnOrder).performClick();
        OfflineSales kept = Shopkeeper.stored(checkout, false)[0];
        // The gross 2000.0 is stored with the discount kept apart, and the balance of −300.0
        // matches the summary.
        assertEquals("Transfer 2000.0 less 200.0, paid 1500.0, balance -300.0", kept.getPayment_type() + " " + kept.getAmount()
                + " less " + kept.getDiscount() + ", paid " + kept.getAmount_paid() + ", balance " + kept.getBalance());
        assertEquals(Config.jsonSales.getInvoice(), kept.getInvoice());
    }

    private static String summary(CheckoutActivity checkout) {
        return ((TextView) checkout.findViewById(R.id.sales_amount)).getText() + " | "
                + ((TextView) checkout.findViewById(R.id.cash_balance)).getText() + " | "
                + ((TextView) checkout.findViewById(R.id.total_discount)).getText();
    }

    @Test
    public void invoiceCodeNamesTheShopAndTheMomentOfSale() {
        // Shop id 7 is a single digit, so the code's prefix is "7-" and its first 13 digits after
        // the prefix hold the time.
        Config.shop.setId(7);
        long before = System.currentTimeMillis();
        String code = AppHandler.generateSalesOrderCode();
        long after = System.currentTimeMillis();
        assertTrue(code, code.matches("7-\\d{4}-\\d{4}-\\d{4}-\\d{4}"));
        // Removing the dashes leaves 16 digits, and the first 13 must be a millisecond time taken
        // between the two clock readings around the call.
        long made = Long.parseLong(code.substring(2).replace("-", "").substring(0, 13));
        assertTrue(code, before <= made && made <= after);
    }
}

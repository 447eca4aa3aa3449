/*
 * Runs a full sale on a shop stocked by Shopkeeper. The product popup takes two units of one
 * product chosen by hand and one rice added through a faked zxing scan result. Checkout then takes
 * cash with a discount and a named customer. The test checks the stored offline sale, the updated
 * stock counts and the printed receipt. The device model is set to the terminal's, and printing
 * goes to a temporary file named by a system property that the teardown clears.
 */
package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.ShopServerRule.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * A new sale on the terminal (CS10C): products chosen by hand and by zxing's barcode scan, paid in
 * cash with a discount for a named customer, kept in SQLite, taken off the stock list and printed
 * on the terminal's printer.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSaleTest {
    @Rule
    public final ShopServerRule shop = new ShopServerRule();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void unplugPrinter() {
        System.clearProperty("vpos.printer");
    }

    @Test
    public void scannedAndChosenProductsSellForCashWithDiscount() throws Exception {
        MainActivity main = Shopkeeper.stockedShop(shop);
        // The model is set before the sale screen opens, so the whole sale runs as it would on
        // that terminal.
        ShadowBuild.setModel("CS10C");
        File paper = new File(folder.getRoot(), "printer.txt");
        System.setProperty("vpos.printer", paper.getPath());

        NewSaleActivity sale = Shopkeeper.tile(main, R.string.dashboard_item_sales, NewSaleActivity.class);
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        Shopkeeper.row(popup, R.id.sales_listview, 1, R.id.quanity, "2").findViewById(R.id.imgadd).performClick();
        popup.findViewById(R.id.barcode).performClick();
        // The barcode button starts the scan activity for a result, and the test answers it itself
        // with the rice barcode in EAN-13 format.
        ShadowActivity.IntentForResult scan = shadowOf(sale).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        shadowOf(sale).receiveResult(scan.intent, Activity.RESULT_OK, new Intent()
                .putExtra("SCAN_RESULT", Shopkeeper.RICE_BARCODE).putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Two units of product 1 plus one rice at N500 make 3 items and N1100, so product 1's two
        // units come to 600.
        assertEquals("Total sales: N1100.0    Items: 3", ((TextView) sale.findViewById(R.id.total_sales)).getText().toString());

        sale.findViewById(R.id.btnOrderSales).performClick();
        CheckoutActivity checkout = Shopkeeper.checkout(sale);
        checkout.findViewById(R.id.rdbCash).performClick();
        type(checkout, R.id.amount_tendered, "1500");
        type(checkout, R.id.discount, "100");
        type(checkout, R.id.customer_name, "Chidi Eze");
        type(checkout, R.id.customer_phone, "08051112222");
        checkout.findViewById(R.id.btnOrder).performClick();

        OfflineSales saved = Shopkeeper.stored(checkout, false)[0];
        // The 1500 tendered against 1100 less the 100 discount leaves a 500 balance. The
        // customer's phone number is stored with 234 in place of its leading 0, and the two
        // products make two order lines.
        assertEquals("Cash normal 1100.0-100.0 paid 1500.0 balance 500.0 Chidi Eze 2348051112222 lines 2",
                saved.getPayment_type() + " " + saved.getSales_type() + " " + saved.getAmount() + "-" + saved.getDiscount()
                        + " paid " + saved.getAmount_paid() + " balance " + saved.getBalance() + " " + saved.getCustomer()
                        + " " + saved.getCustomer_phone() + " lines " + saved.getOrder().length);
        assertEquals(9, Config.stocksJson.get(0).getAsJsonObject().get("quantity").getAsInt());
        assertEquals(6, Config.stocksJson.get(1).getAsJsonObject().get("quantity").getAsInt());
        String printed = new String(Files.readAllBytes(paper.toPath()));
        assertTrue(printed, printed.contains("Order Code: " + saved.getInvoice() + "\nPURCHASED ITEMS"));
        assertTrue(printed, printed.contains("Item: Rice\nQuantity: 1\nUnit Price: N500.0"));
        // The receipt shows the discounted total, 1100 − 100 = 1000, and the 500 balance.
        assertTrue(printed, printed.contains("Discount: 100\nTotal: 1000.0\nAmount Tendered: 1500\nBalance: 500.0"));

        // the duplicate-copy prompt closes checkout, whose "done" closes the sale screen
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Shopkeeper.paid(sale, checkout);
        // Closing checkout through the negative button also ends the sale screen.
        assertTrue(sale.isFinishing());
    }
}

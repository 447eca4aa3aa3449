package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.ShopServerRule.await;
import static com.meldato.apps.koretsales.ShopServerRule.awaitReply;
import static com.meldato.apps.koretsales.ShopServerRule.next;
import static com.meldato.apps.koretsales.ShopServerRule.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.itextpdf.text.pdf.PdfReader;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.UUID;

/**
 * Receipts on the printer chosen in Settings: a paired Bluetooth printer (the host's Bluetooth
 * shadows stand for it), and the terminal's internal printer (the PosApiHelper stand-in), which also
 * takes a reprint from SalesOrderDetailsActivity (a customer's orders lead there).
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptsTest {
    @Rule
    public final ShopServerRule shop = new ShopServerRule();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void unplugPrinter() {
        System.clearProperty("vpos.printer");
    }

    /** Settings, Printers, Add printer: the name typed, then the model and a paired device. */
    private static AddPrinterActivity addPrinter(MainActivity main, String model) {
        SettingsActivity settings = Shopkeeper.menu(main, R.id.action_settings, SettingsActivity.class);
        settings.findViewById(R.id.printer_layout).performClick();
        PrintersActivity printers = next(settings, PrintersActivity.class);
        printers.findViewById(R.id.add_new_printer).performClick();
        AddPrinterActivity add = next(printers, AddPrinterActivity.class);
        type(add, R.id.printer_name, "Counter printer");
        Spinner models = add.findViewById(R.id.printer_model);
        models.setSelection(model.equals("CS10C") ? 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        return add;
    }

    @Test
    public void receiptPdfHasTheSmallPageFromItsFirstPage() throws Exception {
        Shopkeeper.openShop(Shopkeeper.signIn(shop), "Ada Stores", "Retail");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReceiptActivity receipt = Robolectric.buildActivity(ReceiptActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        receipt.findViewById(R.id.btnCreatePDF).performClick();
        PdfReader pdf = new PdfReader(Config.getAppPath(receipt) + "test_pdf.pdf");
        assertEquals(164f, pdf.getPageSize(1).getWidth(), 0f);
    }

    @Test
    public void saleReceiptGoesToThePairedBluetoothPrinter() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("MPT-II");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(printer));
        InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"))).getOutputStreamSink();
        ByteArrayOutputStream paper = new ByteArrayOutputStream();
        Thread feed = new Thread(() -> {
            try {
                sink.transferTo(paper);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
        feed.start();

        MainActivity main = Shopkeeper.stockedShop(shop);
        AddPrinterActivity add = addPrinter(main, "Bluetooth Printer");
        add.findViewById(R.id.search_printer_button).performClick();
        Shopkeeper.pick(0);
        add.findViewById(R.id.btnAddPrinter).performClick();
        awaitReply(add);
        assertEquals("MPT-II", Config.defaultPrinter.getBluetoohPrinter());

        Shopkeeper.sellRice(main, 2, R.id.rdbCash, "1000", "Chidi Eze", "");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        feed.join(10_000);
        String printed = paper.toString(StandardCharsets.ISO_8859_1.name());
        String invoice = Shopkeeper.stored(main, false)[0].getInvoice();
        assertTrue(printed, printed.contains("\u001ba\u0001\u001b!\u0018\nAda Stores\n2348031234567\n"));
        assertTrue(printed, printed.contains("\u001ba\u0000Order Code: " + invoice));
        assertTrue(printed, printed.contains("Item: Rice\nQuantity: 2\nUnit Price: N500.0\nTotal Price: N1000.0"));
        assertTrue(printed, printed.contains("Total: 1000.0\nAmount Tendered: 1000\nBalance: 0.0\nCashier: Okafor Ada"));
    }

    @Test
    public void terminalPrinterTakesTheReceiptAgainFromTheOrderDetails() throws Exception {
        File paper = new File(folder.getRoot(), "printer.txt");
        System.setProperty("vpos.printer", paper.getPath());
        MainActivity main = Shopkeeper.stockedShop(shop);
        AddPrinterActivity add = addPrinter(main, "CS10C");
        add.findViewById(R.id.test_page_switch).performClick();
        add.findViewById(R.id.btnAddPrinter).performClick();
        awaitReply(add);
        assertEquals("Internal Printer", Config.defaultPrinter.getIinterface());
        assertTrue(new String(Files.readAllBytes(paper.toPath())).startsWith("KoretSales Test Page\nShop: Ada Stores"));

        Shopkeeper.sellRice(main, 2, R.id.rdbCash, "1000", "Chidi Eze", "");
        Shopkeeper.fireSyncAlarm(main);
        CustomersActivity customers = Shopkeeper.tile(main, R.string.dashboard_item_customers, CustomersActivity.class);
        ListView customerList = customers.findViewById(R.id.customers_list);
        customerList.performItemClick(null, 0, 0);
        CustomersOrdersActivity orders = next(customers, CustomersOrdersActivity.class);
        ListView orderList = orders.findViewById(R.id.customer_orders_list);
        await(() -> orderList.getAdapter() != null && orderList.getAdapter().getCount() > 0);
        orderList.performItemClick(null, 0, 0);
        SalesOrderDetailsActivity details = next(orders, SalesOrderDetailsActivity.class);
        String today = AppHandler.getDMY();
        assertEquals("Transaction date: " + today, ((TextView) details.findViewById(R.id.date_pane)).getText().toString());

        details.findViewById(R.id.print_icon).performClick();
        String printed = new String(Files.readAllBytes(paper.toPath()));
        String invoice = Shopkeeper.stored(main, true)[0].getInvoice();
        assertTrue(printed, printed.contains("Order Code: " + invoice + "\nPURCHASED ITEMS"));
        assertTrue(printed, printed.contains("Item: Rice\nQuantity: 2\nUnit Price: N500.0\nTotal Price: N1000.0"));
        assertTrue(printed, printed.contains("Customer: Chidi Eze 234\nTrans. Date: " + today));
        assertTrue(printed, printed.contains("[QR_CODE 300x300: " + invoice + "]"));
    }
}

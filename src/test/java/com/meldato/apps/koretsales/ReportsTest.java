/*
 * Checks the sales reports of a shop whose stock and sales were entered through the app and then
 * synced. shopWithSales builds two priced products and three invoices, two of them today and one
 * ten days back. load triggers a choice and waits until the report answers have settled before it
 * reads the totals. The report screen is checked for today, for orders by payment mode and for a
 * typed date range. The daily report is checked as a PDF whose text is extracted, and a
 * PrintManager shadow captures the adapter so that print can replay the print framework's layout
 * and write calls into a file.
 */
package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.ShopServerRule.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

/** The sales reports of a shop whose stock and sales were made through the app and synced. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    @Rule
    public final ShopServerRule shop = new ShopServerRule();
    /**
     * Supplies the file that vpos.printer points the terminal printer at, and the target file for
     * print.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void unplugPrinter() {
        // System properties outlive a test, so the printer path is cleared after each one.
        System.clearProperty("vpos.printer");
    }

    /** Rice (cost 800, price 1000) and Beans (500, 700); today INV-1 (cash) and INV-2 (POS), INV-3 ten days ago. */
    private MainActivity shopWithSales() {
        MainActivity main = Shopkeeper.signIn(shop);
        Shopkeeper.openShop(main, "Ada Stores", "Retail");
        // Stock is Rice, 20 units at cost 800 and price 1000, and Beans, 10 units at cost 500 and
        // price 700.
        Shopkeeper.addStock(Shopkeeper.stockForm(main), "Rice", "20", "800", "1000", "", false);
        Shopkeeper.addStock(Shopkeeper.stockForm(main), "Beans", "10", "500", "700", "", false);
        Shopkeeper.saveSale(main, "INV-1", "Cash", AppHandler.getMySqlDateTime(), "Rice", 2, "Beans", 1);
        Shopkeeper.saveSale(main, "INV-2", "POS", AppHandler.getMySqlDateTime(), "Rice", 1);
        // INV-3 falls outside today but still takes 4 Beans from stock.
        Shopkeeper.saveSale(main, "INV-3", "Cash", LocalDate.now().minusDays(10) + " 09:30:00", "Beans", 4);
        // The sales are synced so the report requests find them.
        Shopkeeper.sync(main);
        return main;
    }

    /** The totals after a choice; the screen's first load sends two requests (both spinners), so the answers settle first. */
    private static String load(ReportsActivity reports, Runnable choice) {
        choice.run();
        await(() -> reports.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // The progress bar can hide after the first answer while the second is still coming, so
        // the text is read only after a further half second.
        long settled = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > settled);
        return ((TextView) reports.findViewById(R.id.total_sales)).getText().toString();
    }

    @Test
    public void todaysSummaryAndOrdersByPaymentModeAndAnOrderPrinted() throws Exception {
        File paper = folder.newFile();
        System.setProperty("vpos.printer", paper.getPath());
        // The CS10C model sends printing to the terminal printer, which writes into the
        // vpos.printer file.
        ShadowBuild.setModel("CS10C");
        ReportsActivity reports = Shopkeeper.tile(shopWithSales(), R.string.dashboard_item_reports, ReportsActivity.class);
        RecyclerView list = reports.findViewById(R.id.report_item_list);

        // Today's sales are INV-1 (2 Rice and 1 Beans, 2700) and INV-2 (1 Rice, 1000), which
        // totals 3700 over 4 units. The margin is 3 × (1000 − 800) + 1 × (700 − 500) = 800.
        // Available stock is 17 Rice plus 5 Beans, which is 22.
        assertEquals("Transaction for " + AppHandler.getYMD() + "\nTotal Amount Sold: N3700.0\nOver All Quantity Sold: 4"
                + "\nOver All Quantity Available: 22\nSales Margin: N800.0", load(reports, () -> { }));
        assertEquals(2, list.getAdapter().getItemCount());
        // The orders view keeps the same totals but drops the stock and margin lines.
        assertEquals("Transaction for " + AppHandler.getYMD() + "\nTotal Amount Sold: N3700.0\nOver All Quantity Sold: 4",
                load(reports, () -> reports.findViewById(R.id.sales_type_orders).performClick()));
        assertEquals(2, list.getAdapter().getItemCount());
        Spinner paymentMode = reports.findViewById(R.id.payment_mode);
        // Mode position 3 leaves only INV-2, its single Rice at 1000, and the printout below shows
        // that it was paid by POS.
        assertEquals("Transaction for " + AppHandler.getYMD() + "\nTotal Amount Sold: N1000.0\nOver All Quantity Sold: 1",
                load(reports, () -> paymentMode.setSelection(3)));

        // Layout is forced so that the row's view holder exists and can be looked up.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Row 0 is INV-2, the only order left after the mode filter.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.print_icon).performClick();
        String printed = new String(Files.readAllBytes(paper.toPath()));
        assertTrue(printed, printed.contains("Ada Stores\n") && printed.contains("Order Code: INV-2\n")
                && printed.contains("Item: Rice\nQuantity: 1\nUnit Price: N1000.0\nTotal Price: N1000.0\n")
                && printed.contains("Payment Method: POS\n") && printed.contains("Cashier: Okafor Ada\n"));
    }

    @Test
    public void anInputPeriodTakesTheSalesOfItsDaysOnly() {
        ReportsActivity reports = Shopkeeper.tile(shopWithSales(), R.string.dashboard_item_reports, ReportsActivity.class);
        load(reports, () -> { });
        // The range reaches INV-3 ten days back and stops the day before today's two sales.
        String from = LocalDate.now().minusDays(20).toString(), to = LocalDate.now().minusDays(1).toString();

        ((Spinner) reports.findViewById(R.id.repor_period)).setSelection(4);
        await(() -> reports.dialog != null && reports.dialog.isShowing());
        reports.fromDateTextEdit.setText(from);
        reports.toDateTextEdit.setText(to);
        // Only INV-3 falls in the range: 4 Beans × 700 = 2800, with a margin of 4 × 200 = 800.
        // Available stock counts only Beans, the one product sold in the range, which leaves 10 −
        // 5 = 5.
        assertEquals("Transaction from " + from + " to " + to + "\nTotal Amount Sold: N2800.0\nOver All Quantity Sold: 4"
                        + "\nOver All Quantity Available: 5\nSales Margin: N800.0",
                load(reports, () -> reports.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        assertEquals(1, ((RecyclerView) reports.findViewById(R.id.report_item_list)).getAdapter().getItemCount());
    }

    /** The print framework, as far as the app reaches it: the document handed to PrintManager.print. */
    @Implements(PrintManager.class)
    public static class PrintFramework {
        /**
         * Static, so the test can reach the adapter after the activity has called print. It is
         * overwritten on each call.
         */
        static PrintDocumentAdapter document;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            // No PrintJob is returned and nothing is printed. The adapter is only kept.
            document = adapter;
            return null;
        }
    }

    static String text(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        // PdfReader numbers pages from 1. A newline follows each page's text, which is why the
        // expected daily text ends with one.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        return text.toString();
    }

    /** What the print framework gets from the adapter: its layout, then the bytes it writes to the printer's file. */
    static byte[] print(PrintDocumentAdapter adapter, File printerFile) throws Exception {
        // Layout runs before writing, as in the framework. The old attributes and extras are null,
        // and the layout callback ignores the result.
        adapter.onLayout(null, new PrintAttributes.Builder().build(), new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() { }, null);
        // A one-element array, so the anonymous callback can set the flag.
        boolean[] written = {false};
        // the adapter closes what it writes to (closing the descriptor again needs java.io opened under Java 17)
        adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, ParcelFileDescriptor.open(printerFile, ParcelFileDescriptor.MODE_WRITE_ONLY),
                new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        written[0] = true;
                    }
                });
        // Nothing waits on another thread, so onWrite must report that it finished before it
        // returns.
        assertTrue("the document was not written", written[0]);
        return Files.readAllBytes(printerFile.toPath());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = PrintFramework.class)
    public void theDailyReportIsAPdfOfTheDaysSummaryAndIsPrinted() throws Exception {
        MainActivity main = shopWithSales();
        // Storage permission lets the report be written under the app path.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DailySalesReportActivity daily = Shopkeeper.menu(main, R.id.action_daily_sales_report, DailySalesReportActivity.class);
        daily.findViewById(R.id.btnGenerateReport).performClick();
        ShopServerRule.awaitReply(daily);

        // The file name is daily_report_ followed by today's date without dashes.
        File pdf = new File(Config.getAppPath(daily), "daily_report_" + AppHandler.getYMD().replace("-", "") + ".pdf");
        // The PDF lists only today's items: Rice 3 for 3000 (margin 600) and Beans 1 for 700
        // (margin 200). Here the available quantity is printed as 22.0.
        assertEquals("KoretSales Daily Report - " + AppHandler.getYMD() + "\nAda Stores\nPURCHASED ITEMS\n"
                + "Item: Rice\nAmount: N3000.0\nQuantity: 3\nSales Margin: N600.0\n"
                + "Item: Beans\nAmount: N700.0\nQuantity: 1\nSales Margin: N200.0\n"
                + "SALES SUMMARY\nTotal Amount Sold: N3700.0\nOver All Quantity Sold: 4\n"
                + "Over All Quantity Available: 22.0\nSales Margin: N800.0\n", text(pdf));
        // The bytes sent to the printer must equal the saved PDF, so printing passes the report
        // file on unchanged.
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), print(PrintFramework.document, folder.newFile()));
    }
}

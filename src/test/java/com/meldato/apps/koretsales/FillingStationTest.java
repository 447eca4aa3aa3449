/*
 * Takes a filling station through its life and its sales via the UI. One helper creates a station
 * with fixed fuel and diesel stock and prices; another opens the station's card menu and picks an
 * entry by number. The first test edits, refills and deletes the station, checking the details
 * screen after each change. The second records fuel sales with different payment modes and checks
 * the stock they use up. It then filters the sales report by payment mode and prints a receipt
 * into a temporary file. onResume is called by hand so the stations list reloads after changes
 * made on other screens.
 */
package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.ShopServerRule.await;
import static com.meldato.apps.koretsales.ShopServerRule.awaitReply;
import static com.meldato.apps.koretsales.ShopServerRule.next;
import static com.meldato.apps.koretsales.ShopServerRule.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** A member's filling stations (Services, "Filling Station"): kept, refilled, selling fuel, their reports and receipts. */
@RunWith(RobolectricTestRunner.class)
public class FillingStationTest {
    @Rule
    public final ShopServerRule shop = new ShopServerRule();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void unplugPrinter() {
        System.clearProperty("vpos.printer");
    }

    /** The stations screen of a new member with a shop and a station: fuel 10000 l at N650, diesel 5000 l at N900. */
    private FillingStationActivity stationsWithOne(MainActivity main) {
        Shopkeeper.openShop(main, "Ada Stores", "Retail");
        Shopkeeper.press(main, R.string.dashboard_item_services);
        FillingStationActivity stations = Shopkeeper.choose(main, 4, FillingStationActivity.class);
        stations.findViewById(R.id.add_new_fs_item).performClick();
        AddFillingStationActivity add = next(stations, AddFillingStationActivity.class);
        type(add, R.id.fs_name, "Ada Fuels");
        type(add, R.id.phone, "08031112222");
        type(add, R.id.location, "Ikeja");
        type(add, R.id.fuel_dispensers, "4");
        type(add, R.id.fuel_quantity, "10000");
        type(add, R.id.fuel_price, "650");
        type(add, R.id.diesel_quantity, "5000");
        type(add, R.id.diesel_price, "900");
        add.findViewById(R.id.btnAddFS).performClick();
        awaitReply(add);
        // The list reloads in onResume, so calling it makes the new station appear.
        stations.onResume();
        return stations;
    }

    /** Taps the station's card and picks a menu entry: 0 View, 1 New Sale, 2 Reports, 3 Edit, 4 Delete, 5 Refill. */
    private static <T extends Activity> T open(FillingStationActivity stations, int entry, Class<T> type) {
        // Reloading first makes row 0 reflect the latest edit, refill or deletion before its card
        // is tapped.
        stations.onResume();
        row(stations.findViewById(R.id.fs_item_list), 0).performClick();
        return Shopkeeper.choose(stations, entry, type);
    }

    private static View row(RecyclerView list, int position) {
        // The list is laid out by hand so the row's view holder exists; otherwise
        // findViewHolderForAdapterPosition can return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void sell(FillingStationActivity stations, String fuel, String diesel, int payment, String customer) {
        FillingStationNewSaleActivity sale = open(stations, 1, FillingStationNewSaleActivity.class);
        type(sale, R.id.fuel_quantity, fuel);
        type(sale, R.id.diesel_quantity, diesel);
        sale.findViewById(payment).performClick();
        type(sale, R.id.customer_name, customer);
        sale.findViewById(R.id.btnSave).performClick();
        awaitReply(sale);
    }

    private static String load(FillingStationReportsActivity reports, Runnable choice) {
        choice.run();
        await(() -> reports.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // After the progress bar hides, a further half-second pause comes before the total line is
        // read.
        long settled = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > settled);
        return text(reports, R.id.total_sales);
    }

    @Test
    public void aStationIsAddedEditedRefilledAndDeleted() {
        FillingStationActivity stations = stationsWithOne(Shopkeeper.signIn(shop));
        FillingStationDetailsActivity details = open(stations, 0, FillingStationDetailsActivity.class);
        assertEquals("Ada Fuels", text(details, R.id.fs_name));
        // The 10000 litres entered at creation are all still left.
        assertEquals("Quantity Left: 10000.0", text(details, R.id.fuel_left));

        EditFillingStationActivity edit = open(stations, 3, EditFillingStationActivity.class);
        type(edit, R.id.location, "Ikeja GRA");
        type(edit, R.id.diesel_price, "950");
        edit.findViewById(R.id.btnEditFS).performClick();
        awaitReply(edit);
        RefillFillingStationActivity refill = open(stations, 5, RefillFillingStationActivity.class);
        type(refill, R.id.fuel_quantity, "2000");
        type(refill, R.id.fuel_price, "720");
        refill.findViewById(R.id.btnSave).performClick();
        awaitReply(refill);
        assertEquals("Refilled successfully", ShadowToast.getTextOfLatestToast());
        details = open(stations, 0, FillingStationDetailsActivity.class);
        assertEquals("Ikeja GRA", text(details, R.id.fs_location));
        // 10000 + 2000 refilled gives 12000. The refill's 720 replaces the 650 fuel price, and the
        // edit's 950 replaces the 900 diesel price.
        assertEquals("Quantity Left: 12000.0", text(details, R.id.fuel_left));
        assertEquals("Price per Litre: N720.0", text(details, R.id.fuel_price));
        assertEquals("Price per Litre: N950.0", text(details, R.id.diesel_price));

        row(stations.findViewById(R.id.fs_item_list), 0).performClick();
        // Entry 4 of the card menu deletes the station once the confirmation dialog's positive
        // button is pressed.
        Shopkeeper.pick(4);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "Filling Station has been deleted successfully.".equals(ShadowToast.getTextOfLatestToast()));
        stations.onResume();
        // With the station gone, the list is empty and its empty-state view shows.
        assertEquals(0, ((RecyclerView) stations.findViewById(R.id.fs_item_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, stations.findViewById(R.id.list_empty).getVisibility());
    }

    @Test
    public void fuelSalesAtTheStationsPricesMakeItsReportAndReceipts() throws Exception {
        File paper = folder.newFile();
        System.setProperty("vpos.printer", paper.getPath());
        MainActivity main = Shopkeeper.signIn(shop);
        FillingStationActivity stations = stationsWithOne(main);
        sell(stations, "30", "10", R.id.rdbPos, "Bayo");
        // 30 × 650 + 10 × 900 = 19500 + 9000 = 28500.
        assertEquals("Sale recorded: N28500.0", ShadowToast.getTextOfLatestToast());
        // With both quantities left empty, the sale is refused.
        sell(stations, "", "", R.id.rdbCash, "");
        assertEquals("Nothing to sell", ShadowToast.getTextOfLatestToast());
        // A credit sale needs the customer's details, so one with an empty name is refused.
        sell(stations, "20", "", R.id.rdbCredit, "");
        assertEquals("You must enter the customer name and phone number", ShadowToast.getTextOfLatestToast());
        // A cash sale goes through without a customer name.
        sell(stations, "20", "", R.id.rdbCash, "");
        // The two accepted sales drew 30 and 20 litres of fuel: 10000 − 30 − 20 = 9950.
        assertEquals("Quantity Left: 9950.0", text(open(stations, 0, FillingStationDetailsActivity.class), R.id.fuel_left));

        FillingStationReportsActivity reports = open(stations, 2, FillingStationReportsActivity.class);
        RecyclerView list = reports.findViewById(R.id.report_item_list);
        // With no filter, both recorded sales count: 28500 + 20 × 650 = 28500 + 13000 = 41500, in
        // two rows.
        assertEquals("Transaction for " + AppHandler.getYMD() + "\nTotal Sales Amount N41500.0", load(reports, () -> { }));
        assertEquals(2, list.getAdapter().getItemCount());
        Spinner paymentMode = reports.findViewById(R.id.payment_mode);
        assertEquals("Transaction for " + AppHandler.getYMD() + "\nTotal Sales Amount N28500.0",
                load(reports, () -> paymentMode.setSelection(3)));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Fuel - 30.0 litres x 650.0", ((TextView) row(list, 0).findViewById(R.id.fuel_details)).getText().toString());

        SettingsActivity settings = Shopkeeper.tile(main, R.string.dashboard_item_settings, SettingsActivity.class);
        settings.findViewById(R.id.printer_layout).performClick();
        PrintersActivity printers = next(settings, PrintersActivity.class);
        printers.findViewById(R.id.add_new_printer).performClick();
        AddPrinterActivity addPrinter = next(printers, AddPrinterActivity.class);
        type(addPrinter, R.id.printer_name, "Counter");
        ((Spinner) addPrinter.findViewById(R.id.printer_interface)).setSelection(1);
        addPrinter.findViewById(R.id.btnAddPrinter).performClick();
        awaitReply(addPrinter);
        row(list, 0).findViewById(R.id.print_icon).performClick();
        String printed = new String(Files.readAllBytes(paper.toPath()));
        // The receipt lists each fuel with its pump price and line total, 30 × 650 = 19500 and 10
        // × 900 = 9000, followed by the payment mode, the 28500 sum, the cashier and the customer.
        assertTrue(printed, printed.contains("Ada Fuels\n08031112222\nOrder Code: FS")
                && printed.contains("Fuel: 30.0 litres\nPump price: 650.0\nTotal amount: N19500.0\n")
                && printed.contains("Diesel: 10.0 litres\nPump price: 900.0\nTotal amount: N9000.0\n")
                && printed.contains("Payment Method: POS\nDiscount: 0.0\nTotal Sales Amount: 28500.0\nCashier: Okafor Ada\nCustomer: Bayo"));
    }
}

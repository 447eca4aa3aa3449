/*
 * Registers receipt printers through Settings, Printers and Add printer, then checks
 * Config.defaultPrinter and the printers list. addPrinter adds either the first device from the
 * Bluetooth picker or the CS10C internal model, then waits for the server reply. The tests show
 * that each newly added printer becomes the default, that a default picked from the list survives
 * reopening it, and that deleting one printer leaves the other.
 */
package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.CatalogueTest.row;
import static com.meldato.apps.koretsales.ShopServerRule.*;
import static com.meldato.apps.koretsales.ShopsTest.*;
import static com.meldato.apps.koretsales.Shopkeeper.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

/** The shop's receipt printers, from Settings: a paired Bluetooth printer or the terminal's own, the default, delete. */
@RunWith(RobolectricTestRunner.class)
public class PrintersTest {
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    private static PrintersActivity printers(MainActivity main) {
        // Every call opens a new Printers screen, so the list is read again. The tests use this to
        // check state after a change.
        SettingsActivity settings = tile(main, R.string.dashboard_item_settings, SettingsActivity.class);
        settings.findViewById(R.id.printer_layout).performClick();
        return next(settings, PrintersActivity.class);
    }

    /** Adds the paired Bluetooth printer (the picker's first device) or, on the CS10C model, the internal one. */
    private static void addPrinter(MainActivity main, String name, boolean internal) {
        PrintersActivity printers = printers(main);
        printers.findViewById(R.id.add_new_printer).performClick();
        AddPrinterActivity add = next(printers, AddPrinterActivity.class);
        type(add, R.id.printer_name, name);
        if (internal) {
            ((Spinner) add.findViewById(R.id.printer_model)).setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            // The search button opens a picker of bonded devices, and pick(0) takes the first one.
            add.findViewById(R.id.search_printer_button).performClick();
            pick(0);
        }
        add.findViewById(R.id.btnAddPrinter).performClick();
        // Waiting for the reply means Config.defaultPrinter is already updated when the caller
        // asserts.
        awaitReply(add);
    }

    @Test
    public void aPairedBluetoothPrinterAndTheTerminalsOwnAreAdded() {
        BluetoothDevice paired = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(paired).setName("XP-58 Printer");
        // This is the only bonded device, so it is the one the picker lists first.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(paired));
        MainActivity main = memberWithShop(shop, "Ada Stores");

        addPrinter(main, "Counter printer", false);
        assertEquals("XP-58 Printer", Config.defaultPrinter.getBluetoohPrinter());
        addPrinter(main, "Terminal printer", true);
        // Adding the second printer moves the default to it.
        assertEquals("Internal Printer", Config.defaultPrinter.getIinterface());

        ListView list = printers(main).findViewById(R.id.printers_list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second printer added, the internal one, shown with its model.
        assertEquals("CS10C", row(list, 1, R.id.printer_model));
    }

    @Test
    public void theChosenDefaultPrinterStaysAndOneIsDeleted() throws Exception {
        MainActivity main = memberWithShop(shop, "Ada Stores");
        addPrinter(main, "Terminal printer", true);
        addPrinter(main, "Back office printer", true);
        PrintersActivity printers = printers(main);
        ((ListView) printers.findViewById(R.id.printers_list)).performItemClick(null, 1, 1);
        pick(0);
        assertEquals("Back office printer", Config.defaultPrinter.getName());
        // Reopening the list must not reset the chosen default.
        printers(main);
        assertEquals("Back office printer", Config.defaultPrinter.getName());

        printers = printers(main);
        ((ListView) printers.findViewById(R.id.printers_list)).performItemClick(null, 0, 0);
        // Option 1 on row 0 is delete, and the dialog's positive button confirms it. The screen
        // then finishes and a new Printers screen is opened, which next picks up.
        pick(1);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(printers::isFinishing);
        ListView list = next(printers, PrintersActivity.class).findViewById(R.id.printers_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Back office printer", row(list, 0, R.id.printer_name));
    }
}

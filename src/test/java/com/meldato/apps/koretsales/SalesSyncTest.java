/*
 * Checks that a sale stored on the device while unsynched reaches the server and moves to the
 * synched list, both when the repeating alarm fires and when "Synch all" is pressed. Each test
 * builds a stocked shop through Shopkeeper, sells Rice, and then reads the device's sales through
 * DBHelper by the current shop's id. The second test breaks the server address for one sync and
 * restores it for the next. That shows a failed send keeps the sale waiting and a later send
 * clears it.
 */
package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.ShopServerRule.await;
import static com.meldato.apps.koretsales.ShopServerRule.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Sales kept offline reach the shop server: by LoginActivity's alarm (BackgroundService) and by hand
 * from UnsynchedSalesActivity; a sync that fails leaves them waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesSyncTest {
    /**
     * The rule resets the static session and starts a fresh ShopServer before each test, so sales
     * and stock never carry over between the two tests.
     */
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Test
    public void signInAlarmSyncsTheSalesAndTheHistoryShowsThem() throws Exception {
        MainActivity main = Shopkeeper.stockedShop(shop);
        // Three Rice at 500 each come to 1500, so the cash tendered exactly covers the sale.
        Shopkeeper.sellRice(main, 3, R.id.rdbCash, "1500", "", "");
        // Before any sync the sale is the only unsynched entry, so index 0 is its invoice, which
        // is later matched against the synched list.
        String invoice = Shopkeeper.stored(main, false)[0].getInvoice();
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm's PendingIntent is unwrapped to the broadcast it would send,
        // which shows that signing in scheduled the sync alarm.
        Intent broadcast = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("BackgroundProcess", broadcast.getAction());

        // fireSyncAlarm returns only once no sync is running and no unsynched sale is left, so the
        // assertions below see the finished sync.
        Shopkeeper.fireSyncAlarm(main);
        assertEquals(0, Shopkeeper.stored(main, false).length);
        assertEquals(invoice, Shopkeeper.stored(main, true)[0].getInvoice());
        // Rice started at 10 and 3 were sold, so the stock list refreshed after the sync holds 10
        // − 3 = 7 at index 0.
        assertEquals(7, Config.stocksJson.get(0).getAsJsonObject().get("quantity").getAsInt());

        // the report the screen opens with: the day's sales summed from the stand-in's sales history
        ReportsActivity reports = Shopkeeper.tile(main, R.string.dashboard_item_reports, ReportsActivity.class);
        RecyclerView summary = reports.findViewById(R.id.report_item_list);
        // The report loads asynchronously, so this waits until the list holds a
        // SalesSummaryAdapter with rows before the totals are read.
        await(() -> summary.getAdapter() instanceof SalesSummaryAdapter && summary.getAdapter().getItemCount() > 0);
        // The totals follow from the one sale: amount 3 × 500 = 1500, 3 sold, and 7 left of the
        // 10.
        assertTrue(((TextView) reports.findViewById(R.id.total_sales)).getText().toString()
                .contains("Total Amount Sold: N1500.0\nOver All Quantity Sold: 3\nOver All Quantity Available: 7"));
    }

    @Test
    public void syncByHandKeepsTheSaleWhenTheServerIsOutOfReach() {
        MainActivity main = Shopkeeper.stockedShop(shop);
        Shopkeeper.sellRice(main, 1, R.id.rdbTransfer, "500", "", "");
        UnsynchedSalesActivity unsynched = Shopkeeper.menu(main, R.id.action_synch, UnsynchedSalesActivity.class);
        assertEquals(1, ((RecyclerView) unsynched.findViewById(R.id.offline_sales_list)).getAdapter().getItemCount());

        // The working address is saved so it can be put back for the second sync.
        String server = System.getProperty("koretsales.server");
        // Nothing answers at this address, so the sync's request fails and the sale must stay
        // unsynched.
        System.setProperty("koretsales.server", "http://127.0.0.1:1");
        unsynched.findViewById(R.id.btnSynchAll).performClick();
        // The screen finishing marks the end of the failed sync attempt.
        await(unsynched::isFinishing);
        assertEquals(1, Shopkeeper.stored(main, false).length);
        // Besides the database row, the failed sync leaves exactly one file whose name starts with
        // unsynched_sales_ in the app's directory.
        File[] kept = new File(Config.getAppPath(main)).listFiles((dir, name) -> name.startsWith("unsynched_sales_"));
        assertEquals(1, kept.length);

        System.setProperty("koretsales.server", server);
        // The finishing screen started a new UnsynchedSalesActivity, and that new screen is the
        // one used for the retry.
        UnsynchedSalesActivity again = next(unsynched, UnsynchedSalesActivity.class);
        again.findViewById(R.id.btnSynchAll).performClick();
        // IS_SYNCHING drops back to false when the sync ends, and the success dialog is then the
        // latest one shown.
        await(() -> !Config.IS_SYNCHING);
        assertEquals("Your offline sales have been synchronized successfully.", ((TextView) ShadowDialog
                .getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, Shopkeeper.stored(main, false).length);
        // The synchronized filter lists the one sale that just moved out of the unsynched list.
        again.findViewById(R.id.rdbSynchronized).performClick();
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.offline_sales_list)).getAdapter().getItemCount());
    }
}

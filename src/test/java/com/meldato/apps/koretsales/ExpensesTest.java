/*
 * Exercises the expenses screen of a newly opened shop. Two expenses are added through its dialog,
 * and the owner approves the first and rejects the second from their list rows. The report screen
 * then writes a PDF for a date range and hands it to a PDF viewer. The helpers build on one
 * another: expensesOfANewShop signs in, opens the shop and adds both entries; row forces a layout
 * so list rows exist; decide clicks a row button and waits for the success toast. Outcomes are
 * checked both on the views and in the static Config.expensesJson.
 */
package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;

/** A shop's expenses, added, approved and rejected by its owner, and their report as a PDF. */
@RunWith(RobolectricTestRunner.class)
public class ExpensesTest {
    @Rule
    public final ShopServerRule shop = new ShopServerRule();
    /**
     * Gives the report test a file for the vpos.printer property, removed after the test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void unplugPrinter() {
        // System properties outlive a test, so the value the report test sets is cleared here
        // before any later test runs in the same JVM.
        System.clearProperty("vpos.printer");
    }

    private ExpensesActivity expensesOfANewShop() {
        // The two adds below come to 1500 + 2500 = N4000.0, the total the tests assert.
        MainActivity main = Shopkeeper.signIn(shop);
        Shopkeeper.openShop(main, "Ada Stores", "Retail");
        ExpensesActivity expenses = Shopkeeper.tile(main, R.string.dashboard_item_expenses, ExpensesActivity.class);
        add(expenses, "1500", "Generator fuel");
        add(expenses, "2500", "Shop cleaning");
        return expenses;
    }

    private static void add(ExpensesActivity expenses, String amount, String description) {
        expenses.findViewById(R.id.add_new_expense_item).performClick();
        // The fields are filled directly on the activity's own EditText references, so the dialog
        // must already be open from the click above.
        expenses.amountEditText.setText(amount);
        expenses.descriptionEditText.setText(description);
        expenses.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for the loader pane to hide makes each add finish before the next one starts.
        // This keeps the list order the order of adding, which the tests rely on for index 0
        // (fuel) and index 1 (cleaning).
        await(() -> expenses.loaderPane.getVisibility() == View.GONE);
    }

    private static View row(ExpensesActivity expenses, int position) {
        RecyclerView list = expenses.findViewById(R.id.sales_item_list);
        // An explicit measure and a layout into a 480 by 1600 box make the RecyclerView bind
        // holders for its rows. Without a layout pass, findViewHolderForAdapterPosition has no
        // holder to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void decide(ExpensesActivity expenses, int position, int button) {
        // Clearing the toasts first means the wait below ends only on the toast from this click,
        // not on one left by the previous decision.
        ShadowToast.reset();
        row(expenses, position).findViewById(button).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Completed successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOwnerAddsTwoExpensesThenApprovesOneAndRejectsTheOther() {
        ExpensesActivity expenses = expensesOfANewShop();
        assertEquals("Total Expenses: N4000.0", ((TextView) expenses.findViewById(R.id.total_expenses)).getText().toString());
        assertEquals(2, ((RecyclerView) expenses.findViewById(R.id.sales_item_list)).getAdapter().getItemCount());

        decide(expenses, 0, R.id.approveButton);
        decide(expenses, 1, R.id.rejectButton);
        // Both rows show the approver and hide the approve button, whichever way each one was
        // decided.
        for (int i = 0; i < 2; i++) {
            assertEquals("Approved By: Okafor Ada - " + Config.user.getPhone(),
                    ((TextView) row(expenses, i).findViewById(R.id.approved_by)).getText().toString());
            assertEquals(View.GONE, row(expenses, i).findViewById(R.id.approveButton).getVisibility());
        }
        assertEquals("approved", Config.expensesJson.get(0).getAsJsonObject().get("status").getAsString());
        assertEquals("rejected", Config.expensesJson.get(1).getAsJsonObject().get("status").getAsString());
        // The total is unchanged at N4000.0, so the rejected expense still counts toward it.
        assertEquals("Total Expenses: N4000.0", ((TextView) expenses.findViewById(R.id.total_expenses)).getText().toString());
    }

    @Test
    public void theReportIsAPdfOfThePeriodsExpensesAndAPeriodWithoutAnyHasNone() throws Exception {
        // vpos.printer is pointed at a fresh temporary file for this run.
        System.setProperty("vpos.printer", folder.newFile().getPath());
        ExpensesActivity expenses = expensesOfANewShop();
        // The report writes its PDF to storage, so the write permission is granted before the
        // button is pressed.
        shadowOf(expenses.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        expenses.findViewById(R.id.btnExpensesReport).performClick();
        ExpensesReportActivity report = ShopServerRule.next(expenses, ExpensesReportActivity.class);
        ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.Viewer");
        // A viewer activity is registered that accepts ACTION_VIEW for application/pdf in the
        // default category, so the report's view intent has an activity to start.
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW, "application/pdf");
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(report.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(report.getPackageManager()).addIntentFilterForActivity(viewer, pdfs);
        report.findViewById(R.id.btnLoadReport).performClick();
        // The progress bar being hidden marks the end of report generation, after which the
        // started intent can be read.
        await(() -> report.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        Intent view = shadowOf(report).getNextStartedActivity();
        assertEquals("the viewer gets the report through the app's file provider", "content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        String today = AppHandler.getYMD(), status = ((TextView) report.findViewById(R.id.appstatus)).getText().toString();
        // The PDF's file name is the last space-separated word of the status text, and the file is
        // found in Config.getAppPath.
        File pdf = new File(Config.getAppPath(report), status.substring(status.lastIndexOf(' ') + 1));
        // With today as both ends of the default range, the report lists both expenses in the
        // order they were added, then their N4000.0 total.
        assertEquals("KoretSales Expenses Report - from " + today + " to " + today + "\nAda Stores\nEXPENSES SUMMARY\n"
                + "Description: Generator fuel\nAmount: N1500.0\nPosted By: Okafor Ada " + Config.user.getPhone() + "\n"
                + "Date Posted: " + Config.expensesJson.get(0).getAsJsonObject().get("trans_date").getAsString() + "\n"
                + "Description: Shop cleaning\nAmount: N2500.0\nPosted By: Okafor Ada " + Config.user.getPhone() + "\n"
                + "Date Posted: " + Config.expensesJson.get(1).getAsJsonObject().get("trans_date").getAsString() + "\n"
                + "Total Expenses: N4000.0\n", ReportsTest.text(pdf));

        // Yesterday holds no expenses, since both were added today.
        String yesterday = LocalDate.now().minusDays(1).toString();
        ((TextView) report.findViewById(R.id.report_date_from)).setText(yesterday);
        ((TextView) report.findViewById(R.id.report_date_to)).setText(yesterday);
        report.findViewById(R.id.btnLoadReport).performClick();
        await(() -> report.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("No expenses were recorded from " + yesterday + " to " + yesterday + ".", ShadowToast.getTextOfLatestToast());
        // The app folder still holds only today's PDF, so the empty period produced a toast and no
        // file.
        assertEquals(1, new File(Config.getAppPath(report)).list().length);
    }
}

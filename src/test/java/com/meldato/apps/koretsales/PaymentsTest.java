/*
 * Runs the Payments tile end to end against the shop server rule. Each test builds a shop through
 * Shopkeeper, then drives its screens by clicks and typing, and takes each newly opened screen
 * with next. A card top-up of the wallet must show in payment history after a fresh sign-in. A
 * sent proof of payment must be listed as pending and change neither the plan nor the wallet. The
 * credit screen must total only what credit customers owe, and reversing the day's sale must drop
 * it and return its stock.
 */
package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.ShopServerRule.await;
import static com.meldato.apps.koretsales.ShopServerRule.awaitReply;
import static com.meldato.apps.koretsales.ShopServerRule.next;
import static com.meldato.apps.koretsales.ShopServerRule.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import co.paystack.android.PaystackSdk;

/** The Payments tile: payment history and proofs, credit sales, and reversing a sale of the last day. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {
    /**
     * A JUnit rule, so each test gets a new instance, and signIn and launch are called on it.
     */
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /** Taps the Payments tile and the menu entry at this position. */
    private static void payments(MainActivity main, int option) {
        Shopkeeper.press(main, R.string.dashboard_item_payments);
        // The position indexes the menu that the tile opens. The tests show 0 is proof of
        // payments, 1 is payment history, 2 is credit sales and 3 is the reversal screen.
        Shopkeeper.pick(option);
    }

    @Test
    public void paymentHistoryListsTheCardTopUp() {
        MainActivity main = Shopkeeper.stockedShop(shop);
        WalletActivity wallet = Shopkeeper.tile(main, R.string.dashboard_item_wallet, WalletActivity.class);
        wallet.findViewById(R.id.add_fund).performClick();
        // The latest dialog is the one that add_fund just opened. The 5000 typed here comes back
        // in history as N5000.0.
        AlertDialog fund = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) fund.findViewById(R.id.fund_amount)).setText("5000");
        fund.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the amount leads to the payment options, and the Paystack button leads on to
        // the card form.
        PaymentOptionsActivity options = next(wallet, PaymentOptionsActivity.class);
        options.findViewById(R.id.paystack_button).performClick();
        PaystackActivity card = next(options, PaystackActivity.class);
        type(card, R.id.paystack_card_number, "4084084084084081");
        type(card, R.id.expirydate, "12/30");
        type(card, R.id.cvv, "408");
        // The switch is static, so the finally block resets it even if the payment step throws,
        // and later tests do not run with charges approved.
        PaystackSdk.setApproving(true);
        try {
            card.findViewById(R.id.paybutton).performClick();
            // The test waits for the card screen's reply so the payment exists before the next
            // sign-in loads the shop's data.
            awaitReply(card);
        } finally {
            PaystackSdk.setApproving(false);
        }

        // the next sign-in brings the payment down with the shop's data
        main = shop.signIn(shop.launch(), Shopkeeper.PHONE, Shopkeeper.PIN);
        // Option 1 opens the history list.
        payments(main, 1);
        PaymentsActivity history = next(main, PaymentsActivity.class);
        RecyclerView list = history.findViewById(R.id.payments_list);
        // The only entry is the card top-up. The proof list checked next stays empty, so the two
        // menu entries keep the two kinds apart.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Card payment (fund wallet)", ((TextView) row.findViewById(R.id.payment_description)).getText().toString());
        assertEquals("Amount: N5000.0", ((TextView) row.findViewById(R.id.payment_amount)).getText().toString());

        payments(main, 0);
        PaymentsActivity proofs = next(main, PaymentsActivity.class);
        assertEquals("Proof of Payments", ((TextView) proofs.findViewById(R.id.paymentscaption)).getText().toString());
        assertEquals(View.VISIBLE, proofs.findViewById(R.id.list_empty).getVisibility());
    }

    @Test
    public void aProofOfPaymentIsSentAndListedPending() {
        MainActivity main = Shopkeeper.stockedShop(shop);
        // Option 0 opens proof of payments, and its add button starts a new proof.
        payments(main, 0);
        PaymentsActivity list = next(main, PaymentsActivity.class);
        list.findViewById(R.id.add_new_payment).performClick();
        PopActivity pop = next(list, PopActivity.class);
        type(pop, R.id.pop_amount, "2000");
        // Only the amount is filled, so the send is refused with the asterisk toast. The type and
        // date are the starred fields still missing.
        pop.findViewById(R.id.btnSendPop).performClick();
        assertEquals("You must fill all the fields with asterisks", ShadowToast.getTextOfLatestToast());
        type(pop, R.id.pop_payment_type, "Basic plan");
        type(pop, R.id.pop_payment_date, "2026-12-01");
        // With every starred field filled, the proof is sent.
        pop.findViewById(R.id.btnSendPop).performClick();
        awaitReply(pop);

        // After sending, the app goes straight back to the proof list rather than to the
        // dashboard.
        PaymentsActivity proofs = next(pop, PaymentsActivity.class);
        assertEquals("Proof of Payments", ((TextView) proofs.findViewById(R.id.paymentscaption)).getText().toString());
        View row = ((RecyclerView) proofs.findViewById(R.id.payments_list)).findViewHolderForAdapterPosition(0).itemView;
        // The row shows the typed type, Transfer in brackets (which the test never chose), the
        // amount, the typed date and the pending status.
        assertEquals("Basic plan[Transfer] Amount: N2000.0 2026-12-01 pending",
                ((TextView) row.findViewById(R.id.payment_description)).getText() + " "
                + ((TextView) row.findViewById(R.id.payment_amount)).getText() + " "
                + ((TextView) row.findViewById(R.id.trans_date)).getText() + " "
                + ((TextView) row.findViewById(R.id.payment_status)).getText());
        // A fresh sign-in reloads the plan and the wallet. An unapproved proof must leave the plan
        // at Free and the wallet at zero.
        shop.signIn(shop.launch(), Shopkeeper.PHONE, Shopkeeper.PIN); // nothing approves it
        assertEquals("Free", Config.CURRENT_PLAN);
        assertEquals(0, Config.wallet.getAmount(), 0);
    }

    @Test
    public void creditSalesShowWhatCustomersOwe() throws Exception {
        MainActivity main = Shopkeeper.stockedShop(shop);
        // Two units are sold on credit to a named customer and one unit for cash, so only one
        // entry may reach the credit list.
        Shopkeeper.sellRice(main, 2, R.id.rdbCredit, "", "Chidi Eze", "");
        Shopkeeper.sellRice(main, 1, R.id.rdbCash, "500", "", "");
        // The sales are synced before the credit screen is opened.
        Shopkeeper.fireSyncAlarm(main);
        payments(main, 2);
        CreditSalesActivity credit = next(main, CreditSalesActivity.class);
        ListView list = credit.findViewById(R.id.credit_sales_list);
        assertEquals(1, list.getAdapter().getCount());
        // The invoice code changes on every run, so only the customer line and the start of the
        // invoice line are compared.
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("Chidi Eze 234\nInvoice #: "));
        // The total is the two credit units at 500 each, which is 1000. The cash sale adds
        // nothing.
        assertEquals("Total Credit Balance: N1000.0", ((TextView) credit.findViewById(R.id.total_credit)).getText().toString());
    }

    @Test
    public void saleOfTheLastDayIsReversedAndItsStockComesBack() throws Exception {
        MainActivity main = Shopkeeper.stockedShop(shop);
        // Selling 4 units from the first stock item, then syncing, leaves 6 out of the 10 that the
        // reversal restores.
        Shopkeeper.sellRice(main, 4, R.id.rdbCash, "2000", "", "");
        Shopkeeper.fireSyncAlarm(main);
        assertEquals(6, Config.stocksJson.get(0).getAsJsonObject().get("quantity").getAsInt());
        payments(main, 3);
        ReversePaymentActivity reverse = next(main, ReversePaymentActivity.class);
        RecyclerView list = reverse.findViewById(R.id.credit_sales_item_list);
        assertEquals(1, list.getAdapter().getItemCount());
        // payButton on the row starts the reversal, and the screen finishes once it completes,
        // which is why the test waits on isFinishing.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.payButton).performClick();
        await(reverse::isFinishing);
        assertEquals("Completed successfully", ShadowToast.getTextOfLatestToast());
        // The only sale is gone and its 4 units are back, because 6 + 4 = 10.
        assertEquals(0, Config.salesJson.size());
        assertEquals(10, Config.stocksJson.get(0).getAsJsonObject().get("quantity").getAsInt());
    }
}

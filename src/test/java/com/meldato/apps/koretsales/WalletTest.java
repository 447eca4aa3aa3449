/*
 * Tests plan payment by card and by wallet under Robolectric. PaystackSdk.setApproving decides
 * whether card charges succeed; it stays false unless a test sets it and is reset after every
 * test. Helpers pick a plan row, pay on the card screen and wait for the reply, or subscribe from
 * the wallet and confirm. Results are read from toasts and screen text, and again from the static
 * Config after a fresh sign-in reloads what the server holds.
 */
package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.ShopServerRule.await;
import static com.meldato.apps.koretsales.ShopServerRule.awaitReply;
import static com.meldato.apps.koretsales.ShopServerRule.next;
import static com.meldato.apps.koretsales.ShopServerRule.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import co.paystack.android.PaystackSdk;

/** A member's wallet and plan: paid by card (through the billing stand-in) or from a funded wallet. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @After
    public void declineAgain() {
        // The approval flag is static and outlives the test, so it is reset to declining for the
        // next one.
        PaystackSdk.setApproving(false);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Plans, then a plan by its row (0 Basic N2000, 1 Standard N5000, 2 Premium N10000): its payment options. */
    private static PaymentOptionsActivity choosePlan(MainActivity main, int plan) {
        PlansActivity plans = Shopkeeper.tile(main, R.string.dashboard_item_plans, PlansActivity.class);
        ListView list = plans.findViewById(R.id.plans_list);
        // Position and id are both the row index, and the plans list is opened by that row.
        list.performItemClick(null, plan, plan);
        return next(plans, PaymentOptionsActivity.class);
    }

    /** Pays the amount the options screen was opened for with a card. */
    private static PaystackActivity payByCard(PaymentOptionsActivity options) {
        options.findViewById(R.id.paystack_button).performClick();
        PaystackActivity paystack = next(options, PaystackActivity.class);
        type(paystack, R.id.paystack_card_number, "4084084084084081");
        type(paystack, R.id.expirydate, "12/39");
        type(paystack, R.id.cvv, "408");
        paystack.findViewById(R.id.paybutton).performClick();
        // Waits for the charge's reply before the caller reads the screen.
        awaitReply(paystack);
        return paystack;
    }

    /** Signs in again: what the server holds for the member's plan. */
    private MainActivity signInAgain() {
        // A new launch and sign-in reload Config from the server, not from this session's screens.
        return shop.signIn(shop.launch(), Shopkeeper.PHONE, Shopkeeper.PIN);
    }

    @Test
    public void aDeclinedCardLeavesThePlanUnpaid() {
        PaymentOptionsActivity options = choosePlan(Shopkeeper.signIn(shop), 0);
        assertEquals("Basic SUBSCRIPTION", text(options, R.id.operation_title));
        // The Pop option opens its own screen. next consumes that start, so payByCard's next finds
        // the card screen.
        options.findViewById(R.id.btnPop).performClick();
        next(options, PopActivity.class);
        PaystackActivity paystack = payByCard(options);

        assertEquals("Charge declined", text(paystack, R.id.paystatus));
        // A declined charge keeps the card screen open.
        assertFalse(paystack.isFinishing());
        signInAgain();
        assertEquals("Free", Config.CURRENT_PLAN);
        // After the decline the server still holds the Free plan and an empty wallet.
        assertEquals(0, Config.wallet.getAmount(), 0);
    }

    @Test
    public void anApprovedCardPaysThePlan() {
        MainActivity main = Shopkeeper.signIn(shop);
        PaystackSdk.setApproving(true);
        PaystackActivity paystack = payByCard(choosePlan(main, 0));

        assertEquals("Transaction successful", ShadowToast.getTextOfLatestToast());
        // A successful card payment moves to the plans screen showing the new plan.
        assertEquals("CURRENT PLAN: Basic", text(next(paystack, PlansActivity.class), R.id.current_plan));
        main = signInAgain();
        assertEquals("Basic", Config.CURRENT_PLAN);
        assertTrue(Config.SUBSCRIPTION_ACTIVE);
        // The first transaction is the first object of the first nested array.
        Transaction deposit = new Transaction(Config.transactionsJson.get(0).getAsJsonArray().get(0).getAsJsonObject());
        assertEquals("Card payment (subscription)", deposit.getType());
        // 2000, the Basic price in the plan list above.
        assertEquals(2000, deposit.getAmount(), 0);
        WalletActivity wallet = Shopkeeper.tile(main, R.string.dashboard_item_wallet, WalletActivity.class);
        await(() -> text(wallet, R.id.days_left).equals("Days Left: 30"));
        // A card subscription goes straight to the plan, so the wallet stays at 0.0.
        assertEquals("0.0", text(wallet, R.id.money_available));
    }

    @Test
    public void aFundedWalletPaysThePlanAndAShortOneDoesNot() {
        MainActivity main = Shopkeeper.signIn(shop);
        WalletActivity wallet = Shopkeeper.tile(main, R.string.dashboard_item_wallet, WalletActivity.class);
        assertEquals("CURRENT PLAN: Free", text(wallet, R.id.current_plan));
        wallet.findViewById(R.id.add_fund).performClick();
        AlertDialog amount = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) amount.findViewById(R.id.fund_amount)).setText("6000");
        amount.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PaymentOptionsActivity options = next(wallet, PaymentOptionsActivity.class);
        assertEquals("FUND YOUR E-WALLET", text(options, R.id.operation_title));
        PaystackSdk.setApproving(true);
        payByCard(options);
        // Approval credits the full 6000 to the wallet.
        assertEquals(6000, Config.wallet.getAmount(), 0);

        subscribe(choosePlan(main, 2));
        // Premium at 10000 is more than 6000, so it is refused with this toast.
        assertEquals("Your wallet holds N6000.0; the Premium plan costs N10000.", ShadowToast.getTextOfLatestToast());
        PaymentOptionsActivity standard = choosePlan(main, 1);
        // Standard at 5000 fits within the 6000 shown.
        assertEquals("6000.0", text(standard, R.id.money_available));
        subscribe(standard);
        assertEquals("Subscription was successful.", ShadowToast.getTextOfLatestToast());
        assertEquals("CURRENT PLAN: Standard", text(next(standard, PlansActivity.class), R.id.current_plan));
        WalletActivity after = Shopkeeper.tile(main, R.string.dashboard_item_wallet, WalletActivity.class);
        // 6000 − 5000 = 1000 left after the wallet pays for Standard.
        await(() -> text(after, R.id.money_available).equals("1000.0"));
        assertEquals("Days Left: 30", text(after, R.id.days_left));
        signInAgain();
        assertEquals("Standard", Config.CURRENT_PLAN);
    }

    /**
     * Taps subscribe, confirms the dialog, and waits for the options screen's loader to hide,
     * whether the server accepts or refuses.
     */
    private static void subscribe(PaymentOptionsActivity options) {
        options.findViewById(R.id.subscribe).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> options.loaderPane.getVisibility() == View.GONE);
    }
}

/*
 * Tests the help screens reached from the dashboard. newTicket opens the support dialog, fills the
 * subject and message, submits, and waits for the dialog's loader to hide. The result is judged by
 * the latest toast and whether the dialog closed. Reopening the support screen shows the saved
 * ticket, whose details must match Config.ticketsJson. The FAQ test checks which answers show
 * after a series of clicks, and the how-to-use entry shows a toast.
 */
package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.ShopServerRule.await;
import static com.meldato.apps.koretsales.ShopServerRule.next;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Help from the dashboard: support tickets, the FAQ and how to use the app. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * Returns the dialog so the caller can check whether submission closed it.
     */
    private static AlertDialog newTicket(SupportActivity support, String subject, String message) {
        support.findViewById(R.id.add_new_support).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.txtSubject)).setText(subject);
        ((TextView) dialog.findViewById(R.id.txtMessage)).setText(message);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both a refused and an accepted submission end with the loader hidden, so the same wait
        // serves both calls.
        await(() -> dialog.findViewById(R.id.loaderPane).getVisibility() == View.GONE);
        return dialog;
    }

    @Test
    public void aTicketIsSubmittedAndThenListedWithItsDetails() {
        HelpActivity help = Shopkeeper.tile(Shopkeeper.signIn(shop), R.string.dashboard_item_help, HelpActivity.class);
        help.findViewById(R.id.support_name).performClick();
        SupportActivity support = next(help, SupportActivity.class);
        // The empty-state view shows before any ticket exists.
        assertEquals(View.VISIBLE, support.findViewById(R.id.list_empty).getVisibility());

        // An empty subject is refused with a toast.
        newTicket(support, "", "The printer stopped.");
        assertEquals("You must enter the subject and the message", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = newTicket(support, "Printer", "The printer stopped after the last sale.");
        assertEquals("Support ticket submitted successfully.", ShadowToast.getTextOfLatestToast());
        // Only a successful submission closes the dialog.
        assertEquals(false, dialog.isShowing());

        // support_image opens the same screen as support_name, and the new instance loads the list
        // afresh.
        help.findViewById(R.id.support_image).performClick();
        SupportActivity again = next(help, SupportActivity.class);
        ListView tickets = again.findViewById(R.id.supports_list);
        assertEquals(1, tickets.getAdapter().getCount());
        assertEquals(View.GONE, again.findViewById(R.id.list_empty).getVisibility());
        tickets.performItemClick(null, 0, 0);
        TicketDetailsActivity details = next(again, TicketDetailsActivity.class);
        assertEquals("Printer", ((TextView) details.findViewById(R.id.ticket_subject)).getText().toString());
        // The date is compared with the first ticket in Config.ticketsJson, so the test follows
        // whatever format the server sends.
        assertEquals(Config.ticketsJson.get(0).getAsJsonObject().get("date_sent").getAsString(),
                ((TextView) details.findViewById(R.id.ticket_date)).getText().toString());
    }

    @Test
    public void theFaqOpensOneAnswerAtATimeAndHowToUseOpens() {
        HelpActivity help = Shopkeeper.tile(Shopkeeper.signIn(shop), R.string.dashboard_item_help, HelpActivity.class);
        help.findViewById(R.id.faq_name).performClick();
        FaqActivity faq = next(help, FaqActivity.class);
        // Two clicks on question 3 still leave answer 3 showing, as the next assert checks.
        faq.findViewById(R.id.faq_question3).performClick();
        faq.findViewById(R.id.faq_question3).performClick();
        assertEquals(View.VISIBLE, faq.findViewById(R.id.faq_answer3).getVisibility());
        // Opening question 5 hides answer 3; answers 1 and 9 were never opened.
        faq.findViewById(R.id.faq_question5).performClick();
        assertEquals(View.VISIBLE, faq.findViewById(R.id.faq_answer5).getVisibility());
        for (int answer : new int[]{R.id.faq_answer1, R.id.faq_answer3, R.id.faq_answer9}) {
            assertEquals(View.GONE, faq.findViewById(answer).getVisibility());
        }
        // A second click on question 5 closes its own answer.
        faq.findViewById(R.id.faq_question5).performClick();
        assertEquals(View.GONE, faq.findViewById(R.id.faq_answer5).getVisibility());

        help.findViewById(R.id.help_title).performClick();
        next(help, HowToUseActivity.class);
        assertEquals("This page is too heavy, therefore the app has closed", ShadowToast.getTextOfLatestToast());
    }
}

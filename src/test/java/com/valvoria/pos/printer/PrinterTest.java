/*
 * Prints through Printer and reads back the text StandInTerminal.printed() accumulates, keeping in
 * read how much has been seen so each check looks only at new output. setUp builds a TerminalRun,
 * so the SDK is started and the terminal set up, then records the offset. page() waits for the
 * print callback's answer, clears it and returns the slice printed since the last call.
 */
package com.valvoria.pos.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvoria.common.printer.types.Font;
import com.valvoria.common.utils.StandIns;
import com.valvoria.manager.handler.MerchantReceiptPrinterHandler;
import com.valvoria.manager.models.PrintResponse;
import com.valvoria.manager.models.PrintStatus;
import com.valvoria.model.Align;
import com.valvoria.pos.TerminalRun;
import com.valvoria.pos.transactions.Transaction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import jalrarix.sdk4.StandInTerminal;

/** The terminal's printer through Printer, from the SDK's entry on the stand-in terminal, which keeps the text. */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest {
    /**
     * A one-element array so the callback lambdas can store the answer that page() waits on.
     */
    private final PrintResponse[] response = new PrintResponse[1];
    private TerminalRun run;
    private int read;

    @Before
    public void setUp() throws Exception {
        run = new TerminalRun();
        read = StandInTerminal.printed().length();
    }

    /** Waits for the print's answer and returns the page it printed. */
    private String page() throws InterruptedException {
        assertEquals(PrintStatus.SUCCESSFUL, StandIns.await(response).getPrintStatus());
        // Cleared so the next page() waits for the next print's answer, not this one.
        response[0] = null;
        String printed = StandInTerminal.printed();
        String page = printed.substring(read);
        read = printed.length();
        return page;
    }

    @Test
    public void linesPrintAsTheyAreLaidOut() throws Exception {
        Printer printer = new Printer(Font.DEFAULT);
        printer.addStringLine("THANK YOU", 24, 1, 1, Align.CENTER, 0, false, false, false);
        printer.add2StringsInLine("TOTAL", "NGN 15.00", 1, Align.LEFT, 0, false, false, false);
        printer.print();

        assertTrue(Printer.isPrinterReady());
        // No callback is given here, so the text is read directly: the title is centred by leading
        // spaces, the two strings sit at the ends of one line, and an empty line ends the page.
        assertEquals("           THANK YOU\nTOTAL                  NGN 15.00\n\n", StandInTerminal.printed().substring(read));
    }

    @Test
    public void receiptsReprintsConfigurationAndEndOfDayPrintTheStoredSale() throws Exception {
        run.card(StandInTerminal.CHIP);
        // 1500 minor units, so the receipts show NGN 15.00; the reference ties the prints below to
        // this stored sale.
        String reference = run.run(Transaction::doSale, TerminalRun.amount(1500)).response.getTransactionDetails().getTransactionReference();
        HashMap<String, String> lines = new HashMap<>();
        lines.put("Table: ", "7");

        Printer.printCustomerReceipt(reference, true, lines, r -> response[0] = r);
        String receipt = page();
        assertTrue(receipt, receipt.contains("* Customer Copy *") && receipt.contains("* Purchase *")
                && receipt.contains(reference) && receipt.contains("Table:") && receipt.contains("Total:                 NGN 15.00"));
        Printer.printMerchantReceipt(reference, false, null, new MerchantReceiptPrinterHandler() {
            @Override
            public void onPrintMerchantReceipt(PrintResponse r) {
                response[0] = r;
            }

            @Override
            public void onPrintCustomerReceipt(PrintResponse r) {
            }
        });
        // Only onPrintMerchantReceipt fills the array, so page() waits for the merchant copy.
        assertTrue(page().contains("* Merchant Copy *"));
        Printer.reprintCustomerReceipt(r -> response[0] = r, true, null);
        assertTrue(page().contains("* Customer Copy (Reprint) *\n          * Purchase *"));
        Printer.reprintMerchantReceipt(r -> response[0] = r, false, null, reference);
        assertTrue(page().contains(reference));
        Printer.printCustomReceipt(false, lines, r -> response[0] = r);
        String custom = page();
        // Custom lines come straight under the copy header, with no transaction between.
        assertTrue(custom, custom.contains("* Merchant Copy *\nTable:") && !custom.contains("Purchase"));
        Printer.printConfig(r -> response[0] = r);
        assertTrue(page().contains("Terminal Id:            2033ABCD"));
        Printer.printEndOfDayReceipt(r -> response[0] = r);
        String endOfDay = page();
        // The single approved sale of 15.00 makes the day's totals.
        assertTrue(endOfDay, endOfDay.contains("Total Transactions: 1\n") && endOfDay.contains("Total Approved Amount: 15.00"));
        assertFalse(endOfDay.contains("Failed Transactions: 1"));
    }
}

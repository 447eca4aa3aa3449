/*
 * Printer contract with two styles of use: whole-document methods print receipts, reprints,
 * end-of-day and config reports and return the outcome as a PrintResponse, while a
 * build-then-print style adds lines one at a time and sends them with print. The only methods that
 * declare checked exceptions are the two line-building methods and print; the rest report outcomes
 * through their return value.
 */
package com.valvoria.common.printer.services;

import com.valvoria.common.printer.exceptions.PrintException;
import com.valvoria.common.printer.exceptions.PrinterNotInitializedException;
import com.valvoria.common.printer.models.PrintResponse;
import com.valvoria.model.Align;
import com.valvoria.common.transactions.models.TransInfo;

import java.util.HashMap;

public interface PrinterService {
    void initialise();

    PrintResponse printCustomerReceipt(TransInfo transInfo, boolean needSignature, HashMap<String, String> customerReceiptHeaderInfo);

    PrintResponse printMerchantReceipt(TransInfo transactionInfo, boolean needSignature, HashMap<String, String> merchantReceiptHeaderInfo);

    PrintResponse reprintMerchantCopy(TransInfo transInfo, boolean needSignature, HashMap<String, String> merchantReceiptHeaderInfo);

    PrintResponse reprintCustomerCopy(TransInfo transInfo, boolean needSignature, HashMap<String, String> merchantReceiptHeaderInfo);

    PrintResponse printCustomReceipt(boolean needSignature, HashMap<String, String> receiptHeaderInfo);

    PrintResponse printEndOfDay();

    PrintResponse printConfig();

    /**
     * Adds one styled line; the line appears on paper only after print is called.
     */
    void addStringLine(String text, int fontType, float fontSize, float spacing, Align align,
                       int fontStyle, boolean bold, boolean underline, boolean inverse)
            throws PrinterNotInitializedException, PrintException;

    void add2StringsInLine(String leftText, String rightText, float fontSize, Align align, int fontStyle,
                           boolean bold, boolean underline, boolean inverse)
            throws PrinterNotInitializedException, PrintException;

    boolean isPrinterReady();

    /**
     * Sends the lines added so far and returns the outcome.
     */
    PrintResponse print() throws PrinterNotInitializedException, PrintException;
}

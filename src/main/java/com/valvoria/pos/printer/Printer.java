/*
 * Connects the app's printing to the Wpos printer service in two ways. An instance wraps one
 * initialised PrinterService for building a printout line by line: construct it, which initialises
 * the service, then add lines, then call print. The static methods each create a fresh printer
 * service and launch an asynchronous PrinterTask of a fixed print type. Each passes a lambda that
 * converts the common-layer response with PrintResponse.getPrinterResponse and forwards it to the
 * caller's manager-layer handler. Receipt tasks also carry a customer-copy flag, a tag map and an
 * EMV tag argument.
 */
package com.valvoria.pos.printer;

import com.valvoria.common.printer.exceptions.PrintException;
import com.valvoria.common.printer.exceptions.PrinterNotInitializedException;
import com.valvoria.common.printer.services.PrinterService;
import com.valvoria.model.Align;
import com.valvoria.common.printer.types.Font;
import com.valvoria.common.tasks.PrinterTask;
import com.valvoria.manager.handler.ConfigPrinterHandler;
import com.valvoria.manager.handler.CustomerReceiptPrinterHandler;
import com.valvoria.manager.handler.CustomerReprintReceiptPrinterHandler;
import com.valvoria.manager.handler.EndOfDayPrinterHandler;
import com.valvoria.manager.handler.MerchantReceiptPrinterHandler;
import com.valvoria.manager.handler.MerchantReprintReceiptPrinterHandler;
import com.valvoria.pos.Pos;
import com.galbedex.printer.impl.WposPrinterServiceImpl;

import java.util.HashMap;

public class Printer {

    /**
     * Created and initialised in the constructor, and every instance method delegates to it, so it
     * is set on any Printer that was constructed successfully.
     */
    PrinterService printerService;

    /**
     * Initialisation runs here, so a PrinterNotInitializedException propagates out of the
     * constructor and no Printer object is returned in that case.
     */
    public Printer(Font font) throws PrinterNotInitializedException {
        this.printerService = new WposPrinterServiceImpl(Pos.context, font);
        printerService.initialise();
    }

    /**
     * Forwards one formatted line, with its spacing, margins, alignment, style and expansion
     * flags, unchanged to the wrapped service, which may throw if it is not ready or the line
     * fails.
     */
    public void addStringLine(String string, int lineSpacing, float leftMargin, float rightMargin,
                              Align alignment, int fontStyle, boolean widthExpansion,
                              boolean heightExpansion, boolean isBlack)
            throws PrinterNotInitializedException, PrintException {
        printerService.addStringLine(string, lineSpacing, leftMargin, rightMargin, alignment, fontStyle, widthExpansion, heightExpansion, isBlack);
    }

    /**
     * Forwards a left and a right string meant to share one printed line, with rightPadding and
     * the same style flags, to the wrapped service.
     */
    public void add2StringsInLine(String leftStr, String rightStr, float rightPadding,
                                  Align alignment, int fontDepth,  boolean widthExpansion,
                                  boolean heightExpansion, boolean isBlack)
            throws PrinterNotInitializedException, PrintException {
        printerService.add2StringsInLine(leftStr, rightStr, rightPadding, alignment, fontDepth, widthExpansion, heightExpansion, isBlack);
    }

    /**
     * Call after the add methods; it asks the wrapped service to print what was added.
     */
    public void print() throws PrinterNotInitializedException, PrintException {
        printerService.print();
    }

    /**
     * Returns immediately; the config printout result reaches configPrinterHandler only through
     * the adapter lambda. This uses the printer service constructor without a Font.
     */
    public static void printConfig(final ConfigPrinterHandler configPrinterHandler) {
        WposPrinterServiceImpl printerService = new WposPrinterServiceImpl(Pos.context);
        // Adapts the common-layer callback to the manager-layer handler by converting the raw
        // response before calling onPrintConfig.
        com.valvoria.common.printer.handler.ConfigPrinterHandler printerHandler
                = r -> configPrinterHandler.onPrintConfig(com.valvoria.manager.models.PrintResponse.getPrinterResponse(r));

        // Config printing is not a customer copy and has no tags, hence false and null, and
        // execute gets only the context.
        new PrinterTask(printerService, PrinterTask.PrintTaskType.PRINT_CONFIG, printerHandler,
                false, null).execute(Pos.context);
    }

    /**
     * Same flow as printConfig but with task type PRINT_EOD, forwarding the converted result to
     * onPrintEndOfDay.
     */
    public static void printEndOfDayReceipt(final EndOfDayPrinterHandler endOfDayPrinterHandler) {
        WposPrinterServiceImpl printerService = new WposPrinterServiceImpl(Pos.context);
        com.valvoria.common.printer.handler.EndOfDayPrinterHandler printerHandler
                = r -> endOfDayPrinterHandler.onPrintEndOfDay(com.valvoria.manager.models.PrintResponse.getPrinterResponse(r));

        new PrinterTask(printerService, PrinterTask.PrintTaskType.PRINT_EOD, printerHandler,
                false, null).execute(Pos.context);
    }

    /**
     * Custom receipts follow the customer-receipt callback path, but the caller supplies no EMV
     * tag string.
     */
    public static void printCustomReceipt(boolean isCustomerCopy, HashMap<String, String> tags, final CustomerReceiptPrinterHandler customerReceiptPrinterHandler) {
        System.out.println("PRINTER ACTIVATED: " + true);

        WposPrinterServiceImpl printerService = new WposPrinterServiceImpl(Pos.context);
        com.valvoria.common.printer.handler.CustomerReceiptPrinterHandler printerHandler
                = r -> customerReceiptPrinterHandler.onPrintCustomerReceipt(com.valvoria.manager.models.PrintResponse.getPrinterResponse(r));

        // PRINT_CUSTOM_RECEIPT selects the layout, and isCustomerCopy and tags go to the task
        // unchanged.
        new PrinterTask(printerService, PrinterTask.PrintTaskType.PRINT_CUSTOM_RECEIPT, printerHandler,
                isCustomerCopy, tags).execute(Pos.context, "");
    }

    /**
     * Prints the customer receipt for a card transaction; emvTags is passed to execute after the
     * context, and the result is reported through onPrintCustomerReceipt.
     */
    public static void printCustomerReceipt(String emvTags, boolean isCustomerCopy, HashMap<String, String> tags,
                                            final CustomerReceiptPrinterHandler customerReceiptPrinterHandler) {
        System.out.println("PRINTER ACTIVATED: " + true);

        WposPrinterServiceImpl printerService = new WposPrinterServiceImpl(Pos.context);
        com.valvoria.common.printer.handler.CustomerReceiptPrinterHandler printerHandler
                = r -> customerReceiptPrinterHandler.onPrintCustomerReceipt(com.valvoria.manager.models.PrintResponse.getPrinterResponse(r));

        new PrinterTask(printerService, PrinterTask.PrintTaskType.PRINT_CUSTOMER_RECEIPT, printerHandler,
                isCustomerCopy, tags).execute(Pos.context, emvTags);
    }

    /**
     * Same flow as printCustomerReceipt with task type PRINT_MERCHANT_RECEIPT; isCustomerCopy is
     * still forwarded exactly as the caller gives it.
     */
    public static void printMerchantReceipt(String emvTags, boolean isCustomerCopy, HashMap<String, String> tags,
                                            final MerchantReceiptPrinterHandler merchantReceiptPrinterHandler) {

        WposPrinterServiceImpl printerService = new WposPrinterServiceImpl(Pos.context);
        com.valvoria.common.printer.handler.MerchantReceiptPrinterHandler printerHandler
                = r -> merchantReceiptPrinterHandler.onPrintMerchantReceipt(com.valvoria.manager.models.PrintResponse.getPrinterResponse(r));

        new PrinterTask(printerService, PrinterTask.PrintTaskType.PRINT_MERCHANT_RECEIPT, printerHandler,
                isCustomerCopy, tags).execute(Pos.context, emvTags);
    }

    /**
     * The varargs emvTags make EMV data optional, and only the first element is ever used.
     */
    public static void reprintCustomerReceipt(final CustomerReprintReceiptPrinterHandler customerReprintReceiptPrinterHandler,
                                              boolean isCustomerCopy, HashMap<String, String> tags,
                                              String... emvTags) {

        WposPrinterServiceImpl printerService = new WposPrinterServiceImpl(Pos.context);
        com.valvoria.common.printer.handler.CustomerReprintReceiptPrinterHandler printerHandler
                = r -> customerReprintReceiptPrinterHandler.onReprintCustomerReceipt(com.valvoria.manager.models.PrintResponse.getPrinterResponse(r));

        PrinterTask printerTask = new PrinterTask(printerService, PrinterTask.PrintTaskType.REPRINT_CUSTOMER_RECEIPT,
                printerHandler, isCustomerCopy, tags);
        // A null or empty array runs the task with just the context. For example,
        // reprintCustomerReceipt(h, true, tags) takes the else branch, while passing tagsA and
        // tagsB executes with tagsA only.
        if (emvTags != null && emvTags.length > 0) {
            printerTask.execute(Pos.context, emvTags[0]);
        } else {
            printerTask.execute(Pos.context);
        }
    }

    /**
     * Mirrors reprintCustomerReceipt with task type REPRINT_MERCHANT_RECEIPT and the merchant
     * reprint callback, including the same first-element rule for emvTags.
     */
    public static void reprintMerchantReceipt(final MerchantReprintReceiptPrinterHandler merchantReprintReceiptPrinterHandler,
                                              boolean isCustomerCopy, HashMap<String, String> tags,
                                              String... emvTags) {

        WposPrinterServiceImpl printerService = new WposPrinterServiceImpl(Pos.context);
        com.valvoria.common.printer.handler.MerchantReprintReceiptPrinterHandler printerHandler
                = r -> merchantReprintReceiptPrinterHandler.onReprintMerchantReceipt(com.valvoria.manager.models.PrintResponse.getPrinterResponse(r));

        PrinterTask printerTask = new PrinterTask(printerService, PrinterTask.PrintTaskType.REPRINT_MERCHANT_RECEIPT,
                printerHandler, isCustomerCopy, tags);
        if (emvTags != null && emvTags.length > 0) {
            printerTask.execute(Pos.context, emvTags[0]);
        } else {
            printerTask.execute(Pos.context);
        }
    }

    /**
     * Builds a new printer service on each call and asks it directly, so no Printer instance or
     * initialise call is needed first.
     */
    public static boolean isPrinterReady() {
        return new WposPrinterServiceImpl(Pos.context).isPrinterReady();
    }
}

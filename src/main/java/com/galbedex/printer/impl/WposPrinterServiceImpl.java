/*
 * Prints transaction receipts, a configuration slip and an end-of-day report on the printer held
 * by SDKInstance. It also lets callers queue their own lines and then print them with print().
 * Each built-in print path first calls init(), which takes the shared printer, resets it and
 * clears its queued data. It then checks getPrinterStatus before adding lines, and ends with a
 * paper feed and printFinish. All receipt entry points pass flags into one printTransactionReceipt
 * method. A missing printer is reported as a NOT_INITIALIZED response and a busy printer as
 * NOT_READY, rather than being thrown.
 */
package com.galbedex.printer.impl;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.valvoria.common.printer.exceptions.PrintException;
import com.valvoria.common.printer.exceptions.PrinterNotInitializedException;
import com.valvoria.common.printer.exceptions.PrinterNotReadyException;
import com.valvoria.common.printer.models.PrintResponse;
import com.valvoria.common.printer.services.PrinterService;
import com.valvoria.model.Align;
import com.valvoria.common.printer.types.Font;
import com.valvoria.common.printer.types.PrintReasonCode;
import com.valvoria.common.printer.types.PrintStatus;
import com.valvoria.common.transactions.dao.TransInfoDao;
import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.common.utils.IsoMessageUtil;
import com.valvoria.common.utils.MoneyUtil;
import com.valvoria.common.utils.StringUtil;
import com.ixritec.emvprocess.SDKInstance;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jalrarix.sdk4.libbasebinder.Printer;

/**
 * Printer service backed by the jalrarix SDK printer. Each print method queues lines, feeds paper,
 * then calls printFinish(); a return of 0 counts as success and any other value maps to
 * UNKNOWN_ERROR with code "99".
 */
public class WposPrinterServiceImpl implements PrinterService {

    /**
     * Used to set the print font type and to open the transaction DAO for the end-of-day query.
     */
    private Context context;
    private static final String LOG_TAG = "WPOSPRINTERSERVICE";
    /**
     * Null until init() assigns the SDK's shared printer. Every printing method checks it before
     * use, and each init() call assigns it again.
     */
    private Printer mPrinter;
    /**
     * Used only by addStringLine and add2StringsInLine. It stays null with the one-argument
     * constructor, because only the two-argument constructor sets it. The built-in print paths use
     * a local sans-serif font instead.
     */
    private Printer.Font font;
    /**
     * Source of the merchant, terminal, acquirer and TMS settings printed on receipts and on the
     * config slip.
     */
    GlobalData globalData;

    public WposPrinterServiceImpl(Context context) {
        this.context = context;
        globalData = GlobalData.getInstance();
    }

    /**
     * A null font throws NullPointerException from the enum switch in getWposFont.
     */
    public WposPrinterServiceImpl(Context context, Font font) {
        this.context = context;
        globalData = GlobalData.getInstance();
        this.font = getWposFont(font);
    }

    /**
     * Initialises lazily when no printer is held, then reads the status into a one-element array.
     * Ready means both the call's return value and the status word are 0.
     */
    @Override
    public boolean isPrinterReady() {
        if (mPrinter == null) {
            init();
        }
        // A second check is needed because init() leaves mPrinter null when the shared SDK printer
        // is null.
        if (mPrinter == null) {
            return false;
        }

        int[] printstatus = new int[1];
        // Starts at -1, so a RemoteException leaves it non-zero and the method reports not ready.
        int err = -1;
        try {
            err = mPrinter.getPrinterStatus(printstatus);
        } catch (RemoteException e) {
            e.printStackTrace();
        }


        // Example: err 0 with status 0 is ready. Err 0 with any non-zero status, or err -1 after
        // an exception, is not ready.
        if (err == 0 && printstatus[0] == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void initialise() {
        // Returns nothing. Callers learn of a failure only through a later null check or a
        // NOT_INITIALIZED response.
        init();
    }

    @Override
    public PrintResponse printCustomReceipt(boolean isReprint, HashMap<String, String> options) {
        // A custom receipt has no transaction: product mode, with the customer or merchant title.
        return options == null ? printTransactionReceipt(new TransInfo(), isReprint, false, true) : printTransactionReceipt(new TransInfo(), isReprint, false, true, options);
    }

    @Override
    public PrintResponse printCustomerReceipt(TransInfo transactionInfo, boolean isReprint, HashMap<String, String> options) {
        // Customer title, no reprint mark, full transaction details.
        return options == null ? printTransactionReceipt(transactionInfo, true, false, false) : printTransactionReceipt(transactionInfo, true, false, false, options);
    }

    @Override
    public PrintResponse printMerchantReceipt(TransInfo transactionInfo, boolean isReprint, HashMap<String, String> options) {
        // Merchant title, no reprint mark, full transaction details.
        return options == null ? printTransactionReceipt(transactionInfo, false, false, false) : printTransactionReceipt(transactionInfo, false, false, false, options);
    }

    @Override
    public PrintResponse reprintCustomerCopy(TransInfo transactionInfo,  boolean isReprint, HashMap<String, String> options) {
        // Customer title with the reprint mark appended.
        return options == null ? printTransactionReceipt(transactionInfo, true, true, false) : printTransactionReceipt(transactionInfo, true, true, false, options);
    }

    @Override
    public PrintResponse reprintMerchantCopy(TransInfo transactionInfo,  boolean isReprint, HashMap<String, String> options) {
        // Merchant title with the reprint mark appended.
        return options == null ? printTransactionReceipt(transactionInfo, false, true, false) : printTransactionReceipt(transactionInfo, false, true, false, options);
    }


    /**
     * Needs mPrinter to be set first, by initialise() or another path through init(). It only
     * queues a line in the field font; nothing prints until print() runs. A RemoteException from
     * the SDK becomes a PrintException. Alignment is mapped before the null check, so a null align
     * throws NullPointerException even when no printer is held.
     */
    @Override
    public void addStringLine(String data, int fontSize, float hScale, float vScale, Align align, int lineSpacing, boolean doubleDensity, boolean bold, boolean italics) throws PrinterNotInitializedException, PrintException {
        Printer.Align wposAlignment = getWposAlignment(align);
        if (mPrinter == null) {
            throw new PrinterNotInitializedException("Printer not initialized");
        }
        try {
            mPrinter.printStringExt(data, fontSize, hScale, vScale, font, lineSpacing, wposAlignment, doubleDensity, bold, italics);
        } catch (RemoteException e) {
            throw new PrintException("Error printing");
        }
    }

    /**
     * Queues one line holding two strings, with the same preconditions and exception mapping as
     * addStringLine. It too uses the field font rather than sans-serif.
     */
    @Override
    public void add2StringsInLine(String data1, String data2, float hscale, Align align, int reserved, boolean atRight, boolean leftbold, boolean rightbold) throws PrinterNotInitializedException, PrintException {
        Printer.Align wposAlignment = getWposAlignment(align);
        if (mPrinter == null) {
            throw new PrinterNotInitializedException("Printer not initialized");
        }
        try {
            mPrinter.print2StringInLine(data1, data2, hscale, font, reserved, wposAlignment, atRight, leftbold, rightbold);
        } catch (RemoteException e) {
            throw new PrintException("Error printing");
        }

    }

    /**
     * Feeds paper and finishes whatever addStringLine and add2StringsInLine queued. Unlike the
     * other print methods it does not call init(), which would call clearPrintDataCache on the
     * lines already added.
     */
    @Override
    public PrintResponse print() {
        try {
            if (mPrinter == null) {
                throw new PrinterNotInitializedException("Printer not initialized");
            }

            // isPrinterReady will not re-initialise here, because mPrinter is already non-null.
            if (!isPrinterReady()) {
                throw new PrinterNotReadyException("Printer not ready");
            }
            // The printPaper(50) feed follows the content; printFinish then runs the job, and its
            // int result chooses the response.
            mPrinter.printPaper(50);
            int err = mPrinter.printFinish();

            if (err == 0) {
                return new PrintResponse(PrintStatus.SUCCESSFUL, PrintReasonCode.SUCCESS, "0", "Successful");
            } else {
                return new PrintResponse(PrintStatus.ERROR, PrintReasonCode.UNKNOWN_ERROR, "99", "Unknown error");
            }

        } catch (PrinterNotInitializedException e) {
            return new PrintResponse(PrintStatus.ERROR, PrintReasonCode.NOT_INITIALIZED, "99", "Printer Not initialized");
        } catch (PrinterNotReadyException e) {
            return new PrintResponse(PrintStatus.ERROR, PrintReasonCode.NOT_READY, "99", "Printer Not ready");
        } catch (Exception e) {
            e.printStackTrace();
            return new PrintResponse(PrintStatus.ERROR, PrintReasonCode.UNKNOWN_ERROR, "99", "Unknown error");

        }
    }

    /**
     * Re-initialises on every call, so lines queued earlier through addStringLine are cleared. It
     * then prints the settings as label/value pairs between dashed rules.
     */
    @Override
    public PrintResponse printConfig() {
        try {
            init();
            if (mPrinter == null) {
                throw new PrinterNotInitializedException("Printer not initialized");
            }

            if (!isPrinterReady()) {
                throw new PrinterNotReadyException("Printer not ready");
            }

            // This local font shadows the field, so the slip uses sans-serif whatever font the
            // constructor received.
            Printer.Font font = Printer.Font.SANS_SERIF;

            mPrinter.printString("------------------------------------------", 30, Printer.Align.CENTER, true, false);

            mPrinter.print2StringInLine("Merchant Id: ", globalData.getMerchantId(), 1, font, 20, Printer.Align.LEFT, false, false, false);
            mPrinter.print2StringInLine("Terminal Id: ", globalData.getTerminalId(), 1, font, 20, Printer.Align.LEFT, false, false, false);
            mPrinter.print2StringInLine("Acquirer Id: ", globalData.getAcquirerId(), 1, font, 20, Printer.Align.LEFT, false, false, false);
            mPrinter.print2StringInLine("PTSP: ", globalData.getPTSP(), 1, font, 20, Printer.Align.LEFT, false, false, false);
            mPrinter.print2StringInLine("TMS Hostname: ", globalData.getCTMSHost(), 1, font, 20, Printer.Align.LEFT, false, false, false);
            mPrinter.print2StringInLine("TMS IP: ", globalData.getCTMSIP(), 1, font, 20, Printer.Align.LEFT, false, false, false);
            // Numeric and boolean settings go through String.valueOf because print2StringInLine
            // takes strings.
            mPrinter.print2StringInLine("TMS Port: ", String.valueOf(globalData.getCTMSPort()), 1, font, 20, Printer.Align.LEFT, false, false, false);
            mPrinter.print2StringInLine("TMS Timeout: ", String.valueOf(globalData.getCTMSTimeout()), 1, font, 20, Printer.Align.LEFT, false, false, false);
            mPrinter.print2StringInLine("TMS SSL: ", String.valueOf(globalData.getIfCTMSSSL()), 1, font, 20, Printer.Align.LEFT, false, false, false);
            mPrinter.print2StringInLine("Callhome  Period (In Min): ", String.valueOf(globalData.getCallHomePeriodInMin()), 1, font, 20, Printer.Align.LEFT, false, false, false);


            // The trailing newlines plus the 50-unit feed leave blank space under the last rule.
            mPrinter.printString("------------------------------------------\n\n", 30, Printer.Align.CENTER, true, false);

            mPrinter.printPaper(50);
            int err = mPrinter.printFinish();

            if (err == 0) {
                return new PrintResponse(PrintStatus.SUCCESSFUL, PrintReasonCode.SUCCESS, "0", "Successful");
            } else {
                return new PrintResponse(PrintStatus.ERROR, PrintReasonCode.UNKNOWN_ERROR, "99", "Unknown error");
            }


        } catch (PrinterNotInitializedException e) {
            return new PrintResponse(PrintStatus.ERROR, PrintReasonCode.NOT_INITIALIZED, "99", "Printer Not initialized");
        } catch (PrinterNotReadyException e) {
            return new PrintResponse(PrintStatus.ERROR, PrintReasonCode.NOT_READY, "99", "Printer Not ready");
        } catch (Exception e) {
            e.printStackTrace();
            return new PrintResponse(PrintStatus.ERROR, PrintReasonCode.UNKNOWN_ERROR, "99", "Unknown error");
        }
    }

    /**
     * Prints today's transactions as pipe-separated rows, followed by counts and the approved
     * total, after the same init and readiness checks as the other print paths.
     */
    @Override
    public PrintResponse printEndOfDay() {
        try {
            init();
            if (mPrinter == null) {
                throw new PrinterNotInitializedException("Printer not initialized");
            }

            if (!isPrinterReady()) {
                throw new PrinterNotReadyException("Printer not ready");
            }

            // Loaded after the readiness checks, so a missing or busy printer causes no database
            // query.
            Map<String, TransInfo> eod = getEodFromDatabase();

            Printer.Font font = Printer.Font.SANS_SERIF;
            try {
                // Failures to set the font type are ignored here, and printing continues with the
                // SDK's current font.
                mPrinter.setPrintFontType(context, "Sans Serif Font ");
            } catch (Exception e) {
            }

            GlobalData gData = GlobalData.getInstance();

            // Calendar.MONTH is zero-based, hence the +1. Month and day are both left-padded to
            // two digits; for example, 5 March prints as 05/03/ followed by the year.
            String month = StringUtil.leftPad(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1), 2, '0');

            String dateStr = StringUtil.leftPad(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), 2, '0') + "/" + month + "/" + String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            mPrinter.printString("Address", 20, Printer.Align.LEFT, false, false);
            mPrinter.printString(gData.getMerchantLoc(), 20, Printer.Align.LEFT, false, false);
            mPrinter.printString("------------------------------------------", 30, Printer.Align.CENTER, true, false);

            mPrinter.printString("Terminal Id", 20, Printer.Align.LEFT, false, false);
            mPrinter.printString(gData.getTerminalId() + "\n", 20, Printer.Align.LEFT, false, false);
            mPrinter.printString("------------------------------------------", 30, Printer.Align.CENTER, true, false);

            mPrinter.printString("Day: " + dateStr + "\n\n", 20, Printer.Align.LEFT, false, false);

            // The column header uses size 17, smaller than the 20 used elsewhere, matching the
            // size of each row.
            mPrinter.printString("Time|PAN              |Amount|Tran Type   |Response|", 17, Printer.Align.LEFT, false, false);
            mPrinter.printString("------------------------------------------", 30, Printer.Align.CENTER, true, false);

            long totalApprovedAmount = 0;
            int passCount = 0;
            // The total count reflects map entries, one for each row of today's transactions.
            int totalCount = eod.size();


            Iterator<Map.Entry<String, TransInfo>> iter = eod.entrySet().iterator();
            // Iterate over the HashMap
            while (iter.hasNext()) {

                // Get the entry at this iteration
                Map.Entry<String, TransInfo> entry = iter.next();
                TransInfo transInfo = entry.getValue();

                String value = transInfo.getTransmissionDateTime();
                // The stored date-time is read as MMddHHmmss, the same layout
                // printTransactionReceipt uses. Example: "0412153045" gives "15304", then "15:30",
                // padded to "15:30 ". A string shorter than nine characters throws, and this is
                // reported as UNKNOWN_ERROR.
                String timeStr = value.substring(4, 9);
                String time = StringUtil.rightPad(timeStr.substring(0, 2) + ":" + timeStr.substring(2, 4), 6, ' ');
                // The amount string must parse as a long. It stays in minor units for the running
                // total and is converted only for display, right-padded to nine characters.
                long amtLong = Long.valueOf(transInfo.getAmount());
                String amount = StringUtil.rightPad(MoneyUtil.kobo2Naira(amtLong), 9, ' ');
                String rc = transInfo.getResponseCode();
                String tranType = IsoMessageUtil.getTranTypeName(transInfo.getProcCode());
                // Only "00" counts as approved; any other code, or a null one, prints as Declined.
                // Example: rows of 1500 and 2500 with "00" plus one row with a null code give
                // passCount 2, a total of 4000 minor units and 1 failed.
                boolean succ = "00".equalsIgnoreCase(rc);
                if (succ) {
                    passCount++;
                    totalApprovedAmount += amtLong;
                }
                String status = succ ? "Approved" : "Declined";

                mPrinter.printString(time + "|" + transInfo.getMaskedPan() + "|" + amount + "|" + tranType + "|  " + status + " |", 17, Printer.Align.LEFT, false, false);
            }

            mPrinter.printString("------------------------------------------", 30, Printer.Align.CENTER, true, false);
            mPrinter.printString("Summary", 20, Printer.Align.LEFT, true, false);
            mPrinter.printString("Total Transactions: " + totalCount, 20, Printer.Align.LEFT, true, false);
            mPrinter.printString("Total Passed Transactions: " + passCount, 20, Printer.Align.LEFT, true, false);
            // The failed count is total minus passed, so it covers every row that is not "00".
            mPrinter.printString("Total Failed Transactions: " + (totalCount - passCount), 20, Printer.Align.LEFT, true, false);
            mPrinter.printString("Total Approved Amount: " + MoneyUtil.kobo2Naira(totalApprovedAmount), 20, Printer.Align.LEFT, true, false);

            int lineFill = 100;
            // The feed grows with the row count: 3 rows feed 103, and an empty day feeds 100.
            mPrinter.printPaper(totalCount + lineFill);
            int err = mPrinter.printFinish();

            if (err == 0) {
                return new PrintResponse(PrintStatus.SUCCESSFUL, PrintReasonCode.SUCCESS, "0", "Successful");
            } else {
                return new PrintResponse(PrintStatus.ERROR, PrintReasonCode.UNKNOWN_ERROR, "99", "Unknown error");
            }

        } catch (PrinterNotInitializedException e) {
            return new PrintResponse(PrintStatus.ERROR, PrintReasonCode.NOT_INITIALIZED, "99", "Printer Not initialized");
        } catch (PrinterNotReadyException e) {
            return new PrintResponse(PrintStatus.ERROR, PrintReasonCode.NOT_READY, "99", "Printer Not ready");
        } catch (Exception e) {
            e.printStackTrace();
            return new PrintResponse(PrintStatus.ERROR, PrintReasonCode.UNKNOWN_ERROR, "99", "Unknown error");

        }
    }

    /**
     * Assigns the SDK's shared printer, initialises it and clears its queued data; each call
     * repeats all three steps. If the shared printer is null, printInit throws inside the try,
     * mPrinter stays null and the error is logged. If printInit or clearPrintDataCache throws
     * after the assignment, mPrinter stays set, and later null checks treat the printer as
     * initialised.
     */
    private void init() {
        try {
            mPrinter = SDKInstance.mPrinter;
            mPrinter.printInit();
            mPrinter.clearPrintDataCache();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Printer not initialized");
            return;
        }
        // we don't care if this is not supported
        try {
            mPrinter.setPrintFontType(context, "Sans Serif Font ");

        } catch (Exception e) {

        }
    }

    /**
     * Overload that passes null options, so no extra key/value rows are printed.
     */
    private PrintResponse printTransactionReceipt(TransInfo transInfo, boolean customer, boolean reprint, boolean productMode) {
        return printTransactionReceipt(transInfo, customer, reprint, productMode, null);
    }

    /**
     * customer chooses the title, reprint appends "(Reprint)", and productMode skips the
     * transaction details and amount block, leaving the title, option rows and footer. Only
     * not-initialised, not-ready and RemoteException cases become responses here; any other
     * runtime exception reaches the caller.
     */
    private PrintResponse printTransactionReceipt(TransInfo transInfo, boolean customer, boolean reprint, boolean productMode, HashMap<String, String> options) {
        try {
            init();
            if (mPrinter == null) {
                throw new PrinterNotInitializedException("Printer not initialized");
            }
            // This local sans-serif font is used for every two-column line below, regardless of
            // the field font.
            Printer.Font font = Printer.Font.SANS_SERIF;
            try {
                mPrinter.setPrintFontType(context, "Sans Serif Font ");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Readiness is checked after init and the font call, so both have already run when
            // NOT_READY is returned.
            if (!isPrinterReady()) {
                throw new PrinterNotReadyException("Printer not ready");
            }

            // Example: customer=false and reprint=true give "* Merchant Copy (Reprint) *".
            String name = customer ? "Customer Copy" : "Merchant Copy";
            name = reprint ? name + " (Reprint)" : name;
            String title = "* " + name + " *";
            mPrinter.printString("------------------------------------------", 30, Printer.Align.CENTER, true, false);
            mPrinter.printString(title, 20, Printer.Align.CENTER, false, false);

            // Starts at zero so amtStr is always assigned, though it is printed only when
            // productMode is false.
            String amtStr = MoneyUtil.kobo2Naira(0L);
            if (!productMode) {
                Log.d(getClass().getSimpleName(), "Transaction ProcCode: " + transInfo.getProcCode());
                String transType = IsoMessageUtil.getTranTypeName(transInfo.getProcCode());
                String transType2 = "* " + transType + " *";
                String tranDate = transInfo.getTransmissionDateTime();
                // Needs at least ten characters in MMddHHmmss form. The year is not stored, so it
                // comes from the current clock. Example: "0412153045" prints as the current year
                // followed by -04-12 15:30:45.
                String month = tranDate.substring(0, 2);
                String day = tranDate.substring(2, 4);
                String hour = tranDate.substring(4, 6);
                String minute = tranDate.substring(6, 8);
                String second = tranDate.substring(8, 10);
                String tranDateStr = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)) + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;

                // The STAN is padded to six digits and the reference number to twelve; for
                // example, STAN 123 prints as "000123".
                String stanStr = StringUtil.leftPad(String.valueOf(transInfo.getStan()), 6, '0');
                String refStr = StringUtil.leftPad(String.valueOf(transInfo.getReferenceNumber()), 12, '0');
                // The amount must be a numeric string; a null or non-numeric value throws
                // NumberFormatException, which none of this method's handlers catch.
                amtStr = MoneyUtil.kobo2Naira(Long.parseLong(transInfo.getAmount()));
                String authMethod = transInfo.getAuthenticationMethod();
                String respCode = transInfo.getResponseCode();
                // Response codes missing from responseMessageMap print as "Declined".
                String outcome = IsoMessageUtil.responseMessageMap.containsKey(respCode) ? IsoMessageUtil.responseMessageMap.get(respCode) : "Declined";
                // When the processing code starts with "31", the transaction's printer message
                // replaces the response text. The processing code must have at least two
                // characters.
                String tranOutcome = "31".equalsIgnoreCase(transInfo.getProcCode().substring(0, 2)) ? transInfo.getPrinterMsg() : outcome;

                mPrinter.printString(transType2, 20, Printer.Align.CENTER, false, false);
                // An empty string at size 10 adds a short spacer line.
                mPrinter.printString("", 10, Printer.Align.LEFT, false, false);

                mPrinter.printString("Terminal No: " + transInfo.getTerminalId() + "\n", 20, Printer.Align.LEFT, false, false);
                mPrinter.printString("Tran Date: " + tranDateStr + "\n", 20, Printer.Align.LEFT, false, false);
                mPrinter.printString("------------------------------------------\n", 30, Printer.Align.CENTER, true, false);
                mPrinter.printString(tranOutcome, 24, Printer.Align.CENTER, true, false);
                mPrinter.printString("------------------------------------------", 30, Printer.Align.CENTER, true, false);

                mPrinter.print2StringInLine("Merchant: ", transInfo.getMerchantName(), 1, font, 20, Printer.Align.LEFT, false, false, false);
                mPrinter.print2StringInLine("Merchant Id: ", globalData.getMerchantId(), 1, font, 20, Printer.Align.LEFT, false, false, false);
                mPrinter.printString("Location: " + globalData.getMerchantLoc(), 20, Printer.Align.LEFT, false, false);
                mPrinter.print2StringInLine("Acquirer Id: ", globalData.getAcquirerId(), 1, font, 20, Printer.Align.LEFT, false, false, false);

                mPrinter.print2StringInLine("Card PAN: ", transInfo.getMaskedPan(), 1, font, 20, Printer.Align.LEFT, false, false, false);

                mPrinter.print2StringInLine("Name: ", transInfo.getCardHolderName(), 1, font, 20, Printer.Align.LEFT, false, false, false);
                mPrinter.print2StringInLine("Card Type: ", transInfo.getCardTypeName(), 1, font, 20, Printer.Align.LEFT, false, false, false);
                mPrinter.print2StringInLine("Account Type: ", IsoMessageUtil.getAccountTypeName(transInfo.getAccountType()), 1, font, 20, Printer.Align.LEFT, false, false, false);
                mPrinter.print2StringInLine("ExpiryDate: ", transInfo.getExpiryDate(), 1, font, 20, Printer.Align.LEFT, false, false, false);

                mPrinter.print2StringInLine("STAN: ", stanStr, 1, font, 20, Printer.Align.LEFT, false, false, false);
                mPrinter.print2StringInLine("AuthNum: ", transInfo.getAuthorizationNumber(), 1, font, 20, Printer.Align.LEFT, false, false, false);
                mPrinter.print2StringInLine("Ref No: ", refStr, 1, font, 20, Printer.Align.LEFT, false, false, false);
                mPrinter.print2StringInLine("Auth Method: ", authMethod, 1, font, 20, Printer.Align.LEFT, false, false, false);
                mPrinter.print2StringInLine("Status: ", respCode, 1, font, 20, Printer.Align.LEFT, false, false, false);
            }

            // Extra rows print as key/value pairs in HashMap iteration order, which need not match
            // insertion order. They sit between the card details and the amount block, and they
            // also print in product mode.
            if (options != null) {
                for (Map.Entry<String, String> option : options.entrySet()) {
                    mPrinter.print2StringInLine(option.getKey(), option.getValue(), 1, font, 20, Printer.Align.LEFT, false, false, false);
                }
            }

            if (!productMode) {
                // The amount line and the total line show the same value.
                mPrinter.print2StringInLine("Amt: ", "NGN " + amtStr, 1, font, 20, Printer.Align.LEFT, false, false, false);
                mPrinter.printString("---------------", 20, Printer.Align.RIGHT, false, false);
                mPrinter.print2StringInLine("Total: ", "NGN " + amtStr, 1, font, 20, Printer.Align.LEFT, false, false, false);
                mPrinter.printString("---------------", 20, Printer.Align.RIGHT, false, false);
            }

            mPrinter.printString("Please retain your receipt. Thank you.", 20, Printer.Align.CENTER, false, false);
            mPrinter.printString("Powered by Sample Vendor", 20, Printer.Align.CENTER, false, false);
            mPrinter.printString("www.vendor.example", 20, Printer.Align.CENTER, false, false);
            mPrinter.printString("support@vendor.example", 20, Printer.Align.CENTER, false, false);
            mPrinter.printString("------------------------------------------\n\n", 30, Printer.Align.CENTER, true, false);

            // The feed gives the footer's trailing blank lines room before printFinish runs the
            // queued job.
            mPrinter.printPaper(50);
            int err = mPrinter.printFinish();

            if (err == 0) {
                return new PrintResponse(PrintStatus.SUCCESSFUL, PrintReasonCode.SUCCESS, "0", "Successful");
            } else {
                return new PrintResponse(PrintStatus.ERROR, PrintReasonCode.UNKNOWN_ERROR, "99", "Unknown error");
            }

        } catch (PrinterNotInitializedException e) {
            return new PrintResponse(PrintStatus.ERROR, PrintReasonCode.NOT_INITIALIZED, "99", "Printer Not initialized");
        } catch (PrinterNotReadyException e) {
            return new PrintResponse(PrintStatus.ERROR, PrintReasonCode.NOT_READY, "99", "Printer Not ready");
        } catch (RemoteException e) {
            e.printStackTrace();
            return new PrintResponse(PrintStatus.ERROR, PrintReasonCode.UNKNOWN_ERROR, "99", "Unknown error");
        }
    }

    /**
     * Reads today's transactions through TransInfoDao. A null list gives an empty map, which
     * produces a report with no rows and zero totals.
     */
    private Map<String, TransInfo> getEodFromDatabase() {
        Map<String, TransInfo> result = new LinkedHashMap<String, TransInfo>();
        TransInfoDao transInfoDao = new TransInfoDao(context);
        List<TransInfo> findByToday = transInfoDao.findByToday();
        if (findByToday != null) {
            for (TransInfo transInfo : findByToday) {
                // Rows are keyed by their position in the query result, so every row is kept
                // and printed in query order.
                result.put(String.valueOf(result.size()), transInfo);
            }
        }

        return result;
    }

    /**
     * A null align throws NullPointerException from the enum switch.
     */
    private Printer.Align getWposAlignment(Align align) {
        switch (align) {
            case LEFT:
                return Printer.Align.LEFT;
            case CENTER:
                return Printer.Align.CENTER;
            case RIGHT:
                return Printer.Align.RIGHT;
        }
        // Default is center
        return Printer.Align.CENTER;
    }

    /**
     * Any font constant not listed here maps to the SDK default.
     */
    private Printer.Font getWposFont(Font font) {
        switch (font) {

            case MONOSPACE:
                return Printer.Font.MONOSPACE;
            case SERIF:
                return Printer.Font.SERIF;
            case SANS_SERIF:
                return Printer.Font.SANS_SERIF;
            case DEFAULT_BOLD:
                return Printer.Font.DEFAULT_BOLD;
            default:
                return Printer.Font.DEFAULT;
        }
    }
}

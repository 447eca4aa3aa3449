/*
 * Prints receipts, end-of-day reports and configuration reports on a background thread and returns
 * the printer service's response to a handler. The print kind, the custom flag and the optional
 * extra data are fixed at construction. doInBackground takes a Context first and, for receipts, an
 * optional retrieval reference number second. Receipt kinds look up a stored transaction by that
 * reference, or use findLastTransaction when it is absent or empty, and turn a missing record into
 * a NO_TRANSACTION_TO_PRINT error. onPostExecute passes every kind's result to the handler.
 */
package com.valvoria.common.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.valvoria.common.printer.handler.PrinterHandler;
import com.valvoria.common.printer.models.PrintResponse;
import com.valvoria.common.printer.services.PrinterService;
import com.valvoria.common.printer.types.PrintReasonCode;
import com.valvoria.common.printer.types.PrintStatus;
import com.valvoria.common.transactions.dao.TransInfoDao;
import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.utils.StringUtil;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrinterTask extends AsyncTask<Object, Void, PrintResponse> {

    private static final Logger LOG = LoggerFactory.getLogger(PrinterTask.class);

    /**
     * PRINT_CUSTOM_RECEIPT, PRINT_EOD and PRINT_CONFIG need only the Context; the other four also
     * read a transaction.
     */
    public enum PrintTaskType {PRINT_CUSTOM_RECEIPT, PRINT_CUSTOMER_RECEIPT, PRINT_MERCHANT_RECEIPT,
            REPRINT_CUSTOMER_RECEIPT, REPRINT_MERCHANT_RECEIPT, PRINT_EOD, PRINT_CONFIG};
    private PrintTaskType taskType;
    private PrinterHandler printerHandler;
    private PrinterService printerService;
    /**
     * The custom flag and additionalData are forwarded unchanged to every receipt print call.
     * additionalData stays null when none is given.
     */
    private boolean custom = false;
    private HashMap<String, String> additionalData = null;

    public PrinterTask(PrinterService printingService, PrintTaskType taskType,
                       PrinterHandler printerHandler, boolean isCustom, HashMap<String, String> additionalData) {
        this.printerService = printingService;
        this.taskType = taskType;
        this.printerHandler = printerHandler;
        this.custom = isCustom;

        if (additionalData != null) {
            this.additionalData = additionalData;
        }
    }

    @Override
    protected PrintResponse doInBackground(Object... params) {
        // Starts as an UNKNOWN_ERROR response, which is what comes back if any step below throws.
        // One example is an empty params, where reading params[0] fails.
        PrintResponse response = new PrintResponse(PrintStatus.ERROR, PrintReasonCode.UNKNOWN_ERROR, "99", "Unknown error");

        try {
            // A non-Context first argument throws ClassCastException, and the catch below turns
            // that into the default error response.
            Context context = (Context) params[0];
            switch (taskType) {
                case PRINT_CUSTOM_RECEIPT:
                    response = printerService.printCustomReceipt(this.custom, this.additionalData);
                    break;
                case PRINT_CUSTOMER_RECEIPT:
                    // A first-time print insists on a second argument and returns
                    // MISSING_RETRIEVAL_REF_NO without one. An empty second argument is still
                    // accepted and then selects the latest transaction.
                    if (params.length < 2) {
                        response = new PrintResponse(PrintStatus.ERROR,
                                PrintReasonCode.MISSING_RETRIEVAL_REF_NO,
                                "99", "Missing Transaction details");
                    } else {
                        TransInfo transInfo = getTransaction(params, context);

                        if (transInfo == null) {
                            LOG.info("No transaction in database to print customer receipt");
                            response = new PrintResponse(PrintStatus.ERROR,
                                    PrintReasonCode.NO_TRANSACTION_TO_PRINT,
                                    "99", "No transaction to reprint");

                        } else {
                            LOG.info("Found transaction retRef: [{}] with Stan: [{}] in database to print customer receipt",
                                    new Object[]{transInfo.getReferenceNumber(), transInfo.getStan()});
                            response = printerService.printCustomerReceipt(transInfo, this.custom, this.additionalData);
                        }
                    }
                    break;
                case PRINT_MERCHANT_RECEIPT:
                    if (params.length < 2) {
                        response = new PrintResponse(PrintStatus.ERROR,
                                PrintReasonCode.MISSING_RETRIEVAL_REF_NO,
                                "99", "Missing Transaction details");
                    } else {
                        TransInfo transInfo = getTransaction(params, context);

                        if (transInfo == null) {
                            LOG.info("No transaction in database to print merchant receipt");
                            response = new PrintResponse(PrintStatus.ERROR,
                                    PrintReasonCode.NO_TRANSACTION_TO_PRINT,
                                    "99", "No transaction to reprint");

                        } else {
                            LOG.info("Found transaction retRef: [{}] with Stan: [{}] in database to print merchant receipt",
                                    new Object[]{transInfo.getReferenceNumber(), transInfo.getStan()});
                            response = printerService.printMerchantReceipt(transInfo, this.custom, this.additionalData);
                        }
                    }
                    break;
                // Reprints skip the argument count check, so with only a Context they fall back to
                // findLastTransaction.
                case REPRINT_CUSTOMER_RECEIPT:
                    TransInfo transInfo = getTransaction(params, context);

                    if (transInfo == null) {
                        LOG.info("No transaction in database to reprint customer receipt");
                        response = new PrintResponse(PrintStatus.ERROR,
                                PrintReasonCode.NO_TRANSACTION_TO_PRINT,
                                "99", "No transaction to reprint");

                    } else {
                        LOG.info("Found transaction retRef: [{}] with Stan: [{}] in database to reprint customer receipt",
                                new Object[]{transInfo.getReferenceNumber(), transInfo.getStan()});
                        response = printerService.reprintCustomerCopy(transInfo, this.custom, this.additionalData);
                    }
                    break;
                case REPRINT_MERCHANT_RECEIPT:
                    // Reuses the transInfo variable declared in the previous case, since all cases
                    // of a switch share one scope.
                    transInfo = getTransaction(params, context);

                    if (transInfo == null) {
                        LOG.info("No transaction in database to reprint merchant receipt");
                        response = new PrintResponse(PrintStatus.ERROR,
                                PrintReasonCode.NO_TRANSACTION_TO_PRINT,
                                "99", "No transaction to reprint");

                    } else {
                        LOG.info("Found transaction retRef: [{}] with Stan: [{}] in database to reprint merchant receipt",
                                new Object[]{transInfo.getReferenceNumber(), transInfo.getStan()});
                        response = printerService.reprintMerchantCopy(transInfo, this.custom, this.additionalData);
                    }
                    break;
                case PRINT_EOD:
                    // End-of-day and config reports ignore the custom flag and additionalData.
                    response = printerService.printEndOfDay();
                    break;
                case PRINT_CONFIG:
                    response = printerService.printConfig();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Each call opens a new TransInfoDao on the given context. For example, params {context,
     * "123456"} looks up reference 123456, while {context} or {context, ""} returns whatever
     * findLastTransaction finds.
     */
    private TransInfo getTransaction(Object[] params, Context context) {
        TransInfo transInfo;
        TransInfoDao transInfoDao = new TransInfoDao(context);

        // The second argument is converted with String.valueOf, so any type is accepted and its
        // text is used as the retrieval reference.
        if (params.length > 1 && !StringUtil.isEmpty(String.valueOf(params[1]))) {
            transInfo = transInfoDao.findByRetRefNo(String.valueOf(params[1]));
        } else {
            transInfo = transInfoDao.findLastTransaction();
        }
        return transInfo;
    }


    @Override
    protected void onProgressUpdate(Void... values) {

    }

    @Override
    protected void onPostExecute(PrintResponse result) {
        // Every print kind gets the same callback, so the handler must be non-null for all of
        // them.
        switch (taskType) {
            case PRINT_CUSTOM_RECEIPT:
                printerHandler.onReponse(result);
                break;
            case PRINT_CUSTOMER_RECEIPT:
                printerHandler.onReponse(result);
                break;
            case PRINT_MERCHANT_RECEIPT:
                printerHandler.onReponse(result);
                break;
            case REPRINT_CUSTOMER_RECEIPT:
                printerHandler.onReponse(result);
                break;
            case REPRINT_MERCHANT_RECEIPT:
                printerHandler.onReponse(result);
                break;
            case PRINT_EOD:
                printerHandler.onReponse(result);
                break;
            case PRINT_CONFIG:
                printerHandler.onReponse(result);
                break;
            default:
                break;
        }

        this.cancel(true);
    }
}

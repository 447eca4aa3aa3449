/*
 * Runs one card transaction operation off the main thread. The constructor fixes the operation
 * type, the EMV and printer services and a listener. doInBackground builds a
 * TransactionServiceImpl from these plus the activity passed to execute, then calls the one
 * do-method that matches the type. Outcomes reach the caller through the listener, not through the
 * Boolean result.
 */
package com.valvoria.common.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.valvoria.common.emv.transaction.services.EmvTransactionService;
import com.valvoria.common.models.TransactionTaskType;
import com.valvoria.common.printer.services.PrinterService;
import com.valvoria.common.transactions.handler.TransactionListener;
import com.valvoria.common.transactions.models.TransactionErrorResponse;
import com.valvoria.common.transactions.models.TransactionParameter;
import com.valvoria.common.transactions.services.TransactionService;
import com.valvoria.common.transactions.services.impl.TransactionServiceImpl;

/**
 * The Object varargs carry, in order, the Activity and then the TransactionParameter; the progress
 * type is Void.
 */
public class TransactionTask extends AsyncTask<Object, Void, Boolean> {

    /**
     * Each field is set once by the constructor; the listener is passed into every do-call, and
     * the two services go to the new TransactionServiceImpl.
     */
    private EmvTransactionService emvTransactionService;
    private PrinterService printerService;
    private TransactionTaskType taskType;
    private TransactionListener transactionListener;

    public TransactionTask(EmvTransactionService emvTransactionService,
                           PrinterService printerService,
                           TransactionTaskType taskType,
                           TransactionListener transactionListener) {

        this.emvTransactionService = emvTransactionService;
        this.printerService = printerService;
        this.taskType = taskType;
        this.transactionListener = transactionListener;
    }


    @Override
    protected Boolean doInBackground(Object... objects) {

        // Activity and parameter stay null when execute gets too few arguments, e.g.
        // execute(activity) leaves the parameter null; an argument of the wrong type throws
        // ClassCastException on its cast.
        Activity activity = null;

        if (objects != null && objects.length > 0) {
            activity = (Activity) objects[0];
        }

        TransactionParameter transactionParameter = null;
        if (objects != null && objects.length > 1) {
            transactionParameter = (TransactionParameter) objects[1];
        }

        // A new service is built on every run, so nothing carries over through it from an earlier
        // task.
        TransactionService transactionService = new TransactionServiceImpl(activity,
                emvTransactionService, printerService);

        // A null taskType makes this switch throw NullPointerException before any listener call.
        switch (taskType) {
            case SALE:
                transactionService.doSale(transactionParameter, transactionListener);
                break;
            case PRE_AUTH:
                transactionService.doPreAuth(transactionParameter, transactionListener);
                break;
            case SALE_COMEPLETION:
                transactionService.doSaleCompletion(transactionParameter, transactionListener);
                break;
            case CARD_VERIFICATION:
                transactionService.doCardVerification(transactionParameter, transactionListener);
                break;
            case BALANCE:
                transactionService.doBalance(transactionParameter, transactionListener);
                break;
            case REFUND:
                transactionService.doRefund(transactionParameter, transactionListener);
                break;
            case CASH_BACK:
                transactionService.doCashBack(transactionParameter, transactionListener);
                break;
            case CASH_ADVANCE:
                transactionService.doCashAdvance(transactionParameter, transactionListener);
                break;
            // Settlement takes no TransactionParameter, so objects[1] is ignored on this path.
            case SETTLEMENT:
                transactionService.doSettlement(transactionListener);
                break;
            // Reached for enum values with no case above; the listener, if one was given, gets
            // error code "0" before the task returns false.
            default:
                if (transactionListener != null) {
                    transactionListener.onFailed(new TransactionErrorResponse.Builder()
                            .setErrorCode("0")
                            .setErrorDescription("Unknown transaction type: " + taskType)
                            .build());
                }
                return false;
        }

        // True only means an operation was dispatched; whether it succeeded is reported through
        // the listener.
        return true;
    }

    /**
     * Left empty, and nothing in this class calls publishProgress.
     */
    @Override
    protected void onProgressUpdate(Void... values) {
    }
}

/*
 * Runs card payment operations by pairing a Wpos EMV transaction service with a printer service
 * inside an asynchronous TransactionTask, creating one task per call and running it on AsyncTask's
 * thread pool. Callbacks arrive as common-layer listener events and are converted to manager-layer
 * models before reaching the caller's listener. Most operations share the transactionListener
 * adapter, which forwards to whatever listener the latest such call stored, while balance and
 * settlement build their own adapters per call. The class also reads stored payments from
 * TransInfoDao and converts them to TransactionDetails.
 */
package com.valvoria.pos.transactions;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.valvoria.common.models.TransactionTaskType;
import com.valvoria.common.tasks.TransactionTask;
import com.valvoria.common.transactions.dao.TransInfoDao;
import com.valvoria.common.transactions.handler.PaymentCardTransactionListener;
import com.valvoria.common.transactions.models.Balance;
import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.transactions.models.TransactionErrorResponse;
import com.valvoria.common.transactions.models.TransactionResponse;
import com.valvoria.manager.handler.DefaultTransactionListener;
import com.valvoria.manager.handler.PaymentCardBalanceTransactionListener;
import com.valvoria.manager.models.TransactionDetails;
import com.valvoria.manager.models.TransactionParameter;
import com.valvoria.pos.Pos;
import com.galbedex.emv.transaction.services.impl.WposEmvTransactionServiceImpl;
import com.galbedex.pinpad.PinpadResource;
import com.galbedex.printer.impl.WposPrinterServiceImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Transaction {

    /**
     * Overwritten by each do* method that uses the shared adapter, so callbacks go to the listener
     * of the most recent such call.
     */
    private com.valvoria.manager.handler.PaymentCardTransactionListener listener;

    /**
     * Given to both the EMV service and the TransactionTask. It reads listener when each callback
     * fires, so listener has to be assigned before a task starts, and it converts responses and
     * errors to their manager-layer models.
     */
    PaymentCardTransactionListener transactionListener = new PaymentCardTransactionListener() {
        @Override
        public void onStart(boolean hasBackButton) {
            listener.onStart(hasBackButton);
        }

        @Override
        public void onStop(boolean hasBackButton) {
            listener.onStop(hasBackButton);
        }

        @Override
        public void onSucess(TransactionResponse response) {
            listener.onSucess(com.valvoria.manager.models.TransactionResponse.getTransactionResponse(response));
        }

        @Override
        public void onFailed(TransactionErrorResponse errorResponse) {
            listener.onFailed(com.valvoria.manager.models.TransactionErrorResponse.convert(errorResponse));
        }
    };

    public Transaction() {
    }

    /**
     * Starts a sale and returns at once; the outcome arrives later through onStart, onStop,
     * onSucess or onFailed on the listener.
     */
    public void doSale(final Activity context,
                       final PinpadResource pinpadSource,
                       final TransactionParameter inputParameter,
                       final com.valvoria.manager.handler.PaymentCardTransactionListener listener) {
        // This must come before the task is created, because the shared adapter dereferences
        // listener on its first callback.
        this.listener = listener;
        // Each call gets a fresh TransInfo and the converted pinpad resource, and the same adapter
        // is passed here and to the task.
        WposEmvTransactionServiceImpl emvService = new WposEmvTransactionServiceImpl(context, new TransInfo(), pinpadSource.convert(), transactionListener);
        // The printer service is built from Pos.context rather than from the Activity passed in.
        WposPrinterServiceImpl printerService = new WposPrinterServiceImpl(Pos.context);


        TransactionTask transactionTask = new TransactionTask(emvService,
                printerService,
                TransactionTaskType.SALE,
                transactionListener);
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the default serial queue. The task receives the Activity and the converted
        // parameters.
        transactionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, inputParameter.convert());
    }

    /**
     * Same flow as doSale, with task type PRE_AUTH.
     */
    public void doPreAuth(final Activity context,
                       final PinpadResource pinpadSource,
                       final TransactionParameter inputParameter,
                       final com.valvoria.manager.handler.PaymentCardTransactionListener listener) {
        this.listener = listener;
        WposEmvTransactionServiceImpl emvService = new WposEmvTransactionServiceImpl(context, new TransInfo(), pinpadSource.convert(), transactionListener);
        WposPrinterServiceImpl printerService = new WposPrinterServiceImpl(Pos.context);


        TransactionTask transactionTask = new TransactionTask(emvService,
                printerService,
                TransactionTaskType.PRE_AUTH,
                transactionListener);
        transactionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, inputParameter.convert());
    }

    /**
     * Same flow as doSale, with task type SALE_COMEPLETION.
     */
    public void doSaleCompletion(final Activity context,
                       final PinpadResource pinpadSource,
                       final TransactionParameter inputParameter,
                       final com.valvoria.manager.handler.PaymentCardTransactionListener listener) {
        this.listener = listener;
        WposEmvTransactionServiceImpl emvService = new WposEmvTransactionServiceImpl(context, new TransInfo(), pinpadSource.convert(), transactionListener);
        WposPrinterServiceImpl printerService = new WposPrinterServiceImpl(Pos.context);


        TransactionTask transactionTask = new TransactionTask(emvService,
                printerService,
                TransactionTaskType.SALE_COMEPLETION,
                transactionListener);
        transactionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, inputParameter.convert());
    }

    /**
     * Same flow as doSale, with task type CARD_VERIFICATION.
     */
    public void doCardVerification(final Activity context,
                                final PinpadResource pinpadSource,
                                final TransactionParameter inputParameter,
                                final com.valvoria.manager.handler.PaymentCardTransactionListener listener) {
        this.listener = listener;
        WposEmvTransactionServiceImpl emvService = new WposEmvTransactionServiceImpl(context, new TransInfo(), pinpadSource.convert(), transactionListener);
        WposPrinterServiceImpl printerService = new WposPrinterServiceImpl(Pos.context);


        TransactionTask transactionTask = new TransactionTask(emvService,
                printerService,
                TransactionTaskType.CARD_VERIFICATION,
                transactionListener);
        transactionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, inputParameter.convert());
    }

    /**
     * A balance enquiry leaves the listener field untouched, because it uses its own adapter.
     */
    public void doBalance(final Activity context,
                          final PinpadResource pinpadSource,
                          final TransactionParameter inputParameter,
                          final PaymentCardBalanceTransactionListener listener) {
        // This local adapter adds onBalanceResponse, which converts both the response and the
        // Balance, and closes over this call's listener, so other operations cannot redirect its
        // callbacks.
        com.valvoria.common.transactions.handler.PaymentCardBalanceTransactionListener transactionListener = new com.valvoria.common.transactions.handler.PaymentCardBalanceTransactionListener() {
            @Override
            public void onBalanceResponse(TransactionResponse response, Balance balance) {
                listener.onBalanceResponse(com.valvoria.manager.models.TransactionResponse.getTransactionResponse(response), com.valvoria.manager.models.Balance.convert(balance));
            }

            @Override
            public void onStart(boolean hasBackButton) {
                listener.onStart(hasBackButton);
            }

            @Override
            public void onStop(boolean hasBackButton) {
                listener.onStop(hasBackButton);
            }

            @Override
            public void onSucess(TransactionResponse response) {
                listener.onSucess(com.valvoria.manager.models.TransactionResponse.getTransactionResponse(response));
            }

            @Override
            public void onFailed(TransactionErrorResponse errorResponse) {
                listener.onFailed(com.valvoria.manager.models.TransactionErrorResponse.convert(errorResponse));
            }
        };
        // Built exactly as in doSale, but given the local balance adapter.
        WposEmvTransactionServiceImpl emvService = new WposEmvTransactionServiceImpl(context, new TransInfo(), pinpadSource.convert(), transactionListener);
        WposPrinterServiceImpl printerService = new WposPrinterServiceImpl(Pos.context);


        TransactionTask transactionTask = new TransactionTask(emvService,
                printerService,
                TransactionTaskType.BALANCE,
                transactionListener);
        transactionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, inputParameter.convert());
    }

    /**
     * Same flow as doSale, with task type REFUND.
     */
    public void doRefund(final Activity context,
                         final PinpadResource pinpadSource,
                         final TransactionParameter inputParameter,
                         final com.valvoria.manager.handler.PaymentCardTransactionListener listener) {
        this.listener = listener;
        WposEmvTransactionServiceImpl emvService = new WposEmvTransactionServiceImpl(context, new TransInfo(), pinpadSource.convert(), transactionListener);
        WposPrinterServiceImpl printerService = new WposPrinterServiceImpl(Pos.context);


        TransactionTask transactionTask = new TransactionTask(emvService,
                printerService,
                TransactionTaskType.REFUND,
                transactionListener);
        transactionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, inputParameter.convert());
    }

    /**
     * Same flow as doSale, with task type CASH_BACK.
     */
    public void doCashback(final Activity context,
                         final PinpadResource pinpadSource,
                         final TransactionParameter inputParameter,
                         final com.valvoria.manager.handler.PaymentCardTransactionListener listener) {
        this.listener = listener;
        WposEmvTransactionServiceImpl emvService = new WposEmvTransactionServiceImpl(context, new TransInfo(), pinpadSource.convert(), transactionListener);
        WposPrinterServiceImpl printerService = new WposPrinterServiceImpl(Pos.context);


        TransactionTask transactionTask = new TransactionTask(emvService,
                printerService,
                TransactionTaskType.CASH_BACK,
                transactionListener);
        transactionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, inputParameter.convert());
    }

    /**
     * Same flow as doSale, with task type CASH_ADVANCE.
     */
    public void doCashAdvance(final Activity context,
                              final PinpadResource pinpadSource,
                              final TransactionParameter inputParameter,
                              final com.valvoria.manager.handler.PaymentCardTransactionListener listener) {
        this.listener = listener;
        WposEmvTransactionServiceImpl emvService = new WposEmvTransactionServiceImpl(context, new TransInfo(), pinpadSource.convert(), transactionListener);
        WposPrinterServiceImpl printerService = new WposPrinterServiceImpl(Pos.context);


        TransactionTask transactionTask = new TransactionTask(emvService,
                printerService,
                TransactionTaskType.CASH_ADVANCE,
                transactionListener);
        transactionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, inputParameter.convert());
    }

    /**
     * Settlement takes no pinpad or input parameters and reports through a
     * DefaultTransactionListener instead of the payment card listener.
     */
    public void doSettlement(final Activity context,
                           final DefaultTransactionListener listener) {

        // Local adapter, so the listener field and any running card operation's callbacks are
        // unaffected.
        com.valvoria.common.transactions.handler.DefaultTransactionListener transactionListener = new com.valvoria.common.transactions.handler.DefaultTransactionListener() {
            @Override
            public void onStart(boolean buttonStatus) {
                listener.onStart(buttonStatus);
            }

            @Override
            public void onStop(boolean buttonStatus) {
                listener.onStop(buttonStatus);
            }

            @Override
            public void onSucess(TransactionResponse response) {
                listener.onSucess(com.valvoria.manager.models.TransactionResponse.getTransactionResponse(response));
            }

            @Override
            public void onFailed(TransactionErrorResponse errorResponse) {
                listener.onFailed(com.valvoria.manager.models.TransactionErrorResponse.convert(errorResponse));
            }
        };

        // Uses the two-argument EMV service constructor, with no pinpad resource or listener.
        WposEmvTransactionServiceImpl emvService = new WposEmvTransactionServiceImpl(context, new TransInfo());
        WposPrinterServiceImpl printerService = new WposPrinterServiceImpl(Pos.context);

        TransactionTask transactionTask = new TransactionTask(emvService,
                printerService,
                TransactionTaskType.SETTLEMENT,
                transactionListener);
        // Executed with the Activity alone, since there are no converted parameters to pass.
        transactionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
    }

    /**
     * Passes dateFrom and dateTo unchanged to getAllPaymentsByDate, so the caller has to use the
     * same units the DAO stores. Each result is converted to TransactionDetails in the DAO's
     * order.
     */
    public List<TransactionDetails> getTransactionList(long dateFrom, long dateTo) {
        List<TransactionDetails> list = new ArrayList<>();
        TransInfoDao dao = new TransInfoDao(Pos.context);

        // Logs the bounds and each record's epoch at error level, which makes date-filter
        // mismatches visible in the log.
        Log.e(getClass().getSimpleName(), "DATE start = " + dateFrom);
        Log.e(getClass().getSimpleName(), "DATE end = " + dateTo);
        List<TransInfo> trans = dao.getAllPaymentsByDate(dateFrom, dateTo);
        for (TransInfo item: trans) {
            Log.e(getClass().getSimpleName(), "transaction item epoch = " + item.getPaymentDateEpoch());
            list.add(TransactionDetails.convert(item));
        }
        // The DAO list size is logged, and it matches the returned list because each record is
        // added exactly once.
        Log.e(getClass().getSimpleName(), "transaction item list size = " + trans.size());

        return list;
    }

    /**
     * Same conversion as getTransactionList, but over every stored record from findAll.
     */
    public List<TransactionDetails> getAllTransaction() {
        List<TransactionDetails> list = new ArrayList<>();
        TransInfoDao dao = new TransInfoDao(Pos.context);

        List<TransInfo> trans = dao.findAll();
        for (TransInfo item: trans) {
            list.add(TransactionDetails.convert(item));
        }

        return list;
    }

    /**
     * Returns the last millisecond of the calendar day that contains startOfDay, in the default
     * time zone. For example, an input at 08:15 on a given day yields 23:59:59.999 of that same
     * day.
     */
    private static long endOfDay(long startOfDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(startOfDay));
        // Only the time-of-day fields are set, so the day from startOfDay is kept.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        return calendar.getTime().getTime();
    }

}

/*
 * Static helpers that each build a new DataInstance from the given context, which reassigns that
 * class's shared context, and return an unexecuted Call from the Retrofit-generated service for
 * the caller to enqueue or execute. The class is abstract and cannot be instantiated. Its instance
 * overrides return null, and the static helpers do not call them because they go through the
 * generated proxy instead.
 */
package com.valvoria.common.data;

import android.content.Context;

import com.valvoria.common.models.email.EmailReceiptRequest;
import com.valvoria.common.models.log.KibanaLogging;
import com.valvoria.common.models.log.TransactionLog;
import com.valvoria.common.models.log.TransactionLogMerchant;
import com.valvoria.common.models.terminal.TerminalConfiguration;
import com.valvoria.common.models.terminal.TerminalKey;
import com.valvoria.common.models.terminal.TerminalKeyExportResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;

public abstract class DataServiceImpl implements DataService {

    public static Call<TerminalConfiguration> downloadParams(Context context, String terminalSerial) {
        return new DataInstance(context).getDataInstance().downloadParams(terminalSerial);
    }

    public static Call<TerminalKeyExportResponse> downloadTerminalKey(Context context, TerminalKey terminalKey) {
        return new DataInstance(context).getDataInstance().exportKey(terminalKey);
    }

    public static Call<ArrayList<TransactionLog>> getTransactionForPOS(Context context, String terminalId, String dateStart, String dateEnd) {
        return new DataInstance(context).getDataInstance().getTransactionForPOS(terminalId, dateStart, dateEnd);
    }

    public static Call<Void> sendEmailNotification(Context context, EmailReceiptRequest receiptRequest) {
        return new DataInstance(context).getDataInstance().sendEmailNotification(receiptRequest);
    }

    public static Call<KibanaLogging> logToKibana(Context context, @Body KibanaLogging kibanaLogging) {
        return new DataInstance(context).getDataInstance().logToKibana(kibanaLogging);
    }

    public static Call<TransactionLog> logTransaction(Context context, @Body TransactionLog pTransaction) {
        return new DataInstance(context).getDataInstance().logTransaction(pTransaction);
    }

    public static Call<TransactionLogMerchant> logTransactionToMerchant(Context context, String url, TransactionLogMerchant pTransactionMerchant) {
        return new DataInstance(context).getDataInstance().logTransactionMerchant(url, pTransactionMerchant);
    }

    /**
     * Returns null. The static downloadParams above reaches the endpoint through the generated
     * proxy, not through this method.
     */
    @Override
    public Call<TerminalConfiguration> downloadParams(String terminalSerial) {
        return null;
    }

    @Override
    public Call<TerminalKeyExportResponse> exportKey(TerminalKey key) {
        return null;
    }

    @Override
    public Call<ArrayList<TransactionLog>> getTransactionForPOS(String terminalId, String dateStart, String dateEnd) {
        return null;
    }

    @Override
    public Call<TransactionLog> logTransaction(TransactionLog log) {
        return null;
    }

    @Override
    public Call<Void> sendEmailNotification(EmailReceiptRequest receiptRequest) {
        return null;
    }

}

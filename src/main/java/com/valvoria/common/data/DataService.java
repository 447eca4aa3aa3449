/*
 * Declares the HTTP endpoints as a Retrofit interface, for which Retrofit generates the
 * implementation. Each method returns a Call that is run later with enqueue or execute. Paths
 * without a leading slash resolve under the base URL's path, and paths with one resolve from the
 * host root. logTransactionMerchant takes its whole URL from the caller through @Url.
 */
package com.valvoria.common.data;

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
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface DataService {

    @GET("tms/configuration/v1/getConfiguration")
    Call<TerminalConfiguration> downloadParams(@Query("serialNo") String terminalSerial);

    @POST("/tms/security/keys/export")
    Call<TerminalKeyExportResponse> exportKey(@Body TerminalKey key);

    @POST("tms/transaction/v1/create")
    Call<TransactionLog> logTransaction(@Body TransactionLog log);

    /**
     * All three query values are sent exactly as given, and this method sets no date format.
     */
    @GET("tms/transaction/v1/GetListForPOS")
    Call<ArrayList<TransactionLog>> getTransactionForPOS(@Query("terminalId") String terminalId, @Query("dateStart") String dateStart, @Query("dateEnd") String dateEnd);

    @POST("posreceipt/v1/email/sendReceipt")
    Call<Void> sendEmailNotification(@Body EmailReceiptRequest receiptRequest);

    @POST("/logstash")
    Call<KibanaLogging> logToKibana(@Body KibanaLogging receiptRequest);

    @POST
    Call<TransactionLogMerchant> logTransactionMerchant(@Url String url, @Body TransactionLogMerchant log);
}

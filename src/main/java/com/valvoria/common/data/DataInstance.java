/*
 * Sends a payment terminal's requests to a TMS server through one shared Retrofit service and
 * hands the results to listeners, a UI Handler or an error log. The constructor stores the context
 * in a static field and builds an OkHttp client. That client's interceptors add an API key, a JSON
 * content type and cache headers chosen by connectivity. Each public method gets its call from
 * DataServiceImpl, which builds a fresh DataInstance, and then enqueues the call. Depending on the
 * method, failures go to a listener, the Handler, an ERROR entry sent through AppUtils, or only a
 * printed stack trace.
 */
package com.valvoria.common.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valvoria.common.handler.TerminalConfigurationDownloadListener;
import com.valvoria.common.handler.TerminalKeyExportListener;
import com.valvoria.common.handler.TransactionLogListener;
import com.valvoria.common.models.LogType;
import com.valvoria.common.models.email.EmailReceiptRequest;
import com.valvoria.common.models.log.KibanaLogging;
import com.valvoria.common.models.log.NibssISOMessage;
import com.valvoria.common.models.log.TransactionLog;
import com.valvoria.common.models.log.TransactionLogMerchant;
import com.valvoria.common.models.terminal.TerminalConfiguration;
import com.valvoria.common.models.terminal.TerminalKey;
import com.valvoria.common.models.terminal.TerminalKeyExportResponse;
import com.valvoria.common.transactions.dao.TransInfoDao;
import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.utils.AppExecutors;
import com.valvoria.common.utils.AppUtils;
import com.valvoria.common.utils.DataConverter;
import com.valvoria.common.utils.GlobalData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DataInstance {

    /**
     * Static, so every DataInstance shares it. It is created lazily in getInstance and never
     * reassigned after that.
     */
    private static Retrofit INSTANCE;
    /**
     * Client built by this instance's constructor and handed to getInstance on every
     * getDataInstance call.
     */
    private OkHttpClient okHttpClient;

    /**
     * Shared by all instances and overwritten by every constructor. isOnline, the callbacks and
     * the disk tasks read whichever context was set most recently, which may not be the one this
     * instance was built with.
     */
    private static Context ctx;

    /**
     * Runs once per request in practice: every DataServiceImpl helper constructs a new instance,
     * so ctx is reassigned and a new client with its own interceptors is built each time.
     */
    public DataInstance(Context context) {
        ctx = context;
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE logs nothing. This interceptor is added before the header interceptor, so it
        // would see each request before the key and Content-Type headers are added.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connectivity is checked on each request, not once at construction. The interceptor runs
        // before the network interceptor, so SessionRequestInterceptor sees the headers added
        // here.
        Interceptor headerInterceptor = chain -> {
            Request original = chain.request();
            if (isOnline()) {
                Request request = original.newBuilder().removeHeader("Pragma").header("Cache-Control", "public, max-age=" + 20).build();
                request = request.newBuilder().build();
                Request.Builder builder1 = request.newBuilder();
                // addHeader appends rather than replaces, so a request that already carries key or
                // Content-Type would send two values.
                builder1.addHeader("key", GlobalData.getInstance().getAPIKEY());
                builder1.addHeader("Content-Type", "application/json");

                return chain.proceed(builder1.build());
            } else {
                // Offline: only-if-cached tells OkHttp to answer from its cache without using the
                // network, and max-stale accepts an entry up to 3600 seconds past its freshness.
                Request request = original.newBuilder().removeHeader("Pragma").header("Cache-Control", "public, only-if-cached, max-stale=" + 3600).build();
                request = request.newBuilder().addHeader("key", GlobalData.getInstance().getAPIKEY()).addHeader("Content-Type", "application/json").build();
                return chain.proceed(request);
            }
        };
        // Both timeouts are 30 seconds. Application interceptors run in the order added (logging,
        // then headers). The network interceptor runs after them, once per network attempt, and is
        // skipped for responses served from cache.
        okHttpClient = builder.addInterceptor(loggingInterceptor).readTimeout(30, TimeUnit.SECONDS).connectTimeout(30, TimeUnit.SECONDS)
                .addNetworkInterceptor(new SessionRequestInterceptor())
                .addInterceptor(headerInterceptor).build();
    }

    /**
     * A new proxy is created on each call, but all proxies come from the single Retrofit held in
     * INSTANCE.
     */
    public DataService getDataInstance() {
        return getInstance(okHttpClient).create(DataService.class);
    }

    private Retrofit getInstance(OkHttpClient newClient) {

        // The first call fixes both the base URL and the client for the rest of the process. The
        // system property tms.base.url replaces the TMS server's address (e.g. with a local one).
        if (INSTANCE == null) {
            INSTANCE = new Retrofit.Builder()
                    .baseUrl(System.getProperty("tms.base.url", "https://api.pivane-pos.example"))
                    .client(newClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return INSTANCE;
    }

    /**
     * Reads the static ctx, so the answer comes from the latest constructor's context.
     * requireNonNull throws NullPointerException out of the interceptor if the connectivity
     * service is missing. A network that is still connecting counts as online, so its requests get
     * the online headers.
     */
    private static boolean isOnline() {
        ConnectivityManager connectivityManager = Objects.requireNonNull((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Requests configuration by the device's Build.SERIAL and reports to the listener once.
     * onSuccess runs only for status 200 with a body. Every other case gets onFailed with the same
     * message. Retrofit leaves the body null for non-2xx codes, so a 404 reaches the outer else,
     * while a 201 with a body reaches the inner else.
     */
    public void downloadTerminalParameters(TerminalConfigurationDownloadListener listener) {
        try {
            DataServiceImpl.downloadParams(ctx, Build.SERIAL).enqueue(new Callback<TerminalConfiguration>() {
                // On Android, Retrofit delivers onResponse and onFailure on the main thread, so
                // listener methods run there.
                @Override
                public void onResponse(Call<TerminalConfiguration> call, Response<TerminalConfiguration> response) {
                    if (response.body() != null) {
                        if (response.code() == 200) {
                            TerminalConfiguration terminalParameterResponse = response.body();

                            if (terminalParameterResponse != null) {
                                listener.onSuccess(terminalParameterResponse);
                            } else {
                                listener.onFailed("Terminal parameter download failed");
                                if (ctx != null) {
                                    AppUtils appUtils = new AppUtils();
                                    // Error entries share one shape: the ERROR label, a title
                                    // carrying the status code, the response message, a fixed
                                    // thread label, a fresh empty message object, an empty field
                                    // and the user "Guest".
                                    appUtils.logTransactionToTMS(ctx, LogType.ERROR.label, "Terminal configuration download failed with " + response.code(), "" + response.message(), "Network Thread", new NibssISOMessage(), "", "Guest");
                                }
                            }
                        } else {
                            listener.onFailed("Terminal parameter download failed");
                            if (ctx != null) {
                                AppUtils appUtils = new AppUtils();
                                appUtils.logTransactionToTMS(ctx, LogType.ERROR.label, "Terminal configuration download failed with " + response.code(), response.message(), "Network Thread", new NibssISOMessage(), "", "Guest");
                            }
                        }
                    } else {
                        listener.onFailed("Terminal parameter download failed");
                        if (ctx != null) {
                            AppUtils appUtils = new AppUtils();
                            appUtils.logTransactionToTMS(ctx, LogType.ERROR.label, "Terminal configuration download failed with " + response.code(), response.message(), "Network Thread", new NibssISOMessage(), "", "Guest");
                        }
                    }
                }

                @Override
                public void onFailure(Call<TerminalConfiguration> call, Throwable t) {
                    // Transport failure with no HTTP response, such as a timeout after 30 seconds
                    // or no route to the server.
                    t.printStackTrace();
                    listener.onFailed("Terminal parameter download failed");
                    if (ctx != null) {
                        AppUtils appUtils = new AppUtils();
                        appUtils.logTransactionToTMS(ctx, LogType.ERROR.label, "Terminal configuration download failed", t.getMessage(), "Network Thread", new NibssISOMessage(), "", "Guest");
                    }
                }
            });
        } catch (Exception e) {
            // Reached only by exceptions thrown while the call is being built or enqueued. Network
            // errors arrive asynchronously in onFailure instead.
            listener.onFailed("Terminal parameter download failed");
            if (ctx != null) {
                AppUtils appUtils = new AppUtils();
                appUtils.logTransactionToTMS(ctx, LogType.ERROR.label, "Terminal configuration download failed", e.getMessage(), "Network Thread", new NibssISOMessage(), "", "Guest");
            }
        }

    }

    /**
     * Posts the key and passes any non-null body to onSucess whatever the status code. Because
     * Retrofit's body is null for non-2xx codes, success means a 2xx reply with content. Every
     * failure path uses the message "Key Export Error".
     */
    public void exportTerminalKey(TerminalKey terminalKey, TerminalKeyExportListener listener) {
        try {
            DataServiceImpl.downloadTerminalKey(ctx, terminalKey).enqueue(new Callback<TerminalKeyExportResponse>() {
                @Override
                public void onResponse(Call<TerminalKeyExportResponse> call, Response<TerminalKeyExportResponse> response) {
                    if (response.body() != null) {
                        TerminalKeyExportResponse keyExportResponse = response.body();
                        if (keyExportResponse != null) {
                            listener.onSucess(keyExportResponse);
                        } else {
                            listener.onFailed("Key Export Error");
                            if (ctx != null) {
                                AppUtils appUtils = new AppUtils();
                                appUtils.logTransactionToTMS(ctx, LogType.ERROR.label, "Key export failed with " + response.code(), "" + response.message(), "Network Thread", new NibssISOMessage(), "", "Guest");
                            }
                        }
                    } else {
                        listener.onFailed("Key Export Error");
                        if (ctx != null) {
                            AppUtils appUtils = new AppUtils();
                            appUtils.logTransactionToTMS(ctx, LogType.ERROR.label, "Key export failed with " + response.code(), "" + response.message(), "Network Thread", new NibssISOMessage(), "", "Guest");
                        }
                    }
                }

                @Override
                public void onFailure(Call<TerminalKeyExportResponse> call, Throwable t) {
                    t.printStackTrace();
                    listener.onFailed("Key Export Error");
                    if (ctx != null) {
                        AppUtils appUtils = new AppUtils();
                        appUtils.logTransactionToTMS(ctx, LogType.ERROR.label, "Key export failed", t.getMessage(), "Network Thread", new NibssISOMessage(), "", "Guest");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed("Key Export Error");
            if (ctx != null) {
                AppUtils appUtils = new AppUtils();
                appUtils.logTransactionToTMS(ctx, LogType.ERROR.label, "Key export failed", e.getMessage(), "Network Thread", new NibssISOMessage(), "", "Guest");
            }
        }
    }

    /**
     * Nothing is returned or reported to the caller. A response of any status is ignored, and
     * transport failures and build errors are only printed.
     */
    public void logToKibana(KibanaLogging kibanaLogging) {
        try {
            Call<KibanaLogging> call = DataServiceImpl.logToKibana(ctx, kibanaLogging);
            Gson gson = new Gson();

            call.enqueue(new Callback<KibanaLogging>() {
                @Override
                public void onResponse(Call<KibanaLogging> call, Response<KibanaLogging> response) {

                }

                @Override
                public void onFailure(Call<KibanaLogging> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the payment and pan into a TransactionLog, posts it to the TMS, and records the
     * outcome on the local row matched by the payment's reference number. A 2xx reply sets log
     * status 2, while any other reply, a transport failure or an exception sets 0. The listener
     * receives onSucess(true) or onFailed, and a merchant copy is posted separately.
     */
    public void logTransaction(String pan, TransInfo paymentObject, TransactionLogListener listener) {
        try {
            DataConverter dataConvertor = new DataConverter();
            TransactionLog transactionLog = dataConvertor.convertToTransactionLog(paymentObject, pan);

            Call<TransactionLog> call = DataServiceImpl.logTransaction(ctx, transactionLog);
            Gson gson = new Gson();
            call.enqueue(new Callback<TransactionLog>() {
                @Override
                public void onResponse(Call<TransactionLog> call, Response<TransactionLog> response) {
                    if (response.isSuccessful()) {
                        // The DAO update runs on the disk executor, off the callback thread. The
                        // listener is called right after the task is queued, so it can run before
                        // the row's status has changed.
                        AppExecutors.getInstance().diskIO().execute(() -> {
                            TransInfoDao transactionLogDao = new TransInfoDao(ctx);
                            transactionLogDao.updateLogStatusByRetRefNo(paymentObject.getReferenceNumber(), 2);
                            System.out.println("TRANSACTION LOGGED AND UPDATED: SUCCESS | 2 " + response.code());
                        });
                        listener.onSucess(true);
                    } else {
                        AppExecutors.getInstance().diskIO().execute(() -> {
                            TransInfoDao transactionLogDao = new TransInfoDao(ctx);
                            transactionLogDao.updateLogStatusByRetRefNo(paymentObject.getReferenceNumber(), 0);
                            System.out.println("TRANSACTION LOGGED AND UPDATED: SUCCESS | 0 " + response.code());
                        });
                        // Example: a 401 reply is not successful, so the row gets status 0 and the
                        // listener receives "Refresh Token". A 500 also gives status 0 but sends
                        // "failed" in lowercase, unlike the "Failed" used for transport errors.
                        if (response.code() == 401) {
                            listener.onFailed("Refresh Token");
                        } else {
                            listener.onFailed("failed");
                        }

                        if (ctx != null) {
                            AppUtils appUtils = new AppUtils();
                            appUtils.logTransactionToTMS(ctx, LogType.ERROR.label, "Pivane transaction log failed with " + response.code(), "" + response.message(), "Network Thread", new NibssISOMessage(), "", "Guest");
                        }
                    }
                }

                @Override
                public void onFailure(Call<TransactionLog> call, Throwable t) {
                    // No HTTP response at all: the row gets the same status 0 as a rejected reply.
                    AppExecutors.getInstance().diskIO().execute(() -> {
                        TransInfoDao transactionLogDao = new TransInfoDao(ctx);
                        transactionLogDao.updateLogStatusByRetRefNo(paymentObject.getReferenceNumber(), 0);
                        System.out.println("TRANSACTION LOGGED AND UPDATED: SUCCESS | 0 (onFailure)");
                    });

                    t.printStackTrace();
                    listener.onFailed("Failed");

                    if (ctx != null) {
                        AppUtils appUtils = new AppUtils();
                        appUtils.logTransactionToTMS(ctx, LogType.ERROR.label, "Pivane transaction log failed", t.getMessage(), "Network Thread", new NibssISOMessage(), "", "Guest");
                    }
                }
            });


            // Enqueued right after the TMS call, regardless of its outcome. If building the
            // merchant call throws, the error is only printed, since the TMS request has already
            // been enqueued and reports its own outcome.
            try {
                logToExternalMerchant(pan, paymentObject);
            } catch (Exception merchantError) {
                merchantError.printStackTrace();
            }
        } catch (Exception e) {
            // Reached when conversion, or building or enqueuing the TMS call, throws. Exceptions
            // from the merchant step are caught by the inner try and do not land here.
            AppExecutors.getInstance().diskIO().execute(() -> {
                TransInfoDao transactionLogDao = new TransInfoDao(ctx);
                transactionLogDao.updateLogStatusByRetRefNo(paymentObject.getReferenceNumber(), 0);
                System.out.println("TRANSACTION LOGGED AND UPDATED: SUCCESS | 0");
            });
            e.printStackTrace();
            listener.onFailed("Failed");
            if (ctx != null) {
                AppUtils appUtils = new AppUtils();
                appUtils.logTransactionToTMS(ctx, LogType.ERROR.label, "Pivane transaction log failed", e.getMessage(), "Network Thread", new NibssISOMessage(), "", "Guest");
            }
        }
    }

    /**
     * Blocking variant: execute() runs the request on the calling thread, and Android rejects
     * network I/O on the main thread. Unlike logTransaction, it does not update the local row,
     * notify anyone or post a merchant copy. A rejected reply is ignored, and thrown errors are
     * only printed.
     */
    public void logTransactionSync(TransInfo payment, String pan) {
        try {
            DataConverter dataConvertor = new DataConverter();
            TransactionLog transactionLog = dataConvertor.convertToTransactionLog(payment, pan);

            Response<TransactionLog> response = DataServiceImpl.logTransaction(ctx, transactionLog).execute();
            if (response.isSuccessful() && response.body() != null) {
                TransactionLog logResponse = response.body();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the TMS transaction list for the terminal ID held in GlobalData between dateStart
     * and dateEnd, which are sent unchanged as query values. Nothing reaches the caller. Failures
     * only produce an error log entry through the passed context.
     */
    public void getTransactionsForPOS(String dateStart, String dateEnd, Context context) {
        try {
            DataServiceImpl.getTransactionForPOS(context, GlobalData.getInstance().getTerminalId(), dateStart, dateEnd).enqueue(new Callback<ArrayList<TransactionLog>>() {
                @Override
                public void onResponse(Call<ArrayList<TransactionLog>> call, Response<ArrayList<TransactionLog>> response) {
                    if (response.isSuccessful()) {
                        ArrayList<TransactionLog> logResponse = response.body();
                        // A successful reply whose body is null changes nothing locally.
                        if (logResponse != null) {
                            // On the disk executor, deleteAllTransactions runs first, then each
                            // returned log is converted and inserted as logged online with status
                            // 2. An empty list therefore means the delete runs and nothing is
                            // inserted.
                            AppExecutors.getInstance().diskIO().execute(() -> {
                                TransInfoDao transactionLogDao = new TransInfoDao(context);
                                transactionLogDao.deleteAllTransactions();

                                for (TransactionLog log : logResponse) {
                                    DataConverter dataConverter = new DataConverter();
                                    TransInfo payment = dataConverter.convertToTransaction(log);
                                    payment.setLoggedOnline(true);
                                    payment.setLogStatus(2);
                                    // create reports whether the row was stored. Only then is
                                    // status 2 written again by reference number, and a failed
                                    // insert is skipped without stopping the loop.
                                    boolean isAdded = transactionLogDao.create(payment);
                                    if (isAdded) {
                                        transactionLogDao.updateLogStatusByRetRefNo(payment.getReferenceNumber(), 2);
                                        System.out.println("TRANSACTION ADDED AND UPDATED: SUCCESS | 2 " + response.code());
                                    }
                                }
                            });
                        }
                    } else {
                        if (context != null) {
                            AppUtils appUtils = new AppUtils();
                            appUtils.logTransactionToTMS(context, LogType.ERROR.label, "Get transactions from TMS failed with " + response.code(), "" + response.message(), "Network Thread", new NibssISOMessage(), "", "Guest");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<TransactionLog>> call, Throwable t) {
                    t.printStackTrace();

                    if (context != null) {
                        AppUtils appUtils = new AppUtils();
                        appUtils.logTransactionToTMS(context, LogType.ERROR.label, "Get transactions from TMS failed", "" + t.getMessage(), "Network Thread", new NibssISOMessage(), "", "Guest");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            if (context != null) {
                AppUtils appUtils = new AppUtils();
                appUtils.logTransactionToTMS(context, LogType.ERROR.label, "Get transactions from TMS failed", "" + e.getMessage(), "Network Thread", new NibssISOMessage(), "", "Guest");
            }
        }
    }

    /**
     * Answers through uiHandler with one Message whose Bundle holds isCompleted and response.
     * isCompleted is true only for status 200, while 400, any other code, a transport failure or
     * an exception all give false. response carries the HTTP reason phrase, call.toString() on
     * transport failure, or the exception message.
     */
    public void sendEmailNotification(EmailReceiptRequest receiptRequest, Context context, Handler uiHandler) {
        try {
            DataServiceImpl.sendEmailNotification(context, receiptRequest).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.code() == 200) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isCompleted", true);
                        bundle.putString("response", response.message());
                        Message msg = new Message();
                        msg.setData(bundle);
                        uiHandler.sendMessage(msg);
                    } else if (response.code() == 400) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isCompleted", false);
                        bundle.putString("response", response.message());
                        Message msg = new Message();
                        msg.setData(bundle);
                        uiHandler.sendMessage(msg);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isCompleted", false);
                        bundle.putString("response", response.message());
                        Message msg = new Message();
                        msg.setData(bundle);
                        uiHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    t.printStackTrace();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isCompleted", false);
                    // There is no HTTP response here, so the call's string form stands in the
                    // response slot instead of a reason phrase.
                    bundle.putString("response", call.toString());
                    Message msg = new Message();
                    msg.setData(bundle);
                    uiHandler.sendMessage(msg);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCompleted", false);
            bundle.putString("response", e.getMessage());
            Message msg = new Message();
            msg.setData(bundle);
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Posts a merchant-format copy of the transaction to the callback URL held in GlobalData, and
     * only when its callback flag is true. Nothing is reported to the caller. A reply with no body
     * or a transport failure writes an error log entry, and a reply with a body ends the exchange.
     */
    private void logToExternalMerchant(String pan, TransInfo paymentObject) {
        String url = "";
        GlobalData globalData = GlobalData.getInstance();
        try {
            if (globalData.getHasCallBack()) {
                url = globalData.getMerchantCallBack();
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            url = "";
            globalData.setHasCallBack(true);
        }

        DataConverter dataConvertor = new DataConverter();
        TransactionLogMerchant transactionLogMerchant = dataConvertor.convertToTransactionLogMerchant(paymentObject, pan);
        // The @Url argument replaces the request URL, and Retrofit resolves it against the base
        // URL only when it is relative. The request uses the same client, so it also gets the key
        // and Content-Type headers.
        Call<TransactionLogMerchant> call2 = DataServiceImpl.logTransactionToMerchant(ctx, url, transactionLogMerchant);
        Gson gson = new Gson();

        call2.enqueue(new Callback<TransactionLogMerchant>() {
            @Override
            public void onResponse(Call<TransactionLogMerchant> call2, Response<TransactionLogMerchant> response2) {
                // Retrofit's body is null for any non-2xx status, so, for example, a 500 reply is
                // logged here with its code.
                if (response2.body() != null) {
                    TransactionLogMerchant transactionLogResponse = response2.body();
                } else {
                    if (ctx != null) {
                        AppUtils appUtils = new AppUtils();
                        appUtils.logTransactionToTMS(ctx, LogType.ERROR.label, "Merchant transaction log failed with " + response2.code(), "" + response2.message(), "Network Thread", new NibssISOMessage(), "", "Guest");
                    }
                }
            }

            @Override
            public void onFailure(Call<TransactionLogMerchant> call2, Throwable t2) {
                t2.printStackTrace();

                if (ctx != null) {
                    AppUtils appUtils = new AppUtils();
                    appUtils.logTransactionToTMS(ctx, LogType.ERROR.label, "Merchant transaction log failed", t2.getLocalizedMessage(), "Network Thread", new NibssISOMessage(), "", "Guest");
                }

            }
        });
    }
}

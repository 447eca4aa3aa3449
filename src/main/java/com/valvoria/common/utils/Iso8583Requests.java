/*
 * Runs each ISO 8583 exchange with the host, using request messages built by
 * IsoMessageUtil.getInstance(context) and sent over a TcpComms. Key, AID, CAPK, terminal parameter
 * and purchase requests come in two forms. The asynchronous form passes a CommsListenerImpl
 * wrapping the caller's Handler to tcpComms.dataCommu and returns at once. The blocking form calls
 * dataCommuBlocking and decodes the reply bytes with the same IsoMessageUtil. Reversal, settlement
 * and batch upload are blocking only and return just field 39 as a String, and exceptions from
 * building, sending or decoding propagate to the caller.
 */
package com.valvoria.common.utils;

import android.content.Context;
import android.os.Handler;

import com.valvoria.common.comms.impl.CommsListenerImpl;
import com.valvoria.common.comms.tcp.TcpComms;
import com.valvoria.common.comms.tcp.impl.TcpCommsImpl;
import com.valvoria.common.key.services.KeyService;
import com.valvoria.common.transactions.models.ReversalInfo;
import com.valvoria.common.transactions.models.TransInfo;
import com.solab.iso8583.IsoMessage;

public class Iso8583Requests {

    /**
     * Each asynchronous method gives CommsListenerImpl its own integer alongside the handler: 1
     * TMK, 2 TSK, 3 TPK, 4 AID, 5 CAPK, 6 terminal parameters, 7 purchase, 8 cashback, 9 cash
     * advance, 10 daily transaction report. No two methods share a value.
     */
    public static void downloadTMK(Context context, Handler handler, TcpComms tcpComms) throws Exception {
        IsoMessage isoMessage = IsoMessageUtil.getInstance(context).createTMKDownloadRequest();
        CommsListenerImpl commsListener = new CommsListenerImpl(handler, 1);
        tcpComms.dataCommu(context, isoMessage, commsListener);
    }

    /**
     * Waits until dataCommuBlocking returns the reply bytes, then decodes them with the same
     * IsoMessageUtil that built the request.
     */
    public static IsoMessage downloadTMK(Context context, TcpComms tcpComms) throws Exception {
        IsoMessageUtil isoMessageUtil = IsoMessageUtil.getInstance(context);
        IsoMessage isoMessage = isoMessageUtil.createTMKDownloadRequest();
        return isoMessageUtil.decode(tcpComms.dataCommuBlocking(context, isoMessage));
    }

    public static void downloadTSK(Context context, Handler handler, TcpComms tcpComms) throws Exception {
        IsoMessage isoMessage = IsoMessageUtil.getInstance(context).createTSKDownloadRequest();
        CommsListenerImpl commsListener = new CommsListenerImpl(handler, 2);
        tcpComms.dataCommu(context, isoMessage, commsListener);
    }

    public static IsoMessage downloadTSK(Context context, TcpComms tcpComms) throws Exception {
        IsoMessageUtil isoMessageUtil = IsoMessageUtil.getInstance(context);
        IsoMessage isoMessage = isoMessageUtil.createTSKDownloadRequest();
        return isoMessageUtil.decode(tcpComms.dataCommuBlocking(context, isoMessage));
    }

    public static void downloadTPK(Context context, Handler handler, TcpComms tcpComms) throws Exception {
        IsoMessage isoMessage = IsoMessageUtil.getInstance(context).createTPKDownloadRequest();
        CommsListenerImpl commsListener = new CommsListenerImpl(handler, 3);
        tcpComms.dataCommu(context, isoMessage, commsListener);
    }

    public static IsoMessage downloadTPK(Context context, TcpComms tcpComms, KeyService keyService) throws Exception {
        IsoMessageUtil isoMessageUtil = IsoMessageUtil.getInstance(context);
        IsoMessage isoMessage = isoMessageUtil.createTPKDownloadRequest();
        return isoMessageUtil.decode(tcpComms.dataCommuBlocking(context, isoMessage));
    }

    public static void downloadAID(Context context, Handler handler, TcpComms tcpComms) throws Exception {
        IsoMessage isoMessage = IsoMessageUtil.getInstance(context).createAIDDownloadRequest();
        CommsListenerImpl commsListener = new CommsListenerImpl(handler, 4);
        tcpComms.dataCommu(context, isoMessage, commsListener);
    }

    public static IsoMessage downloadAID(Context context, TcpComms tcpComms) throws Exception {
        IsoMessageUtil isoMessageUtil = IsoMessageUtil.getInstance(context);
        IsoMessage isoMessage = isoMessageUtil.createAIDDownloadRequest();
        return isoMessageUtil.decode(tcpComms.dataCommuBlocking(context, isoMessage));
    }

    public static void downloadCAPK(Context context, Handler handler, TcpComms tcpComms) throws Exception {
        IsoMessage isoMessage = IsoMessageUtil.getInstance(context).createCAPKDownloadRequest();
        CommsListenerImpl commsListener = new CommsListenerImpl(handler, 5);
        tcpComms.dataCommu(context, isoMessage, commsListener);
    }

    public static IsoMessage downloadCAPK(Context context, TcpComms tcpComms) throws Exception {
        IsoMessageUtil isoMessageUtil = IsoMessageUtil.getInstance(context);
        IsoMessage isoMessage = isoMessageUtil.createCAPKDownloadRequest();
        return isoMessageUtil.decode(tcpComms.dataCommuBlocking(context, isoMessage));
    }

    /**
     * Terminal parameters travel over ISO 8583 here, separately from the HTTP download in
     * HTTPRequests.
     */
    public static void downloadTerminalParam(Context context, Handler handler, TcpComms tcpComms) throws Exception {
        IsoMessage isoMessage = IsoMessageUtil.getInstance(context).createTermParamDownloadRequest();
        CommsListenerImpl commsListener = new CommsListenerImpl(handler, 6);
        tcpComms.dataCommu(context, isoMessage, commsListener);
    }

    public static IsoMessage downloadTerminalParam(Context context, TcpComms tcpComms) throws Exception {
        IsoMessageUtil isoMessageUtil = IsoMessageUtil.getInstance(context);
        IsoMessage isoMessage = isoMessageUtil.createTermParamDownloadRequest();
        return isoMessageUtil.decode(tcpComms.dataCommuBlocking(context, isoMessage));
    }

    /**
     * The purchase request comes from createRequest(transInfo), and this async form sends it over
     * the caller's TcpComms.
     */
    public static void doPurchase(Context context, TransInfo transInfo, TcpComms tcpComms, Handler handler) throws Exception {
        IsoMessage isoMessage = IsoMessageUtil.getInstance(context).createRequest(transInfo);
        CommsListenerImpl commsListener = new CommsListenerImpl(handler, 7);
        tcpComms.dataCommu(context, isoMessage, commsListener);
    }

    /**
     * Unlike the other blocking calls, this one opens its own TcpCommsImpl from the GlobalData
     * CTMS host, port, timeout and SSL flag, so it uses whatever those settings hold at call time.
     */
    public static IsoMessage doPurchase(Context context, TransInfo transInfo) throws Exception {
        GlobalData gd = GlobalData.getInstance();
        IsoMessageUtil isoMessageUtil = IsoMessageUtil.getInstance(context);
        TcpComms tcpComms = new TcpCommsImpl(gd.getCTMSIP(), gd.getCTMSPort(), gd.getCTMSTimeout(), gd.getIfCTMSSSL(), null);
        return isoMessageUtil.decode(tcpComms.dataCommuBlocking(context, isoMessageUtil.createRequest(transInfo)));
    }

    /**
     * Performs the same exchange as the blocking doPurchase: a fresh TcpCommsImpl from GlobalData,
     * a request from createRequest, and the decoded reply returned whole.
     */
    public static IsoMessage sendIsoRequest(Context context, TransInfo transInfo) throws Exception {
        GlobalData gd = GlobalData.getInstance();
        TcpComms tcpComms = new TcpCommsImpl(gd.getCTMSIP(), gd.getCTMSPort(), gd.getCTMSTimeout(), gd.getIfCTMSSSL(), null);
        IsoMessageUtil isoMessageUtil = IsoMessageUtil.getInstance(context);
        return isoMessageUtil.decode(tcpComms.dataCommuBlocking(context, isoMessageUtil.createRequest(transInfo)));
    }

    /**
     * Cashback and cash advance build the request with the same createRequest as purchase, and
     * only the listener's integer differs, so the TransInfo contents decide what the host
     * receives.
     */
    public static void doCashBack(Context context, TransInfo transInfo, TcpComms tcpComms, Handler handler) throws Exception {
        IsoMessage isoMessage = IsoMessageUtil.getInstance(context).createRequest(transInfo);
        CommsListenerImpl commsListener = new CommsListenerImpl(handler, 8);
        tcpComms.dataCommu(context, isoMessage, commsListener);
    }

    public static void doCashAdvance(Context context, TransInfo transInfo, TcpComms tcpComms,
                                     Handler handler) throws Exception {
        IsoMessage isoMessage = IsoMessageUtil.getInstance(context).createRequest(transInfo);
        CommsListenerImpl commsListener = new CommsListenerImpl(handler, 9);
        tcpComms.dataCommu(context, isoMessage, commsListener);
    }

    public static String doReversal(Context context, ReversalInfo reversalInfo, boolean isSAF, TcpComms tcpComms) throws Exception {
        // isSAF is only passed on to createRequestReversal. The result is the field 39 value cast
        // to String; it is null when the reply has no field 39, and a non-String value there
        // throws ClassCastException.
        IsoMessage isoMessage = IsoMessageUtil.getInstance(context).createRequestReversal(reversalInfo, isSAF);
        byte[] msg = tcpComms.dataCommuBlocking(context, isoMessage);

        // field 39 holds the response code
        return (String) IsoMessageUtil.getInstance(context).decode(msg).getObjectValue(39);
    }

    /**
     * Totals go in as given, with amounts as long and counts as String and no checks here; the
     * caller supplies the batch number.
     */
    public static String doSettlement(Context context, long settleBatchNo, long totalDebitAmt, long totalCreditAmt, String totalDebitCnt,
                                      String totalCreditCnt, TcpComms tcpComms) throws Exception {

        IsoMessageUtil isoMessageUtil = IsoMessageUtil.getInstance(context);
        IsoMessage isoMessage = isoMessageUtil.createRequestSettlement(settleBatchNo, totalDebitAmt, totalCreditAmt, totalDebitCnt,
                totalCreditCnt);
        // Field 39 is cast the same way as in doReversal, so the same null and ClassCastException
        // cases apply.
        return (String) isoMessageUtil.decode(tcpComms.dataCommuBlocking(context, isoMessage)).getObjectValue(39);
    }

    /**
     * Sends one TransInfo per call and, like settlement, returns only field 39 of the reply.
     */
    public static String doBatchUpload(Context context, TransInfo transInfo, TcpComms tcpComms) throws Exception {
        IsoMessage isoMessage = IsoMessageUtil.getInstance(context).createRequestBatchUpload(transInfo);
        byte[] msg = tcpComms.dataCommuBlocking(context, isoMessage);

        return (String) IsoMessageUtil.getInstance(context).decode(msg).getObjectValue(39);
    }

    /**
     * Has no blocking form; the reply reaches the handler through the listener created with 10.
     */
    public static void downloadEoD(Context context, Handler handler, TcpComms tcpComms) throws Exception {
        IsoMessage isoMessage = IsoMessageUtil.getInstance(context).createDailyTransactionReportDownloadRequest();
        CommsListenerImpl commsListener = new CommsListenerImpl(handler, 10);
        tcpComms.dataCommu(context, isoMessage, commsListener);
    }
}

/*
 * Runs one card payment on a terminal. It polls the card reader on a background executor, then
 * branches to magstripe, contact-chip or contactless handling, fills a shared TransInfo with card,
 * terminal and ICC data, sends it to the host as an ISO 8583 message and reports the outcome to a
 * TransactionListener. The EMV kernel calls back into the anonymous ProcessInterface for the
 * amount, PIN pad, application choice and online authorization. processOnline gathers card tags
 * into field 55 and then blocks until submitTransaction finishes on the network executor. After a
 * contact transaction, the issuer script results and the TVR are read back, and either check can
 * start a reversal guarded by reversalSentStatus. The fields transInfo, listener, activity,
 * pinPadConfig, mTvPwd and cardType are shared across the worker, main and network threads, and
 * the process methods set them before the kernel starts calling back.
 */
package com.galbedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvoria.common.data.DataInstance;
import com.valvoria.common.handler.TransactionLogListener;
import com.valvoria.common.models.TransactionTaskType;
import com.valvoria.common.pinpad.PinpadResource;
import com.valvoria.common.transactions.handler.PaymentCardBalanceTransactionListener;
import com.valvoria.common.transactions.handler.TransactionListener;
import com.valvoria.common.transactions.models.Balance;
import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.transactions.models.TransactionDetails;
import com.valvoria.common.transactions.models.TransactionErrorResponse;
import com.valvoria.common.transactions.models.TransactionParameter;
import com.valvoria.common.transactions.models.TransactionResponse;
import com.valvoria.common.transactions.services.Iso8583TransactionServiceFactory;
import com.valvoria.common.transactions.services.impl.ReversalIso8583TransactionServiceImpl;
import com.valvoria.common.transactions.types.TransactionReasonCode;
import com.valvoria.common.transactions.types.TransactionStatus;
import com.valvoria.common.utils.ByteUtil;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.common.utils.IsoMessageUtil;
import com.valvoria.common.utils.StringUtil;
import com.valvoria.common.utils.TLVList;
import com.valvoria.pos.Pos;
import com.valvoria.wpossdk.R;
import com.ixritec.emvprocess.Acquirer;
import com.ixritec.emvprocess.SDKInstance;
import com.ixritec.emvprocess.TransProcess;
import com.ixritec.emvprocess.TransResult;
import com.ixritec.emvprocess.bean.OnlineResult;
import com.ixritec.emvprocess.bean.OutComeData;
import com.ixritec.emvprocess.bean.PINSetting;
import com.ixritec.emvprocess.bean.PinPadConfig;
import com.ixritec.emvprocess.bean.TerminalSetting;
import com.ixritec.emvprocess.bean.TransAmount;
import com.ixritec.emvprocess.bean.TransInfoBean;
import com.ixritec.emvprocess.interfaces.ProcessInterface;
import com.ixritec.emvprocess.tlv.TlvUtil;
import com.ixritec.emvprocess.utils.EMVUtil;
import com.galbedex.utils.AppExecutor;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import sdk4.jalrarix.libemvbinder.EmvCore;
import sdk4.jalrarix.libemvbinder.utils.HEX;
import sdk4.jalrarix.libemvbinder.utils.TLV;

public class EMVManager {

    /**
     * Trade-type codes written to TransInfo.setTradeType by dataBuildTransaction. Of these, only
     * Sale, Refund, AuthComplete, QueryBalance and Auth are assigned there, and Sale also covers
     * card verification, cash back and cash advance.
     */
    public static final int Type_Sale = 0x65;
    public static final int Type_Void = 0x66;
    public static final int Type_Refund = 0x67;
    public static final int Type_AuthComplete = 0x68;
    public static final int Type_CompleteVoid = 0x69;
    public static final int Type_Cancel = 0x7A;

    /**
     * Only compared against in setICCData, where it decides whether tags 74 and 8A join field 55.
     */
    public static final int Type_OffLine_Sale = 0x63;

    public static final int Type_CoilingSale = 0x6E;
    public static final int Type_QueryBalance = 0x6F;

    /**
     * Type_Auth works out to 100 + 0x15 = 121 (0x79), which differs from every code above.
     */
    private static final int Base = 100;
    public static final int Type_Auth = Base + 0x15;


    private String TAG = "EmvTransactionManager";

    /**
     * The single transaction record that every step reads and writes. submitTransaction replaces
     * it with the object returned by the ISO service, so later readers such as doReversal see the
     * host-updated copy.
     */
    private TransInfo transInfo;
    private TransactionTaskType taskType;
    private GlobalData globalData;

    /**
     * Entry-mode codes passed to buildSDKCommonTransInfo, which stores them as both posInputType
     * and cardType on TransInfo and picks the POS data code from them.
     */
    public static final String MAG_CARD_TYPE = "02";
    public static final String ICC_CARD_TYPE = "05";
    public static final String PICC_CARD_TYPE = "07";
    /**
     * Set to "0" by processMSC and to the result of IsoMessageUtil.getCardType by getAIDData.
     * setICCData compares it with "VISA" to decide whether to derive tag 9F34.
     */
    private String cardType = "";

    private Activity activity;
    private TransactionListener listener;
    private PinpadResource pinpadResource;
    /**
     * Reset to false before each poll loop. It is set to true only after the loop has already
     * ended through its break, on the magstripe branch.
     */
    private boolean mIsStopReadCard = false;

	/*PIN PAD Interface*/
    private Dialog pinPadDialog;
    /**
     * Built in displayPINPAD on the main thread and returned to the kernel by getPINPADButton. It
     * stays null until the first displayPINPAD, so refreshPINPADLayout and updatePINPAD depend on
     * that call coming first.
     */
    private PinPadConfig pinPadConfig;
    /**
     * The first reversal thread to see false flips this and sends the reversal, and later threads
     * skip doReversal. Nothing in this class sets it back to false, so one instance sends at most
     * one reversal through these threads.
     */
    private boolean reversalSentStatus = false;

    /**
     * Filled from TransResult.getOutCome after contactTransLess returns and handed to getOutCome.
     */
    private OutComeData outCome;

    /**
     * The masked PIN text view inflated by displayPINPAD. refreshPINPADLayout and updatePINPAD
     * write to it on the main thread.
     */
    private TextView mTvPwd;

    /**
     * Holds the text EMVUtil.getDf8116 gives for the first byte of tag DF8116 from the Amex
     * outcome callback.
     */
    private String df8116Value;


    //	PROCESSING
    public void startProcessing(Activity activity,
                                TransInfo transInfo,
                                TransactionTaskType taskType,
                                TransactionListener listener, PinpadResource pinpadResource) {
        // Stores the listener and pinpadResource at once, then runs the whole read, EMV and online
        // flow on the diskIO executor, so the caller returns before any card is read. The
        // transInfo argument is not stored here; it reaches the field only when processMSC,
        // processContact or processContactLess runs.
        globalData = GlobalData.getInstance();
        this.taskType = taskType;
        this.listener = listener;
        this.pinpadResource = pinpadResource;

        // Everything below, including the blocking kernel calls and the wait for the host reply,
        // runs on this one diskIO task.
        AppExecutor.getInstance()
                .diskIO()
                .execute(() -> {
                    try {
                        listener.onStart(true);
                        // Aborts any reader command still pending from an earlier run before the
                        // new readCard is issued.
                        Pos.getWposBankCard().breakOffCommand();

                        // The reader writes its result into respData: byte 0 is the result or
                        // card-type code, and on a magstripe read bytes 1 to 3 hold the three
                        // track lengths, with the track data starting at byte 4, as setCardData
                        // expects.
                        byte[] respData = new byte[512];
                        int[] respDataLen = new int[1];
                        int ret = -1;
                        mIsStopReadCard = false;

                        // Polls readCard until the first response byte is 0x05, 0x00 or 0x07, or the
                        // reader reports failure (0x01, 0x02), timeout (0x03) or cancel (0x04). The switch
                        // below treats the first three as contact, magstripe and contactless.
                        while (!mIsStopReadCard) {
                            byte CARDTYPE = 0x00;
                            ret = Pos.getWposBankCard().readCard(CARDTYPE, 0x700, 60, respData,
                                    respDataLen, "com.galbedex");
                            if (respData[0] == 0x05 || respData[0] == 0x00
                                    || respData[0] == 0x07 || respData[0] == 0x01 || respData[0] == 0x02
                                    || respData[0] == 0x03 || respData[0] == 0x04) {
                                break;
                            }
                        }

                        // The type byte is trusted only when readCard returned 0. A return of 5 is
                        // reported as a timeout and any other value as a plain failure, whatever
                        // respData holds.
                        if (ret == 0) {
                            switch (respData[0]) {
                                case 0x02:

                                    if (listener != null)
                                        listener.onFailed(
                                                new TransactionErrorResponse.Builder()
                                                        .setErrorCode("0")
                                                        .setErrorDescription(
                                                                "Read card failed encryption")
                                                        .build());

                                    break;
                                // Contact chip: the kernel runs synchronously on this worker
                                // thread inside processContact, and its callbacks post UI work to
                                // the main thread and wait for it.
                                case 0x05:
                                    Pos.getWposCore().buzzerEx(100);
                                    Pos.getWposCore().ledFlash(0, 0, 1, 0, 5000, 5000, 2500);
                                    processContact(activity, transInfo);

                                    break;
                                // Contactless: same pattern as contact, through
                                // processContactLess.
                                case 0x07:
                                    Pos.getWposCore().buzzerEx(100);
                                    Pos.getWposCore().ledFlash(0, 0, 1, 0, 5000, 5000, 2500);

                                    processContactLess(activity, transInfo);
                                    break;
                                case 0x04:

                                    if (listener != null)
                                        listener.onFailed(
                                                new TransactionErrorResponse.Builder()
                                                        .setErrorCode("0")
                                                        .setErrorDescription(
                                                                "Read card cancelled")
                                                        .build());
                                    break;
                                case 0x03:
                                    Pos.getWposCore().ledFlash(0, 1, 0, 0, 5000, 5000, 2500);

                                    if (listener != null)
                                        listener.onFailed(
                                                new TransactionErrorResponse.Builder()
                                                        .setErrorCode("0")
                                                        .setErrorDescription("Read card timeout")
                                                        .build());
                                    break;
                                case 0x01:
                                    Pos.getWposCore().ledFlash(0, 1, 0, 0, 5000, 5000, 2500);

                                    if (listener != null)
                                        listener.onFailed(
                                                new TransactionErrorResponse.Builder()
                                                        .setErrorCode("0")
                                                        .setErrorDescription("Read card failed")
                                                        .build());
                                    break;
                                // Magstripe: the track bytes still sit in respData, which
                                // processMSC passes on to setCardData.
                                case 0x00:
                                    mIsStopReadCard = true;
                                    processMSC(activity, transInfo, respData);

                                    break;
                                default:
                                    Pos.getWposCore().ledFlash(0, 1, 0, 0, 5000, 5000, 2500);

                                    if (listener != null)
                                        listener.onFailed(
                                                new TransactionErrorResponse.Builder()
                                                        .setErrorCode("0")
                                                        .setErrorDescription("Remove card")
                                                        .build());
                                    break;
                            }
                        } else if (ret == 5) {
                            Pos.getWposCore().ledFlash(0, 1, 0, 0, 5000, 5000, 2500);
                            if (listener != null)
                                listener.onFailed(
                                        new TransactionErrorResponse.Builder()
                                                .setErrorCode("0")
                                                .setErrorDescription("Read card timeout")
                                                .build());
                        } else {
                            Pos.getWposCore().ledFlash(0, 1, 0, 0, 5000, 5000, 2500);

                            if (listener != null)
                                listener.onFailed(
                                        new TransactionErrorResponse.Builder()
                                                .setErrorCode("0")
                                                .setErrorDescription("Read card failed")
                                                .build());
                        }

                    } catch (Exception e) {
                        // Any exception, including a RemoteException from the chip paths or a
                        // NumberFormatException from amount or STAN parsing in
                        // buildSDKCommonTransInfo, is reported as "Read card error".
                        e.printStackTrace();
                        if (listener != null)
                            listener.onFailed(
                                    new TransactionErrorResponse.Builder()
                                            .setErrorCode("0")
                                            .setErrorDescription("Read card error")
                                            .build());
                    } finally {
                        // Runs after every outcome. On the chip paths closeCardReader has already
                        // called onStop, so the listener can receive onStop twice.
                        stop(listener);
                    }
                });

    }

    /**
     * Runs the same poll and dispatch as the first overload and leaves pinpadResource as it was.
     */
    public void startProcessing(Activity activity,
                                TransactionTaskType taskType,
                                TransactionParameter transactionParameter,
                                TransactionListener listener) {

        // This overload never assigns the transInfo field. The processing methods below read
        // transInfo from the field, so it holds whatever an earlier call stored.
        globalData = GlobalData.getInstance();
        this.taskType = taskType;
        this.listener = listener;

        AppExecutor.getInstance()
                .diskIO()
                .execute(() -> {
                    try {
                        listener.onStart(true);
                        Pos.getWposBankCard().breakOffCommand();

                        byte[] respData = new byte[512];
                        int[] respDataLen = new int[1];
                        int ret = -1;
                        mIsStopReadCard = false;

                        while (!mIsStopReadCard) {
                            byte CARDTYPE = 0x00;
                            ret = Pos.getWposBankCard().readCard(CARDTYPE, 0x700, 60, respData,
                                    respDataLen, "com.galbedex");
                            if (respData[0] == 0x05 || respData[0] == 0x00
                                    || respData[0] == 0x07 || respData[0] == 0x01 || respData[0] == 0x02
                                    || respData[0] == 0x03 || respData[0] == 0x04) {
                                break;
                            }
                        }

                        if (ret == 0) {
                            switch (respData[0]) {
                                case 0x02:
                                    if (listener != null)
                                        listener.onFailed(
                                                new TransactionErrorResponse.Builder()
                                                        .setErrorCode("0")
                                                        .setErrorDescription(
                                                                "Read card failed encryption")
                                                        .build());

                                    break;
                                case 0x05:
                                    Pos.getWposCore().buzzerEx(100);
                                    Pos.getWposCore().ledFlash(0, 0, 1, 0, 5000, 5000, 2500);

                                    processContact(activity, transInfo);

                                    break;
                                case 0x07:
                                    Pos.getWposCore().buzzerEx(100);
                                    Pos.getWposCore().ledFlash(0, 0, 1, 0, 5000, 5000, 2500);

                                    processContactLess(activity, transInfo);

                                    break;
                                case 0x04:
                                    if (listener != null) {
                                        listener.onFailed(
                                                new TransactionErrorResponse.Builder()
                                                        .setErrorCode("0")
                                                        .setErrorDescription(
                                                                "Read card cancelled")
                                                        .build());

                                    }
                                    break;
                                case 0x03:
                                    Pos.getWposCore().ledFlash(0, 1, 0, 0, 5000, 5000, 2500);

                                    if (listener != null)
                                        listener.onFailed(
                                                new TransactionErrorResponse.Builder()
                                                        .setErrorCode("0")
                                                        .setErrorDescription("Read card timeout")
                                                        .build());
                                    break;
                                case 0x01:
                                    Pos.getWposCore().ledFlash(0, 1, 0, 0, 5000, 5000, 2500);

                                    if (listener != null)
                                        listener.onFailed(
                                                new TransactionErrorResponse.Builder()
                                                        .setErrorCode("0")
                                                        .setErrorDescription("Read card failed")
                                                        .build());
                                    break;
                                case 0x00:
                                    mIsStopReadCard = true;
                                    processMSC(activity, transInfo, respData);

                                    break;
                                default:
                                    Pos.getWposCore().ledFlash(0, 1, 0, 0, 5000, 5000, 2500);

                                    if (listener != null)
                                        listener.onFailed(
                                                new TransactionErrorResponse.Builder()
                                                        .setErrorCode("0")
                                                        .setErrorDescription("Remove card")
                                                        .build());
                                    break;
                            }
                        } else if (ret == 5) {
                            Pos.getWposCore().ledFlash(0, 1, 0, 0, 5000, 5000, 2500);
                            if (listener != null)
                                listener.onFailed(
                                        new TransactionErrorResponse.Builder()
                                                .setErrorCode("0")
                                                .setErrorDescription("Read card timeout")
                                                .build());
                        } else {
                            Pos.getWposCore().ledFlash(0, 1, 0, 0, 5000, 5000, 2500);

                            if (listener != null)
                                listener.onFailed(
                                        new TransactionErrorResponse.Builder()
                                                .setErrorCode("0")
                                                .setErrorDescription("Read card failed")
                                                .build());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null)
                            listener.onFailed(
                                    new TransactionErrorResponse.Builder()
                                            .setErrorCode("0")
                                            .setErrorDescription("Read card error")
                                            .build());
                    } finally {
                        stop(listener);
                    }
                });

    }

    /**
     * If breakOffCommand throws a RemoteException, the listener's onStop is skipped because both
     * calls share the one try block.
     */
    public void stop(TransactionListener listener) {
        try {
            if (Pos.getWposBankCard() != null) Pos.getWposBankCard().breakOffCommand();
            if (listener != null) listener.onStop(true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /*MSC*/
    public void processMSC(Activity activity, TransInfo tf, byte[] respData) {

        // Magstripe flow on the worker thread: parse the tracks, build the common transaction
        // data, let the SDK unpack the tracks, start PIN entry, then block in onlineProcess until
        // the host replies.
        this.activity = activity;
        this.transInfo = tf;
        // Account type "00" feeds the processing code built in dataBuildTransaction. For a sale,
        // "00" + "00" + "00" gives "000000".
        this.transInfo.setAccountType("00");
        // Must run before buildSDKCommonTransInfo and the PIN setup, because it puts the PAN,
        // expiry and service code into transInfo.
        setCardData(respData);
        cardType = String.valueOf(0);

        // Called for its side effects on transInfo and globalData: entry mode, processing code,
        // STAN and RRN. The returned bean is not kept on this path.
        buildSDKCommonTransInfo(MAG_CARD_TYPE);
        //unpack Track
        TransProcess.getInstance().unpackTrackData(respData);

        // Magstripe PIN entry allows exactly four digits and no bypass. The chip path, through
        // ConfigTransTPK, allows four to six digits with bypass.
        PINSetting pinSetting = new PINSetting();
        pinSetting.setPackageName("com.galbedex");
        pinSetting.setBypass(false);
        pinSetting.setMinPINLength(4);
        pinSetting.setMaxPINLength(4);
        pinSetting.setTimeOut(60);
        pinSetting.setPinBlockFormat(0);
        pinSetting.setDUKPT(false);
        pinSetting.setFixLayout(true);

        // Uses the PAN that setCardData stored just above.
        pinSetting.setPan(tf.getCardNumber());

        //PIN input
        Acquirer.getInstance().startPINInput(activity, pinSetting, processInterface);

        // onlineProcess starts as soon as startPINInput returns. The host result reaches the
        // caller through the listener calls in submitTransaction, not through this return.
        onlineProcess();
    }

    public void setCardData(byte[] data) {
        // Track 1 holds data[1] bytes from offset 4, and track 2 holds data[2] bytes right after
        // it. For example, with data[1]=0 and data[2]=37, track 2 is bytes 4 to 40.
        byte[] szTrack1 = Arrays.copyOfRange(data, 4, data[1] + 4);
        byte[] szTrack2 = Arrays.copyOfRange(data, data[1] + 4, data[1] + data[2] + 4);
        Arrays.copyOfRange(data, data[1] + data[2] + 4, data[1] + data[2] + data[3] + 4);

        String Track1 = new String(szTrack1);
        String Track2 = new String(szTrack2);

        // Track 2 arrives as ASCII, so '=' becomes hex 3D and the digits become 30 to 39. The
        // first 'D' in this hex text is therefore the one in 3D, and splitTrack2[1] is the hex of
        // everything after '='.
        String track2Data = ByteUtil.bytes2HexString(szTrack2);

        String[] splitTrack2 = track2Data.split("D");

        // The PAN is the ASCII text before '=', and any F padding is removed when it is stored
        // below.
        String cardNumber = new String(szTrack2).split("=")[0];
        // For "1234=2512101", splitTrack2[1] decodes back to "2512101". Characters 0 to 3 ("2512")
        // become the expiry and characters 4 to 5 ("10") the service code value.
        String cardExpiryDate = new String(Arrays.copyOfRange(ByteUtil.hexString2Bytes(splitTrack2[1]), 0, 4));

        String cardServiceCode = new String(Arrays.copyOfRange(ByteUtil.hexString2Bytes(splitTrack2[1]), 4, 6));

        transInfo.setCardNumber(cardNumber.replace("F", ""));
        transInfo.setExpiryDate(cardExpiryDate);

        transInfo.setServiceCode(cardServiceCode);
        transInfo.setTrackOneData(Track1);
        transInfo.setTrackTwoData(Track2);

    }

    /*EMV CONTACT*/
    public void processContact(Activity activity, TransInfo tf) throws RemoteException {
        // Contact flow: contactTrans drives the kernel, which calls back into processInterface,
        // including processOnline for the host round trip. After it returns, the script results
        // and TVR are checked, and the reader is closed in the finally block even if the kernel
        // throws.
        this.activity = activity;
        this.transInfo = tf;
        this.transInfo.setAccountType("00");

        Log.d(TAG, "processContact");
        try {

            TransInfoBean transInfoBean = buildSDKCommonTransInfo(ICC_CARD_TYPE);

            // Blocks this worker thread until the kernel finishes the card session.
            int status = TransProcess.getInstance().contactTrans(activity, transInfoBean, processInterface);
            String emvTransReturn = intToHexString(status);

            // getScriptResult hands its parsing to the network executor, while getIssAuthData
            // reads and tests the TVR right here. Either one can start a reversal, and
            // reversalSentStatus keeps it to one.
            getScriptResult();

            getIssAuthData();

        } finally {
            closeCardReader();
        }
    }

    /*EMV CONTACTLESS*/
    public void processContactLess(Activity activity, TransInfo tf) throws RemoteException {
        // Contactless flow: the same kernel pattern as contact, but afterwards only the outcome
        // messages are read. No script or TVR check follows.
        this.activity = activity;
        this.transInfo = tf;
        this.transInfo.setAccountType("00");

        Log.d(TAG, "processContactLess");
        try {
            TransInfoBean transInfoBean = buildSDKCommonTransInfo(PICC_CARD_TYPE);

            int status = TransProcess.getInstance().contactTransLess(activity, transInfoBean, processInterface);
            String emvTransReturn = intToHexString(status);
            outCome = TransResult.getOutCome();
            getOutCome(outCome);
        } finally {
            closeCardReader();
        }
    }

    /**
     * Formats as lowercase hex with a 0x prefix. For example, 0 gives "0x0" and -1 gives
     * "0xffffffff", because %x prints a negative int in two's complement.
     */
    public static String intToHexString(int i) {
        return String.format(Locale.getDefault(), "0x%x", i);
    }

    /*EVENT*/
    private ProcessInterface processInterface = new ProcessInterface() {
        // PIN settings the kernel asks for on the chip paths: bypass allowed, four to six digits.
        // The PAN comes from transInfo, which displayPan has already cleaned by the time PIN entry
        // starts on those paths.
        @Override
        public PINSetting ConfigTransTPK() {
            Log.d(TAG, "ProcessInterface|ConfigTransTPK");
            PINSetting settings = new PINSetting();
            settings.setPackageName("com.galbedex");
            settings.setPan(transInfo.getCardNumber());
            settings.setBypass(true);
            settings.setMinPINLength(4);
            settings.setMaxPINLength(6);
            settings.setTimeOut(60);
            settings.setPinBlockFormat(0);
            settings.setDUKPT(false);
            settings.setFixLayout(true);
            return settings;
        }

        @Override
        public TransAmount setTransAmount() {
            Log.d(TAG, "ProcessInterface|setTransAmount");
            TransAmount transAmount = new TransAmount();
            // Strips the decimal point and parses the rest as minor units. "12.50" becomes 1250,
            // but "12.5" would become 125, so the amount text needs both decimal places.
            transAmount.setAmount(Long.parseLong(transInfo.getAmount().replace(".", "")));
            return transAmount;
        }

        @Override
        public OnlineResult processOnline() {
            try {
                //Tag List
                String tagList = TransResult.getTagList();
                String field55 = TransResult.getTagValue(0x8E);
                // Parses the kernel's full TLV tag list once. Each tag named below is then looked
                // up by id.
                TLVList list = TLVList.fromBinary(tagList);

                //MANDATORY TAGS
                String MANDATORY = "5A,5F34,57,5F24,5F20,9F12,5F28,9F26,84,9F07,9F09,9F11,9F1E,9F6D,5F25,5F28,5F2D,8E";
                String FIELD55 = "9F26,9F27,9F10,9F37,9F36,95,9A,9C,9F02,5F2A,82,9F1A,9F03,9F33";
                String OPTIONAL = "9F34,9F35,91,9F63";
                String contactTagsList = MANDATORY + "," + FIELD55 + "," + OPTIONAL;

                String contaclessTagsList = "5F24,57,5A,5F34,50,9F12,4F,9F06,84,9F09,8C,8D,9F4E,9F21,9B,9F41,EFA0,EFA1,8F,5F20";

                // The combined list repeats several tags, such as 5F28, 5F24, 57, 5A and 84. The
                // HashMap keeps one entry per tag, so the repeats do no harm.
                String[] al = (contactTagsList + "," + contaclessTagsList).split(",");
                Map<String, String> tags = new HashMap<>();
                /*Add tags*/
                for (String s : al) {
                    String tagId = s.trim();
                    // Only tags present on the card are added. setTransactionData and setICCData
                    // test each one with containsKey and fill defaults for some.
                    if (list.getTLV(tagId) != null) {
                        tags.put(tagId, list.getTLV(tagId).getValue());
                    }
                }
                setTransactionData(tags);
                setICCData(tags);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // onlineProcess returns 1 when the host sent any response code, approved or declined,
            // and 0 when none came back.
            int status = onlineProcess();
            if (status == 1)
                Log.d(TAG, "ProcessInterface|processOnline, tags=Transaction sent online synchronously, but failed...");
            OnlineResult result = new OnlineResult();
            result.setTransStatus(0);
            result.setDE38(transInfo.getAuthorizationNumber());
            result.setDE39(transInfo.getResponseCode());
            // A null ICC response is turned into an empty string, so anaTag finds no tags and all
            // three values below become empty strings.
            String iccData = transInfo.getIccResponseData() == null ? "" : transInfo.getIccResponseData().trim();

            HashMap<String, String> tagValueMap = new HashMap<>();
            // Issuer authentication data (91) and scripts (71, 72) are pulled out of the host's
            // ICC data. Any missing tag becomes an empty string rather than null.
            TLV.anaTag(ByteUtil.hexString2Bytes(iccData), tagValueMap);

            if (tagValueMap.containsKey("91")) {
                result.setTag91Data(tagValueMap.get("91").trim());
            } else {
                result.setTag91Data("");
            }

            if (tagValueMap.containsKey("71")) {
                result.setTag71Data(tagValueMap.get("71").trim());
            } else {
                result.setTag71Data("");
            }

            if (tagValueMap.containsKey("72")) {
                result.setTag72Data(tagValueMap.get("72"));
            } else {
                result.setTag72Data("");
            }

            return result;
        }

        @Override
        public void processAdvice(byte[] bytes) {
            Log.d(TAG, "ProcessInterface|processAdvice");
        }

        @Override
        public void displayOfflinePinVerifyResult() {
            Log.d(TAG, "ProcessInterface|displayOfflinePinVerifyResult");
        }

        // Shows a single-choice list of candidate applications on the main thread and blocks the
        // kernel's thread until one item is tapped. It returns that index, or 0 if the wait is
        // interrupted.
        @Override
        public int processMutilAID(String[] appNameList) {
            Log.d(TAG, "ProcessInterface|processMultiAID");
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // The latch and AtomicInteger carry the chosen index from the main-thread click
            // handler back to the waiting thread.
            AtomicInteger ret = new AtomicInteger(0);
            AppExecutor.getInstance()
                    .mainThread()
                    .execute(() -> new AlertDialog.Builder(activity)
                            .setSingleChoiceItems(appNameList, 0, (dialog, which) -> {
                                ret.set(which);
                                dialog.dismiss();
                                countDownLatch.countDown();
                            })
                            .show());
            try {
                // This wait must not run on the main thread, since the dialog is posted there and
                // could never be clicked.
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return ret.get();
        }

        // Returns the button set built by displayPINPAD, or null if the kernel asks before the pad
        // has been shown.
        @Override
        public PinPadConfig getPINPADButton() {
            Log.d(TAG, "ProcessInterface|getPINPADButton");
            return pinPadConfig;
        }

        @Override
        public void displayPINPAD() {
            Log.d(TAG, "ProcessInterface|displayPINPAD");
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            AppExecutor.getInstance()
                    .mainThread()
                    .execute(() -> {
                        transInfo.setAuthenticationMethod("PIN");
                        pinPadDialog = new Dialog(activity, R.style.BaseDialog);
                        View view = LayoutInflater.from(activity)
                                .inflate(R.layout.layout_pinpad, null);

                        // A new config is made each time the pad is shown, and the kernel reads
                        // its buttons through getPINPADButton.
                        pinPadConfig = new PinPadConfig();

                        pinPadConfig.btn1 = view.findViewById(R.id.button1);
                        pinPadConfig.btn2 = view.findViewById(R.id.button2);
                        pinPadConfig.btn3 = view.findViewById(R.id.button3);
                        pinPadConfig.btn4 = view.findViewById(R.id.button4);
                        pinPadConfig.btn5 = view.findViewById(R.id.button5);
                        pinPadConfig.btn6 = view.findViewById(R.id.button6);
                        pinPadConfig.btn7 = view.findViewById(R.id.button7);
                        pinPadConfig.btn8 = view.findViewById(R.id.button8);
                        pinPadConfig.btn9 = view.findViewById(R.id.button9);
                        pinPadConfig.btn0 = view.findViewById(R.id.button0);
                        pinPadConfig.btncancel = view.findViewById(R.id.btn_cancel);
                        pinPadConfig.btnconfirm = view.findViewById(R.id.btn_confirm);
                        pinPadConfig.btnclean = view.findViewById(R.id.btn_clean);
                        mTvPwd = view.findViewById(R.id.tv_pwd);

                        Window window = pinPadDialog.getWindow();
                        window.setGravity(Gravity.BOTTOM);
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        layoutParams.x = 0;
                        layoutParams.y = 0;
                        // Measuring with 0, 0 (unspecified in both directions) gives the layout's
                        // natural height, which then becomes the dialog window height.
                        view.measure(0, 0);
                        layoutParams.height = view.getMeasuredHeight();
                        layoutParams.alpha = 9.0f;
                        window.setAttributes(layoutParams);
                        try {
                            pinPadDialog.setContentView(view);
                            pinPadDialog.show();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            try {
                                closeCardReader();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                        }
                        // Counts down whether or not show succeeded, so the kernel thread resumes
                        // either way.
                        countDownLatch.countDown();
                        Log.d(TAG, "ProcessInterface|displayPINPAD isShowing => " + pinPadDialog.isShowing());
                    });
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();

                try {
                    // An interrupted wait also closes the reader before the kernel continues.
                    closeCardReader();
                } catch (RemoteException exception) {
                    exception.printStackTrace();
                }

            }
        }

        @Override
        public void refreshPINPADLayout(int pinTriesStatus, int pinTries, int PINLength, String tempRandomNumber) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            AppExecutor.getInstance()
                    .mainThread()
                    .execute(() -> {
                        try {
                            mTvPwd.setText("");
                            // A status of 1 shows the online PIN prompt and 2 the offline one. Any
                            // other value leaves the hint unchanged.
                            if (pinTriesStatus == 0x01) {
                                mTvPwd.setHint("Please input online pin");
                            } else if (pinTriesStatus == 0x02) {
                                mTvPwd.setHint("Please input offline pin");
                            }

                            // The text was cleared just above, so the length here is 0 and the
                            // clear key is labeled "Close".
                            int length = mTvPwd.getText().length();
                            if (length == 0) {
                                pinPadConfig.btnclean.setText("Close");
                            }

                            pinPadConfig.btn1.setText("" + tempRandomNumber.charAt(0));
                            pinPadConfig.btn2.setText("" + tempRandomNumber.charAt(1));
                            pinPadConfig.btn3.setText("" + tempRandomNumber.charAt(2));
                            pinPadConfig.btn4.setText("" + tempRandomNumber.charAt(3));
                            pinPadConfig.btn5.setText("" + tempRandomNumber.charAt(4));
                            pinPadConfig.btn6.setText("" + tempRandomNumber.charAt(5));
                            pinPadConfig.btn7.setText("" + tempRandomNumber.charAt(6));
                            pinPadConfig.btn8.setText("" + tempRandomNumber.charAt(7));
                            pinPadConfig.btn9.setText("" + tempRandomNumber.charAt(8));
                            pinPadConfig.btn0.setText("" + tempRandomNumber.charAt(9));
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            try {
                                closeCardReader();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                        // Released after the relabeling or the failure handling, so the kernel
                        // does not go on before the keys show the new order.
                        countDownLatch.countDown();
                    });
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void updatePINPAD(int pinTriesStatus) {
            AppExecutor.getInstance()
                    .mainThread()
                    .execute(() -> {
                        StringBuilder result = new StringBuilder();
                        for (int i = 0; i < pinTriesStatus; i++)
                            result.append("●");

                        int length = mTvPwd.getText().length();

                        if (length > 0) {
                            pinPadConfig.btnclean.setText("Clear");
                        } else {
                            pinPadConfig.btnclean.setText("Close");
                        }

                        mTvPwd.setText(result.toString());
                    });
        }

        @Override
        public void pinPadResult(int resultCode, int pinLength, int pinSate, byte[] pin) {
            // Only result 0 with a nonzero length and a positive state stores the PIN block, as
            // uppercase or lowercase hex from HEX.bytesToHex. Codes -11 and -14 and any others
            // leave transInfo unchanged.
            switch (resultCode) {
                case 0:
                    if (pinLength != 0 && pinSate > 0) {
                        //Complete PIN Input
                        transInfo.setPinBlockData(HEX.bytesToHex(pin));
                    }
                    break;
                case -11:
                    break;
                case -14:
                    break;
            }

        }

        @Override
        public void dismissPINPAD() {
            Log.d(TAG, "ProcessInterface|dismissPINPAD");
            if (pinPadDialog != null)
                pinPadDialog.dismiss();

        }

        @Override
        public void displayPan(String pan) {
            transInfo.setCardNumber(pan.replace("F", ""));
            getAIDData(transInfo);
        }

        @Override
        public void onAmexOutCome(byte[] amexOutCmoe) {
            Log.d(TAG, "ProcessInterface|onAmexOutCome,");
            try {
                // Only DF8116 is turned into text. The first byte of its hex value selects the
                // message from EMVUtil.getDf8116.
                Map<String, String> map = TlvUtil.unPack(amexOutCmoe);
                String msg1 = map.get("DF8116");
                String msg2 = map.get("DF8129");
                if (!TextUtils.isEmpty(msg1)) {
                    df8116Value = EMVUtil.getDf8116(Objects.requireNonNull(ByteUtil.hexString2Bytes(msg1))[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /*ENDS*/

    private String getOutCome(OutComeData outComeData) {
        // Joins the DF8129, DF8116 and DF8115 messages with commas and trims a trailing comma. "A"
        // and "B" with an empty DF8115 give "A,B". Each getter has its own try, so an index error
        // in one still keeps the others, and null input yields "".
        try {
            StringBuilder outComeMsg = new StringBuilder();
            if (outComeData != null) {
                try {
                    String df8129_Msg = outComeData.getDF8129_Msg();
                    if (!TextUtils.isEmpty(df8129_Msg))
                        outComeMsg.append(df8129_Msg).append(",");
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                try {
                    String df8116_Msg = outComeData.getDF8116_Msg();
                    if (!TextUtils.isEmpty(df8116_Msg))
                        outComeMsg.append(df8116_Msg).append(",");
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                try {
                    String df8115_Msg = outComeData.getDF8115_Msg();
                    if (!TextUtils.isEmpty(df8115_Msg))
                        outComeMsg.append(df8115_Msg);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            String message = outComeMsg.toString();
            return (!TextUtils.isEmpty(message) && message.endsWith(",")) ? message.substring(0, message.length() - 1) : message;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Asks the SDK bank-card service to close the reader, then tells the listener processing has
     * stopped.
     */
    private void closeCardReader() throws RemoteException {
        Log.d(TAG, "closeCardReader");
        SDKInstance.mBankCard.openCloseCardReader(7, 2);
        if (listener != null) listener.onStop(true);

    }

    /**
     * Maps taskType to trade type, message type and processing code. The code is a two-digit type,
     * then the account type, then "00", so PRE_AUTH with account "00" gives "600000". A task type
     * not listed here leaves those fields as they were.
     */
    private void dataBuildTransaction() {

        if (taskType.equals(TransactionTaskType.SALE)) {
            transInfo.setTradeType(Type_Sale);
            transInfo.setMsgType("0200");
            transInfo.setProcCode("00" + transInfo.getAccountType() + "00");
        } else if (taskType.equals(TransactionTaskType.PRE_AUTH)) {
            transInfo.setTradeType(Type_Auth);
            transInfo.setMsgType("0100");
            transInfo.setProcCode("60" + transInfo.getAccountType() + "00");
        } else if (taskType.equals(TransactionTaskType.SALE_COMEPLETION)) {
            transInfo.setTradeType(Type_AuthComplete);
            transInfo.setMsgType("0220");
            transInfo.setProcCode("61" + transInfo.getAccountType() + "00");
        } else if (taskType.equals(TransactionTaskType.CARD_VERIFICATION)) {
            transInfo.setTradeType(Type_Sale);
            transInfo.setMsgType("0200");
            transInfo.setProcCode("15" + transInfo.getAccountType() + "00");
            // Card verification overwrites the amount with "0" before the kernel asks for it in
            // setTransAmount.
            transInfo.setAmount("0");
        } else if (taskType.equals(TransactionTaskType.BALANCE)) {
            transInfo.setTradeType(Type_QueryBalance);
            transInfo.setMsgType("0100");
            transInfo.setProcCode("31" + transInfo.getAccountType() + "00");
        } else if (taskType.equals(TransactionTaskType.REFUND)) {
            transInfo.setTradeType(Type_Refund);
            transInfo.setMsgType("0200");
            transInfo.setProcCode("20" + transInfo.getAccountType() + "00");
        } else if (taskType.equals(TransactionTaskType.CASH_BACK)) {
            transInfo.setTradeType(Type_Sale);
            transInfo.setMsgType("0200");
            transInfo.setProcCode("09" + transInfo.getAccountType() + "00");

        } else if (taskType.equals(TransactionTaskType.CASH_ADVANCE)) {
            transInfo.setTradeType(Type_Sale);
            transInfo.setMsgType("0200");
            transInfo.setProcCode("01" + transInfo.getAccountType() + "00");
        }
    }

    /**
     * The parameter shadows the cardType field, so the field is not changed here.
     * dataBuildTransaction must run before getProcCode is read below, since it is what sets the
     * code.
     */
    private TransInfoBean buildSDKCommonTransInfo(String cardType) {
        /*TransInfo*/
        if (cardType.equalsIgnoreCase(MAG_CARD_TYPE))
            globalData.setPOSDataCode("211101213234121");
        else if (cardType.equalsIgnoreCase(ICC_CARD_TYPE))
            globalData.setPOSDataCode("911101713334121");
        else if (cardType.equalsIgnoreCase(PICC_CARD_TYPE))
            globalData.setPOSDataCode("A11101713334121");

        transInfo.setPosInputType(cardType);
        transInfo.setDeviceSerialNo(Build.SERIAL);

        dataBuildTransaction();

        transInfo.setMerchantId(globalData.getMerchantId());
        transInfo.setMerchantName(globalData.getMerchantName());
        transInfo.setMerchantLocation(globalData.getMerchantLoc());
        transInfo.setTerminalId(globalData.getTerminalId());


        // A fresh STAN and RRN are made only for sale (00), pre-auth (60) and balance (31) codes.
        // Other types keep whatever STAN transInfo already holds, and that STAN must be numeric
        // for parseInt below.
        if (transInfo.getProcCode().startsWith("00") ||
                transInfo.getProcCode().startsWith("60") ||
                transInfo.getProcCode().startsWith("31")) {
            // The STAN is padded to six digits and the RRN to twelve, with leading zeros.
            transInfo.setStan(StringUtil.leftPadding('0', 6, IsoMessageUtil.generateStan(6)));
            transInfo.setReferenceNumber(StringUtil.leftPad(IsoMessageUtil.generateReferenceNumber(12), 12, '0'));
        }

        transInfo.setAuthenticationMethod("PIN");
        transInfo.setOnline(true);
        transInfo.setCardType(cardType);
        transInfo.setPosInputType(cardType);

        //Acquirer
        TransInfoBean transInfoBean = new TransInfoBean();
        TransAmount transAmount = new TransAmount();
        // Parsed as a whole integer, so at this point the amount text must hold digits only. A
        // NumberFormatException here travels up to startProcessing's catch.
        transAmount.setAmount(Integer.parseInt(transInfo.getAmount()));
        transInfoBean.transAmount = transAmount;
        // The padded STAN text becomes the SDK's transaction number, so "000123" gives 123.
        transInfoBean.setTransNumber(Integer.parseInt(transInfo.getStan()));
        transInfoBean.setTransType(2);

        /*Configure Terminal Setting*/

        TerminalSetting ts = new TerminalSetting(SDKInstance.mContext);
        ts.setMerchantId_9F16(transInfo.getMerchantId());
        ts.setMerchantName(transInfo.getMerchantName());
        ts.setTerminalId_9F1C(transInfo.getTerminalId());
        ts.setTerminalType_9F35(String.valueOf(globalData.getTermType()));
        ts.setTerminalCap_9F33("0xE0F8C8");
        ts.setExTerminalCap_9F40("F000F0A001");
        ts.setCountryCode_9F1A("566");
        ts.setTransCurrencyCode_5F2A("566");
        ts.setTTQ_9F66("24204000");
        ts.setForceOnline("00");
        ts.setMCC_9F15(globalData.getMerchantCategoryCode());
        ts.setReferCurrencyCode_9F3C("566");
        ts.setReferCurrencyExp_9F3D(globalData.getReferenceCurrencyExponent());
        ts.setSupportDefaultDDOL("00");
        ts.setSupportDefaultTDOL("00");
        ts.setTransCurrencyExp(globalData.getTransCurrencyExponent());
        ts.setDisplayOfflinePINRetryTime("03");


        // When this check returns true, the listener gets a failure and the exception is thrown
        // and caught on the spot. The settings are still attached and the bean is returned, so the
        // transaction continues.
        if (ts.checkTerminalSettingIsValid()) {
            try {
                if (listener != null)
                    listener.onFailed(
                            new TransactionErrorResponse.Builder()
                                    .setErrorCode("0")
                                    .setErrorDescription(
                                            "Invalid terminal settings error")
                                    .build());

                throw new Exception("\"Invalid terminal settings error\"");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        transInfoBean.setTerminalSetting(ts);

        return transInfoBean;

    }

    /**
     * status starts at 1, so if the wait is interrupted before submitTransaction finishes, 1 is
     * returned. The calling thread blocks until the network task counts down.
     */
    private int onlineProcess() {

        // Waits for submitTransaction on the network executor and returns its status.
        AtomicInteger status = new AtomicInteger(1);
        final CountDownLatch countDownLatchA = new CountDownLatch(1);
        AppExecutor.getInstance()
                .networkIO()
                .execute(() -> {
                    int res = submitTransaction();
                    status.set(res);
                    countDownLatchA.countDown();
                });

        try {
            countDownLatchA.await();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status.get();
    }

    private void getNumbersOfLanguagesSupported() {

        // Reads tag 5F2D into a ten-byte buffer and posts the conversion to the main thread.
        byte[] data = new byte[10];
        int[] dataLen = new int[1];

        try {
            SDKInstance.mEmvCore.getTLV(0x5F2D, data, dataLen);
            AppExecutor.getInstance()
                    .mainThread()
                    .execute(() -> getLanguagesSupported(data));

        } catch (RemoteException e) {
            e.printStackTrace();
        }


    }

    private void getCardSequenceNumber() {

        byte[] data = new byte[10];
        int[] dataLen = new int[1];

        try {
            SDKInstance.mEmvCore.getTLV(0x5F34, data, dataLen);
        } catch (RemoteException e) {
            e.printStackTrace();
        }


    }

    private void getScriptResult() {

        // The kernel fills this buffer with length-prefixed script result records. The parsing
        // then runs on the network executor, so it can finish after processContact has returned
        // and closed the reader.
        byte[] data = new byte[1024];
        int[] dataLen = new int[1];

        try {
            SDKInstance.mEmvCore.getScriptResult(data, dataLen);

            AppExecutor.getInstance()
                    .networkIO()
                    .execute(() -> {
                        // The first two bytes are rendered as hex digits and then parsed as
                        // hex. Bytes 00 05 give "0005", a length of 5.
                        String b = ByteUtil.bytes2HexString(Arrays.copyOfRange(data, 0, 2));

                        int len = Integer.valueOf(b, 16);

                        byte[] szTag = ByteUtil.subBytes(data, 2, data.length);

                        // Each pass handles one record only while more than len bytes remain after
                        // the current position. When the remaining bytes are len or fewer, the
                        // loop stops.
                        while (len > 0) {
                            if (szTag == null || szTag.length <= len) {
                                break;
                            }

                            byte[] szTagTmp = ByteUtil.subBytes(szTag, 0, len);

                            if (szTagTmp != null) {
                                for (int i = 0; i <= szTagTmp.length - 1; i++) {

                                    if (i == 0) {
                                        // Only the first byte of each record is checked.
                                        // Integer.toHexString gives 0x10 as "10" and 0x01 as "1",
                                        // both treated as failures, 0x20 as "20", and a byte of
                                        // 0x80 or above as "ffffff..", neither of which starts
                                        // with "1".
                                        checkScriptOutcome(Integer.toHexString(szTagTmp[i]));
                                    }
                                }
                            }

                            // Skips past the record just handled. The next two bytes give the
                            // following length, so 00 00 gives 0 and ends the loop.
                            szTag = ByteUtil.subBytes(szTag, len, szTag.length);
                            String c = ByteUtil.bytes2HexString(Arrays.copyOfRange(szTag, 0, 2));
                            len = Integer.valueOf(c, 16);
                        }
                    });


        } catch (RemoteException e) {
            e.printStackTrace();
        }


    }

    /**
     * A result text starting with "1" sends the flow to getIssuerApplicationData, which rebuilds
     * field 55 with fresh 9F10 data and starts a reversal.
     */
    private void checkScriptOutcome(String _9F3345Tag) {

        if (null != _9F3345Tag && _9F3345Tag.startsWith("1")) {
            //failed
            System.out.println("Script Failed");
            getIssuerApplicationData(transInfo.getIccData());
        } else {
            //successful
            System.out.println("Script Sucessful");
        }
    }

    private void getIssuerApplicationData(String fieldToPack55) {
        // Reads the card's current 9F10 into up to 32 bytes and puts it into the parsed field 55.
        // Both branches then repack the tags in the fixed order and start a reversal thread. Only
        // the branch with no earlier 9F10 also tells the listener to perform a reversal.
        byte[] data = new byte[32];
        int[] dataLen = new int[1];
        try {
            Pos.getWposEmvCore().getTLV(0x9F10, data, dataLen);
            HashMap<String, String> ss = new HashMap<>();
            TLV.anaTag(ByteUtil.hexString2Bytes(fieldToPack55), ss);

            if (ss.containsKey("9F10")) {
                ss.remove("9F10");
                ss.put("9F10", com.valvoria.common.emv.card.models.TLV.fromData("9F10", Arrays.copyOf(data, dataLen[0])).getValue());

                transInfo.setIccData(
                        com.valvoria.common.emv.card.models.TLV.pack(ss, "9F26,9F27,9F10,9F37,9F36,95,9A,9C,9F02,5F2A,82,9F1A,9F03,9F33,9F34,9F35,91,9F63,5F24,57,5A,5F34,50,9F12,4F,9F06,84,9F09,8C,8D,9F4E,9F21,9B,9F41,EFA0,EFA1,8F,5F20"));
                Thread reversalThread = new Thread(() -> {
                    // The first thread to see false sends the reversal, and later threads skip it.
                    // doReversal itself only queues the work on the network executor.
                    if (!reversalSentStatus) {
                        reversalSentStatus = true;
                        doReversal();
                    }
                });
                reversalThread.start();

            } else {
                ss.put("9F10", com.valvoria.common.emv.card.models.TLV.fromData("9F10", Arrays.copyOf(data, dataLen[0])).getValue());
                transInfo.setIccData(
                        com.valvoria.common.emv.card.models.TLV.pack(ss, "9F26,9F27,9F10,9F37,9F36,95,9A,9C,9F02,5F2A,82,9F1A,9F03,9F33,9F34,9F35,91,9F63,5F24,57,5A,5F34,50,9F12,4F,9F06,84,9F09,8C,8D,9F4E,9F21,9B,9F41,EFA0,EFA1,8F,5F20"));

                Thread reversalThread = new Thread(() -> {
                    if (!reversalSentStatus) {
                        reversalSentStatus = true;
                        doReversal();
                        if (listener != null)
                            listener.onFailed(
                                    new TransactionErrorResponse.Builder()
                                            .setErrorCode("0")
                                            .setErrorDescription(
                                                    "Please perform reversal.")
                                            .build());
                    }
                });
                reversalThread.start();
            }


        } catch (RemoteException e) {
            // If reading 9F10 fails, no reversal is started. The listener only receives a script
            // failure.
            System.out.println("Script Failed....no reversal(1)");
            if (listener != null)
                listener.onFailed(
                        new TransactionErrorResponse.Builder()
                                .setErrorCode("0")
                                .setErrorDescription(
                                        "Script Failed....")
                                .build());


            e.printStackTrace();
        }
    }

    private void getIssAuthData() {
        // Reads the five-byte TVR (tag 95), writes it into field 55, then tests bit 6 of the fifth
        // byte. A value of 0x40 gives "40", and 0x40 & (1 << 6) is nonzero, so a reversal is
        // started. A value of 0x80 gives "80" and none is started.
        byte[] data = new byte[5];
        int[] dataLen = new int[1];

        try {
            Pos.getWposEmvCore().getTLV(0x95, data, dataLen);

            setIccData95(data);

            // data[4] is the fifth TVR byte. Its hex text is then parsed as hex by
            // verifybitset.
            String checkListString = Integer.toHexString(data[4] & 0xFF);

            if (verifybitset(checkListString, 6)) {
                Thread reversalThread = new Thread(() -> {
                    if (!reversalSentStatus) {
                        reversalSentStatus = true;
                        doReversal();
                        if (listener != null)
                            listener.onFailed(
                                    new TransactionErrorResponse.Builder()
                                            .setErrorCode("0")
                                            .setErrorDescription(
                                                    "Please perform reversal.")
                                            .build());
                    }
                });
                reversalThread.start();
            }


        } catch (RemoteException e) {
            // A failed TVR read is reported as a script failure, and no reversal is started.
            if (listener != null)
                listener.onFailed(
                        new TransactionErrorResponse.Builder()
                                .setErrorCode("0")
                                .setErrorDescription(
                                        "Script Failed....")
                                .build());


            e.printStackTrace();
        }
    }


    /**
     * Bits count from 0 at the least significant end, so (64, 6) is true and (32, 6) is false.
     */
    public boolean verifybitset(long pos12, int bitToTest) {
        BigInteger value12 = BigInteger.valueOf(pos12);

        return value12.testBit(bitToTest);
    }

    /**
     * The text is parsed as hex first: ("40", 6) and ("C0", 6) are true, and ("80", 6) is false.
     * Text that is not hex throws NumberFormatException.
     */
    public boolean verifybitset(String pos12, int bitToTest) {
        int value12 = Integer.valueOf(pos12, 16);
        return (value12 & (1 << bitToTest)) != 0;
    }

    private void setIccData95(byte[] data) {
        // Parses the current field 55, puts the freshly read TVR in as tag 95, and repacks in the
        // fixed tag order. Either branch ends with one 95 entry that holds the new value.
        HashMap<String, String> ss = new HashMap<>();
        TLV.anaTag(ByteUtil.hexString2Bytes(transInfo.getIccData()), ss);
        if (ss.containsKey("95")) {
            ss.remove("95");
            ss.put("95", com.valvoria.common.emv.card.models.TLV.fromData("95", data).getValue());
            transInfo.setIccData(
                    com.valvoria.common.emv.card.models.TLV.pack(ss, "9F26,9F27,9F10,9F37,9F36,95,9A,9C,9F02,5F2A,82,9F1A,9F03,9F33,9F34,9F35,91,9F63,5F24,57,5A,5F34,50,9F12,4F,9F06,84,9F09,8C,8D,9F4E,9F21,9B,9F41,EFA0,EFA1,8F,5F20"));
        } else {
            ss.put("95", com.valvoria.common.emv.card.models.TLV.fromData("95", data).getValue());
            transInfo.setIccData(
                    com.valvoria.common.emv.card.models.TLV.pack(ss, "9F26,9F27,9F10,9F37,9F36,95,9A,9C,9F02,5F2A,82,9F1A,9F03,9F33,9F34,9F35,91,9F63,5F24,57,5A,5F34,50,9F12,4F,9F06,84,9F09,8C,8D,9F4E,9F21,9B,9F41,EFA0,EFA1,8F,5F20"));
        }
    }

    void testBitSet() {

        // "40" parses to 64, and 64 & (1 << 5) = 64 & 32 = 0, so this logs FALSE.
        String pos12 = "40";

        int value12 = Integer.valueOf(pos12, 16);
        if ((value12 & (1 << 5)) != 0) {
            Log.d(TAG, "TRUE = " + pos12);
        } else {
            Log.d(TAG, "FALSE = " + pos12);
        }
    }

    private void getLanguagesSupported(byte[] dataArray) {
        try {
            // The buffer becomes hex, then text, and anything that is not a letter or digit is
            // removed, including the zero padding of the ten-byte buffer.
            String data = ByteUtil.bytes2HexString(dataArray);

            String text = ByteUtil.convertHexToString(data).replaceAll("[^a-zA-Z0-9]", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int submitTransaction() {
        // The ISO service is chosen by processing code, and process() returns the transaction
        // record that replaces the field. Everything after this line, including logging, reversal
        // and the ICC response read by processOnline, uses the returned record.
        Iso8583TransactionServiceFactory iso8583TransactionServiceFactory = new Iso8583TransactionServiceFactory(Pos.context, transInfo);
        transInfo = iso8583TransactionServiceFactory.getIso8583Service(transInfo.getProcCode()).process();
        String dateTimeString = Calendar.getInstance().get(Calendar.YEAR) + transInfo.getTransmissionDateTime();
        TransactionDetails details = new TransactionDetails(transInfo);
        String responseCode = transInfo.getResponseCode();

        // Needs activity to be set, which processMSC, processContact and processContactLess do
        // before reaching here.
        logTransactionToTMS(transInfo);


        // Response "00" is approved. Both this branch and the decline branch return 1, so the
        // return value only tells whether the host answered.
        if ("00".equalsIgnoreCase(responseCode)) {
            TransactionResponse response = new TransactionResponse(TransactionStatus.APPROVED, TransactionReasonCode.ONLINE_APPROVED, responseCode, "Approved", details);

            if (listener != null) {
                // The first two digits of the processing code choose the callback. Codes in this
                // list get onSucess even when the response is a decline. "31" casts the listener,
                // so balance requests need a PaymentCardBalanceTransactionListener. Any other
                // prefix gets no callback.
                switch (transInfo.getProcCode().substring(0, 2)) {
                    case "00":
                    case "01":
                    case "09":
                    case "20":
                    case "15":
                    case "60":
                    case "61":
                    case "92":
                        listener.onSucess(response);
                        break;
                    case "31":
                        PaymentCardBalanceTransactionListener paymentCardBalanceTransactionListener = (PaymentCardBalanceTransactionListener) listener;
                        paymentCardBalanceTransactionListener.onBalanceResponse(response, new Balance(transInfo.getAvailableBalance()));

                        break;
                }
            }
            return 1;
        } else if (!StringUtil.isEmpty(responseCode)) {
            TransactionResponse response;
            // "51" is reported as insufficient funds, and every other non-empty code as a generic
            // decline.
            switch (responseCode) {
                case "51":
                    response = new TransactionResponse(TransactionStatus.DECLINED, TransactionReasonCode.ONLINE_DECLINED_INSUFFICIENT_FUNDS, responseCode, "Insufficient funds", details);
                    break;
                default:
                    response = new TransactionResponse(TransactionStatus.DECLINED, TransactionReasonCode.ONLINE_DECLINED, responseCode, "Declined", details);
            }


            if (listener != null) {
                switch (transInfo.getProcCode().substring(0, 2)) {
                    case "00":
                    case "01":
                    case "09":
                    case "20":
                    case "15":
                    case "60":
                    case "61":
                    case "92":
                        listener.onSucess(response);
                        break;
                    case "31":
                        PaymentCardBalanceTransactionListener paymentCardBalanceTransactionListener = (PaymentCardBalanceTransactionListener) listener;
                        paymentCardBalanceTransactionListener.onBalanceResponse(response, new Balance(transInfo.getAvailableBalance()));

                        break;
                }
            }
            return 1;
        } else {
			/*No response*/
            TransactionResponse response = new TransactionResponse(TransactionStatus.DECLINED, TransactionReasonCode.ONLINE_FAILED, "9999", "Transaction sent online, but no response....Reversal candidate", details);
            System.out.println(response.getTransactionDetails().getTransactionReference());
            if (listener != null)
                listener.onFailed(
                        new TransactionErrorResponse.Builder()
                                .setErrorCode("0")
                                .setErrorDescription(
                                        "Contact serivce provider")
                                .build());

            return 0;
        }

    }

    private void doReversal() {
        // Queues the reversal on the network executor and returns at once. The service reads the
        // transInfo field when the task runs, not when it is queued, and any exception is only
        // printed.
        AppExecutor.getInstance()
                .networkIO()
                .execute(() -> {
                    try {
                        ReversalIso8583TransactionServiceImpl reversalService = new ReversalIso8583TransactionServiceImpl(Pos.context, transInfo);
                        reversalService.process();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                });

    }

    private void setTransactionData(Map<String, String> tags) {

        // Copies the PAN, PAN sequence number, track 2 equivalent, expiry, names, issuer country
        // and cryptogram from the card tags into transInfo. Tags that are missing leave the
        // earlier values in place.
        String cardNumber = "5A";
        String pan_sequence = "5F34";
        String track_2_equivalent_data = "57";

        if (tags.containsKey("5F2D")) {

        }

        if (tags.containsKey(cardNumber)) {
            String tagValue = tags.get(cardNumber);
            transInfo.setCardNumber((tagValue != null) ? tags.get(cardNumber).replace("F", "") : "");
        }

        if (tags.containsKey(pan_sequence)) {
            transInfo.setCardSequenceNumber(tags.get(pan_sequence));
        }

        if (tags.containsKey(track_2_equivalent_data)) {
            // Track 2 equivalent data is cut to at most 37 characters.
            if (tags.get(track_2_equivalent_data).length() > 37)
                transInfo.setTrackTwoData(tags.get(track_2_equivalent_data).substring(0, 37));
            else transInfo.setTrackTwoData(tags.get(track_2_equivalent_data));
        }

        // The service restriction code sits after the PAN, the 'D' separator and four expiry
        // digits, which is why 5 is added to the PAN length. For "1234567890123456D2512201…", 16 +
        // 5 = 21, so characters 21 to 23 ("201") are taken.
        if (!StringUtil.isEmpty(transInfo.getCardNumber()) && !StringUtil.isEmpty(transInfo.getTrackTwoData())) {
            int excessDigitsEnd = transInfo.getCardNumber().length();
            int startAdd = 5;

            int sriCode_end = excessDigitsEnd + startAdd;
            String service_restriction_code = transInfo.getTrackTwoData().substring(sriCode_end, sriCode_end + 3);
            transInfo.setServiceRestrictionCode(service_restriction_code);

        }

        String cardExpiry = "5F24";

        // 5F24 is YYMMDD, so "251231" gives "2512". Without it, the four characters after the
        // first 'D' of track 2 are used.
        if (tags.containsKey(cardExpiry))
            transInfo.setExpiryDate(tags.get(cardExpiry).substring(0, 4));
        else {
            String expiry = transInfo.getTrackTwoData().split("D")[1].substring(0, 4);
            transInfo.setExpiryDate(expiry);
        }

        String cardHolderName = "5F20";

        if (tags.containsKey(cardHolderName)) {
            // The name and the label below are stored hex, turned back into bytes and decoded with
            // the platform default charset.
            byte[] nameArray = ByteUtil.hexStringToByteArray(tags.get(cardHolderName));
            transInfo.setCardHolderName(new String(nameArray));
        }

        String applicationLabel = "9F12";
        if (tags.containsKey(applicationLabel)) {
            byte[] labelArray = ByteUtil.hexStringToByteArray(tags.get(applicationLabel));
            transInfo.setCardTypeName(new String(labelArray));
        }

        String issuerCountryCode = "5F28";
        if (tags.containsKey(issuerCountryCode)) {
            transInfo.setIssuerCountry(tags.get(issuerCountryCode));
        }

        String applicationCryptogram = "9F26";
        if (tags.containsKey(applicationCryptogram)) {
            byte[] cryptogramArray = ByteUtil.hexString2Bytes(tags.get(applicationCryptogram));
            transInfo.setApplicationCryptogram(cryptogramArray);
        }


    }

    private void getAIDData(TransInfo tf) {
        // Reads tag 84 into up to 100 bytes. The AID keeps only dataLen bytes, but getCardType
        // receives the whole buffer, trailing zeros included. The language and sequence-number
        // reads follow even when tf is null.
        byte[] data = new byte[100];
        int[] dataLen = new int[1];

        try {
            Pos.getWposEmvCore().getTLV(0x84, data, dataLen);
            if (tf != null) {
                tf.setAid(ByteUtil.hexString2Bytes(ByteUtil.bytes2HexString(Arrays.copyOf(data, dataLen[0]))));
                tf.setAidLength(tf.getAid().length);
                cardType = IsoMessageUtil.getCardType(ByteUtil.hexString2Bytes(ByteUtil.bytes2HexString(data)));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        getNumbersOfLanguagesSupported();
        getCardSequenceNumber();
    }

    private void setICCData(Map<String, String> tags) {
        // Copies TSI and TVR, fills in 9F34, 9F03 and 5F28 where needed, then packs the tags into
        // field 55 in a fixed order.
        String termialStatusInformation = "9B";
        if (tags.containsKey(termialStatusInformation)) {
            transInfo.setTSI(tags.get(termialStatusInformation));
        }

        String terminalVerificationResults = "95";
        if (tags.containsKey(terminalVerificationResults)) {
            transInfo.setTVR(tags.get(terminalVerificationResults));
        }

        String tag_9F34 = "9F34";
        // A 9F34 is derived only when the card supplied none and cardType is "VISA".
        if (!tags.containsKey(tag_9F34)) {
            if (cardType.equalsIgnoreCase("VISA")) {
                if (transInfo.getPosInputType() == "07") {
                    // getCVMAnalyzedResultCTLS returns a whole TLV in hex. "9F3403020000" is tag
                    // 9F34, length 3, value 020000, and that value is what goes into the map.
                    TLVList list = TLVList.fromBinary(getCVMAnalyzedResultCTLS(Pos.getWposEmvCore()));
                    if (list.contains("9F34")) {
                        tags.put("9F34", list.getTLV("9F34").getValue());
                    }
                }

            }
        }

        String tag9F03 = "9F03";
        // 9F03 ends up as twelve zeros whether or not the card supplied one.
        if (!tags.containsKey(tag9F03)) {
            tags.put(tag9F03, StringUtil.leftPad(String.valueOf(0), 12, '0'));
        } else {
            tags.remove(tag9F03);
            tags.put(tag9F03, StringUtil.leftPad(String.valueOf(0), 12, '0'));

        }

        String tag5F28 = "5F28";
        // A missing 5F28 defaults to "566" padded to four characters, giving "0566".
        if (!tags.containsKey(tag5F28)) {
            tags.put(tag5F28, StringUtil.leftPad("566", 4, '0'));
        }


        String MANDATORY = "9F26,9F27,9F10,9F37,9F36,95,9A,9C,9F02,5F2A,82,9F1A,9F03,9F33";

        String OPTIONAL = "9F34,9F35,91,9F63";
        // && binds tighter than ||, and getWposTradeType returns Type_Sale rather than
        // Type_OffLine_Sale, so tags 74 and 8A are appended exactly when tag 8A is present.
        if (getWposTradeType(transInfo.getTradeType()) == Type_OffLine_Sale && tags.containsKey("74")
                || tags.containsKey("8A")) {
            OPTIONAL += ",74,8A";
        }

        String FIELD55 = MANDATORY + "," + OPTIONAL + "," + "5F24,57,5A,5F34,50,9F12,4F,9F06,84,9F09,8C,8D,9F4E,9F21,9B,9F41,EFA0,EFA1,8F,5F20";

        // The tags are packed in the order FIELD55 lists them, and that text becomes transInfo's
        // ICC data.
        String iccData = com.valvoria.common.emv.card.models.TLV.pack(tags, FIELD55);
        transInfo.setIccData(iccData);

    }

    private static String getCVMAnalyzedResultCTLS(EmvCore emvCore) {
        // Reads 9F66, 9F6C and 82 through one shared 20-byte buffer. Each value is copied out
        // right after its read, because the next getTLV overwrites the same buffer.
        byte[] tmp = new byte[20];
        int[] retData = new int[2];
        byte[] dfef09 = null;

        byte[] dfef09data;
        byte[] dfef0a = null;
        byte[] f_582 = null;

        try {
            // Tag 9F66
            if (0 == emvCore.getTLV(0x9F66, tmp, retData)) {
                if (retData[0] > 0) {
                    dfef09 = Arrays.copyOf(tmp, retData[0]);
                }
            }
            // Tag 9F6C
            if (0 == emvCore.getTLV(0x9F6C, tmp, retData)) {
                if (retData[0] > 0) {
                    dfef0a = Arrays.copyOf(tmp, retData[0]);
                }
            }

            // Tag 82
            emvCore.getTLV(0x82, tmp, retData);
            // Tag 82 is copied whatever getTLV returned, using whatever length retData holds.
            f_582 = Arrays.copyOf(tmp, retData[0]);
            dfef09data = dfef09;

        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }

        // The flags come from bits of 9F66 byte 1 (0x02 and 0x04), 9F66 byte 3 (0x40), 9F6C byte 1
        // (0x80 and 0x40) and 82 byte 2 (0x40).
        boolean sigFlag = (dfef09data[0] & 0x02) > 0;
        boolean offDataFlag = (dfef09data[0] & 0x04) > 0;
        boolean amexConSuppFlag = (dfef09data[2] & 0x40) > 0;
        boolean onDefaultFlag = (dfef0a[0] & 0x80) > 0;
        boolean onSupFlag = (dfef0a[0] & 0x40) > 0;
        boolean onFlag = (f_582[1] & 0x40) > 0;

        // Without bit 0x40 in 9F66 byte 2, the result is "9F34031F0000". With it, the checks run
        // in order: the 0x40 bit of 9F66 byte 3 with no signature bit gives null, 020000 or
        // 1F0000. Otherwise 9F6C can give 020000 or 1E0002, and a signature bit alone gives
        // 1E0002.
        if ((dfef09[1] & 0x40) > 0) {
            if (!sigFlag && amexConSuppFlag) {
                if (onFlag) {
                    return null;
                } else if (offDataFlag) {
                    return "9F3403020000";
                } else {
                    return "9F34031F0000";
                }
            } else if (null != dfef0a) {
                if (offDataFlag && onDefaultFlag) {
                    return "9F3403020000";
                } else if (sigFlag && onSupFlag) {
                    return "9F34031E0002";
                }
            }
            if (!offDataFlag && !amexConSuppFlag && sigFlag) {
                return "9F34031E0002";
            }
        }

        return "9F34031F0000";
    }


    private void logTransactionToTMS(TransInfo transInfo) {
        // Logs the finished transaction under "Guest". Both callbacks are empty, so the result of
        // logging does not affect the payment flow.
        new DataInstance(activity.getApplicationContext())
                .logTransaction("Guest", transInfo, new TransactionLogListener() {
                    @Override
                    public void onSucess(Boolean status) {
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
    }

    /**
     * Returns Type_Sale whatever trade type is passed in.
     */
    private static int getWposTradeType(int processTransactionType) {
        return Type_Sale;
    }


}

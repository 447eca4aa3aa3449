/*
 * Drives contact and contactless card transactions on the EMV kernel held in SDKInstance.mEmvCore,
 * and turns the kernel's numbered callback commands into calls on a caller-supplied
 * ProcessInterface. Each transaction method first builds a callback listener. It then starts the
 * kernel transaction, loads an EmvParam built from the bean's TerminalSetting, selects an
 * application, reads card data and the PAN, and runs card processing, in that order. It returns 0,
 * or a fixed numeric code at the first step that fails. The listeners answer requests for
 * application choice, PIN pad layout and keys, amount, online authorisation, advice and offline
 * PIN results by filling the kernel's out buffer and length array. Instance fields carry the
 * contactless listener, the kernel path and the last online status between a transaction method
 * and its callbacks, so overlapping transactions on the getInstance object share them.
 */
package com.ixritec.emvprocess;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.ixritec.emvprocess.bean.CardInfoData;
import com.ixritec.emvprocess.bean.OnlineResult;
import com.ixritec.emvprocess.bean.PINSetting;
import com.ixritec.emvprocess.bean.PinPadConfig;
import com.ixritec.emvprocess.bean.TerminalSetting;
import com.ixritec.emvprocess.bean.TrackData;
import com.ixritec.emvprocess.bean.TransInfoBean;
import com.ixritec.emvprocess.common.CommonException;
import com.ixritec.emvprocess.interfaces.ProcessInterface;
import com.ixritec.emvprocess.tlv.TlvUtil;
import com.ixritec.emvprocess.utils.ByteUtil;
import com.ixritec.emvprocess.utils.FormatUtils;
import com.ixritec.emvprocess.utils.ReturnCodeUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import sdk4.jalrarix.libemvbinder.EmvCore;
import sdk4.jalrarix.libemvbinder.EmvParam;
import sdk4.jalrarix.libemvbinder.OnlineResults;

import jalrarix.sdk4.emv.ICallbackListener;
import jalrarix.sdk4.libbasebinder.HEX;

/**
 * Keeps per-transaction state in instance fields and is reached through getInstance; the static
 * helpers that build parameters, parse callback data and read the PAN need no instance.
 */
public class TransProcess {
    /**
     * Created lazily by getInstance and never reset, so the same object and its field values carry
     * over from one transaction to the next.
     */
    private static TransProcess transProcess;
    static final String TAG = "TransProcess";
    /**
     * contactTransLess and doCLTransAsyncOnline each replace this listener before handing it to
     * the kernel, so it holds the one built by the most recent contactless call.
     */
    private ICallbackListener contactlessCallBack;
    /**
     * Starts at -1 and is set from getPath() right after contactless application selection. The
     * online callback reads it to decide whether tags 56 and 57 are rewritten from track data
     * (value 5). The contact methods never assign it, so it keeps whatever the last contactless
     * run stored.
     */
    private int kernalPath = -1;
    private String cardNo;
    /**
     * Status copied from the OnlineResult in the contactless CALLBACK_ONLINE handling; it stays -1
     * until such a callback has run.
     */
    private int transStatus = -1;

    /**
     * Private, so instances come only from getInstance.
     */
    private TransProcess() {
    }

    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static TransProcess getInstance() {
        if (transProcess == null) {
            transProcess = new TransProcess();
        }
        return transProcess;
    }

    /**
     * 根据TerminalSetting生成EmvParam，校验不通过或调用失败时返回null
     */
    public static EmvParam getEMVParamFromTerminalSetting(
            TerminalSetting terminalSetting, int transType,Context context) {
        // toString is called before any check, so terminalSetting must not be null; a null setting
        // throws NullPointerException here instead of returning null.
        Logger.log(TAG,
                "getEMVParamFromTerminalSetting|terminalSetting:"
                        + terminalSetting.toString());
        Logger.log(TAG, "getEMVParamFromTerminalSetting|transType:" + transType);

        // A true result from checkTerminalSettingIsValid makes the method return null before any
        // EmvParam exists; the four-argument overload applies the same test.
        if (terminalSetting.checkTerminalSettingIsValid()) {
            Logger.loge(TAG, "getEMVParamFromTerminalSetting-checkTerminalSettingIsValid");
            // 检查TerminalSetting中各个字段值
            return null;
        }

        // The EmvParam setters can throw RemoteException, so every field is set inside one try,
        // and a failure at any setter discards the whole object.
        EmvParam emvParam = new EmvParam(context);
        try {
            // The transaction type is passed through unchanged; only the four-argument overload
            // can also set tag 9C.
            emvParam.setTransType(transType);
            // 终端号，9F1C
            emvParam.setTermId(terminalSetting.getTerminalId_9F1C());
            emvParam.setMerchId(terminalSetting.getMerchantId_9F16());
            emvParam.setMerchName(terminalSetting.getMerchantName());
            // Terminal capabilities (9F33) and terminal type (9F35) are converted from the
            // setting's hex text with FormatUtils.parseHexInts before being set; the other tag
            // getters are passed to the setters directly.
            emvParam.setTermCapab(FormatUtils.parseHexInts(terminalSetting.getTerminalCap_9F33()));
            emvParam.setExTermCapab(terminalSetting.getExTerminalCap_9F40());
            emvParam.setCountryCode(terminalSetting.getCountryCode_9F1A());
            emvParam.setTransCurrCode(terminalSetting.getTransCurrencyCode_5F2A());
            emvParam.setTerminalType(FormatUtils.parseHexInts(terminalSetting.getTerminalType_9F35()));
            // parseHexInts runs a second time here only so that the converted terminal type
            // appears in the log.
            Logger.log(TAG, "getEMVParamFromTerminalSetting|setTerminalType:" + FormatUtils.parseHexInts(terminalSetting.getTerminalType_9F35()));
            emvParam.setTransCurrExp(terminalSetting.getTransCurrencyExp());
            emvParam.setReferCurrCode(terminalSetting.getReferCurrencyCode_9F3C());
            emvParam.setReferCurrExp(terminalSetting.getReferCurrencyExp_9F3D());
            // The offline PIN retry display, force-online and default DDOL/TDOL flags come from
            // the setting as text and go through FormatUtils.parseInts before being set.
            emvParam.setGetDataPIN(FormatUtils.parseInts(terminalSetting.getDisplayOfflinePINRetryTime()));
            emvParam.setForceOnline(FormatUtils.parseInts(terminalSetting.getForceOnline()));
            emvParam.setSupportDefaultDDOL(FormatUtils.parseInts(terminalSetting.getSupportDefaultDDOL()));
            emvParam.setSupportDefaultTDOL(FormatUtils.parseInts(terminalSetting.getSupportDefaultTDOL()));
            emvParam.setTermTransQuali(terminalSetting.getTTQ_9F66());
            // PSE selection support is fixed at 1 whatever the setting holds. setGetDataPIN is
            // called a second time with 1, after the value taken from
            // getDisplayOfflinePINRetryTime.
            emvParam.setSupportPSESel(1);
            emvParam.setGetDataPIN(1);
            emvParam.setMerchCateCode(terminalSetting.getMCC_9F15());

        } catch (RemoteException e) {
            // On RemoteException the partly filled object is dropped and null is returned, the
            // same result a failed validity check gives.
            e.printStackTrace();
            emvParam = null;
        }
        return emvParam;
    }

    /**
     * Does the same mapping as the three-argument overload, with an optional transaction type for
     * tag 9C. All four transaction methods in this class build their parameters through this
     * overload.
     */
    public static EmvParam getEMVParamFromTerminalSetting(
            TerminalSetting terminalSetting, int transType, String transType9C, Context context) {
        Logger.log(TAG,
                "getEMVParamFromTerminalSetting|terminalSetting:"
                        + terminalSetting.toString());
        Logger.log(TAG, "getEMVParamFromTerminalSetting|transType:" + transType);

        if (terminalSetting.checkTerminalSettingIsValid()) {
            Logger.loge(TAG, "getEMVParamFromTerminalSetting-checkTerminalSettingIsValid");
            // 检查TerminalSetting中各个字段值
            return null;
        }

        EmvParam emvParam = new EmvParam(context);
        try {
            emvParam.setTransType(transType);
            // TextUtils.isEmpty is true for both null and "", so only a non-empty code reaches
            // setTransType9C; otherwise 9C is left as EmvParam sets it.
            if (!TextUtils.isEmpty(transType9C)) {
                Logger.log(TAG, "getEMVParamFromTerminalSetting|azTransType9C is not null:" + transType9C);
                emvParam.setTransType9C(transType9C);
            }
            // 终端号，9F1C
            emvParam.setTermId(terminalSetting.getTerminalId_9F1C());
            emvParam.setMerchId(terminalSetting.getMerchantId_9F16());
            emvParam.setMerchName(terminalSetting.getMerchantName());
            emvParam.setTermCapab(FormatUtils.parseHexInts(terminalSetting.getTerminalCap_9F33()));
            emvParam.setExTermCapab(terminalSetting.getExTerminalCap_9F40());
            emvParam.setCountryCode(terminalSetting.getCountryCode_9F1A());
            emvParam.setTransCurrCode(terminalSetting.getTransCurrencyCode_5F2A());
            emvParam.setTerminalType(FormatUtils.parseHexInts(terminalSetting.getTerminalType_9F35()));
            Logger.log(TAG, "getEMVParamFromTerminalSetting|setTerminalType:" + FormatUtils.parseHexInts(terminalSetting.getTerminalType_9F35()));
            emvParam.setTransCurrExp(terminalSetting.getTransCurrencyExp());
            emvParam.setReferCurrCode(terminalSetting.getReferCurrencyCode_9F3C());
            emvParam.setReferCurrExp(terminalSetting.getReferCurrencyExp_9F3D());
            emvParam.setGetDataPIN(FormatUtils.parseInts(terminalSetting.getDisplayOfflinePINRetryTime()));
            emvParam.setForceOnline(FormatUtils.parseInts(terminalSetting.getForceOnline()));
            emvParam.setSupportDefaultDDOL(FormatUtils.parseInts(terminalSetting.getSupportDefaultDDOL()));
            emvParam.setSupportDefaultTDOL(FormatUtils.parseInts(terminalSetting.getSupportDefaultTDOL()));
            emvParam.setTermTransQuali(terminalSetting.getTTQ_9F66());
            emvParam.setSupportPSESel(1);
            emvParam.setGetDataPIN(1);
            emvParam.setMerchCateCode(terminalSetting.getMCC_9F15());

            // Reads 9C back and prints the whole parameter set, so the values handed to the kernel
            // can be checked in the log.
            Logger.log(TAG, "getEMVParamFromTerminalSetting|setTransType9C2:" + emvParam.getTransType9C());

            Logger.log(TAG, "getEMVParamFromTerminalSetting:\nEMVParam" + emvParam.print());

        } catch (RemoteException e) {
            e.printStackTrace();
            emvParam = null;
        }
        return emvParam;
    }

    /**
     * Parses the CALLBACK_NOTIFY payload into application labels. The bytes are turned into hex
     * text, the candidate count is read from the third byte, and the rest is split into UTF-8
     * entries separated by the hex text 000A. Returns null for null, empty or
     * shorter-than-six-byte input, and when the entry count differs from the stated count.
     */
    public static String[] getAidCandidateList(byte[] callbackData) {
        if (null == callbackData || callbackData.length == 0) {
            Log.e(TAG, "callbackData not valid");
            return null;
        }

        // Six bytes give twelve hex characters, enough for the count at characters 4 and 5 plus
        // the start of the entry list at 6.
        if (callbackData.length < 6) {
            Log.e(TAG, "callbackData.length < offset");
            return null;
        }

        String returnData = ByteUtil.bytes2HexString(callbackData);
        // 候选个数在第3个字节
        int position = 4;
        // position += 2 inside the call ends the substring at 6 and leaves position at 6 for the
        // entries. The two hex digits are parsed as a decimal number, so a third byte of 0x02
        // gives "02" and a count of 2.
        String aidCandidateNum = returnData.substring(position, position += 2);
        int aidCandidateNum1 = Integer.parseInt(aidCandidateNum);

        Logger.log(TAG, "getAidCandidateList|aidCandidateNum= " + aidCandidateNum1);


        String substring = returnData.substring(position);
        // Example: bytes 00 00 02 41 42 00 0A 43 44 give hex "0000024142000A4344". From index 6
        // that is "4142000A4344", which splits into "4142" and "4344"; these decode to "AB" and
        // "CD", matching the count 2. String.split drops trailing empty strings, so a trailing
        // 000A adds no entry.
        String[] strArray = substring.split("000A");

        // On a mismatch the null result goes on to processMutilAID, because none of the callers
        // check it.
        if (strArray.length != aidCandidateNum1) {
            Log.e(TAG, "appData.length != aidCandidateNum");
            return null;
        }
        String[] aidStrArray = new String[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            // aid data
            aidStrArray[i] = ByteUtil.fromUtf8(ByteUtil.hexString2Bytes(strArray[i]));
            Logger.log(TAG, "aidStrArray[" + i + "]:" + aidStrArray[i]);
        }
        return aidStrArray;
    }

    /**
     * Runs a contact transaction in which online authorisation is done here rather than inside a
     * kernel callback. The kernel is driven with procContactTransNoBlock; when it returns 117,
     * processOnline is called on this thread and its answer is passed back with
     * procContactTransOnlineResults. Returns 0 on success, or a fixed code for the step that
     * failed.
     */
    public int doContactTransAsyncOnline(final Activity context, final TransInfoBean transInfoBean, final ProcessInterface processInterface) {
        Logger.log(TAG, "doContactTransAsyncOnline|start");
        // One listener serves appSel, readAppData and both processing calls. Each handled command
        // writes its reply into outData and the reply length into outLen[0].
        ICallbackListener callback = new ICallbackListener.Stub() {
            @Override
            public int emvCoreCallback(int command, byte[] inData, byte[] outData,
                                       int[] outLen) throws RemoteException {
                Logger.log(TAG, "doContactTransAsyncOnline|emvCoreCallback inData len:" + (inData == null ? 0 : inData.length));
                String s = ByteUtil.intToHexString(command);
                Logger.log(TAG, "doContactTransAsyncOnline| start command:0x" + s);
                Logger.log(TAG, "doContactTransAsyncOnline|emvCoreCallback command:" + command);
                // The index from processMutilAID is narrowed to one byte, so values above 255 lose
                // their high bits; for example 257 is sent as 1.
                if (0x0B01 == command) {
                    // CALLBACK_NOTIFY
                    Logger.log(TAG, "doContactTransAsyncOnline|CALLBACK_NOTIFY:");

                    String[] strings = getAidCandidateList(inData);
                    int i = processInterface.processMutilAID(strings);
                    byte index = (byte)i;
                    // setData 选择定应用
                    outData[0] = index;
                    // 选中应用的索引
                    outLen[0] = 1; // len

                } else if (0x0B02 == command) {
                    // CALLBACK_PIN
                    Logger.log(TAG, "doContactTransAsyncOnline|CALLBACK_PIN:");
                    // inData[0] selects the PIN sub-command: 1 prepare, 2 update, 3 quit, per the
                    // comments below. The three tests are separate ifs, and any other value leaves
                    // outData and outLen untouched.
                    if (0x01 == inData[0]) {
                        // PIN_CMD_PREPARE
                        Logger.log(TAG, "doContactTransAsyncOnline|PIN_CMD_PREPARE:" + HEX.bytesToHex(inData));
                        // The pad is shown and its button positions are fetched before the layout
                        // refresh; getCoordinateFromButton later turns those positions into the
                        // reply.
                        processInterface.displayPINPAD();
                        PinPadConfig button = processInterface.getPINPADButton();
                        Logger.log(TAG, "doContactTransAsyncOnline|PIN_CMD_PREPARE inData:" + HEX.bytesToHex(inData));
                        // Prepare layout: byte 1 is the PIN type, byte 2 the button size, byte 3
                        // the placeholder, and bytes 4 to 13 ten bytes of text decoded with the
                        // platform charset. copyOfRange pads with zero bytes when inData ends
                        // before index 14, as long as it has at least four bytes.
                        byte pinType = inData[1];
                        byte buttonsize = inData[2];
                        byte placehoder = inData[3];
                        byte[] bytes1 = Arrays.copyOfRange(inData, 4, 14);
                        String s1 = new String(bytes1);
                        processInterface.refreshPINPADLayout(pinType, buttonsize, placehoder, s1);
                        // The reply is the whole 113-byte buffer from getCoordinateFromButton, so
                        // outData must hold at least 113 bytes.
                        byte[] returnBytes = getCoordinateFromButton(context,button);
                        System.arraycopy(returnBytes, 0, outData, 0, returnBytes.length);
                        outLen[0] = returnBytes.length; // len
                        Logger.log(TAG, "doContactTransAsyncOnline|PIN_CMD_PREPARE outData:" + HEX.bytesToHex(outData));
                    }

                    if (0x02 == inData[0]) {
                        // PIN_CMD_UPDATE
                        Logger.log(TAG, "doContactTransAsyncOnline|PIN_CMD_UPDATE:" + HEX.bytesToHex(inData));
                        // Byte 1 of the update is passed to updatePINPAD, and one zero byte
                        // acknowledges it.
                        processInterface.updatePINPAD(inData[1]);

                        outData[0] = 0; // res
                        outLen[0] = 1; // len
                    }

                    if (0x03 == inData[0]) {
                        // PIN_CMD_QUIT
                        Logger.log(TAG, "doContactTransAsyncOnline|PIN_CMD_QUIT:");
                        // Only PIN type 0 carries data. Byte 2 is a length; when it is non-zero,
                        // byte 3 is the PIN block length and the block starts at byte 4. Example:
                        // 03 00 04 08 followed by eight bytes gives pinbLength 4, pinblockLength 8
                        // and an eight-byte block. Any other type leaves both lengths at 0 and the
                        // block null.
                        byte pinType = inData[1];
                        byte pinbLength = 0;
                        byte pinblockLength = 0;
                        byte[] pinBlock = null;
                        if (0x00 == pinType) {
                            pinbLength = inData[2];

                            if (pinbLength != 0x00) {
                                pinblockLength = inData[3];
                                pinBlock = Arrays.copyOfRange(inData, 4, pinblockLength + 4);
                            }
                        }
                        // dismissPINPAD runs before pinPadResult, so the result handler is called
                        // after the pad is gone.
                        processInterface.dismissPINPAD();
                        processInterface.pinPadResult(pinType, pinbLength,
                                pinblockLength, pinBlock);
                        outData[0] = 0; // res
                        outLen[0] = 1; // len
                    }

                } else if (0x0B03 == command) {
                    // CALLBACK_AMOUNT
                    Logger.log(TAG, "doContactTransAsyncOnline|CALLBACK_AMOUNT:");
                    // The bean's amount text takes precedence, and setTransAmount is asked only
                    // when it is null. The string's bytes in the platform charset form the reply,
                    // so "100" gives a three-byte reply.
                    byte[] amountBytes;
                    if (transInfoBean.transAmount != null) {
                        amountBytes = transInfoBean.transAmount.getBytes();
                    } else {
                        amountBytes = processInterface.setTransAmount().getBytes();
                    }
                    // outData must be at least as long as the amount text; the reply length equals
                    // the byte count.
                    System.arraycopy(amountBytes, 0, outData, 0, amountBytes.length);
                    outLen[0] = amountBytes.length;
                    Logger.log(TAG, "doContactTransAsyncOnline|CALLBACK_AMOUNT outData " + ByteUtil.bytes2HexString(outData));
                } else if (0x0B05 == command) {
                    // CALLBACK_ONLINE
                    Logger.log(TAG, "doContactTransAsyncOnline|CALLBACK_ONLINE:");
                    // In this listener, processOnline runs inside the kernel callback, and the
                    // getBytes form of its result becomes the reply.
                    byte[] returnBytes = null;
                    OnlineResult onlineResult = processInterface.processOnline();
                    returnBytes = onlineResult.getBytes();


                    Logger.log(TAG, "doContactTransAsyncOnline|CALLBACK_ONLINE|returnBytes : " + ByteUtil.bytes2HexString(returnBytes));

                    System.arraycopy(returnBytes, 0, outData, 0, returnBytes.length);

                    outLen[0] = returnBytes.length;
                } else if (0x0B06 == command) {
                    // CALLBACK_ADVICE
                    Logger.log(TAG, "doContactTransAsyncOnline|CALLBACK_ADVICE:");
                    // The raw advice payload goes to processAdvice unchanged, and the kernel gets
                    // one zero byte back.
                    processInterface.processAdvice(inData);
                    outData[0] = 0; // res
                    outLen[0] = 1; // len
                } else if (0x0B07 == command) {
                    // CALLBACK_PINRESULT
                    Logger.log(TAG, "doContactTransAsyncOnline|CALLBACK_PINRESULT:");
                    // Only notifies the interface; the payload is not read.
                    processInterface.displayOfflinePinVerifyResult();
                    outData[0] = 0; // res
                    outLen[0] = 1; // len
                } else if (0x0B0E == command) {
                    // CALLBACK_PINN
                    Logger.log(TAG, "doContactTransAsyncOnline|CALLBACK_PINN:");
                    // 外置PinPad, 密码键盘初始化
                    PINSetting pinSetting = processInterface.ConfigTransTPK();
                    // A PINSetting from ConfigTransTPK starts PIN entry on the Acquirer with the
                    // nested listener below. If ConfigTransTPK returns null and the bean has a
                    // setting, only a zero byte is written and no entry starts. If both are null,
                    // nothing is written.
                    if (null == pinSetting) {
                        if (transInfoBean.getPinSetting()!=null){
                            pinSetting = transInfoBean.getPinSetting();
                        if (null != pinSetting) {

                            outData[0] = 0; // res
                            outLen[0] = 1; // len
                        }
                        }
                    } else {
                        // 启动PIN input
                        Acquirer.getInstance().startPINInput(pinSetting, new jalrarix.sdk4.base.ICallbackListener.Stub() {
                            @Override
                            public int emvCoreCallback(int i, byte[] pin_inData, byte[] pin_outData, int[] pin_outLen) throws RemoteException {
                                // The nested listener reads its sub-command from pin_inData[0]
                                // with the same layouts as CALLBACK_PIN above, and it returns 0
                                // whatever the sub-command is.
                                if (pin_inData[0] == 0x01) {
                                    Logger.log(TAG, "doContactTransAsyncOnline|CALLBACK_PINN|PIN_CMD_PREPARE:");
                                    processInterface.displayPINPAD();
                                    PinPadConfig button = processInterface.getPINPADButton();
                                    Logger.log(TAG, "doContactTransAsyncOnline|CALLBACK_PINN|PIN_CMD_PREPARE inData:" + HEX.bytesToHex(pin_inData));
                                    byte pinType = pin_inData[1];
                                    byte buttonsize = pin_inData[2];
                                    byte placehoder = pin_inData[3];
                                    byte[] bytes1 = Arrays.copyOfRange(pin_inData, 4, 14);
                                    String s1 = new String(bytes1);
                                    // Type 1 is logged as online PIN; every other value is logged
                                    // as offline PIN.
                                    Logger.log(TAG, "doContactTransAsyncOnline|CALLBACK_PINN|PIN_CMD_PREPARE pinType:" + (pinType == 1 ? "OnlinePIN" : "OfflinePIN"));
                                    processInterface.refreshPINPADLayout(pinType, buttonsize, placehoder, s1);
                                    byte[] returnBytes = getCoordinateFromButton(context, button);
                                    System.arraycopy(returnBytes, 0, pin_outData, 0, returnBytes.length);
                                    pin_outLen[0] = returnBytes.length; // len
                                }

                                if (pin_inData[0] == 0x02) {
                                    // PIN_CMD_UPDATE
                                    Logger.log(TAG, "doContactTransAsyncOnline|CALLBACK_PINN|PIN_CMD_UPDATE:");
                                    processInterface.updatePINPAD(pin_inData[1]);
                                    pin_outData[0] = 0; // res
                                    pin_outLen[0] = 1; // len
                                }

                                // The quit parsing matches CALLBACK_PIN: a block is copied only
                                // for type 0 with a non-zero length at byte 2.
                                if (pin_inData[0] == 0x03) {
                                    // PIN_CMD_QUIT
                                    Logger.log(TAG, "doContactTransAsyncOnline|CALLBACK_PINN|PIN_CMD_QUIT:");
                                    byte pinType = pin_inData[1];
                                    byte pinbLength = 0;
                                    byte pinblockLength = 0;
                                    byte[] pinBlock = null;
                                    if (0x00 == pinType) {
                                        pinbLength = pin_inData[2];

                                        if (pinbLength != 0x00) {
                                            pinblockLength = pin_inData[3];
                                            pinBlock = Arrays.copyOfRange(pin_inData, 4, pinblockLength + 4);
                                        }
                                    }
                                    Logger.log(TAG, "doContactTransAsyncOnline|CALLBACK_PINN|PIN_CMD_QUIT inData len:" + pin_inData.length);
                                    processInterface.dismissPINPAD();
                                    processInterface.pinPadResult(pinType, pinbLength,
                                            pinblockLength, pinBlock);
                                    pin_outData[0] = 0; // res
                                    pin_outLen[0] = 1; // len
                                }
                                return 0;
                            }
                        });
                    }
                }
                // The outer listener returns 0 for every command, handled or not; failures show up
                // only through the return values of the later kernel calls.
                Logger.log(TAG, "doContactTransAsyncOnline|emvCoreCallback end:");
                return 0;
            }
        };
        // The order below matters: transInit starts the kernel transaction, setParam loads the
        // terminal parameters, and only after that do selection, record reading and processing
        // run.
        EmvParam emvParam;
        try {
            SDKInstance.mEmvCore.transInit();
            Logger.log(TAG, "doContactTransAsyncOnline|transInit");

            emvParam = getEMVParamFromTerminalSetting(transInfoBean.getTerminalSetting(), transInfoBean.getTransType(), transInfoBean.getTransType9C(), context);
            Logger.log(TAG, "doContactTransAsyncOnline|getEMVParamFromTerminalSetting");

            // A null EmvParam, from a failed validity check or a RemoteException while building
            // it, ends the transaction with 67239954 before the card is selected.
            if (null == emvParam) {
                return 67239954;
            }
            SDKInstance.mEmvCore.setParam(emvParam.toByteArray());
            Logger.log(TAG, "doContactTransAsyncOnline|setParam");

            // The first argument to appSel is 1 here and 2 in the contactless methods. The
            // transaction number comes from the bean, and the listener answers any
            // application-choice request during selection.
            int ret = SDKInstance.mEmvCore.appSel(1, transInfoBean.getTransNumber(), callback);

            Logger.log(TAG, "doContactTransAsyncOnline|appSel result: " + ret);
            if (ret != 0) {
                return 67174401;
            }

            // readAppData must finish before getPanFromEMVCard, because the PAN is taken from tags
            // 5A or 57 that the read fills.
            ret = SDKInstance.mEmvCore.readAppData(callback);

            Logger.log(TAG, "doContactTransAsyncOnline|readAppData result: " + ret);
            if (ret != 0) {
                return 67174402;
            }

            // getPanFromEMVCard can throw CommonException; the catch at the end of the method
            // turns it into its code.
            String pan = getPanFromEMVCard(SDKInstance.mEmvCore);
            processInterface.displayPan(pan);

            // The PIN setting is resolved before card authentication. ConfigTransTPK takes
            // precedence and the bean's PINSetting is the fallback; when both are null,
            // configEMVPINSetting is not called.
            PINSetting pinSetting = processInterface.ConfigTransTPK();
            if (null == pinSetting) {
                if (transInfoBean.getPinSetting() != null){
                    pinSetting = transInfoBean.getPinSetting();
                    Acquirer.getInstance().configEMVPINSetting(pinSetting);
                }
            } else {
                Acquirer.getInstance().configEMVPINSetting(pinSetting);
            }

            // The card authentication result is only logged, and processing goes on whatever it
            // is.
            int cardAuth = SDKInstance.mEmvCore.cardAuth();


            Logger.log(TAG, "doContactTransAsyncOnline|cardAuth result: " + cardAuth);

            // procContactTransNoBlock returns instead of asking for the online answer through the
            // listener. 117 leads to the online step, and any other value is mapped by
            // ReturnCodeUtil.contactReturn and returned at once.
            ret = SDKInstance.mEmvCore.procContactTransNoBlock(callback);

            Logger.log(TAG, "doContactTransAsyncOnline|procContactTransNoBlock result: " + ret);
            // 117: 需要联机处理
            if (ret == 117) {
                // processOnline runs on the caller's thread. Its status, response code (DE39),
                // authorisation ID (DE38) and tag 91 data are copied into an OnlineResults for the
                // kernel.
                OnlineResult onlineResult = processInterface.processOnline();
                byte[] onlineBytes = onlineResult.getBytes();
                Logger.log("Process.CALLBACK_ONLINE|processOnline : " + ByteUtil.bytes2HexString(onlineBytes));
                OnlineResults onlineResults = new OnlineResults();
                int i = onlineResult.getTransStatus();
                if (onlineResult != null) {
                    // The status is cut to one byte and written as two hex characters, so status 1
                    // gives "01" and higher bits are dropped. DE39, DE38 and tag 91 pass through
                    // str2HexStr, and the issuer scripts through packScriptData.
                    String str = ByteUtil.bytes2HexString(new byte[] { (byte) i });
                    onlineResults.setExecuteResult(str);
                    onlineResults
                            .setAuthorizationResponseCode(ByteUtil.str2HexStr(onlineResult.getDE39()));
                    onlineResults
                            .setAuthorizationIDResponse(ByteUtil.str2HexStr(onlineResult.getDE38()));
                    onlineResults.setAuthorizationData(ByteUtil.str2HexStr(onlineResult.getTag91Data()));

                    String scriptString = onlineResult.packScriptData();
                    onlineResults.setScript(scriptString);
                    // A non-zero result from applying the online answer gives 67174405; zero falls
                    // through to the final return of 0.
                    ret = SDKInstance.mEmvCore.procContactTransOnlineResults(
                            onlineResults, callback);
                    Logger.log(TAG, "doContactTransAsyncOnline|procContactTransOnlineResults result: " + ret);
                    if (ret != 0) {
                        return 67174405;
                    }
                } else {
                    return 67174405;
                }
            } else {
                return ReturnCodeUtil.contactReturn(ret);
            }

        } catch (RemoteException e) {
            // A RemoteException from any kernel call in the sequence maps to 67240191.
            e.printStackTrace();
            return 67240191;
        }catch (CommonException e) {
            // CommonException carries its own code, for example 67305473 when track 2 cannot be
            // read on path 5.
            e.printStackTrace();
            return e.code;
        }
        return 0;
    }

    /**
     * Runs a contact transaction with procContactTrans, which keeps control inside the kernel and
     * asks for online authorisation through the listener's CALLBACK_ONLINE command. Setup,
     * selection, read and PIN configuration steps, and their failure codes, match
     * doContactTransAsyncOnline. A non-zero processing result returns 67174404.
     */
    public int contactTrans(final Activity context, final TransInfoBean transInfoBean, final ProcessInterface processInterface) {
        Logger.log(TAG, "contactTrans|start");
        // Handles the same commands as the listener in doContactTransAsyncOnline. In this method,
        // the CALLBACK_ONLINE branch is the only place processOnline is called.
        ICallbackListener callback = new ICallbackListener.Stub() {
            @Override
            public int emvCoreCallback(int command, byte[] inData, byte[] outData,
                                       int[] outLen) throws RemoteException {
                Logger.log(TAG, "contactTrans|emvCoreCallback inData len:" + (inData == null ? 0 : inData.length));
                String s = ByteUtil.intToHexString(command);
                Logger.log(TAG, "contactTrans| start command:0x" + s);
                Logger.log(TAG, "contactTrans|emvCoreCallback command:" + command);
                if (0x0B01 == command) {
                    // CALLBACK_NOTIFY
                    Logger.log(TAG, "contactTrans|CALLBACK_NOTIFY:");

                    String[] strings = getAidCandidateList(inData);
                    // processMutilAID receives null when the notify payload fails to parse, and
                    // whatever index it returns is sent as a single byte.
                    int i = processInterface.processMutilAID(strings);
                    // setData 选择定应用
                    outData[0] = (byte)i;
                    // 选中应用的索引
                    outLen[0] = 1; // len

                } else if (0x0B02 == command) {
                    // CALLBACK_PIN
                    Logger.log(TAG, "contactTrans|CALLBACK_PIN:");
                    // Same sub-command dispatch on inData[0] as the CALLBACK_PIN handling in
                    // doContactTransAsyncOnline.
                    if (0x01 == inData[0]) {
                        // PIN_CMD_PREPARE
                        Logger.log(TAG, "contactTrans|PIN_CMD_PREPARE:" + HEX.bytesToHex(inData));
                        processInterface.displayPINPAD();
                        PinPadConfig button = processInterface.getPINPADButton();
                        Logger.log(TAG, "ContactTrans|PIN_CMD_PREPARE inData:" + HEX.bytesToHex(inData));
                        // Type, button size and placeholder come from bytes 1 to 3 and the ten
                        // text bytes from 4 to 13, as in the other prepare handlers.
                        byte pinType = inData[1];
                        byte buttonsize = inData[2];
                        byte placehoder = inData[3];
                        byte[] bytes1 = Arrays.copyOfRange(inData, 4, 14);
                        String s1 = new String(bytes1);
                        processInterface.refreshPINPADLayout(pinType, buttonsize, placehoder, s1);
                        byte[] returnBytes = getCoordinateFromButton(context,button);
                        System.arraycopy(returnBytes, 0, outData, 0, returnBytes.length);
                        outLen[0] = returnBytes.length; // len
                        Logger.log(TAG, "ContactTrans|PIN_CMD_PREPARE outData:" + HEX.bytesToHex(outData));
                    }

                    if (0x02 == inData[0]) {
                        // PIN_CMD_UPDATE
                        Logger.log(TAG, "ContactTrans|PIN_CMD_UPDATE:" + HEX.bytesToHex(inData));
                        processInterface.updatePINPAD(inData[1]);

                        outData[0] = 0; // res
                        outLen[0] = 1; // len
                    }

                    if (0x03 == inData[0]) {
                        // PIN_CMD_QUIT
                        Logger.log(TAG, "contactTrans|PIN_CMD_QUIT:");
                        byte pinType = inData[1];
                        byte pinbLength = 0;
                        byte pinblockLength = 0;
                        byte[] pinBlock = null;
                        // The block's end index is pinblockLength + 4, so a block length of 8
                        // copies bytes 4 to 11.
                        if (0x00 == pinType) {
                            pinbLength = inData[2];

                            if (pinbLength != 0x00) {
                                pinblockLength = inData[3];
                                pinBlock = Arrays.copyOfRange(inData, 4, pinblockLength + 4);
                            }
                        }
                        processInterface.dismissPINPAD();
                        processInterface.pinPadResult(pinType, pinbLength,
                                pinblockLength, pinBlock);
                        outData[0] = 0; // res
                        outLen[0] = 1; // len
                    }

                } else if (0x0B03 == command) {
                    // CALLBACK_AMOUNT
                    Logger.log(TAG, "contactTrans|CALLBACK_AMOUNT:");
                    byte[] bytes;
                    // Bean amount first, setTransAmount only when it is null; the reply length is
                    // the text's byte count.
                    if (transInfoBean.transAmount != null) {
                        bytes = transInfoBean.transAmount.getBytes();
                    } else {
                        bytes = processInterface.setTransAmount().getBytes();
                    }
                    System.arraycopy(bytes, 0, outData, 0, bytes.length);
                    outLen[0] = bytes.length;
                    Logger.log(TAG, "contactTrans|CALLBACK_AMOUNT outData " + ByteUtil.bytes2HexString(outData));
                } else if (0x0B05 == command) {
                    // CALLBACK_ONLINE
                    Logger.log(TAG, "contactTrans|CALLBACK_ONLINE:");
                    byte[] returnBytes;
                    // In this flow the serialized OnlineResult is the entire online answer the
                    // kernel receives; no OnlineResults step follows later.
                    OnlineResult onlineResult = processInterface.processOnline();
                    returnBytes = onlineResult.getBytes();
                    Logger.log(TAG, "contactTrans|CALLBACK_ONLINE|returnBytes : " + ByteUtil.bytes2HexString(returnBytes));
                    System.arraycopy(returnBytes, 0, outData, 0, returnBytes.length);
                    outLen[0] = returnBytes.length;
                } else if (0x0B06 == command) {
                    // CALLBACK_ADVICE
                    Logger.log(TAG, "contactTrans|CALLBACK_ADVICE:");
                    processInterface.processAdvice(inData);
                    outData[0] = 0; // res
                    outLen[0] = 1; // len
                } else if (0x0B07 == command) {
                    // CALLBACK_PINRESULT
                    Logger.log(TAG, "contactTrans|CALLBACK_PINRESULT:");
                    processInterface.displayOfflinePinVerifyResult();
                    outData[0] = 0; // res
                    outLen[0] = 1; // len
                } else if (0x0B0E == command) {
                    // CALLBACK_PINN
                    Logger.log(TAG, "contactTrans|CALLBACK_PINN:");
                    // Same three outcomes as the PINN handling in doContactTransAsyncOnline: start
                    // entry with the interface's setting, acknowledge with a zero byte when only
                    // the bean has a setting, or write nothing.
                    PINSetting pinSetting = processInterface.ConfigTransTPK();
                    if (null == pinSetting) {
                        if (transInfoBean.getPinSetting() != null) {
                            pinSetting = transInfoBean.getPinSetting();
                            if (null != pinSetting) {

                                outData[0] = 0; // res
                                outLen[0] = 1; // len
                            }
                        }
                    } else {
                        Acquirer.getInstance().startPINInput(pinSetting, new jalrarix.sdk4.base.ICallbackListener.Stub() {
                            @Override
                            public int emvCoreCallback(int i, byte[] pin_inData, byte[] pin_outData, int[] pin_outLen) throws RemoteException {
                                // Returns 0 after any sub-command; unlike the contactless flows,
                                // no PIN error code is passed up to the PIN service.
                                if (pin_inData[0] == 0x01) {
                                    Logger.log(TAG, "contactTrans|CALLBACK_PINN|PIN_CMD_PREPARE:");
                                    processInterface.displayPINPAD();
                                    PinPadConfig button = processInterface.getPINPADButton();
                                    Logger.log(TAG, "contactTrans|CALLBACK_PINN|PIN_CMD_PREPARE inData:" + HEX.bytesToHex(pin_inData));
                                    byte pinType = pin_inData[1];
                                    byte buttonsize = pin_inData[2];
                                    byte placehoder = pin_inData[3];
                                    byte[] bytes1 = Arrays.copyOfRange(pin_inData, 4, 14);
                                    String s1 = new String(bytes1);
                                    Logger.log(TAG, "contactTrans|CALLBACK_PINN|PIN_CMD_PREPARE pinType:" + (pinType == 1 ? "OnlinePIN" : "OfflinePIN"));
                                    processInterface.refreshPINPADLayout(pinType, buttonsize, placehoder, s1);
                                    byte[] returnBytes = getCoordinateFromButton(context, button);
                                    System.arraycopy(returnBytes, 0, pin_outData, 0, returnBytes.length);
                                    pin_outLen[0] = returnBytes.length; // len
                                }

                                if (pin_inData[0] == 0x02) {
                                    // PIN_CMD_UPDATE
                                    Logger.log(TAG, "contactTrans|CALLBACK_PINN|PIN_CMD_UPDATE:");
                                    processInterface.updatePINPAD(pin_inData[1]);
                                    pin_outData[0] = 0; // res
                                    pin_outLen[0] = 1; // len
                                }

                                if (pin_inData[0] == 0x03) {
                                    // PIN_CMD_QUIT
                                    Logger.log(TAG, "contactTrans|CALLBACK_PINN|PIN_CMD_QUIT:");
                                    byte pinType = pin_inData[1];
                                    byte pinbLength = 0;
                                    byte pinblockLength = 0;
                                    byte[] pinBlock = null;
                                    if (0x00 == pinType) {
                                        pinbLength = pin_inData[2];

                                        if (pinbLength != 0x00) {
                                            pinblockLength = pin_inData[3];
                                            pinBlock = Arrays.copyOfRange(pin_inData, 4, pinblockLength + 4);
                                        }
                                    }
                                    Logger.log(TAG, "contactTrans|CALLBACK_PINN|PIN_CMD_QUIT inData len:" + pin_inData.length);
                                    processInterface.dismissPINPAD();
                                    processInterface.pinPadResult(pinType, pinbLength,
                                            pinblockLength, pinBlock);
                                    pin_outData[0] = 0; // res
                                    pin_outLen[0] = 1; // len
                                }
                                return 0;
                            }
                        });
                    }
                }
                Logger.log(TAG, "contactTrans|emvCoreCallback end:");
                return 0;
            }
        };
        // Kernel setup is the same as in doContactTransAsyncOnline, so both methods return the
        // same codes for parameter, selection and read failures.
        EmvParam emvParam;
        try {
            SDKInstance.mEmvCore.transInit();
            Logger.log(TAG, "contactTrans|transInit");

            emvParam = getEMVParamFromTerminalSetting(transInfoBean.getTerminalSetting(), transInfoBean.getTransType(), transInfoBean.getTransType9C(), context);
            Logger.log(TAG, "contactTrans|getEMVParamFromTerminalSetting");

            if (null == emvParam) {
                return 67239954;
            }
            SDKInstance.mEmvCore.setParam(emvParam.toByteArray());
            Logger.log(TAG, "contactTrans|setParam");

            // Contact selection uses 1 as the first argument, as in doContactTransAsyncOnline.
            int ret = SDKInstance.mEmvCore.appSel(1, transInfoBean.getTransNumber(), callback);
            Logger.log(TAG, "contactTrans|appSel result: " + ret);
            if (ret != 0) {
                return 67174401;
            }

            ret = SDKInstance.mEmvCore.readAppData(callback);

            Logger.log(TAG, "contactTrans|readAppData result: " + ret);
            if (ret != 0) {
                return 67174402;
            }

            String pan = getPanFromEMVCard(SDKInstance.mEmvCore);

            processInterface.displayPan(pan);

            PINSetting pinSetting = processInterface.ConfigTransTPK();
            if (null == pinSetting) {
                if (transInfoBean.getPinSetting() != null) {
                    pinSetting = transInfoBean.getPinSetting();
                    Acquirer.getInstance().configEMVPINSetting(pinSetting);
                }
            } else {
                Acquirer.getInstance().configEMVPINSetting(pinSetting);
            }

            int cardAuth = SDKInstance.mEmvCore.cardAuth();

            Logger.log(TAG, "contactTrans|cardAuth result: " + cardAuth);

            // procContactTrans runs to completion and calls the listener for online and PIN steps;
            // only zero counts as success.
            ret = SDKInstance.mEmvCore.procContactTrans(callback);

            Logger.log(TAG, "contactTrans|procContactTrans result: " + ret);
            if (ret != 0) {
                return 67174404;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 67240191;
        } catch(CommonException e) {
            e.printStackTrace();
            return e.code;
        }

        return 0;
    }

    /**
     * 获取pan,5A为空时从Track2中的数据得到
     *
     * @param emvCore emv接口
     * @return 返回pan
     * @throws CommonException 读取磁道2数据失败
     */
    private static String getPanFromEMVCard(EmvCore emvCore) throws CommonException {
        String pan = null;
        // The 100-byte buffer receives the tag value and length[0] its size. Only the first
        // length[0] bytes are hex-encoded, and the fallback below runs when that text is empty.
        byte[] tagTLV57 = new byte[100];
        int[] length = new int[1];
        try {
            // 5A
            emvCore.getTLV(0x5A, tagTLV57, length);
            pan = ByteUtil.bytes2HexString(Arrays.copyOf(tagTLV57, length[0]));
            if(TextUtils.isEmpty(pan)) {//IC卡未获取到卡号，直接从track2获取
                // This method is static, so it asks the kernel for the current path with getPath
                // instead of reading the instance field.
                int kernalPath = SDKInstance.mEmvCore.getPath();
                Logger.log(TAG,"kernalPath is getPan " + kernalPath);
                Logger.log(TAG, "getPanFromEMVCard kernalPath:" + kernalPath);
                // Path 5 reads track 2 through getMagTrackData_MC and decodes it as text; every
                // other path reads tag 57 (track 2 equivalent data) and hex-encodes it. In both
                // cases the PAN is everything before the first 'D', so "1234567890123456D..."
                // gives "1234567890123456".
                if (kernalPath == 5) {
                    int tag57Result = SDKInstance.mEmvCore.getMagTrackData_MC(2, tagTLV57, length);
                    Logger.log(TAG, "getMagTrackData_MC|result:" + tag57Result);
                    if (0 == tag57Result) {
                        Logger.log(TAG, "GetDataRecord:\u00a0track\u00a02\u00a0:" + length[0]);
                        byte[] data57 = Arrays.copyOf(tagTLV57, length[0]);
                        // track info
                         String track2Str = ByteUtil.fromBytes(data57);
                        pan = track2Str.split("D")[0];
                        Logger.log(TAG, "getPanFromEMVCard pan:" + maskPan(pan));
                    } else {
                        // A failed track read on path 5 throws CommonException(67305473), which
                        // the transaction methods return as their result.
                        throw new CommonException(67305473);
                    }
                } else {
                    byte[] tagTLV5700 = new byte[100];
                    int[] length1 = new int[1];
                    // 57
                    int result1 = -1;
                    // A RemoteException while reading tag 57 is printed and ignored, leaving pan
                    // as it was after the 5A read.
                    try {
                        result1 = SDKInstance.mEmvCore.getTLV(0x57, tagTLV5700, length1);
                        Logger.log(TAG, "getTLV(57)|result:" + result1);
                        if (result1 == 0) {
                            String tagTLV57Two = HEX
                                    .bytesToHex(Arrays.copyOf(tagTLV5700, length1[0]));
                            pan = tagTLV57Two.split("D")[0];
                            Logger.log(TAG, "getEMVTransInfo pan:" + maskPan(pan));
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                // Tag 5A holds the PAN as packed digits, so an odd digit count is padded with F
                // before hexToBytes. "123456789012345" becomes "123456789012345F", eight bytes
                // written back to 5A.
                if (!TextUtils.isEmpty(pan)) {
                    //确保pan长度为偶数
                    if (pan.length() % 2 != 0) {
                        pan = pan + "F";
                    }
                    Logger.log(TAG, "pan: " + maskPan(pan));
                    // After this write, tag 5A holds the PAN recovered from track 2; the setTLV
                    // result is only logged.
                    int result_pan = SDKInstance.mEmvCore.setTLV(0x5A, HEX.hexToBytes(pan));
                    Logger.log(TAG, "setTLV result: " + result_pan);
                }
            }
            // F padding, whether from the card's 5A or added above, is removed before returning.
            // replace drops every F, which touches only the padding because PAN digits are
            // decimal.
            if(pan.endsWith("F")){
                pan=pan.replace("F","");
            }
            Logger.log("getPanFromEMVCard","pan:" + maskPan(pan));
        } catch (RemoteException e) {
            // A RemoteException at any read is printed, and the method returns whatever pan held
            // at that moment, possibly null.
            e.printStackTrace();
        }

        return pan;
    }

    /**
     * Keeps the first six and last four characters for logs, so "1234567890123456" becomes
     * "123456****3456". Null or anything shorter than ten characters becomes "****".
     */
    private static String maskPan(String pan) {
        if (pan == null || pan.length() < 10) {
            return "****";
        }
        return pan.substring(0, 6) + "****" + pan.substring(pan.length() - 4);
    }

    /**
     * 获取emv内置交易数据中的pan和expDate等值
     *
     * @return emv内置交易的数据
     */
    private static CardInfoData getCardInfo(EmvCore emvCore,int kernalPath) throws CommonException {
         CardInfoData cardInfoData = new CardInfoData();
         String pan = null;
         String expDate = null;
         String track2Str = null;
         // Unlike getPanFromEMVCard, this method ignores tag 5A and takes PAN and expiry straight
         // from track 2. The kernelPath argument chooses the source: 5 for getMagTrackData_MC,
         // anything else for tag 57.
         byte[] tagTLV57 = new byte[100];
         int[] length = new int[1];
        try {
            Logger.log(TAG, "getCardInfo kernalPath:" + kernalPath);
            if (kernalPath == 5) {
                int tag57Result = SDKInstance.mEmvCore.getMagTrackData_MC(2, tagTLV57, length);
                Logger.log(TAG, "getMagTrackData_MC|result:" + tag57Result);
                if (0 == tag57Result) {
                    byte[] data57 = Arrays.copyOf(tagTLV57, length[0]);
                    // track info
                    track2Str = ByteUtil.fromBytes(data57);
                    pan = track2Str.split("D")[0];
                    // In an upper-cased copy '=' is mapped to 'D', so either separator is found,
                    // and the four characters after it are the expiry (YYMM in the track 2
                    // layout). Example: "1234567890123456D1234..." puts the separator at 16 and
                    // gives expDate "1234".
                    int i = track2Str.toUpperCase().replace('=', 'D').indexOf('D');
                    expDate = track2Str.substring(i + 1, i + 5);
                    Logger.log(TAG, "getCardInfo pan:" + maskPan(pan));
                } else {
                    throw new CommonException(67305473);
                }
            } else {
                byte[] tagTLV5700 = new byte[100];
                int[] length1 = new int[1];
                // 57
                int result1 = -1;
                try {
                    result1 = SDKInstance.mEmvCore.getTLV(0x57, tagTLV5700, length1);
                    Logger.log(TAG, "getTLV(57)|result:" + result1);
                    if (result1 == 0) {
                        track2Str = HEX.bytesToHex(Arrays.copyOf(tagTLV5700, length1[0]));
                        pan = track2Str.split("D")[0];
                        int i = track2Str.toUpperCase().replace('=', 'D').indexOf('D');
                        expDate = track2Str.substring(i + 1, i + 5);
                        Logger.log(TAG, "getCardInfo pan:" + maskPan(pan));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // The card sequence number (tag 5F34) is read apart from track 2, hex-encoded, and
            // stored with the PAN, expiry and raw track text; track 3 is set to null.
            byte[] cardSnByte = new byte[100];
            int[] length3 = new int[1];
            // 5F34
            emvCore.getTLV(0x5F34, cardSnByte, length3);
            String card_sn = ByteUtil.bytes2HexString(Arrays.copyOf(cardSnByte, length3[0]));
            Logger.log(TAG, "getCardInfo card_sn:" + card_sn);
            Logger.log(TAG, "getCardInfo card_sn len:" + length3[0]);

            cardInfoData.setPan(pan);
            cardInfoData.setCardSN(card_sn);
            cardInfoData.setExpiration(expDate);
            cardInfoData.setTrack2(track2Str);
            cardInfoData.setTrack3(null);
        } catch (RemoteException e) {
            // A RemoteException from the 5F34 read skips every setter, so an empty CardInfoData is
            // returned. A failed tag 57 read only leaves pan, expiry and track 2 null.
            e.printStackTrace();
        }
        return cardInfoData;
    }

    /**
     * Builds the reply to a PIN prepare request. Byte 0 is the command byte 0x69, and
     * generatePINPrepareData fills the buffer from the thirteen button positions in the
     * PinPadConfig and from the Activity. The whole 113-byte array is returned, so every caller
     * sends a 113-byte reply. button must not be null.
     */
    public static byte[] getCoordinateFromButton(Activity context,PinPadConfig button){
        byte cmd = 0x69;
        // The size is fixed, so the reply length does not depend on how much
        // generatePINPrepareData writes.
        byte[] returnData = new byte[113] ;
        returnData[0] =cmd;
        SDKInstance.mCore.generatePINPrepareData(returnData,
                button.btn1,
                button.btn2,
                button.btn3,
                button.btn4,
                button.btn5,
                button.btn6,
                button.btn7,
                button.btn8,
                button.btn9,
                button.btn0,
                button.btncancel,
                button.btnconfirm,
                button.btnclean,
                context);

        Logger.log(TAG+"|getCoordinateFromButton|returnData = "+ByteUtil.bytes2HexString(returnData));
        return returnData;
    }

    /**
     * Runs a contactless transaction to completion inside the kernel. After pre-processing and
     * selection, the kernel path chooses procCLTrans_AMEX (paths 7 and 10), procCLTrans_PURE (path
     * 12), or the generic sequence of readAppData, card authentication and procContactlessTrans.
     * Online authorisation is requested through the listener's CALLBACK_ONLINE command. Returns 0
     * or a fixed code for the failing step.
     */
    public int contactTransLess(final Activity context, final TransInfoBean transInfoBean, final ProcessInterface processInterface) {
        Logger.log(TAG, "contactTransLess start  ");
        // Null arguments return 67239952 before any listener is built or kernel call is made.
        if (context == null || transInfoBean == null || processInterface == null) {
            return 67239952;
        }
        // Kept in the field, so this one listener object serves pre-processing, selection and
        // every processing call of the transaction.
        contactlessCallBack = new ICallbackListener.Stub() {

            @Override
            public int emvCoreCallback(int cmdID, byte[] callbackData,
                                       byte[] returnData, int[] dataLen) throws RemoteException {
                // intResultCallBack stays 0 unless this is a PIN request whose entry ended with
                // one of the five listed codes. pinResult is a one-element array so that the
                // nested PIN listener can write to it.
                int intResultCallBack = 0;
                int[] pinResult = new int[1];
                pinResult[0] = 0;
                Logger.log(TAG, "contactTransLess start command " + cmdID);
                Logger.log(TAG, "contactTransLess start command:0x" + ByteUtil.intToHexString(cmdID));
                Logger.log(TAG, "contactTransLess inData len = " + (callbackData == null ? 0 : callbackData.length));
                switch (cmdID) {
                    case 0x0B18: {
                        // AMEX outcome
                        Logger.log(TAG, "amex callback 0x0b18");
                        // The raw outcome goes to onAmexOutCome first. It is then parsed as TLV
                        // only to log DF8116 and DF8129; a parse IOException is printed, and
                        // nothing is written to returnData either way.
                        processInterface.onAmexOutCome(callbackData);
                        Map<String, String> tlvAmexOutcome = null;
                        try {
                            tlvAmexOutcome = TlvUtil.unPack(callbackData);
                            String DF8116 = tlvAmexOutcome.get("DF8116");
                            String DF8129 = tlvAmexOutcome.get("DF8129");
                            Logger.log(TAG, "amex tlvOutcome DF8116" + DF8116);
                            Logger.log(TAG, "amex tlvOutcome DF8129" + DF8129);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case 0x0B0E: {
                        // CALLBACK_PINN
                        PINSetting pinSetting = processInterface.ConfigTransTPK();
                        // Unlike the contact flows, PIN entry is started in every case here. The
                        // bean's setting replaces a null from ConfigTransTPK, and if both are
                        // null, startPINInput receives null.
                        if (null == pinSetting && transInfoBean.getPinSetting() != null) {
                            pinSetting = transInfoBean.getPinSetting();
                        }
                        Acquirer.getInstance().startPINInput(pinSetting, new jalrarix.sdk4.base.ICallbackListener.Stub() {
                            @Override
                            public int emvCoreCallback(int pinCmd, byte[] callbackData,
                                                       byte[] returnData, int[] dataLen) throws RemoteException {
                                // Mirrors the CALLBACK_PIN handling, but on quit it records the
                                // type in pinResult when the type is one of the five listed
                                // negative codes, and returns it to the PIN service.
                                if (callbackData[0] == 0x01) {
                                    processInterface.displayPINPAD();
                                    PinPadConfig button = processInterface.getPINPADButton();
                                    Logger.log("PIN_CMD_PREPARE inData:" + HEX.bytesToHex(callbackData));
                                    byte pinType = callbackData[1];
                                    byte buttonsize = callbackData[2];
                                    byte placehoder = callbackData[3];
                                    byte[] bytes1 = Arrays.copyOfRange(callbackData, 4, 14);
                                    String s1 = new String(bytes1);
                                    processInterface.refreshPINPADLayout(pinType, buttonsize, placehoder, s1);
                                    byte[] returnBytes = getCoordinateFromButton(context, button);
                                    System.arraycopy(returnBytes, 0, returnData, 0, returnBytes.length);
                                    dataLen[0] = returnBytes.length; // len
                                }

                                if (callbackData[0] == 0x02) {
                                    // PIN_CMD_UPDATE
                                    processInterface.updatePINPAD(callbackData[1]);

                                    returnData[0] = 0; // res
                                    dataLen[0] = 1; // len
                                }

                                if (callbackData[0] == 0x03) {
                                    // PIN_CMD_QUIT
                                    byte pinType = callbackData[1];
                                    byte pinbLength = 0;
                                    byte pinblockLength = 0;
                                    byte[] pinBlock = null;
                                    if (0x00 == pinType) {
                                        pinbLength = callbackData[2];

                                        if (pinbLength != 0x00) {
                                            pinblockLength = callbackData[3];
                                            pinBlock = Arrays.copyOfRange(callbackData, 4, pinblockLength + 4);
                                        }
                                    }
                                    processInterface.dismissPINPAD();
                                    processInterface.pinPadResult(pinType, pinbLength,
                                            pinblockLength, pinBlock);
                                    // Only these five values are passed upward; type 0 or any
                                    // other value leaves pinResult at 0.
                                    if (pinType == -14 || pinType == -4 || pinType == -10 || pinType == -7 || pinType == -5) {
                                        pinResult[0] = pinType;
                                    }
                                    returnData[0] = 0; // res
                                    dataLen[0] = 1; // len
                                }
                                Logger.log("PIN_stop pinResult:" + pinResult[0]);
                                return pinResult[0];

                            }
                        });
                    }
                    break;

                    case 0x0B01: {
                        // CALLBACK_NOTIFY
                        String[] strings = getAidCandidateList(callbackData);
                        // Same single-byte index reply as in the contact flows.
                        int i = processInterface.processMutilAID(strings);
                        byte index = (byte) i;
                        // setData 选择定应用
                        returnData[0] = index;
                        // 选中应用的索引
                        dataLen[0] = 1; // len
                    }
                    break;

                    case 0x0B02: {
                        // CALLBACK_PIN
                        if (callbackData[0] == 0x01) {
                            // PIN_CMD_PREPARE
                            processInterface.displayPINPAD();
                            // Prepare handling here matches the nested PINN listener: it shows the
                            // pad, refreshes the layout from bytes 1 to 13 and replies with the
                            // 113-byte coordinate buffer.
                            PinPadConfig button = processInterface.getPINPADButton();
                            Logger.log("PIN_CMD_PREPARE inData:" + HEX.bytesToHex(callbackData));
                            byte pinType = callbackData[1];
                            byte buttonsize = callbackData[2];
                            byte placehoder = callbackData[3];
                            byte[] bytes1 = Arrays.copyOfRange(callbackData, 4, 14);
                            String s1 = new String(bytes1);
                            processInterface.refreshPINPADLayout(pinType, buttonsize, placehoder, s1);
                            byte[] returnBytes = getCoordinateFromButton(context, button);
                            System.arraycopy(returnBytes, 0, returnData, 0, returnBytes.length);
                            dataLen[0] = returnBytes.length; // len
                        }

                        if (callbackData[0] == 0x02) {
                            // PIN_CMD_UPDATE
                            processInterface.updatePINPAD(callbackData[1]);

                            returnData[0] = 0; // res
                            dataLen[0] = 1; // len
                        }

                        // Quit parsing is the same as elsewhere, but unlike the PINN path, no
                        // error code is raised to the kernel from here.
                        if (callbackData[0] == 0x03) {
                            // PIN_CMD_QUIT
                            byte pinType = callbackData[1];
                            byte pinbLength = 0;
                            byte pinblockLength = 0;
                            byte[] pinBlock = null;
                            if (0x00 == pinType) {
                                pinbLength = callbackData[2];

                                if (pinbLength != 0x00) {
                                    pinblockLength = callbackData[3];
                                    pinBlock = Arrays.copyOfRange(callbackData, 4, pinblockLength + 4);
                                }
                            }
                            processInterface.dismissPINPAD();
                            processInterface.pinPadResult(pinType, pinbLength,
                                    pinblockLength, pinBlock);
                            returnData[0] = 0; // res
                            dataLen[0] = 1; // len
                        }
                    }
                    break;

                    case 0x0B03: {
                        // CALLBACK_AMOUNT
                        byte[] amountBytes;
                        // Bean amount first, setTransAmount only when it is null.
                        if (transInfoBean.transAmount != null) {
                            amountBytes = transInfoBean.transAmount.getBytes();
                        } else {
                            amountBytes = processInterface.setTransAmount().getBytes();
                        }
                        // returnData must hold the whole amount text; its byte count becomes
                        // dataLen[0].
                        System.arraycopy(amountBytes, 0, returnData, 0, amountBytes.length);
                        dataLen[0] = amountBytes.length;
                    }
                    break;

                    case 0x0B05: {
                        // CALLBACK_ONLINE
                        byte[] TAG56_0 = new byte[100];
                        int[] length56_0 = new int[1];
                        byte[] TAG57_0 = new byte[100];
                        int[] length57_0 = new int[1];
                        byte[] TAG9F6B_0 = new byte[100];
                        int[] length9F6B_0 = new int[1];

                        // Tags 56, 57 and 9F6B are read first only to log their lengths. Each read
                        // fills its own 100-byte buffer and keeps the first length bytes.
                        SDKInstance.mEmvCore.getTLV(0x56, TAG56_0, length56_0);
                        byte[] tagTLV56Data = Arrays.copyOf(TAG56_0, length56_0[0]);
                        Logger.log("TransProcess|getTLV|TAG56_0 len: " + tagTLV56Data.length);

                        SDKInstance.mEmvCore.getTLV(0x57, TAG57_0, length57_0);
                        byte[] tagTLV57Data = Arrays.copyOf(TAG57_0, length57_0[0]);
                        Logger.log("TransProcess|getTLV|TAG57_0 len: " + tagTLV57Data.length);

                        SDKInstance.mEmvCore.getTLV(0x9F6B, TAG9F6B_0, length9F6B_0);
                        byte[] tagTLV9F6BData = Arrays.copyOf(TAG9F6B_0, length9F6B_0[0]);
                        Logger.log("TransProcess|getTLV|TAG9F6B_0 len: " + tagTLV9F6BData.length);

                        // 磁条路径：用磁道数据写入56、57标签
                        if (kernalPath == 5) {
                            // kernalPath is the field set after selection in this call. On path 5,
                            // tags 56 and 57 are rewritten from the kernel's track data before the
                            // online request.
                            byte[] tagTLV56 = new byte[100];
                            int[] length56 = new int[1];
                            int resultTag56 = SDKInstance.mEmvCore.getMagTrackData_MC(1, tagTLV56, length56);
                            if (0 == resultTag56) {
                                // track info
                                SDKInstance.mEmvCore.getTLV(0x56, tagTLV56Data, length56_0);
                                Logger.log("TransProcess|getTLV|TAG56_1 len: " + length56_0[0]);
                                // data56 is the raw track 1 from getMagTrackData_MC and is stored
                                // in tag 56 as it is. The getTLV just before re-reads the old tag
                                // 56 into the earlier copy only so its length can be logged.
                                byte[] data56 = Arrays.copyOf(tagTLV56, length56[0]);

                                Logger.log("Process.PATH_MAG|tagTLV56Data len : " + data56.length);
                                int i = SDKInstance.mEmvCore.setTLV(0x56, data56);
                                Logger.log("TransProcess| resSetTag56 : " + i);

                            }

                            byte[] tagTLV57 = new byte[100];
                            int[] length57 = new int[1];
                            // The track 2 result reuses resultTag56, and only a zero result
                            // rewrites tag 57.
                            resultTag56 = SDKInstance.mEmvCore.getMagTrackData_MC(2, tagTLV57, length57);
                            if (0 == resultTag56) {
                                // track info
                                SDKInstance.mEmvCore.getTLV(0x57, tagTLV57Data, length57_0);
                                Logger.log("TransProcess|getTLV|TAG57_1 len: " + length57_0[0]);
                                byte[] data57 = Arrays.copyOf(tagTLV57, length57[0]);
                                String s = new String(data57);

                                Logger.log("Process.PATH_MAG|tagTLV57Data len : " + data57.length);
                                // Track 2 arrives as hex-digit text and is packed with hexToBytes,
                                // so text "12345678D1" becomes the five bytes 12 34 56 78 D1 in
                                // tag 57.
                                int i = SDKInstance.mEmvCore.setTLV(0x57, HEX.hexToBytes(s));
                                Logger.log("TransProcess| resSetTag57 : " + i);
                            }
                        }
                        // Tags 56 and 57 are read again after any rewrite, again only for their
                        // logged lengths.
                        byte[] TAG56 = new byte[100];
                        int[] length56 = new int[1];
                        SDKInstance.mEmvCore.getTLV(0x56, TAG56, length56);
                        byte[] tagTLV56Data2 = Arrays.copyOf(TAG56, length56[0]);
                        Logger.log("TransProcess|getTLV|TAG56_2 len: " + tagTLV56Data2.length);

                        byte[] TAG57 = new byte[100];
                        int[] length57 = new int[1];
                        SDKInstance.mEmvCore.getTLV(0x57, TAG57, length57);
                        byte[] tagTLV57Data2 = Arrays.copyOf(TAG57, length57[0]);
                        Logger.log("TransProcess|getTLV|TAG57_2 len: " + tagTLV57Data2.length);

                        // The status is saved in transStatus before the serialized OnlineResult is
                        // copied whole into returnData.
                        OnlineResult onlineResult = processInterface.processOnline();
                        byte[] returnBytes = onlineResult.getBytes();

                        //获取交易状态
                        transStatus = onlineResult.getTransStatus();

                        Logger.log("Process.CALLBACK_ONLINE|returnBytes : " + ByteUtil.bytes2HexString(returnBytes));

                        System.arraycopy(returnBytes, 0, returnData, 0, returnBytes.length);

                        dataLen[0] = returnBytes.length;
                    }
                    break;

                    case 0x0B06: {
                        // CALLBACK_ADVICE
                        processInterface.processAdvice(callbackData);
                        returnData[0] = 0; // res
                        dataLen[0] = 1; // len
                    }
                    break;

                    case 0x0B07: {
                        // CALLBACK_PINRESULT
                        processInterface.displayOfflinePinVerifyResult();
                        returnData[0] = 0; // res
                        dataLen[0] = 1; // len
                    }
                    break;
                    default:
                        break;
                }
                // Only a PIN request can return non-zero. It does so only if the nested listener
                // wrote an error code into pinResult before startPINInput returned; if the nested
                // listener runs later, the kernel has already been given 0.
                if (cmdID == 0x0B0E) {
                    if (pinResult[0] == -14 || pinResult[0] == -4 || pinResult[0] == -10 || pinResult[0] == -7 || pinResult[0] == -5) {
                        intResultCallBack = pinResult[0];
                    }
                }
                Log.e("emvCoreCallback ", "end resultCallBack : " + intResultCallBack);
                return intResultCallBack;
            }
        };
        try {
            // The kernel transaction starts before the data entry and parameters are loaded, as in
            // the contact flows.
            SDKInstance.mEmvCore.transInit();
            Logger.log(TAG, "contactTransLess  transInit ");

            int ret;

            // loadData_MC receives a fixed three-byte entry built from the hex text 5F2000, with
            // its length 3, before the terminal parameters are set.
            byte[] TermCurrencyCodeDate = HEX.hexToBytes("5F2000");
            SDKInstance.mEmvCore.loadData_MC(TermCurrencyCodeDate, 3);

            TerminalSetting terminalSetting = transInfoBean.getTerminalSetting();
            Logger.log(TAG, "contactTransLess  getTerminalSetting ");
            // A null TerminalSetting returns 67239953 here; getEMVParamFromTerminalSetting would
            // otherwise throw on its toString call.
            if (terminalSetting == null) {
                return 67239953;
            }

            EmvParam emvParam = getEMVParamFromTerminalSetting(transInfoBean.getTerminalSetting(), transInfoBean.getTransType(), transInfoBean.getTransType9C(), context);
            Logger.log(TAG, "contactTransLess  getEMVParamFromTerminalSetting ");

            if (null == emvParam) {
                return 67239954;
            }
            SDKInstance.mEmvCore.setParam(emvParam.toByteArray());
            Logger.log(TAG, "contactTransLess  setParam ");

            // Pre-processing runs with the listener before selection, and any non-zero result
            // returns 67239937.
            ret = SDKInstance.mEmvCore.preProcessForContactless(contactlessCallBack);
            Logger.log(TAG, "contactTransLess|preProcessForContactless result=" + ret);

            if (ret != 0) {
                return 67239937;
            }


            // The kernel path is read right after selection even when it failed, because
            // ReturnCodeUtil.returnCode uses it to map the failure code.
            ret = SDKInstance.mEmvCore.appSel(2, transInfoBean.getTransNumber(), contactlessCallBack);

            Log.d(TAG, "contactTransLess|appSel result = " + ret);
            kernalPath = SDKInstance.mEmvCore.getPath();
            Logger.log(TAG, "kernalPath is " + kernalPath);
            if (ret != 0) {
                return ReturnCodeUtil.returnCode(kernalPath, ret);
            } else {
                // Paths 7 and 10, logged as the AMEX path, tell the kernel whether the device is
                // online before calling procCLTrans_AMEX.
                if (kernalPath == 7 || kernalPath == 10) {
                    Log.d(TAG, "kernalPath Process.PATH_AMEX ");
                    try {
                        // Online means getActiveNetworkInfo returned a network of any type,
                        // whatever the WiFi wording of the logs says. An exception, such as one
                        // raised without ACCESS_NETWORK_STATE, is caught, and the transaction goes
                        // on without any status being set.
                        ConnectivityManager cm =
                                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = null;
                        if (cm != null) {
                            activeNetwork = cm.getActiveNetworkInfo();
                        }
                        if (activeNetwork != null) {
                            SDKInstance.mEmvCore.setAppOnlineStatus_AMEX(true);
                            Logger.log(TAG, "WIFI is connected");
                        } else {
                            SDKInstance.mEmvCore.setAppOnlineStatus_AMEX(false);
                            Logger.log(TAG, "WIFI is disconnect");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log(TAG, "please add the android.permission.ACCESS_NETWORK_STATE");
                    }
                    // The PAN is fetched and shown even when procCLTrans_AMEX fails; only after
                    // that is a non-zero result turned into 67239937.
                    ret = SDKInstance.mEmvCore.procCLTrans_AMEX(contactlessCallBack);
                    Log.d(TAG, "procCLTrans_AMEX: " + ret);

                    String pan;
                    try {
                        pan = getPanFromEMVCard(SDKInstance.mEmvCore);
                    } catch(CommonException e) {
                        e.printStackTrace();
                        return e.code;
                    }
                    Logger.log("contactTransLess","pan" + maskPan(pan));
                    processInterface.displayPan(pan);
                    if (ret != 0) {
                        return 67239937;
                    }
                } else if (kernalPath == 12) {

                    try {
                        // Path 12 goes through the same online-status step, also with
                        // setAppOnlineStatus_AMEX, and then runs procCLTrans_PURE.
                        Logger.log(TAG, "kernalPath = Process.PATH_PURE");
                        ConnectivityManager cm =
                                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = null;
                        if (cm != null) {
                            activeNetwork = cm.getActiveNetworkInfo();
                        }
                        if (activeNetwork != null) {
                            SDKInstance.mEmvCore.setAppOnlineStatus_AMEX(true);
                            Logger.log(TAG, "WIFI is connected");
                        } else {
                            SDKInstance.mEmvCore.setAppOnlineStatus_AMEX(false);
                            Logger.log(TAG, "WIFI is disconnect");
                        }
                        Logger.log(TAG, "setAppOnlineStatus_AMEX end ---");

                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log(TAG, "please add the android.permission.ACCESS_NETWORK_STATE");
                    }
                    Logger.log(TAG, "procCLTrans_PURE start---");
                    // As on paths 7 and 10, the PAN is read and displayed before the processing
                    // result is checked.
                    ret = SDKInstance.mEmvCore.procCLTrans_PURE(contactlessCallBack);
                    Log.d(TAG, "procCLTrans_PURE: " + ret);

                    String pan;
                    try {
                        pan = getPanFromEMVCard(SDKInstance.mEmvCore);
                    } catch(CommonException e) {
                        e.printStackTrace();
                        return e.code;
                    }

                    processInterface.displayPan(pan);
                    if (ret != 0) {
                        return 67239937;
                    }
                } else {
                    // Every other path follows the contact order: read records (non-zero gives
                    // 67239939), fetch and show the PAN, resolve the PIN setting, authenticate,
                    // process.
                    ret = SDKInstance.mEmvCore.readAppData(contactlessCallBack);
                    Log.d(TAG, "contactTransLess|readAppData result = " + ret);
                    if (ret != 0) {
                        return 67239939;
                    }

                    String pan;
                    try {
                        pan = getPanFromEMVCard(SDKInstance.mEmvCore);
                    } catch(CommonException e) {
                        e.printStackTrace();
                        return e.code;
                    }
                    processInterface.displayPan(pan);
                    // Same precedence as the contact flows: interface setting first, bean
                    // fallback, and no configuration when both are null.
                    PINSetting pinSetting = processInterface.ConfigTransTPK();
                    if (null == pinSetting) {
                        if (transInfoBean.getPinSetting() != null) {
                            pinSetting = transInfoBean.getPinSetting();
                            Acquirer.getInstance().configEMVPINSetting(pinSetting);
                        }
                    } else {
                        Acquirer.getInstance().configEMVPINSetting(pinSetting);
                    }
                    Log.d(TAG, "kernalPath: " + kernalPath);
                    // cardAuth's result is overwritten by the next call, so only
                    // procContactlessTrans decides between 0 and 67239937.
                    ret = SDKInstance.mEmvCore.cardAuth();
                    ret = SDKInstance.mEmvCore.procContactlessTrans(contactlessCallBack);
                    Logger.log(TAG, "TransProcess|procContactlessTrans:" + ret);
                    if (ret != 0) {
                        return 67239937;
                    }
                }

            }
        } catch (RemoteException e) {
            // RemoteException from any kernel call maps to 67240191; CommonException is handled at
            // each getPanFromEMVCard call above.
            e.printStackTrace();
            return 67240191;
        }
        return 0;

    }
    /**
     * Follows the same contactless flow as contactTransLess, except on the generic path. There the
     * kernel runs procContactlessTransNoBlock, and a 117 result is answered here with
     * processOnline and procContactlessTransOnlineResults. Paths 7, 10 and 12 behave as in
     * contactTransLess.
     */
    public int doCLTransAsyncOnline(final Activity context, final TransInfoBean transInfoBean, final ProcessInterface processInterface) {

        Logger.log(TAG, "doCLTransAsyncOnline start  ");
        if (context==null||transInfoBean==null||processInterface==null){
            return 67239952;
        }

        // Command handling is the same as the contactTransLess listener, including the
        // CALLBACK_ONLINE track rewrite on path 5 and the PIN error code passed up from PINN.
        contactlessCallBack = new ICallbackListener.Stub() {

            @Override
            public int emvCoreCallback(int cmdID, byte[] callbackData,
                                       byte[] returnData, int[] dataLen) throws RemoteException {
                int intResultCallBack = 0;
                int[] pinResult = new int[1];
                pinResult[0] = 0;
                Logger.log(TAG, "doCLTransAsyncOnline start command " + cmdID);
                Logger.log(TAG, "doCLTransAsyncOnline start command:0x" + ByteUtil.intToHexString(cmdID));
                Logger.log(TAG, "doCLTransAsyncOnline inData len = " + (callbackData == null ? 0 : callbackData.length));
                switch (cmdID) {
                    case 0x0B18: {
                        // AMEX outcome
                        Logger.log(TAG, "amex callback 0x0b18");
                        processInterface.onAmexOutCome(callbackData);
                        Map<String, String> tlvAmexOutcome = null;
                        try {
                            tlvAmexOutcome = TlvUtil.unPack(callbackData);
                            String DF8116 = tlvAmexOutcome.get("DF8116");
                            String DF8129 = tlvAmexOutcome.get("DF8129");
                            Logger.log(TAG, "amex tlvOutcome DF8116" + DF8116);
                            Logger.log(TAG, "amex tlvOutcome DF8129" + DF8129);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case 0x0B0E: {
                        // CALLBACK_PINN
                        PINSetting pinSetting = processInterface.ConfigTransTPK();
                        // Bean fallback for a null interface setting; PIN entry below starts even
                        // when both are null.
                        if (null == pinSetting) {
                            if (transInfoBean.getPinSetting() != null){
                                pinSetting = transInfoBean.getPinSetting();
                            }
                        }
                        Acquirer.getInstance().startPINInput(pinSetting, new jalrarix.sdk4.base.ICallbackListener.Stub() {
                            @Override
                            public int emvCoreCallback(int pinCmd, byte[] callbackData,
                                                       byte[] returnData, int[] dataLen) throws RemoteException {
                                if (callbackData[0] == 0x01) {
                                    processInterface.displayPINPAD();
                                    PinPadConfig button = processInterface.getPINPADButton();
                                    Logger.log("PIN_CMD_PREPARE inData:" + HEX.bytesToHex(callbackData));
                                    byte pinType = callbackData[1];
                                    byte buttonsize = callbackData[2];
                                    byte placehoder = callbackData[3];
                                    byte[] bytes1 = Arrays.copyOfRange(callbackData, 4, 14);
                                    String s1 = new String(bytes1);
                                    processInterface.refreshPINPADLayout(pinType, buttonsize, placehoder, s1);
                                    byte[] returnBytes = getCoordinateFromButton(context, button);
                                    System.arraycopy(returnBytes, 0, returnData, 0, returnBytes.length);
                                    dataLen[0] = returnBytes.length; // len
                                }

                                if (callbackData[0] == 0x02) {
                                    // PIN_CMD_UPDATE
                                    byte pinType = callbackData[1];
                                    processInterface.updatePINPAD(pinType);

                                    returnData[0] = 0; // res
                                    dataLen[0] = 1; // len
                                }

                                if (callbackData[0] == 0x03) {
                                    // PIN_CMD_QUIT
                                    byte pinType = callbackData[1];
                                    byte pinbLength = 0;
                                    byte pinblockLength = 0;
                                    byte[] pinBlock = null;
                                    if (0x00 == pinType) {
                                        pinbLength = callbackData[2];

                                        if (pinbLength != 0x00) {
                                            pinblockLength = callbackData[3];
                                            pinBlock = Arrays.copyOfRange(callbackData, 4, pinblockLength + 4);
                                        }
                                    }
                                    processInterface.dismissPINPAD();
                                    processInterface.pinPadResult(pinType, pinbLength,
                                            pinblockLength, pinBlock);
                                    // Only these five negative quit types reach the PIN service
                                    // and, through pinResult, the outer listener.
                                    if (pinType == -14 || pinType == -4 || pinType == -10 || pinType == -7 || pinType == -5) {
                                        pinResult[0] = pinType;
                                    }
                                    returnData[0] = 0; // res
                                    dataLen[0] = 1; // len
                                }
                                Logger.log("PIN_stop pinResult:" + pinResult[0]);
                                return pinResult[0];
                            }
                        });
                    }
                    break;

                    case 0x0B01: {
                        // CALLBACK_NOTIFY
                        String[] strings = getAidCandidateList(callbackData);
                        int i = processInterface.processMutilAID(strings);
                        byte index = (byte) i;
                        // setData 选择定应用
                        returnData[0] = index;
                        // 选中应用的索引
                        dataLen[0] = 1; // len
                    }
                    break;

                    case 0x0B02: {
                        // CALLBACK_PIN
                        if (callbackData[0] == 0x01) {
                            // PIN_CMD_PREPARE
                            processInterface.displayPINPAD();
                            PinPadConfig button = processInterface.getPINPADButton();
                            Logger.log("PIN_CMD_PREPARE inData:" + HEX.bytesToHex(callbackData));
                            byte pinType = callbackData[1];
                            byte buttonsize = callbackData[2];
                            byte placehoder = callbackData[3];
                            byte[] bytes1 = Arrays.copyOfRange(callbackData, 4, 14);
                            String s1 = new String(bytes1);
                            processInterface.refreshPINPADLayout(pinType, buttonsize, placehoder, s1);
                            byte[] returnBytes = getCoordinateFromButton(context, button);
                            System.arraycopy(returnBytes, 0, returnData, 0, returnBytes.length);
                            dataLen[0] = returnBytes.length; // len
                        }

                        if (callbackData[0] == 0x02) {
                            // PIN_CMD_UPDATE
                            processInterface.updatePINPAD(callbackData[1]);

                            returnData[0] = 0; // res
                            dataLen[0] = 1; // len
                        }

                        if (callbackData[0] == 0x03) {
                            // PIN_CMD_QUIT
                            byte pinType = callbackData[1];
                            byte pinbLength = 0;
                            byte pinblockLength = 0;
                            byte[] pinBlock = null;
                            if (0x00 == pinType) {
                                pinbLength = callbackData[2];

                                if (pinbLength != 0x00) {
                                    pinblockLength = callbackData[3];
                                    pinBlock = Arrays.copyOfRange(callbackData, 4, pinblockLength + 4);
                                }
                            }
                            processInterface.dismissPINPAD();
                            processInterface.pinPadResult(pinType, pinbLength,
                                    pinblockLength, pinBlock);
                            returnData[0] = 0; // res
                            dataLen[0] = 1; // len
                        }
                    }
                    break;

                    case 0x0B03: {
                        // CALLBACK_AMOUNT
                        byte[] amountBytes;
                        if (transInfoBean.transAmount != null) {
                            amountBytes = transInfoBean.transAmount.getBytes();
                        } else {
                            amountBytes = processInterface.setTransAmount().getBytes();
                        }
                        System.arraycopy(amountBytes, 0, returnData, 0, amountBytes.length);
                        dataLen[0] = amountBytes.length;
                    }
                    break;

                    case 0x0B05: {
                        // CALLBACK_ONLINE
                        byte[] TAG56_0 = new byte[100];
                        int[] length56_0 = new int[1];
                        byte[] TAG57_0 = new byte[100];
                        int[] length57_0 = new int[1];
                        byte[] TAG9F6B_0 = new byte[100];
                        int[] length9F6B_0 = new int[1];

                        // The lengths of 56, 57 and 9F6B before any rewrite are logged, as in
                        // contactTransLess.
                        SDKInstance.mEmvCore.getTLV(0x56, TAG56_0, length56_0);
                        byte[] tagTLV56Data = Arrays.copyOf(TAG56_0, length56_0[0]);
                        Logger.log("TransProcess|getTLV|TAG56_0 len: " + tagTLV56Data.length);

                        SDKInstance.mEmvCore.getTLV(0x57, TAG57_0, length57_0);
                        byte[] tagTLV57Data = Arrays.copyOf(TAG57_0, length57_0[0]);
                        Logger.log("TransProcess|getTLV|TAG57_0 len: " + tagTLV57Data.length);

                        SDKInstance.mEmvCore.getTLV(0x9F6B, TAG9F6B_0, length9F6B_0);
                        byte[] tagTLV9F6BData = Arrays.copyOf(TAG9F6B_0, length9F6B_0[0]);
                        Logger.log("TransProcess|getTLV|TAG9F6B_0 len: " + tagTLV9F6BData.length);

                        // 磁条路径：用磁道数据写入56、57标签
                        if (kernalPath == 5) {
                            // Only a path 5 transaction, as read into the field after selection in
                            // this call, rewrites tags 56 and 57 from track data.
                            byte[] tagTLV56 = new byte[100];
                            int[] length56 = new int[1];
                            int resultTag56 = SDKInstance.mEmvCore.getMagTrackData_MC(1, tagTLV56, length56);
                            if (0 == resultTag56) {
                                // track info
                                SDKInstance.mEmvCore.getTLV(0x56, tagTLV56Data, length56_0);
                                Logger.log("TransProcess|getTLV|TAG56_1 len: " + length56_0[0]);
                                byte[] data56 = Arrays.copyOf(tagTLV56, length56[0]);

                                Logger.log("Process.PATH_MAG|tagTLV56Data len : " + data56.length);
                                int i = SDKInstance.mEmvCore.setTLV(0x56, data56);
                                Logger.log("TransProcess| resSetTag56 : " + i);

                            }

                            byte[] tagTLV57 = new byte[100];
                            int[] length57 = new int[1];
                            resultTag56 = SDKInstance.mEmvCore.getMagTrackData_MC(2, tagTLV57, length57);
                            if (0 == resultTag56) {
                                // track info
                                SDKInstance.mEmvCore.getTLV(0x57, tagTLV57Data, length57_0);
                                Logger.log("TransProcess|getTLV|TAG57_1 len: " + length57_0[0]);
                                byte[] data57 = Arrays.copyOf(tagTLV57, length57[0]);
                                // new String uses the platform charset to turn the track 2 bytes
                                // into hex-digit text before hexToBytes packs them for tag 57.
                                String s = new String(data57);

                                Logger.log("Process.PATH_MAG|tagTLV57Data len : " + data57.length);
                                int i = SDKInstance.mEmvCore.setTLV(0x57, HEX.hexToBytes(s));
                                Logger.log("TransProcess| resSetTag57 : " + i);
                            }
                        }
                        byte[] TAG56 = new byte[100];
                        int[] length56 = new int[1];
                        SDKInstance.mEmvCore.getTLV(0x56, TAG56, length56);
                        byte[] tagTLV56Data2 = Arrays.copyOf(TAG56, length56[0]);
                        Logger.log("TransProcess|getTLV|TAG56_2 len: " + tagTLV56Data2.length);

                        byte[] TAG57 = new byte[100];
                        int[] length57 = new int[1];
                        SDKInstance.mEmvCore.getTLV(0x57, TAG57, length57);
                        byte[] tagTLV57Data2 = Arrays.copyOf(TAG57, length57[0]);
                        Logger.log("TransProcess|getTLV|TAG57_2 len: " + tagTLV57Data2.length);

                        // transStatus keeps this status after the callback returns; the reply
                        // itself is the serialized OnlineResult.
                        OnlineResult onlineResult = processInterface.processOnline();
                        byte[] returnBytes = onlineResult.getBytes();

                        //获取交易状态
                        transStatus = onlineResult.getTransStatus();

                        Logger.log("Process.CALLBACK_ONLINE|returnBytes : " + ByteUtil.bytes2HexString(returnBytes));

                        System.arraycopy(returnBytes, 0, returnData, 0, returnBytes.length);

                        dataLen[0] = returnBytes.length;
                    }
                    break;

                    case 0x0B06: {
                        // CALLBACK_ADVICE
                        processInterface.processAdvice(callbackData);
                        returnData[0] = 0; // res
                        dataLen[0] = 1; // len
                    }
                    break;

                    case 0x0B07: {
                        // CALLBACK_PINRESULT
                        processInterface.displayOfflinePinVerifyResult();
                        returnData[0] = 0; // res
                        dataLen[0] = 1; // len
                    }
                    break;
                    default:
                        break;
                }
                // A non-zero return happens only for PINN, and only when pinResult already holds
                // one of the five codes when startPINInput returns.
                if (cmdID == 0x0B0E) {
                    if (pinResult[0] == -14 || pinResult[0] == -4 || pinResult[0] == -10 || pinResult[0] == -7 || pinResult[0] == -5) {
                        intResultCallBack = pinResult[0];
                    }
                }
                Log.e("emvCoreCallback ", "end resultCallBack : " + intResultCallBack);
                return intResultCallBack;
            }
        };
        try {
            // Same setup order as contactTransLess: start the transaction, load the fixed data
            // entry, check the setting, set the parameters.
            SDKInstance.mEmvCore.transInit();
            Logger.log(TAG, "doCLTransAsyncOnline  transInit ");

            int ret;

            byte[] TermCurrencyCodeDate = HEX.hexToBytes("5F2000");
            // Same fixed three-byte loadData_MC entry as in contactTransLess.
            SDKInstance.mEmvCore.loadData_MC(TermCurrencyCodeDate, 3);

            TerminalSetting terminalSetting = transInfoBean.getTerminalSetting();
            Logger.log(TAG, "doCLTransAsyncOnline  getTerminalSetting ");
            if (terminalSetting == null) {
                return 67239953;
            }

            // A null result from the parameter builder returns 67239954, as in every transaction
            // method here.
            EmvParam emvParam = getEMVParamFromTerminalSetting(transInfoBean.getTerminalSetting(), transInfoBean.getTransType(), transInfoBean.getTransType9C(), context);
            Logger.log(TAG, "doCLTransAsyncOnline  getEMVParamFromTerminalSetting ");

            if (null == emvParam) {
                return 67239954;
            }
            SDKInstance.mEmvCore.setParam(emvParam.toByteArray());
            Logger.log(TAG, "doCLTransAsyncOnline  setParam ");

            ret = SDKInstance.mEmvCore.preProcessForContactless(contactlessCallBack);
            Logger.log(TAG, "doCLTransAsyncOnline|preProcessForContactless result=" + ret);

            if (ret != 0) {
                return 67239937;
            }


            // The path is read before the result check so that a failed selection can be mapped by
            // ReturnCodeUtil.returnCode.
            ret = SDKInstance.mEmvCore.appSel(2, transInfoBean.getTransNumber(), contactlessCallBack);

            Log.d(TAG, "doCLTransAsyncOnline|appSel result = " + ret);
            kernalPath = SDKInstance.mEmvCore.getPath();
            Logger.log(TAG, "kernalPath is " + kernalPath);
            if (ret != 0) {
                return ReturnCodeUtil.returnCode(kernalPath, ret);
            } else {
                // Paths 7 and 10 skip the NoBlock online handling and behave exactly as in
                // contactTransLess.
                if (kernalPath == 7 || kernalPath == 10) {
                    Log.d(TAG, "kernalPath Process.PATH_AMEX ");
                    try {
                        ConnectivityManager cm =
                                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = null;
                        if (cm != null) {
                            activeNetwork = cm.getActiveNetworkInfo();
                        }
                        if (activeNetwork != null) {
                            SDKInstance.mEmvCore.setAppOnlineStatus_AMEX(true);
                            Logger.log(TAG, "WIFI is connected");
                        } else {
                            SDKInstance.mEmvCore.setAppOnlineStatus_AMEX(false);
                            Logger.log(TAG, "WIFI is disconnect");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log(TAG, "please add the android.permission.ACCESS_NETWORK_STATE");
                    }
                    // The PAN is shown before a non-zero result becomes 67239937.
                    ret = SDKInstance.mEmvCore.procCLTrans_AMEX(contactlessCallBack);
                    Log.d(TAG, "procCLTrans_AMEX: " + ret);

                    String pan;
                    try {
                        pan = getPanFromEMVCard(SDKInstance.mEmvCore);
                    } catch(CommonException e) {
                        e.printStackTrace();
                        return e.code;
                    }
                    Logger.log("doCLTransAsyncOnline","pan" + maskPan(pan));
                    processInterface.displayPan(pan);
                    if (ret != 0) {
                        return 67239937;
                    }
                } else if (kernalPath == 12) {

                    try {
                        Logger.log(TAG, "kernalPath = Process.PATH_PURE");
                        ConnectivityManager cm =
                                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = null;
                        if (cm != null) {
                            activeNetwork = cm.getActiveNetworkInfo();
                        }
                        if (activeNetwork != null) {
                            SDKInstance.mEmvCore.setAppOnlineStatus_AMEX(true);
                            Logger.log(TAG, "WIFI is connected");
                        } else {
                            SDKInstance.mEmvCore.setAppOnlineStatus_AMEX(false);
                            Logger.log(TAG, "WIFI is disconnect");
                        }
                        Logger.log(TAG, "setAppOnlineStatus_AMEX end ---");

                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log(TAG, "please add the android.permission.ACCESS_NETWORK_STATE");
                    }
                    Logger.log(TAG, "procCLTrans_PURE start---");
                    // Path 12 also bypasses the NoBlock online step and runs procCLTrans_PURE to
                    // completion.
                    ret = SDKInstance.mEmvCore.procCLTrans_PURE(contactlessCallBack);
                    Log.d(TAG, "procCLTrans_PURE: " + ret);

                    String pan;
                    try {
                        pan = getPanFromEMVCard(SDKInstance.mEmvCore);
                    } catch(CommonException e) {
                        e.printStackTrace();
                        return e.code;
                    }

                    processInterface.displayPan(pan);
                    if (ret != 0) {
                        return 67239937;
                    }
                } else {
                    // Generic path: a failed record read returns 67239939 before the PAN is
                    // fetched.
                    ret = SDKInstance.mEmvCore.readAppData(contactlessCallBack);
                    Log.d(TAG, "doCLTransAsyncOnline|readAppData result = " + ret);
                    if (ret != 0) {
                        return 67239939;
                    }

                    String pan;
                    try {
                        pan = getPanFromEMVCard(SDKInstance.mEmvCore);
                    } catch(CommonException e) {
                        e.printStackTrace();
                        return e.code;
                    }
                    processInterface.displayPan(pan);
                    // The PIN setting is configured before cardAuth so that the processing call
                    // uses it.
                    PINSetting pinSetting = processInterface.ConfigTransTPK();
                    if (null == pinSetting) {
                        if (transInfoBean.getPinSetting() != null){
                            pinSetting = transInfoBean.getPinSetting();
                            Acquirer.getInstance().configEMVPINSetting(pinSetting);
                        }
                    } else {
                        Acquirer.getInstance().configEMVPINSetting(pinSetting);
                    }
                    Log.d(TAG, "kernalPath: " + kernalPath);
                    // cardAuth's return value is replaced by the NoBlock call before anything
                    // checks it.
                    ret = SDKInstance.mEmvCore.cardAuth();

                    // procContactlessTransNoBlock stops when online processing is needed. 117
                    // leads to the online step; any other value, including success, is mapped by
                    // ReturnCodeUtil.contactReturn and returned.
                    ret = SDKInstance.mEmvCore.procContactlessTransNoBlock(contactlessCallBack);

                    Logger.log(TAG, "TransProcess|procContactlessTransNoBlock:" + ret);
                    // 117: 需要联机处理
                    if (ret == 117) {
                        // OnlineResults is built as in doContactTransAsyncOnline: a one-byte
                        // status as hex, str2HexStr forms of DE39, DE38 and tag 91, and packed
                        // script data.
                        OnlineResult onlineResult = processInterface.processOnline();
                        byte[] onlineBytes = onlineResult.getBytes();
                        Logger.log("Process.CALLBACK_ONLINE|processOnline : " + ByteUtil.bytes2HexString(onlineBytes));
                        OnlineResults onlineResults = new OnlineResults();
                        int i = onlineResult.getTransStatus();
                        if (onlineResult != null) {
                            String str = ByteUtil.bytes2HexString(new byte[] { (byte) i });
                            onlineResults.setExecuteResult(str);
                            onlineResults
                                    .setAuthorizationResponseCode(ByteUtil.str2HexStr(onlineResult.getDE39()));
                            onlineResults
                                    .setAuthorizationIDResponse(ByteUtil.str2HexStr(onlineResult.getDE38()));
                            onlineResults.setAuthorizationData(ByteUtil.str2HexStr(onlineResult.getTag91Data()));

                            String scriptString = onlineResult.packScriptData();
                            onlineResults.setScript(scriptString);
                            // A non-zero result from applying the online answer returns 67239960;
                            // success falls through to return 0.
                            ret = SDKInstance.mEmvCore.procContactlessTransOnlineResults(
                                    onlineResults, contactlessCallBack);
                            Logger.log(TAG, "TransProcess|procContactTransOnlineResults result: " + ret);
                            if (ret != 0) {
                                return 67239960;
                            }
                        } else {
                            return 67239960;
                        }
                    } else {
                        // For every non-117 result this is the method's return value.
                        return ReturnCodeUtil.contactReturn(ret);
                    }
                }

            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 67240191;
        }
        return 0;

    }

    /**
     * Splits a track payload into up to three tracks. Byte 0 is skipped, bytes 1 to 3 hold the
     * lengths of tracks 1 to 3, and the track texts follow in order from byte 4. Example: 00 03 02
     * 00 then five data bytes gives a three-byte track 1 and a two-byte track 2, with track 3
     * unset. Returns null when all three lengths are zero.
     */
    public TrackData unpackTrackData(byte[] data) {
        // data must not be null, because its length is logged before anything else.
        Logger.log(TAG, "processMSC len:" + data.length);
        int position = 0;
        byte track1Len = data[position += 1];
        byte track2Len = data[position += 1];
        byte track3Len = data[position += 1];
        // A null result, rather than an empty TrackData, signals that no track was present.
        if (track1Len == 0x00 & track2Len == 0x00 & track3Len == 0x00) {
            return null;
        }
        TrackData trackData = new TrackData();
        // Moves past the third length byte to index 4, where the first present track begins.
        position += 1;
        // Each present track advances position by its length, so the next track starts right after
        // it; the lengths are read as signed Java bytes.
        if (track1Len != 0) {
            byte[] track1 = Arrays.copyOfRange(data, position, position + track1Len);
            position = position + track1Len;
            trackData.setTrack1(ByteUtil.fromBytes(track1));
            Logger.log(TAG, "processMSC|track1 len=" + track1.length);
        }
        if (track2Len != 0) {
            byte[] track2 = Arrays.copyOfRange(data, position, position + track2Len);
            position = position + track2Len;
            trackData.setTrack2(ByteUtil.fromBytes(track2));
            Logger.log(TAG, "processMSC|track2 len=" + track2.length);
        }
        if (track3Len != 0) {
            // Track 3 comes last, so position is not advanced after it.
            byte[] track3 = Arrays.copyOfRange(data, position, position + track3Len);
            trackData.setTrack3(ByteUtil.fromBytes(track3));
            Logger.log(TAG, "processMSC|track3 len=" + track3.length);
        }
        return trackData;
    }

}

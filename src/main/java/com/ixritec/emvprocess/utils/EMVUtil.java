/*
 * Reads EMV transaction data from the card-processing core held in SDKInstance.mEmvCore, then logs
 * it or turns it into simple codes and text. saveEMVTransInfo logs the core's TLV message and a
 * fixed list of tags, then calls AnalyseTVRTSI, which reads the TSI (0x9B) and TVR (0x95) again
 * and logs one English line for each set bit it checks. getEMVTransResult maps tag 0x8A to a small
 * int, and getEMVProcessTVR and getEMVProcessTSI hand raw buffers to callers. The constant groups,
 * with getDf8116 and getOutComes, turn message and outcome codes into display strings. The class
 * keeps no state of its own; every read goes through the static mEmvCore.
 */
package com.ixritec.emvprocess.utils;

import android.os.RemoteException;
import android.util.Log;

import com.ixritec.emvprocess.Logger;
import com.ixritec.emvprocess.SDKInstance;
import com.ixritec.emvprocess.common.RspEMVCode;

import java.util.Arrays;

public class EMVUtil {

    /**
     * Logs the core message first, then the tags, then the bit analysis. A RemoteException from
     * any call ends the method and skips every later log.
     */
    public static void saveEMVTransInfo() throws RemoteException {
        //保存交易返回数据
        byte[] bytes = new byte[512];
        // One-element array used as an out parameter; each core call writes the length of the data
        // it returned into len[0].
        int[] len = new int[1];
        SDKInstance.mEmvCore.getCoreTLVMessage(bytes, len);
        //跳过前4个字节
        bytes = Arrays.copyOfRange(bytes, 4, len[0]);
        // The same hex dump goes to Logcat under the tag "emvCore" and to the app's Logger.
        Log.e("emvCore","saveEMVTransInfo:"+ByteUtil.bytes2HexString(bytes));
        Logger.log("saveEMVTransInfo->getCoreTLVMessage ::" + ByteUtil.bytes2HexString(bytes));

        // The log prints the whole buffer, not just len[0] bytes. Zeroing first keeps the previous
        // tag's bytes out of this tag's log line, beyond whatever getTLV writes.
        Arrays.fill(bytes, (byte) 0x00);
        // The return code of each getTLV here is ignored, and len[0] is overwritten on every call
        // but never used for logging, so each line shows the full buffer with its trailing zeros.
        SDKInstance.mEmvCore.getTLV(0x9f63, bytes, len);
        Logger.log("saveEMVTransInfo->0x9F63 ::" + ByteUtil.bytes2HexString(bytes));

        Arrays.fill(bytes, (byte) 0x00);
        //getTLV 0x9F26, ApplicationCryptogram 应用密文
        SDKInstance.mEmvCore.getTLV(0x9f26, bytes, len);
        Logger.log("saveEMVTransInfo->0x9F26 ::" + ByteUtil.bytes2HexString(bytes));

        //getTLV 0x4F, AID
        Arrays.fill(bytes, (byte) 0x00);
        SDKInstance.mEmvCore.getTLV(0x4f, bytes, len);
        Logger.log("saveEMVTransInfo->0x4F ::" + ByteUtil.bytes2HexString(bytes));
        //getTLV 0x95, TVR 终端验证结果
        Arrays.fill(bytes, (byte) 0x00);
        //每个bit代表的验证情况看EMV手册
        //比如是否进行cvm以及cvm结果
        SDKInstance.mEmvCore.getTLV(0x95, bytes, len);
        Logger.log("saveEMVTransInfo->0x95 ::" + ByteUtil.bytes2HexString(bytes));

        Arrays.fill(bytes, (byte) 0x00);
        //getTLV 0x9B, TSI 交易状态信息
        //每个bit代表的状态情况看EMV手册
        //比如是否进行了终端风险处理，是否进行脚本处理
        SDKInstance.mEmvCore.getTLV(0x9b, bytes, len);
        Logger.log("saveEMVTransInfo->0x9B ::" + ByteUtil.bytes2HexString(bytes));

        Arrays.fill(bytes, (byte) 0x00);
        SDKInstance.mEmvCore.getTLV(0x9f36, bytes, len);
        Logger.log("saveEMVTransInfo->0x9F36 ::" + ByteUtil.bytes2HexString(bytes));

        Arrays.fill(bytes, (byte) 0x00);
        SDKInstance.mEmvCore.getTLV(0x9f34, bytes, len);
        Logger.log("saveEMVTransInfo->0x9F34 ::" + ByteUtil.bytes2HexString(bytes));

        Arrays.fill(bytes, (byte) 0x00);
        SDKInstance.mEmvCore.getTLV(0x50, bytes, len);
        Logger.log("saveEMVTransInfo->0x50 ::" + ByteUtil.bytes2HexString(bytes));

        Arrays.fill(bytes, (byte) 0x00);
        SDKInstance.mEmvCore.getTLV(0x9f12, bytes, len);
        Logger.log("saveEMVTransInfo->0x9F12 ::" + ByteUtil.bytes2HexString(bytes));
        Arrays.fill(bytes, (byte) 0x00);
        SDKInstance.mEmvCore.getTLV(0x9f37, bytes, len);
        Logger.log("saveEMVTransInfo->0x9F37 ::" + ByteUtil.bytes2HexString(bytes));
        Arrays.fill(bytes, (byte) 0x00);
        SDKInstance.mEmvCore.getTLV(0x82, bytes, len);
        Logger.log("saveEMVTransInfo->0x82 ::" + ByteUtil.bytes2HexString(bytes));
        Arrays.fill(bytes, (byte) 0x00);
        //getTLV 0x9F10 发卡行应用数据
        SDKInstance.mEmvCore.getTLV(0x9f10, bytes, len);
        Logger.log("saveEMVTransInfo->0x9F10 ::" + ByteUtil.bytes2HexString(bytes));
        // Runs after all the dumps. It reads the TVR and TSI into its own buffers rather than
        // reusing the one above.
        AnalyseTVRTSI();
    }

    /**
     * Reads the TSI and then the TVR, and walks bits from the high bit down. Each set bit that has
     * a case in the switch logs its text followed by a blank line. The loop bounds leave the
     * lowest bits of some bytes unchecked.
     */
    public static void AnalyseTVRTSI() throws RemoteException {
        int result;
        String value;
        // Ten bytes is enough here because only byte 0 of the TSI is examined.
        byte[] bytes = new byte[10];
        int[] len = new int[1];
        result = SDKInstance.mEmvCore.getTLV(0x9b, bytes, len);
        if (result == RspEMVCode.EMV_PROCESS_SUCCESS) {
            // check starts at the top bit and halves each pass while i counts down from 8 to 3, so
            // i = 8 pairs with 0x80 and i = 3 with 0x04. With bytes[0] = 0xA0, only i = 8 and i =
            // 6 log, and the masks 0x02 and 0x01 are never tested.
            int check = 0x80;
            int reserveLast = 8;
            int reserveFirst = 3;
            for (int i = reserveLast; i >= reserveFirst; i--) {
                // bytes[0] is sign-extended to an int, but check has a single bit, so the AND
                // gives either 0 or that bit, which is positive. A set 0x80 is therefore caught
                // too.
                if ((bytes[0] & check) > 0) {
                    value = null;
                    switch (i) {
                        case 8:
                            value = "Offline data authentication has been carried out";
                            break;
                        case 7:
                            value = "Cardholder certification has been carried out";
                            break;
                        case 6:
                            value = "Card risk management has been carried out";
                            break;
                        case 5:
                            value = "Issuing card certification has been carried out";
                            break;
                        case 4:
                            value = "Terminal risk management has been carried out";
                            break;
                        case 3:
                            value = "Script processing has been performed";
                            break;
                        default:
                            break;
                    }
                    if (value != null) {
                        Log.v("AnalyseTVRTSI", value);
                    }
                    // Logged for every set bit in range, whether or not the switch matched.
                    Log.v("AnalyseTVRTSI", "\n");
                }
                check >>= 1;
            }
        }

        // A separate 10-byte buffer for the TVR. The four blocks after this one index into it up
        // to buffer[4].
        byte[] buffer = new byte[10];
        len = new int[1];
        result = SDKInstance.mEmvCore.getTLV(0x95, buffer, len);
        // Prints the return code, the buffer as hex, the buffer decoded as UTF-8, and its signed
        // decimal values, all ten bytes in each case.
        Log.v("AnalyseTVRTSI 95 result", result + "---0x95-" + ByteUtil.bytes2HexString(buffer) + "--" + ByteUtil.fromUtf8(buffer) + "\n" + Arrays.toString(buffer));
        // TVR byte 0 (buffer[0]), masks 0x80 to 0x04.
        if (result == RspEMVCode.EMV_PROCESS_SUCCESS) {
            int check = 0x80;
            int reserveLast = 8;
            int reserveFirst = 3;
            for (int i = reserveLast; i >= reserveFirst; i--) {
                if ((buffer[0] & check) > 0) {
                    value = null;
                    switch (i) {
                        case 8:
                            value = "Offline data authentication not performed";
                            break;
                        case 7:
                            value = "Offline static data authentication failed";
                            break;
                        case 6:
                            value = "IC Card data missing";
                            break;
                        case 5:
                            value = "The card appears in the terminal exception file";
                            break;
                        case 4:
                            value = "Offline dynamic data authentication failed";
                            break;
                        case 3:
                            value = "Composite dynamic data authentication/Application password generation failed";
                            break;
                        default:
                            break;
                    }
                    if (value != null) {
                        Log.v("AnalyseTVRTSI", value);
                    }
                    Log.v("AnalyseTVRTSI", "\n");
                }
                check >>= 1;
            }
        }

        // Reuses the same result from the 0x95 read; no new call is made. Walks buffer[1] with i
        // from 8 to 4, so the masks run 0x80 to 0x08.
        if (result == RspEMVCode.EMV_PROCESS_SUCCESS) {
            int check = 0x80;
            int reserveLast = 8;
            int reserveFirst = 4;
            for (int i = reserveLast; i >= reserveFirst; i--) {
                if ((buffer[1] & check) > 0) {
                    value = null;
                    switch (i) {
                        case 8:
                            value = "IC Card and terminal application versions are inconsistent";
                            break;

                        case 7:
                            value = "App has expired";
                            break;

                        case 6:
                            value = "App has not yet taken effect";
                            break;

                        case 5:
                            value = "Card products do not allow the requested service";
                            break;

                        case 4:
                            value = "New card";
                            break;
                        default:
                            break;
                    }
                    if (value != null) {
                        Log.v("AnalyseTVRTSI", value);
                    }
                    Log.v("AnalyseTVRTSI", "\n");
                }
                check >>= 1;
            }
        }
        Log.v("AnalyseTVRTSI 95 result", result + "");
        // buffer[2], masks 0x80 to 0x04.
        if (result == RspEMVCode.EMV_PROCESS_SUCCESS) {
            int check = 0x80;
            int reserveLast = 8;
            int reserveFirst = 3;
            for (int i = reserveLast; i >= reserveFirst; i--) {
                if ((buffer[2] & check) > 0) {
                    value = null;
                    switch (i) {
                        case 8:
                            value = "Cardholder verification was unsuccessful";
                            break;

                        case 7:
                            value = "Unknown CVM";
                            break;

                        case 6:
                            value = "PIN Retry count exceeded";
                            break;

                        case 5:
                            value = "Request PIN, but no PIN pad or PIN pad failure";
                            break;

                        case 4:
                            value = "Request PIN, PIN pad, but no PIN";
                            break;
                        case 3:
                            value = "Enter online PIN";
                            break;
                        default:
                            break;
                    }
                    if (value != null) {
                        Log.v("AnalyseTVRTSI", value);
                    }
                    Log.v("AnalyseTVRTSI", "\n");
                }
                check >>= 1;
            }
        }

        // buffer[3]. Here i = 3 (mask 0x04) has no case, so a set bit logs only the blank line.
        if (result == RspEMVCode.EMV_PROCESS_SUCCESS) {
            int check = 0x80;
            int reserveLast = 8;
            int reserveFirst = 3;
            for (int i = reserveLast; i >= reserveFirst; i--) {
                if ((buffer[3] & check) > 0) {
                    value = null;
                    switch (i) {
                        case 8:
                            value = "Transaction exceeds minimum";
                            break;

                        case 7:
                            value = "Exceeding the limit of continuous offline transactions";
                            break;

                        case 6:
                            value = "Exceeded the continuous offline transaction limit";
                            break;

                        case 5:
                            value = "Transactions are randomly selected for online processing";
                            break;

                        case 4:
                            value = "Merchants request online transactions";
                            break;
                        default:
                            break;
                    }
                    if (value != null) {
                        Log.v("AnalyseTVRTSI", value);
                    }
                    Log.v("AnalyseTVRTSI", "\n");
                }
                check >>= 1;
            }
        }

        // buffer[4], i from 8 to 5, so the masks run 0x80 to 0x10.
        if (result == RspEMVCode.EMV_PROCESS_SUCCESS) {
            int check = 0x80;
            int reserveLast = 8;
            int reserveFirst = 5;
            for (int i = reserveLast; i >= reserveFirst; i--) {
                if ((buffer[4] & check) > 0) {
                    value = null;
                    switch (i) {
                        case 8:
                            value = "Use default TDOL";
                            break;
                        case 7:
                            value = "Issuer authentication failed";
                            break;
                        case 6:
                            value = "Last generated app password(GENERATE AC)Script processing failed before command";
                            break;
                        case 5:
                            value = "Last generated app password(AC)Script processing failed after command";
                            break;
                        default:
                            break;
                    }
                    if (value != null) {
                        Log.v("AnalyseTVRTSI", value);
                    }
                    Log.v("AnalyseTVRTSI", "\n");
                }
                check >>= 1;
            }
        }
    }

    /**
     * 通过0x8A这个tag来获取交易处理的结果
     */
    public static int getEMVTransResult() throws RemoteException {
        // Only two bytes are read for 0x8A, and the comparisons below expect a two-character
        // value.
        byte[] bytes = new byte[2];
        int[] len = new int[1];
        SDKInstance.mEmvCore.getTLV(0x8A, bytes, len);
        String result = ByteUtil.fromBytes(bytes);
        // Skips every comparison when the first byte is zero, as when nothing was written, or when
        // it is 0x80 or above, since byte is signed. Either case returns -1.
        if (bytes[0] > 0) {
            // The mapping is "Y1" to 1, "Z1" and "01" to 2, "00" to 3, "Y3" to 5, and "Z3" to 6.
            // The comparison is case-sensitive.
            if (result.equals("Y1")) {
                return 1;
            } else if (result.equals("Z1")) {
                //未授权
                return 2;
            } else if (result.equals("Y3")) {
                return 5;
            } else if (result.equals("Z3")) {
                return 6;
            } else if (result.equals("00")) {
                return 3;
            } else if (result.equals("01")) {
                //未授权
                return 2;
            }
        }
        // Returned for any other value of 0x8A.
        return -1;
    }

    /**
     * 读取TVR (0x95)
     */
    public static byte[] getEMVProcessTVR() {
        // Returns the full 100-byte array. The length written into len is dropped, so callers
        // cannot tell where the TVR ends. If the remote call throws, the stack trace is printed
        // and the array comes back untouched, all zero.
        byte[] bytes = new byte[100];
        int[] len = new int[1];
        try {
            SDKInstance.mEmvCore.getTLV(0x95, bytes, len);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Same contract as getEMVProcessTVR, for tag 0x9B.
     */
    public static byte[] getEMVProcessTSI() {
        byte[] bytes = new byte[100];
        int[] len = new int[1];
        try {
            SDKInstance.mEmvCore.getTLV(0x9b, bytes, len);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * getDf8116 has no case for this value, so it yields the empty string.
     */
    public static final int MI_NA = 0xFF;
    public static final int MI_APPROVED = 3;
    public static final int MI_DECLINED = 7;
    public static final int MI_CARD_READ_OK = 23;
    public static final int MI_APPROVED_SIGN = 26;
    public static final int MI_AUTHORISING_PLEASE_WAIT = 27;
    public static final int MI_ERROR_OTHER_CARD = 28;
    public static final int MI_INSERT_CARD = 29;
    public static final int MI_CLEAR_DISPLAY = 30;
    public static final int MI_SEE_PHONE = 32;
    public static final int MI_TRY_AGAIN = 33;

    /**
     * Maps a message code to its display text, for example 26 to "APPROVED_SIGN". Any code without
     * a case, MI_NA included, gives "".
     */
    public static String getDf8116(int result) {
        String value = "";
        switch (result) {
            case MI_APPROVED:
                value = "APPROVED";
                break;
            case MI_DECLINED:
                value = "DECLINED";
                break;
            case MI_CARD_READ_OK:
                value = "CARD READ OK";
                break;
            case MI_APPROVED_SIGN:
                value = "APPROVED_SIGN";
                break;
            case MI_AUTHORISING_PLEASE_WAIT:
                value = "AUTHORISING PLEASE WAIT";
                break;
            case MI_ERROR_OTHER_CARD:
                value = "ERROR OTHER CARD";
                break;
            case MI_INSERT_CARD:
                value = "INSERT CARD";
                break;
            case MI_CLEAR_DISPLAY:
                value = "CLEAR DISPLAY";
                break;
            case MI_SEE_PHONE:
                value = "SEE PHONE";
                break;
            case MI_TRY_AGAIN:
                value = "TRY AGAIN";
                break;
        }

        return value;
    }

    //Outcome 状态值
    public static final int OC_NA = 0xF0;
    /**
     * OC_B, OC_C and OC_D share the values 0x10, 0x20 and 0x30 with OC_APPROVED, OC_DECLINED and
     * OC_ONLINE_REQUEST. An OC_B passed to getOutComes therefore reads "APPROVED".
     */
    public static final int OC_A = 0x00;
    public static final int OC_B = 0x10;
    public static final int OC_C = 0x20;
    public static final int OC_D = 0x30;
    public static final int OC_APPROVED = 0x10;
    public static final int OC_DECLINED = 0x20;
    public static final int OC_ONLINE_REQUEST = 0x30;
    public static final int OC_END_APPLICATION = 0x40;
    public static final int OC_SELECT_NEXT = 0x50;
    public static final int OC_TRY_ANOTHER_INTERFACE = 0x60;
    public static final int OC_TRY_AGAIN = 0x70;

    /**
     * Maps an outcome code to text. OC_A (0x00) and any value without a case return "".
     */
    public static String getOutComes(int result) {
        String value = "";
        switch (result) {
            case OC_NA:
                value = "N/A";
                break;
            case OC_APPROVED:
                value = "APPROVED";
                break;
            case OC_DECLINED:
                value = "DECLINED";
                break;
            case OC_ONLINE_REQUEST:
                value = "ONLINE REQUEST";
                break;
            case OC_END_APPLICATION:
                value = "END APPLICATION";
                break;
            case OC_SELECT_NEXT:
                value = "SELECT NEXT";
                break;
            case OC_TRY_ANOTHER_INTERFACE:
                value = "TRY ANOTHER INTERFACE";
                break;
            case OC_TRY_AGAIN:
                value = "TRY AGAIN";
                break;
        }
        return value;
    }

    //L3 处理结果
    public static final int L3_OK = 0;
    public static final int L3_TIME_OUT = 1;
    public static final int L3_STOP = 2;
    //金额没有上送
    public static final int L3_AMOUNT_NOT_PRESENT = 3;

}

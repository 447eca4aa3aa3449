/*
 * Reads results out of the EMV core after a transaction: single tag values, the core's TLV list,
 * the scheme outcome record and the card data (PAN, sequence number, tracks, expiry). Each method
 * passes a fixed-size buffer and a one-element length array to SDKInstance.mEmvCore, which fills
 * them, then trims the buffer to the reported length and hex-encodes or unpacks it.
 * SDKInstance.initSDK has to run first. RemoteException from the core is caught and logged, giving
 * an empty string or null instead of an exception.
 */
package com.ixritec.emvprocess;

import android.os.RemoteException;
import android.text.TextUtils;

import com.ixritec.emvprocess.bean.OutComeData;
import com.ixritec.emvprocess.bean.TrackMessage;
import com.ixritec.emvprocess.tlv.TlvUtil;
import com.ixritec.emvprocess.utils.ByteUtil;
import com.ixritec.emvprocess.utils.StringUtil;

import java.util.Arrays;
import java.util.Map;

import jalrarix.sdk4.libbasebinder.HEX;

public class TransResult {
    static final String TAG = "TransResult";

    /**
     * Same numbers as the matching Process.PATH_ fields; getTrackMessage tests getPath() against
     * PATH_MAG from this class.
     */
    public static final int PATH_PBOC = 0;
    public static final int PATH_QPBOC = 1;
    public static final int PATH_MSD = 2;
    public static final int PATH_ECash = 3;

    public static final int PATH_CHIP = 6;
    public static final int PATH_MAG = 5;


    /**
     * Read the tags in the kernel
     *
     */
    public static String getTagValue(int tag) {
        // Stays empty when the core call throws; len[0] also starts at 0, so a core that writes no
        // length gives "" as well.
        String tmpTag = "";
        try {
            // The core writes the value into this 512-byte buffer and its length into len[0];
            // copyOf keeps only that many bytes, so a 3-byte value becomes a 6-character hex
            // string.
            byte[] temp = new byte[512];
            final int[] len = new int[1];
            SDKInstance.mEmvCore.getTLV(tag, temp, len);

            byte[] tagtemp = Arrays.copyOf(temp, len[0]);
            tmpTag = ByteUtil.bytes2HexString(tagtemp);
            Logger.log("TransResult->getTagValue [" + StringUtil.intToHexString(tag) + "] +="
                    + tmpTag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return tmpTag;
    }

    /**
     * Read the tags in the kernel
     */
    public static String getTagList() {
        String strTag = "";
        byte[] outData = new byte[1024];
        int[] outDataL = new int[1];
        try {
            SDKInstance.mEmvCore.getCoreTLVMessage(outData, outDataL);
            // Returning early here keeps copyOfRange from being called with a start of 4 past an
            // end of 0.
            if (outDataL[0] == 0){
                return "";
            }
            // Logs the whole 1024-byte buffer, including the zero tail past outDataL[0].
            Logger.log("outData1:" + ByteUtil.bytes2HexString(outData));
            Logger.log("outDataLen1:" + outDataL[0]);
            // Drops the first four bytes of the output and keeps up to the reported length: a
            // length of 20 yields bytes 4 to 19, 16 bytes or 32 hex characters.
            byte[] temp = Arrays.copyOfRange(outData, 4, outDataL[0]);
            strTag = ByteUtil.bytes2HexString(temp);
            Logger.log("outData2:" + ByteUtil.bytes2HexString(temp));
            Logger.log("outDataLen2:" + temp.length);

            Logger.log("TransResult-->getTagList = " + strTag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return strTag;
    }

    public static OutComeData getOutCome() {
        String strTag = "";
        OutComeData outComeData =null;

        try {
            byte[] temp = new byte[512];
            final int[] len = new int[1];
            SDKInstance.mEmvCore.getOutCome(temp, len);
            byte[] tagtemp = Arrays.copyOfRange(temp, 0, len[0]);
            strTag = ByteUtil.bytes2HexString(tagtemp);
            // The trimmed outcome block is unpacked into a map keyed by tag hex strings, and
            // DF8129, DF8115 and DF8116 are copied from it into the bean; a tag missing from the
            // map is stored as null.
            Map<String, String> map = TlvUtil.unPack(tagtemp);
            // outComeData stays null if unPack returns null or anything here throws, since every
            // Exception is caught below, so callers must check for null.
            if (map != null){
                outComeData = new OutComeData();
                Logger.log("DF8129 str= " +map.get("DF8129"));
                outComeData.setDF8129_Value(map.get("DF8129"));
                outComeData.setDF8115_Value(map.get("DF8115"));
                outComeData.setDF8116_Value(map.get("DF8116"));
                outComeData.setOutComeTLVStr(strTag);
                //need to use outComeData.method to judge value
                Logger.log("DF8129 = " + outComeData.getDF8129_Msg());
                Logger.log("DF8116 = " + outComeData.getDF8116_Msg());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logged even on failure, when strTag may still be empty.
        Logger.log("TransResult->getOutCome =" + strTag);
        return outComeData;
    }


    /**
     * Builds a TrackMessage from the core's card data and returns null only when a core call
     * throws RemoteException; otherwise fields that could not be read stay empty or null.
     */
    private static TrackMessage getTrackMessage() {
        String functionName = "getTrackMessage";
        TrackMessage trackMessage = null;
        Logger.log(functionName, "GET emv transaction mess");
        String cardNo = "";
        String cardSn = "";// 卡序列号
        String track1 = null;
        String track2 = null;
        String expDate = null;

        byte[] temp = new byte[100];
        int[] len = new int[1];

        try {
            SDKInstance.mEmvCore.getTLV(0x5A, temp, len);
            cardNo = ByteUtil.bytes2HexString(Arrays.copyOf(temp, len[0]));
            // replace removes every F in the hex PAN, not only the last one; an odd-length PAN is
            // padded with F to fill its final byte, e.g. 15 digits arrive as 16 hex characters
            // ending in F.
            if (cardNo.endsWith("F")) {
                cardNo = cardNo.replace("F", "");
            }
            Logger.loge("card no", "length " + cardNo.length());
            // 获取卡序列号
            byte[] cardSnTemp = new byte[100];
            int[] cardSnLen = new int[1];
            SDKInstance.mEmvCore.getTLV(0x5F34, cardSnTemp, cardSnLen);
            // Only the first byte is used, printed as a signed decimal: 0x01 gives "1", and if the
            // tag is absent the fresh buffer is still zero, giving "0".
            cardSn = String.valueOf(cardSnTemp[0]);
            // magnetic stripe tracks come from getMagTrackData_MC, other paths from tag 57
            int path = SDKInstance.mEmvCore.getPath();
            Logger.log(TAG, "path=" + path);
            if (path == PATH_MAG ) {
                byte[] tempTag = new byte[100];
                int[] tagRcvLen = new int[1];
                //trace2
                int result = SDKInstance.mEmvCore.getMagTrackData_MC(2,tempTag,tagRcvLen);
                if (result == 0 ){
                    Logger.log(TAG, "GetDataRecord:\u00a0track\u00a02\u00a0:" + tagRcvLen[0]);
                    String tagTLV57 = ByteUtil.fromBytes(Arrays.copyOf(tempTag,tagRcvLen[0]));
                    // The text before the first D becomes the PAN only when tag 5A gave none, and
                    // track2 is cut at the first F: "1234D5678F" gives PAN "1234" and track2
                    // "1234D5678".
                    String[] tagTLV57Str = tagTLV57.split("D");
                    if (TextUtils.isEmpty(cardNo)) {
                        cardNo = tagTLV57Str[0];
                    }
                    int index = tagTLV57.indexOf("F");
                    if (index >= 0) {
                        track2 = tagTLV57.substring(0, index);
                    } else {
                        track2 = tagTLV57;
                    }
                }else {
                    Logger.loge(TAG, "getMagTrackData_MC error result = " + result);
                }

                //track 1
                result = SDKInstance.mEmvCore.getMagTrackData_MC(1,tempTag,tagRcvLen);
                if (result == 0 ){
                    Logger.log(TAG, "GetDataRecord:\u00a0track\u00a01\u00a0:" + tagRcvLen[0]);
                    String tagTLV57 = ByteUtil.fromBytes(Arrays.copyOf(tempTag,tagRcvLen[0]));
                    // Track 1 is kept whole, with no F trimming or PAN fallback.
                    track1 = tagTLV57;
                }else {
                    Logger.loge(TAG, "getMagTrackData_MC error result = " + result);
                }
            } else {
                byte[] tempTag = new byte[100];
                int[] tagRcvLen = new int[1];

                // 87 is decimal for 0x57, so this reads tag 57 and hex-encodes it with
                // bytes2HexString, where the magnetic branch decodes with fromBytes.
                SDKInstance.mEmvCore.getTLV(87, tempTag, tagRcvLen);
                String tagTLV57 = ByteUtil.bytes2HexString(Arrays.copyOf(tempTag,tagRcvLen[0]));
                Logger.loge("mag tagTLV57", "length " + tagRcvLen[0]);
                // Same PAN fallback and cut at the first F as the magnetic branch, applied to the
                // hex string.
                String[] tagTLV57Str = tagTLV57.split("D");
                if (TextUtils.isEmpty(cardNo)) {
                    cardNo = tagTLV57Str[0];
                }
                int index = tagTLV57.indexOf("F");
                if (index >= 0) {
                    track2 = tagTLV57.substring(0, index);
                } else {
                    track2 = tagTLV57;
                }

            }

            //get expiredate
            byte[] expTemp = new byte[100];
            int[] expLen = new int[1];
            SDKInstance.mEmvCore.getTLV(0x5F24, expTemp, expLen);
            // Tag 5F24 holds YYMMDD, so keeping four hex characters leaves YYMM, e.g. bytes 25 12
            // 31 give "251231" and then "2512"; with no tag, expDate stays null.
            if (expLen[0] != 0) {
                expDate = HEX.bytesToHex(Arrays.copyOf(expTemp, expLen[0]));
                expDate = expDate.substring(0, 4);
                Logger.loge("expire date", expDate);
            }


        } catch (RemoteException e) {
            e.printStackTrace();
            // Any RemoteException discards the partly read data and returns null instead of a
            // TrackMessage.
            return null;
        }

       trackMessage = new TrackMessage();
        trackMessage.setPAN(cardNo);
        trackMessage.setCardSn(cardSn);
        trackMessage.setTrack1(track1);
        trackMessage.setTrack2(track2);
        trackMessage.setCardExpireDate(expDate);
        return trackMessage;
    }

}

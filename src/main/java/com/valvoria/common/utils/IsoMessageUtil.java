/*
 * Turns terminal settings and transaction records into j8583 messages and parses the replies, all
 * through one shared MessageFactory that is configured once. Field formats live in the static
 * TYPES and LENGTHS maps: set() uses them when writing, and the constructor turns them into one
 * parse guide registered for every listed message type. Each request is built by stamp() or
 * financial() and finished by mac(), which must run last because the MAC covers every field set
 * before it. The session key behind the MAC is derived lazily from GlobalData's TMK and TSK and
 * kept in static state until setSessionKeyInit(false) clears it.
 */
package com.valvoria.common.utils;

import android.content.Context;
import android.os.Build;

import com.valvoria.common.key.services.impl.AKeyService;
import com.valvoria.common.transactions.models.ReversalInfo;
import com.valvoria.common.transactions.models.TransInfo;
import com.solab.iso8583.IsoMessage;
import com.solab.iso8583.IsoType;
import com.solab.iso8583.MessageFactory;
import com.solab.iso8583.parse.FieldParseInfo;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the ISO 8583 requests to the CTMS host (and, for settlement and batch upload, the
 * acquirer) and reads their replies, with j8583.
 * <p>
 * <b>Encoding.</b> ASCII text: a 4-digit MTI, the bitmap as hex digits (16, or 32 once a field above
 * 64 is present), then the fields; no ISO header. On the wire each message is preceded by its length
 * as 2 bytes, big-endian (TcpCommsImpl). Field formats (n fixed digits, left zero-padded; an fixed
 * text, right space-padded; LL/LLL/LLLL a 2/3/4-digit length then the text; b binary, sent as hex
 * digits, two a byte; LLLBIN the same with the number of hex digits in front):
 * 2 LLVAR..19, 3 an6, 4 n12, 7 n10 (MMddHHmmss), 11 n6, 12 n6 (HHmmss), 13 n4 (MMdd), 14 n4 (YYMM),
 * 18 n4, 22 n3, 23 n3, 25 n2, 26 n2, 28 an9, 32 LLVAR..11, 33 LLVAR..11, 35 LLVAR..37, 37 an12,
 * 38 an6, 39 an2, 40 an3, 41 an8, 42 an15, 43 an40, 49 n3, 52 b8, 53 LLLBIN..96, 54 LLLVAR..120,
 * 55 LLLVAR..999, 56 LLLVAR..4, 60 LLLVAR..999, 62 LLLLVAR..9999, 63 LLLLVAR..9999, 64 an64,
 * 74 n10, 76 n10, 86 n16, 88 n16, 90 an42, 95 an42, 123 LLLVAR..15, 128 an64.
 * <p>
 * <b>MAC.</b> Every request but the three key downloads carries a MAC in its last field (64 for
 * 0800, 128 otherwise): SHA-256 over the session key's 16 bytes followed by the message's text up
 * to that field (bitmap with the MAC bit set, the MAC field itself left out), as 64 upper-case hex
 * digits. The session key is the TSK decrypted under the TMK. Before a TSK is stored no MAC is sent.
 * <p>
 * <b>Requests</b> (11 is a new STAN, 7/12/13 the current time, 41 the terminal ID, unless the
 * transaction's own values are named):
 * <ul>
 * <li>0800 key downloads: 3 = 9A0000 (TMK), 9B0000 (TSK), 9G0000 (TPK); 7, 11, 12, 13, 41. Reply 0810:
 * 39, and 53 = the key encrypted (TMK under the ZMK, TSK and TPK under the TMK, 16 bytes) followed
 * by its check value (3 bytes).</li>
 * <li>0800 parameter download: 3 = 9C0000; 7, 11, 12, 13, 41; 62 = "01" + length + device serial
 * (text TLV, see NibssTLVUtil); 64. Reply 0810: 39, and 62 = text TLV: 03 merchant ID, 04 CTMS
 * timeout (s), 05 currency code (3 digits), 06 country code (3 digits), 07 call-home period,
 * 08 merchant category code, 52 merchant name and location.</li>
 * <li>0800 CAPK download (3 = 9E0000) and AID download (3 = 9F0000): as the parameter download.
 * Reply 0810: 39, and 63 = the CAPKs or AIDs (NibssTLVUtil).</li>
 * <li>0800 call home: 3 = 9D0000, as the parameter download. Reply 0810: 39.</li>
 * <li>0800 daily report download: 3 = 9H0000, as the parameter download. Reply 0810: 39, 62.</li>
 * <li>Financial: the TransInfo's MTI (0200 purchase, cash-back, cash advance, refund, card check;
 * 0100 pre-auth and balance; 0220 completion) with 2 PAN, 3 processing code (type, account, 00),
 * 4 amount (minor units), 7, 11, 12, 13 of the transaction, 14, 18, 22, 23, 25, 26, 28 surcharge,
 * 32 acquiring institution (the PAN's first 6 digits if none), 35 track 2, 37 RRN, 40, 41, 42,
 * 43, 49, 52 PIN block, 54 additional amounts (cash-back), 55 ICC data (hex TLV), 90 and 95
 * (completion), 123 POS data code, 128; empty values are left out. Reply (MTI + 0x10): 39 response
 * code, 38 authorisation code, 55 issuer ICC data, and for a balance 54 = 20-digit blocks: account
 * type (2), amount type (2, 02 = available), currency (3), C or D, amount (12).</li>
 * <li>0420 reversal (0421 when repeated): the original's fields as above without 52, 54 and 55, with
 * 56 = reason code (4021: no reply in time) and 90 = original MTI + STAN + field 7 + acquiring
 * and forwarding institution IDs (11 digits each). Reply 0430: 39.</li>
 * <li>0500 settlement (acquirer host): 3 = 920000; 7, 11, 12, 13, 41, 42, 49; 60 = batch number
 * (6 digits), 74 credit count, 76 debit count, 86 credit amount, 88 debit amount; 128. Reply 0510:
 * 39 (00 settled, 95 upload the batch).</li>
 * <li>0320 batch upload (acquirer host): a financial request's fields plus 60 = the original MTI
 * + STAN. Reply 0330: 39.</li>
 * </ul>
 */
public class IsoMessageUtil {

    /**
     * Only these types receive a parse guide in the constructor. They are written in hex, so 0x200
     * reads like the MTI "0200".
     */
    private static final int[] MESSAGE_TYPES = {0x100, 0x110, 0x200, 0x210, 0x220, 0x230, 0x320, 0x330,
            0x420, 0x421, 0x430, 0x500, 0x510, 0x800, 0x810};
    /**
     * The format of each field number, shared by set() for writing and by the constructor for
     * parsing, so one entry governs both directions.
     */
    private static final Map<Integer, IsoType> TYPES = new HashMap<>();
    /**
     * The fixed width for n, an and b fields, and the maximum for variable ones; set() passes it
     * only when the type needs a length.
     */
    private static final Map<Integer, Integer> LENGTHS = new HashMap<>();
    /**
     * Source of the random digits used for STANs and reference numbers.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Response code to its text (DataConverter.statusCodeMessage); codes it has no text for are
     * absent.
     */
    public static final Map<String, String> responseMessageMap = new HashMap<>();

    private static IsoMessageUtil instance;
    /**
     * true means sessionKey already holds the derived result, which may be null when no TMK or TSK
     * was stored. Both fields are read and written only inside synchronized static methods.
     */
    private static boolean sessionKeyInit;
    private static byte[] sessionKey;

    private final MessageFactory<IsoMessage> messageFactory = new MessageFactory<>();
    /**
     * Replaced on every getInstance call, so MAC computation uses the latest caller's context and
     * settings.
     */
    private Context context;
    private GlobalData globalData;

    static {
        field(2, IsoType.LLVAR, 19);
        field(3, IsoType.ALPHA, 6);
        field(4, IsoType.NUMERIC, 12);
        field(7, IsoType.NUMERIC, 10);
        field(11, IsoType.NUMERIC, 6);
        field(12, IsoType.NUMERIC, 6);
        field(13, IsoType.NUMERIC, 4);
        field(14, IsoType.NUMERIC, 4);
        field(18, IsoType.NUMERIC, 4);
        field(22, IsoType.NUMERIC, 3);
        field(23, IsoType.NUMERIC, 3);
        field(25, IsoType.NUMERIC, 2);
        field(26, IsoType.NUMERIC, 2);
        field(28, IsoType.ALPHA, 9);
        field(32, IsoType.LLVAR, 11);
        field(33, IsoType.LLVAR, 11);
        field(35, IsoType.LLVAR, 37);
        field(37, IsoType.ALPHA, 12);
        field(38, IsoType.ALPHA, 6);
        field(39, IsoType.ALPHA, 2);
        field(40, IsoType.ALPHA, 3);
        field(41, IsoType.ALPHA, 8);
        field(42, IsoType.ALPHA, 15);
        field(43, IsoType.ALPHA, 40);
        field(49, IsoType.NUMERIC, 3);
        field(52, IsoType.BINARY, 8);
        field(53, IsoType.LLLBIN, 96);
        field(54, IsoType.LLLVAR, 120);
        field(55, IsoType.LLLVAR, 999);
        field(56, IsoType.LLLVAR, 4);
        field(60, IsoType.LLLVAR, 999);
        field(62, IsoType.LLLLVAR, 9999);
        field(63, IsoType.LLLLVAR, 9999);
        field(64, IsoType.ALPHA, 64);
        field(74, IsoType.NUMERIC, 10);
        field(76, IsoType.NUMERIC, 10);
        field(86, IsoType.NUMERIC, 16);
        field(88, IsoType.NUMERIC, 16);
        field(90, IsoType.ALPHA, 42);
        field(95, IsoType.ALPHA, 42);
        field(123, IsoType.LLLVAR, 15);
        field(128, IsoType.ALPHA, 64);

        DataConverter dataConverter = new DataConverter();
        // Checks every two-digit code from 00 to 99; %02d turns 7 into "07", matching how field 39
        // arrives.
        for (int code = 0; code < 100; code++) {
            String key = String.format("%02d", code);
            String text = dataConverter.statusCodeMessage(key);
            // The converter's generic fallback text marks a code it does not know, so those codes
            // are left out of the map rather than stored with that text.
            if (!"Error (Contact acquirer)".equals(text)) {
                responseMessageMap.put(key, text);
            }
        }
    }

    /**
     * Records one field's format. It is called only from the static block, before any message is
     * built.
     */
    private static void field(int index, IsoType type, int length) {
        TYPES.put(index, type);
        LENGTHS.put(index, length);
    }

    private IsoMessageUtil() {
        Map<Integer, FieldParseInfo> guide = new TreeMap<>();
        for (Map.Entry<Integer, IsoType> entry : TYPES.entrySet()) {
            guide.put(entry.getKey(), FieldParseInfo.getInstance(entry.getValue(), LENGTHS.get(entry.getKey()), "ISO-8859-1", false));
        }
        // With ISO-8859-1 every character is one byte, so a message's text length equals its byte
        // length, which the MAC slicing relies on.
        messageFactory.setCharacterEncoding("ISO-8859-1");
        // The same guide serves every type, so a field number always parses the same way whatever
        // the MTI.
        for (int type : MESSAGE_TYPES) {
            messageFactory.setParseMap(type, guide);
        }
    }

    public static synchronized IsoMessageUtil getInstance(Context context) {
        return getInstance(context, GlobalData.getInstance());
    }

    /**
     * The first call builds the instance. Every call, including later ones, swaps in its own
     * context and settings, so the most recent caller's values are the ones in use.
     */
    public static synchronized IsoMessageUtil getInstance(Context context, GlobalData globalData) {
        if (instance == null) {
            instance = new IsoMessageUtil();
        }
        instance.context = context;
        instance.globalData = globalData;
        return instance;
    }

    /**
     * false makes the next MAC derive the session key again from the stored TMK and TSK.
     */
    public static synchronized void setSessionKeyInit(boolean init) {
        // Pass false after a new TMK or TSK has been stored; until then the cached key, or the
        // cached lack of one, stays in use.
        sessionKeyInit = init;
    }

    public IsoMessage createTMKDownloadRequest() {
        // Key downloads go out without a MAC, and their null field 62 is left out by set().
        return networkRequest("9A0000", null, false);
    }

    public IsoMessage createTSKDownloadRequest() {
        return networkRequest("9B0000", null, false);
    }

    public IsoMessage createTPKDownloadRequest() {
        return networkRequest("9G0000", null, false);
    }

    public IsoMessage createTermParamDownloadRequest() throws Exception {
        // Carries the device serial TLV in field 62, plus a MAC in field 64 when a session key
        // exists.
        return networkRequest("9C0000", serialTlv(), true);
    }

    public IsoMessage createCAPKDownloadRequest() throws Exception {
        return networkRequest("9E0000", serialTlv(), true);
    }

    public IsoMessage createAIDDownloadRequest() throws Exception {
        return networkRequest("9F0000", serialTlv(), true);
    }

    public IsoMessage createDailyTransactionReportDownloadRequest() throws Exception {
        return networkRequest("9H0000", serialTlv(), true);
    }

    public byte[] createCallHomeRequest() throws Exception {
        // Unlike the other builders, this returns the encoded bytes rather than the message
        // object.
        return networkRequest("9D0000", serialTlv(), true).writeData();
    }

    public IsoMessage createRequest(TransInfo transInfo) throws Exception {
        // The MTI comes from the TransInfo, so this one builder covers the 0100, 0200 and 0220
        // requests.
        return mac(financial(transInfo.getMsgType(), transInfo));
    }

    public IsoMessage createRequestBatchUpload(TransInfo transInfo) throws Exception {
        // Field 60 is set before mac() so the MAC covers it; MTI "0200" with STAN "123456" gives
        // "0200123456".
        IsoMessage message = financial("0320", transInfo);
        set(message, 60, transInfo.getMsgType() + transInfo.getStan());
        return mac(message);
    }

    /**
     * isSAF marks a repeat of a reversal already sent (0421 instead of 0420).
     */
    public IsoMessage createRequestReversal(ReversalInfo reversalInfo, boolean isSAF) throws Exception {
        // Built from the ReversalInfo copy, so it never sends the PIN block, additional amounts or
        // ICC data that financial() includes.
        IsoMessage message = messageFactory.newMessage(isSAF ? 0x421 : 0x420);
        set(message, 2, reversalInfo.getCardNo());
        set(message, 3, reversalInfo.getProcCode());
        set(message, 4, digits(reversalInfo.getAmt()));
        set(message, 7, reversalInfo.getTransmissionDateTime());
        set(message, 11, reversalInfo.getStan());
        set(message, 12, reversalInfo.getLocalTime());
        set(message, 13, reversalInfo.getLocalDate());
        set(message, 14, reversalInfo.getExpDate());
        set(message, 18, reversalInfo.getMerchType());
        set(message, 22, reversalInfo.getPosEntryMode());
        set(message, 23, reversalInfo.getCardSequenceNo());
        set(message, 25, reversalInfo.getPosConditionCode());
        set(message, 26, reversalInfo.getPosPinCaptureCode());
        set(message, 28, reversalInfo.getSurcharge());
        set(message, 32, acquiringInstitution(reversalInfo.getAcqInstId(), reversalInfo.getCardNo()));
        set(message, 35, reversalInfo.getTrack2());
        set(message, 37, reversalInfo.getRetRefNo());
        set(message, 40, reversalInfo.getServiceRestrictionCode());
        set(message, 41, reversalInfo.getTerminalId());
        set(message, 42, reversalInfo.getMerchantId());
        set(message, 43, reversalInfo.getMerchantLoc());
        set(message, 49, reversalInfo.getCurrencyCode());
        set(message, 56, reversalInfo.getMsgReasonCode());
        set(message, 90, reversalInfo.getMsgType() + reversalInfo.getStan() + reversalInfo.getTransmissionDateTime()
                + StringUtil.leftPad(reversalInfo.getAcqInstId(), 11, '0') + StringUtil.leftPad(reversalInfo.getFwdInstId(), 11, '0'));
        set(message, 123, reversalInfo.getPosDataCode());
        // Field 90 was assembled from 4 + 6 + 10 + 11 + 11 = 42 characters, exactly its an42
        // width; for example, "0200" + "123456" + "0102030405" + "00000123456" + "00000654321".
        // The MAC is added last so that it covers every field.
        return mac(message);
    }

    /**
     * Counts arrive as text and amounts as longs; an amount of 150000 becomes "150000" and is
     * zero-padded to 16 digits in fields 86 and 88.
     */
    public IsoMessage createRequestSettlement(long settleBatchNo, long totalDebitAmt, long totalCreditAmt, String totalDebitCnt,
                                              String totalCreditCnt) throws Exception {
        // Field 49 takes the stored currency code without its first character, so the default
        // "0566" becomes "566".
        IsoMessage message = messageFactory.newMessage(0x500);
        stamp(message, "920000");
        set(message, 42, globalData.getMerchantId());
        set(message, 49, globalData.getCurrencyCode().substring(1));
        set(message, 60, StringUtil.leftPad(String.valueOf(settleBatchNo), 6, '0'));
        set(message, 74, totalCreditCnt);
        set(message, 76, totalDebitCnt);
        set(message, 86, String.valueOf(totalCreditAmt));
        set(message, 88, String.valueOf(totalDebitAmt));
        // 0x500 is not 0x800, so the MAC goes in field 128, and the message carries a secondary
        // bitmap.
        return mac(message);
    }

    public IsoMessage decode(byte[] message) throws ParseException, UnsupportedEncodingException {
        // Parsing starts at offset 0, so the bytes must begin with the MTI; the 2-byte length
        // prefix has to be stripped first. Only the MTIs in MESSAGE_TYPES have a parse guide.
        return messageFactory.parseMessage(message, 0);
    }

    private IsoMessage networkRequest(String processingCode, String field62, boolean withMac) {
        IsoMessage message = messageFactory.newMessage(0x800);
        stamp(message, processingCode);
        set(message, 62, field62);
        // withMac is false only for the three key downloads.
        return withMac ? mac(message) : message;
    }

    private void stamp(IsoMessage message, String processingCode) {
        // One Date feeds fields 7, 12 and 13, so all three describe the same instant even if the
        // clock moves on between calls. Field 11 is a fresh random STAN on every call.
        Date now = new Date();
        set(message, 3, processingCode);
        set(message, 7, TimeUtil.getDateTimeMMddhhmmss(now));
        set(message, 11, generateStan(6));
        set(message, 12, TimeUtil.getTimehhmmss(now));
        set(message, 13, TimeUtil.getDateMMdd(now));
        set(message, 41, globalData.getTerminalId());
    }

    private static String serialTlv() {
        // A text TLV: tag "01", a three-digit length, then the serial; a 12-character serial gives
        // "01012" followed by the serial.
        return "01" + StringUtil.leftPad(String.valueOf(Build.SERIAL.length()), 3, '0') + Build.SERIAL;
    }

    /**
     * set() drops every null or empty value, so fields the transaction lacks are absent. Field 52
     * receives the PIN block's hex as 8 bytes, and only when a PIN block exists.
     */
    private IsoMessage financial(String mti, TransInfo transInfo) {
        // The MTI text is parsed as hex, so "0200" becomes 0x200, the type number j8583 uses; an
        // MTI that is not hex throws NumberFormatException.
        IsoMessage message = messageFactory.newMessage(Integer.parseInt(mti, 16));
        set(message, 2, transInfo.getCardNumber());
        set(message, 3, transInfo.getProcCode());
        set(message, 4, digits(transInfo.getAmount()));
        set(message, 7, transInfo.getTransmissionDateTime());
        set(message, 11, transInfo.getStan());
        set(message, 12, transInfo.getLocalTime());
        set(message, 13, transInfo.getLocalDate());
        set(message, 14, transInfo.getExpiryDate());
        set(message, 18, transInfo.getMerchantType());
        set(message, 22, transInfo.getPosEntryMode());
        set(message, 23, transInfo.getCardSequenceNumber());
        set(message, 25, transInfo.getPosConditionCode());
        set(message, 26, transInfo.getPosPinCaptureCode());
        set(message, 28, transInfo.getSurcharge());
        set(message, 32, acquiringInstitution(transInfo.getAcqInstId(), transInfo.getCardNumber()));
        set(message, 35, transInfo.getTrackTwoData());
        set(message, 37, transInfo.getReferenceNumber());
        set(message, 40, transInfo.getServiceRestrictionCode());
        set(message, 41, transInfo.getTerminalId());
        set(message, 42, transInfo.getMerchantId());
        set(message, 43, transInfo.getMerchantLocation());
        set(message, 49, transInfo.getCurrencyCode());
        set(message, 52, StringUtil.isEmpty(transInfo.getPinBlockData()) ? null : ByteUtil.hexString2Bytes(transInfo.getPinBlockData()));
        set(message, 54, transInfo.getCashbackAdditionalAmount());
        set(message, 55, transInfo.getIccData());
        set(message, 90, transInfo.getDe90());
        set(message, 95, transInfo.getDe95());
        set(message, 123, transInfo.getPosDataCode());
        // No MAC is added here; callers add it once every field, including any extras, has been
        // set.
        return message;
    }

    private static String acquiringInstitution(String acqInstId, String pan) {
        // A stored acquiring institution ID takes precedence. Otherwise the PAN's first six digits
        // are used, so "1234567890123456" gives "123456". A PAN shorter than six digits gives
        // null, and field 32 is left out.
        if (!StringUtil.isEmpty(acqInstId)) {
            return acqInstId;
        }
        return pan != null && pan.length() >= 6 ? pan.substring(0, 6) : null;
    }

    private static String digits(String amount) {
        // Keeps field 4 to whole digits: "1000" passes and is padded to "000000001000", while
        // "10.00", an empty string or null give null, and the field is left out.
        return amount != null && amount.matches("\\d+") ? amount : null;
    }

    /**
     * Sets a field in its format; a null or empty value leaves the field out.
     */
    private static void set(IsoMessage message, int index, Object value) {
        // Empty strings count as absent too, so a blank value never produces a zero-length or
        // all-padding field.
        if (value == null || (value instanceof String && ((String) value).isEmpty())) {
            return;
        }
        IsoType type = TYPES.get(index);
        // Fixed formats get their width so j8583 pads to it; variable formats get 0 and take their
        // length from the value. An index missing from TYPES gives a null type and throws here.
        message.setValue(index, value, type, type.needsLength() ? LENGTHS.get(index) : 0);
    }

    /**
     * Adds the MAC field (64 in an 0800, else 128) when a session key is stored.
     */
    private IsoMessage mac(IsoMessage message) {
        // Null when no TMK or TSK is stored, in which case the message goes out with no MAC field
        // at all.
        byte[] key = getSessionKey();
        if (key == null) {
            return message;
        }
        // An 0800 never carries a field above 64, so 64 is its last field; other messages use 128,
        // the highest possible. Either way the MAC is the last field written.
        int macField = message.getType() == 0x800 ? 64 : 128;
        set(message, macField, StringUtil.leftPad("", 64, '0'));
        // A 64-zero placeholder is set first, so the bitmap written here already has the MAC bit
        // set, as the MAC input requires.
        byte[] data = message.writeData();
        // Dropping the last 64 characters removes exactly the placeholder, because the MAC field
        // is last and fixed at 64 characters, one byte each.
        String text = new String(data, 0, data.length - 64, StandardCharsets.ISO_8859_1);
        try {
            set(message, macField, new SessionKeys(context).getMac(text, key));
        } catch (Exception e) {
            // A failed MAC aborts the whole build, so no request leaves without the MAC it was
            // meant to carry.
            throw new IllegalStateException("Unable to compute the MAC", e);
        }
        // The placeholder has been replaced by the real MAC, which has the same width, so the
        // bitmap is unchanged.
        return message;
    }

    private static synchronized byte[] getSessionKey() {
        // Derivation happens once per reset; later calls return the cached result, even a null
        // one.
        if (!sessionKeyInit) {
            sessionKey = null;
            // Reads the shared instance's settings, so getInstance must already have run; mac() is
            // an instance method, which ensures that.
            GlobalData globalData = instance.globalData;
            if (!StringUtil.isEmpty(globalData.getTmk()) && !StringUtil.isEmpty(globalData.getTsk())) {
                SessionKeys keys = new SessionKeys(instance.context);
                // Decrypting the RSA-encrypted Base64 TMK gives the clear TMK, which serves as the
                // DES key for the TSK; the hex result becomes the session-key bytes.
                String tmk = keys.decryptBase64StringWithRSA(globalData.getTmk());
                sessionKey = ByteUtil.hexString2Bytes(keys.decryptWithDES(tmk, globalData.getTsk()));
            }
            // Set even when no keys were found, so missing keys are not looked up again on every
            // message until setSessionKeyInit(false).
            sessionKeyInit = true;
        }
        return sessionKey;
    }

    /**
     * The shared key operations, without a device to save keys into.
     */
    private static class SessionKeys extends AKeyService {
        /**
         * Fills the context field inherited from AKeyService.
         */
        SessionKeys(Context context) {
            this.context = context;
        }

        /**
         * Building messages never saves keys, so every save method throws
         * UnsupportedOperationException.
         */
        @Override
        public int saveTPK(String tpk, String keyChecksum) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int saveTMK(String tmk, String keyName, String tmkChecksum) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int saveTSK(String key, String tsk) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int saveZMK(String tmk, String zmk) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Creates the reversal of a transaction with the given message reason code (e.g. 4021).
     */
    public static ReversalInfo createReversalInfo(TransInfo transInfo, String reasonCode) {
        // Copies every field that a reversal resends. The PIN block, ICC data and additional
        // amounts are not copied, so createRequestReversal cannot send them.
        ReversalInfo reversalInfo = new ReversalInfo();
        reversalInfo.setRetRefNo(transInfo.getReferenceNumber());
        reversalInfo.setMsgType(transInfo.getMsgType());
        reversalInfo.setProcCode(transInfo.getProcCode());
        reversalInfo.setCardNo(transInfo.getCardNumber());
        reversalInfo.setAmt(transInfo.getAmount());
        reversalInfo.setTransmissionDateTime(transInfo.getTransmissionDateTime());
        reversalInfo.setStan(transInfo.getStan());
        reversalInfo.setLocalTime(transInfo.getLocalTime());
        reversalInfo.setLocalDate(transInfo.getLocalDate());
        reversalInfo.setExpDate(transInfo.getExpiryDate());
        reversalInfo.setMerchType(transInfo.getMerchantType());
        reversalInfo.setPosEntryMode(transInfo.getPosEntryMode());
        reversalInfo.setCardSequenceNo(transInfo.getCardSequenceNumber());
        reversalInfo.setPosConditionCode(transInfo.getPosConditionCode());
        reversalInfo.setPosPinCaptureCode(transInfo.getPosPinCaptureCode());
        reversalInfo.setSurcharge(transInfo.getSurcharge());
        reversalInfo.setAcqInstId(transInfo.getAcqInstId());
        reversalInfo.setFwdInstId(transInfo.getFwdInstId());
        reversalInfo.setTrack2(transInfo.getTrackTwoData());
        reversalInfo.setServiceRestrictionCode(transInfo.getServiceRestrictionCode());
        reversalInfo.setTerminalId(transInfo.getTerminalId());
        reversalInfo.setMerchantId(transInfo.getMerchantId());
        reversalInfo.setMerchantLoc(transInfo.getMerchantLocation());
        reversalInfo.setCurrencyCode(transInfo.getCurrencyCode());
        // reasonCode becomes field 56 of the reversal request.
        reversalInfo.setMsgReasonCode(reasonCode);
        reversalInfo.setPosDataCode(transInfo.getPosDataCode());
        return reversalInfo;
    }

    /**
     * The transaction type of a processing code, from its first two digits.
     */
    public static String getTranTypeName(String processingCode) {
        // null, or a code shorter than two characters, maps to "Unknown".
        String type = processingCode == null || processingCode.length() < 2 ? "" : processingCode.substring(0, 2);
        switch (type) {
            case "00":
                return "Purchase";
            case "60":
                return "Pre-Auth";
            case "61":
                return "Pre-Auth. Completion";
            case "15":
                return "Card Verification";
            case "31":
                return "Balance";
            case "20":
                return "Refund";
            case "09":
                return "CashBack";
            case "01":
                return "CashAdvance";
            case "92":
                return "Settlement";
            default:
                return "Unknown";
        }
    }

    public static String getAccountTypeName(String accountType) {
        // Any other value, null included, gives "Default".
        if ("10".equals(accountType)) return "Savings";
        if ("20".equals(accountType)) return "Current";
        if ("30".equals(accountType)) return "Credit";
        return "Default";
    }

    /**
     * The card scheme of an AID, from its registered application provider ID (first 5 bytes).
     */
    public static String getCardType(byte[] aid) {
        // Upper-case hex of the first five bytes, matching the case labels; an AID shorter than
        // five bytes gives "UNKNOWN".
        String rid = aid == null || aid.length < 5 ? "" : ByteUtil.bytes2HexString(ByteUtil.subBytes(aid, 0, 5));
        switch (rid) {
            case "A000000003":
                return "VISA";
            case "A000000004":
                return "MASTERCARD";
            case "A000000371":
                return "VERVE";
            case "A000000025":
                return "AMEX";
            case "A000000065":
                return "JCB";
            case "A000000152":
                return "DISCOVER";
            case "A000000333":
                return "UNIONPAY";
            default:
                return "UNKNOWN";
        }
    }

    public static String generateStan(int length) {
        // Used by stamp() with length 6; the value is random, not a running counter.
        return randomDigits(length);
    }

    public static String generateReferenceNumber(int length) {
        return randomDigits(length);
    }

    private static String randomDigits(int length) {
        // Each digit is drawn separately, so leading zeros are kept and the length is exact;
        // length 6 can give "004172".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * One 20-character field 54 block: account type, amount type, currency, C or D, then the
     * amount in 12 digits; ("00", "40", "566", "D", "5000") gives "0040566D000000005000".
     */
    public static String buildAdditionalAmounts(String accountType, String amountType, String currencyCode, String sign, String amount) {
        // The result is 20 characters only when the parts are 2, 2, 3 and 1 characters long and
        // the amount has at most 12 digits.
        return accountType + amountType + currencyCode + sign + StringUtil.leftPad(amount, 12, '0');
    }

    /**
     * Field 43: the merchant's name and location, cut or space-padded to 40 characters.
     */
    public static String getIso8583MerchantLoc(String merchantLoc) {
        // Padding first makes the text at least 40 characters long, so substring(0, 40) can always
        // cut it; a 16-character name gains 24 trailing spaces.
        return StringUtil.rightPad(merchantLoc, 40, ' ').substring(0, 40);
    }
}

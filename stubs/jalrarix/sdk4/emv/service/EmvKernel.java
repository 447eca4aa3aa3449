package jalrarix.sdk4.emv.service;

import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jalrarix.sdk4.StandInTerminal;
import jalrarix.sdk4.emv.ICallbackListener;
import jalrarix.sdk4.emv.IEmvCoreInterface;
import jalrarix.sdk4.emv.adp.AmexAID;
import jalrarix.sdk4.emv.adp.AmexCAPK;
import jalrarix.sdk4.emv.adp.AmexCAPKRevoke;
import jalrarix.sdk4.emv.adp.AmexDRL;
import jalrarix.sdk4.emv.adp.AmexExceptPAN;
import jalrarix.sdk4.emv.adp.AmexTermParam;
import jalrarix.sdk4.emv.adp.ProcCLTransListener;
import jalrarix.sdk4.emv.adp.PureAID;
import jalrarix.sdk4.emv.adp.PureTermParam;
import jalrarix.sdk4.emv.adp.TransInput;
import sdk4.jalrarix.libemvbinder.ParamRecord;
import sdk4.jalrarix.libemvbinder.utils.TLV;

/**
 * Stand-in for the payment terminal's EMV kernel (the device is not rebuilt; see README). It runs
 * the steps TransProcess drives against the card StandInTerminal presents and keeps the
 * transaction's data elements for getTLV: application selection against the loaded AID list, the
 * amount, reading the card, cardholder verification by its CVM list (online PIN through the PIN
 * pad), floor limit, terminal action analysis with the TACs and the card's IACs, the cryptograms
 * (keyed by the card's PAN), the online request and the host's answer. It is plain, not a
 * certified kernel: one application a card, no offline data authentication (the test card offers
 * none), issuer scripts accepted as they come. Results: 0 done (approved), 117 online request,
 * -8 declined, -24 over the contactless limit, other negative values a failed step.
 */
public class EmvKernel extends IEmvCoreInterface.Stub {
    private static final int OK = 0;
    private static final int FAILED = -1;
    private static final int NO_CARD = -2;
    private static final int NO_APPLICATION = -3;
    private static final int DECLINED = -8;
    private static final int USE_CONTACT = -24;
    private static final int TO_ONLINE = 117;

    private static final int CALLBACK_PIN = 0x0B02;
    private static final int CALLBACK_AMOUNT = 0x0B03;
    private static final int CALLBACK_ONLINE = 0x0B05;

    private static final byte AAC = 0x00;
    private static final byte TC = 0x40;
    private static final byte ARQC = (byte) 0x80;

    /** The card's CVM rules: online PIN (else the next rule), signature, no CVM; each if the terminal supports it. */
    private static final byte[] CVM_RULES = {0x42, 0x03, 0x1E, 0x03, 0x1F, 0x03};
    /** The data elements a cryptogram covers, in order. */
    private static final int[] AC_DATA = {0x9F02, 0x9F03, 0x9F1A, 0x95, 0x5F2A, 0x9A, 0x9C, 0x9F37, 0x82, 0x9F36};
    /**
     * Parameter and AID list values that are data elements: name, tag, format (a text, b hex,
     * nK digits in K bytes, iK a number in K bytes).
     */
    private static final String[][] ELEMENTS = {
            {"TermId", "9F1C", "a"}, {"MerchId", "9F16", "a"}, {"MerchName", "9F4E", "a"},
            {"TermCapab", "9F33", "i3"}, {"ExTermCapab", "9F40", "b"}, {"CountryCode", "9F1A", "n2"},
            {"TransCurrCode", "5F2A", "n2"}, {"TransCurrExp", "5F36", "n1"}, {"ReferCurrCode", "9F3C", "n2"},
            {"ReferCurrExp", "9F3D", "n1"}, {"TerminalType", "9F35", "i1"}, {"MerchCateCode", "9F15", "n2"},
            {"TermTransQuali", "9F66", "b"}, {"TransType9C", "9C", "n1"}, {"AcquierId", "9F01", "n6"},
            {"AID", "9F06", "b"}, {"Version", "9F09", "b"}, {"FloorLimit", "9F1B", "i4"}};

    /** The card's application transaction counter. */
    private static int atc;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<Object>> tables = new HashMap<>();
    private final Map<Integer, byte[]> tags = new LinkedHashMap<>();
    private byte[] param = new byte[0];
    private Map<String, String> params = new HashMap<>();
    private Map<String, String> application = new HashMap<>();
    private byte[] tvr = new byte[5];
    private byte[] tsi = new byte[2];
    private int path = 10;
    private boolean onlineCapable = true;
    private byte[] scriptResults = new byte[0];
    private byte[] outcome = new byte[0];

    @Override
    public int init() {
        return OK;
    }

    @Override
    public int KernalInit() {
        return OK;
    }

    @Override
    public void transInit() {
        tags.clear();
        application = new HashMap<>();
        tvr = new byte[5];
        tsi = new byte[2];
        tags.put(0x95, tvr);
        tags.put(0x9B, tsi);
        path = 10;
        onlineCapable = true;
        scriptResults = new byte[0];
        outcome = new byte[0];
    }

    @Override
    public void setParam(byte[] input, int length) {
        param = Arrays.copyOf(input, length);
        params = ParamRecord.parse(param);
        putElements(params, true);
        if (!params.containsKey("TransType9C")) {
            // the transaction type as TransProcess numbers it: 5 balance, 9 refund, else goods and services
            String type = params.get("TransType");
            tags.put(0x9C, new byte[]{(byte) ("5".equals(type) ? 0x31 : "9".equals(type) ? 0x20 : 0x00)});
        }
    }

    @Override
    public void getParam(byte[] outData, int[] outLength) {
        copyOut(param, outData, outLength);
    }

    @Override
    public int loadData_MC(byte[] input, int length) {
        Map<String, String> elements = new LinkedHashMap<>();
        TLV.anaTag(Arrays.copyOf(input, length), elements);
        for (Map.Entry<String, String> element : elements.entrySet()) {
            tags.put(Integer.parseInt(element.getKey(), 16), hex(element.getValue()));
        }
        return OK;
    }

    /** Selects the card's application (slot 1 chip, 2 contactless) among the loaded AIDs. */
    @Override
    public int appSel(int slot, int transNumber, ICallbackListener listener) {
        if (!(slot == 1 ? StandInTerminal.CHIP : StandInTerminal.CONTACTLESS).equals(StandInTerminal.card)) {
            return NO_CARD;
        }
        String cardAid = StandInTerminal.aid.toUpperCase(Locale.US);
        // The first loaded AID that is a prefix of the card's AID is taken, whatever the list
        // order or priority says. EMV application selection instead builds a candidate list and
        // may let the cardholder choose, and this loop does neither.
        for (Object entry : table("aid")) {
            Map<String, String> aid = ParamRecord.parse((byte[]) entry);
            String prefix = aid.get("AID");
            if (prefix != null && !prefix.isEmpty() && cardAid.startsWith(prefix.toUpperCase(Locale.US))) {
                application = aid;
                break;
            }
        }
        if (application.isEmpty()) {
            return NO_APPLICATION;
        }
        // kernel paths as Process numbers them: 0 contact, 6 Mastercard, 7 AMEX, 1 other contactless
        path = slot == 1 ? 0 : cardAid.startsWith("A000000004") ? 6 : cardAid.startsWith("A000000025") ? 7 : 1;
        putElements(application, false);
        byte[] label = application.getOrDefault("AppName", cardAid).getBytes();
        tags.put(0x4F, hex(cardAid));
        tags.put(0x84, hex(cardAid));
        tags.put(0x50, label);
        tags.put(0x9F12, label);
        tags.put(0x9F41, hex(String.format(Locale.US, "%08d", transNumber)));
        byte[] unpredictable = new byte[4];
        random.nextBytes(unpredictable);
        tags.put(0x9F37, unpredictable);
        Date now = new Date();
        tags.put(0x9A, hex(new SimpleDateFormat("yyMMdd", Locale.US).format(now)));
        tags.put(0x9F21, hex(new SimpleDateFormat("HHmmss", Locale.US).format(now)));
        return OK;
    }

    @Override
    public int getPath() {
        return path;
    }

    @Override
    public int readAppData(ICallbackListener listener) throws RemoteException {
        if (!tags.containsKey(0x9F02) && !requestAmount(listener)) {
            return FAILED;
        }
        readRecords();
        return OK;
    }

    @Override
    public int cardAuth() {
        if ((tags.getOrDefault(0x82, new byte[2])[0] & 0x61) == 0) {
            tvr[0] |= (byte) 0x80; // the card offers no offline data authentication
        }
        return OK;
    }

    @Override
    public int cardAuthListener(ICallbackListener listener) {
        return cardAuth();
    }

    @Override
    public int procTrans(ICallbackListener listener) throws RemoteException {
        int result = process(listener, false);
        return result == TO_ONLINE ? complete(online(listener), false) : result;
    }

    @Override
    public int procTransNoBlock(ICallbackListener listener) throws RemoteException {
        return process(listener, false);
    }

    @Override
    public int processingOnlineResults(byte[] input, int length, ICallbackListener listener) {
        return complete(Arrays.copyOf(input, length), false);
    }

    @Override
    public int qPBOCPreProcess(ICallbackListener listener) throws RemoteException {
        return requestAmount(listener) ? OK : FAILED;
    }

    @Override
    public int procQPBOCTrans(ICallbackListener listener) throws RemoteException {
        int result = process(listener, true);
        return result == TO_ONLINE ? complete(online(listener), true) : result;
    }

    @Override
    public int procCLTrans_AMEX1(ICallbackListener listener) throws RemoteException {
        return procQPBOCTrans(listener);
    }

    @Override
    public int procContectlessTransNoBlock(ICallbackListener listener) throws RemoteException {
        return process(listener, true);
    }

    @Override
    public int processingCLOnlineResults(byte[] input, int length, ICallbackListener listener) {
        return complete(Arrays.copyOf(input, length), true);
    }

    @Override
    public int setAppOnlineStatus(boolean online) {
        onlineCapable = online;
        return OK;
    }

    @Override
    public int getTLV(int tag, byte[] outData, int[] outLength) {
        byte[] value = tags.get(tag);
        if (value == null) {
            outLength[0] = 0;
            return FAILED;
        }
        return copyOut(value, outData, outLength);
    }

    @Override
    public int setTLV(int tag, byte[] value, int length) {
        tags.put(tag, Arrays.copyOf(value, length));
        return OK;
    }

    /** Every data element as TLV, after a four-byte length. */
    @Override
    public int getCoreTLVMessage(byte[] outData, int[] outLength) {
        byte[] elements = tlv(tags);
        byte[] message = new byte[4 + elements.length];
        for (int i = 0; i < 4; i++) {
            message[i] = (byte) (elements.length >> (8 * (3 - i)));
        }
        System.arraycopy(elements, 0, message, 4, elements.length);
        return copyOut(message, outData, outLength);
    }

    @Override
    public int getOutCome(byte[] outData, int[] outLength) {
        return copyOut(outcome, outData, outLength);
    }

    /** For each issuer script: two length bytes (0005), the result (0x20 done) and the script id. */
    @Override
    public int getScriptResult(byte[] outData, int[] outLength) {
        return copyOut(scriptResults, outData, outLength);
    }

    @Override
    public int getSelectedAID(byte[] outData, int[] outLength) {
        return getTLV(0x4F, outData, outLength);
    }

    /** The card has no magnetic-stripe mode (path 5), so there are no such tracks. */
    @Override
    public int getMagTrackData_MC(int track, byte[] outData, int[] outLength) {
        return FAILED;
    }

    @Override
    public boolean checkMagStripeMode() {
        return false;
    }

    // ---- the transaction

    private int process(ICallbackListener listener, boolean contactless) throws RemoteException {
        if (!tags.containsKey(0x9F02) && !requestAmount(listener)) {
            return FAILED;
        }
        if (!tags.containsKey(0x5A)) {
            readRecords();
        }
        long amount = Long.parseLong(hexText(tags.get(0x9F02)));
        if (contactless && amount > limit("CL_TransLimit", Long.MAX_VALUE)) {
            setOutcome(0x60, 29); // try another interface: insert card
            return USE_CONTACT;
        }
        // processing restrictions
        if (hexText(tags.get(0x5F24)).compareTo(hexText(tags.get(0x9A))) < 0) {
            tvr[1] |= 0x40;
        }
        // Apart from the expiry check above, only the application version is compared here. The
        // usage control that readRecords sets (9F07) is never checked, and neither is an effective
        // date, although EMV processing restrictions cover both.
        if (tags.containsKey(0x9F09) && !Arrays.equals(tags.get(0x9F09), tags.get(0x9F08))) {
            tvr[1] |= (byte) 0x80;
        }
        verifyCardholder(listener, !contactless || amount > limit("CL_CVMLimit", Long.MAX_VALUE));
        // terminal risk management: floor limit
        if (amount >= (contactless ? limit("CL_FloorLimit", 0) : number(tags.get(0x9F1B)))) {
            tvr[3] |= (byte) 0x80;
        }
        // The TSI bit says terminal risk management was performed, but only the floor limit above
        // was checked. EMV risk management also includes random transaction selection and velocity
        // checking, and this kernel does neither.
        tsi[0] |= 0x08;
        byte cid = actionAnalysis();
        generateAc(cid, true);
        if (cid == ARQC) {
            setOutcome(0x30, 27); // online request: authorising, please wait
            return TO_ONLINE;
        }
        tags.put(0x8A, (cid == TC ? "Y1" : "Z1").getBytes());
        return finish(cid == TC, contactless);
    }

    /** CALLBACK_AMOUNT: the answer is a zero byte, then amount and other amount (4 or 5 bytes, low byte first). */
    private boolean requestAmount(ICallbackListener listener) throws RemoteException {
        byte[] answer = new byte[64];
        int[] length = new int[1];
        listener.emvCoreCallback(CALLBACK_AMOUNT, new byte[0], answer, length);
        int size = length[0] == 9 ? 4 : length[0] == 11 ? 5 : 0;
        if (size == 0) {
            return false;
        }
        long amount = 0;
        long other = 0;
        for (int i = size - 1; i >= 0; i--) {
            amount = (amount << 8) | (answer[1 + i] & 0xFF);
            other = (other << 8) | (answer[1 + size + i] & 0xFF);
        }
        tags.put(0x9F02, hex(String.format(Locale.US, "%012d", amount)));
        tags.put(0x9F03, hex(String.format(Locale.US, "%012d", other)));
        tags.put(0x81, hex(String.format("%08X", amount)));
        return true;
    }

    /** The card's records: the test card from StandInTerminal. */
    private void readRecords() {
        String pan = StandInTerminal.pan;
        String expiry = StandInTerminal.expiry;
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(2000 + Integer.parseInt(expiry.substring(0, 2)), Integer.parseInt(expiry.substring(2, 4)) - 1, 1);
        String track2 = pan + "D" + expiry + StandInTerminal.serviceCode() + "00000";
        tags.put(0x5A, hex(pan.length() % 2 == 0 ? pan : pan + "F"));
        tags.put(0x5F24, hex(expiry + month.getActualMaximum(Calendar.DAY_OF_MONTH)));
        tags.put(0x57, hex(track2.length() % 2 == 0 ? track2 : track2 + "F"));
        tags.put(0x5F34, new byte[]{0x01});
        tags.put(0x5F20, StandInTerminal.cardholderName.getBytes());
        tags.put(0x5F28, tags.getOrDefault(0x9F1A, new byte[2])); // issued in the terminal's country
        tags.put(0x5F30, hex("0" + StandInTerminal.serviceCode()));
        tags.put(0x82, new byte[]{0x18, 0x00}); // AIP: cardholder verification, terminal risk management
        byte[] cvmList = new byte[8 + CVM_RULES.length];
        System.arraycopy(CVM_RULES, 0, cvmList, 8, CVM_RULES.length);
        tags.put(0x8E, cvmList);
        tags.put(0x9F07, new byte[]{(byte) 0xFF, 0x00});
        tags.put(0x9F08, new byte[]{0x00, 0x02});
        tags.put(0x9F0D, hex("FC50BCA000")); // issuer action codes: default, denial, online
        tags.put(0x9F0E, hex("0000000000"));
        tags.put(0x9F0F, hex("FC50BCF800"));
    }

    /** Walks the CVM rules (when a CVM is required) and sets the CVM results, 9F34. */
    private void verifyCardholder(ICallbackListener listener, boolean required) throws RemoteException {
        tsi[0] |= 0x40;
        if (!required) {
            tags.put(0x9F34, new byte[]{0x1F, 0x00, 0x02});
            return;
        }
        byte[] capabilities = tags.getOrDefault(0x9F33, new byte[3]);
        for (int i = 0; i < CVM_RULES.length; i += 2) {
            int method = CVM_RULES[i] & 0x3F;
            int support = method == 0x02 ? 0x40 : method == 0x1E ? 0x20 : 0x08;
            if ((capabilities[1] & support) == 0) {
                continue;
            }
            if (method != 0x02) {
                tags.put(0x9F34, new byte[]{CVM_RULES[i], CVM_RULES[i + 1], (byte) (method == 0x1E ? 0x00 : 0x02)});
                return;
            }
            int result = StandInTerminal.enterPin(
                    event -> listener.emvCoreCallback(CALLBACK_PIN, event, new byte[1024], new int[1]), StandInTerminal.pan);
            if (result == 0) {
                tvr[2] |= 0x04; // online PIN entered
                tags.put(0x9F34, new byte[]{CVM_RULES[i], CVM_RULES[i + 1], 0x00});
                return;
            }
            tvr[2] |= result == 16 ? 0x10 : 0x08; // PIN pad not working, or PIN not entered
            if ((CVM_RULES[i] & 0x40) == 0) {
                break;
            }
        }
        tvr[2] |= (byte) 0x80;
        tags.put(0x9F34, new byte[]{0x3F, 0x00, 0x01});
    }

    private byte actionAnalysis() {
        if (matches("TACDenial", 0x9F0E)) {
            return AAC;
        }
        if ("1".equals(params.get("ForceOnline"))) {
            tvr[3] |= 0x08;
        }
        if (onlineCapable && ((tvr[3] & 0x08) != 0 || matches("TACOnline", 0x9F0F))) {
            return ARQC;
        }
        return matches("TACDefault", 0x9F0D) ? AAC : TC;
    }

    /** Whether the TVR has a bit that the terminal action code or the issuer action code sets. */
    private boolean matches(String tac, int iacTag) {
        byte[] terminal = hex(application.getOrDefault(tac, ""));
        byte[] issuer = tags.getOrDefault(iacTag, new byte[0]);
        for (int i = 0; i < 5; i++) {
            int code = (i < terminal.length ? terminal[i] : 0) | (i < issuer.length ? issuer[i] : 0);
            if ((tvr[i] & code) != 0) {
                return true;
            }
        }
        return false;
    }

    /** GENERATE AC: the cryptogram is a MAC over AC_DATA and the type, keyed by the card. */
    private void generateAc(byte cid, boolean first) {
        if (first) {
            // The counter is kept by this kernel in a static field, so it is shared by every
            // instance and rises by one for each first cryptogram. An EMV kernel instead takes
            // 9F36 from the card's GENERATE AC response, because the card keeps its own counter.
            atc++;
        }
        tags.put(0x9F36, new byte[]{(byte) (atc >> 8), (byte) atc});
        tags.put(0x9F27, new byte[]{cid});
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int tag : AC_DATA) {
            byte[] value = tags.getOrDefault(tag, new byte[0]);
            data.write(value, 0, value.length);
        }
        data.write(cid);
        try {
            // The terminal side computes the cryptogram itself, as an HMAC keyed by the PAN text
            // plus "01" and cut to eight bytes. An EMV kernel sends GENERATE AC to the card, and
            // the card computes the cryptogram with its own issuer-derived key, so 9F26 here is
            // not a card cryptogram.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((StandInTerminal.pan + "01").getBytes(), "HmacSHA256"));
            tags.put(0x9F26, Arrays.copyOf(mac.doFinal(data.toByteArray()), 8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // issuer application data: key index, cryptogram version, card verification results
        tags.put(0x9F10, new byte[]{0x06, 0x01, 0x0A, 0x03, cid, tvr[2], 0x00});
        tsi[0] |= 0x20;
    }

    /** CALLBACK_ONLINE: the caller sends the request to the host and answers as OnlineResults.toSP lays out. */
    private byte[] online(ICallbackListener listener) throws RemoteException {
        byte[] answer = new byte[1024];
        int[] length = new int[1];
        listener.emvCoreCallback(CALLBACK_ONLINE, tags.get(0x9F26), answer, length);
        return Arrays.copyOf(answer, length[0]);
    }

    /**
     * Takes the host's answer: status (0 approved, 1 not sent, 2 referral, 3 declined), response
     * code, then authorisation code, issuer authentication data and scripts behind length bytes.
     * Without an answer the default action codes decide (Y3 / Z3).
     */
    private int complete(byte[] answer, boolean contactless) {
        byte[][] fields = new byte[3][];
        int at = 3;
        for (int f = 0; f < 3; f++) {
            int size = at < answer.length ? answer[at] & 0xFF : 0;
            fields[f] = at + 1 + size <= answer.length ? Arrays.copyOfRange(answer, at + 1, at + 1 + size) : new byte[0];
            at += 1 + size;
        }
        int status = answer.length > 0 ? answer[0] : 1;
        String code = answer.length >= 3 && answer[1] != 0 ? new String(answer, 1, 2) : "";
        boolean approved;
        if (status == 1 || code.isEmpty()) {
            approved = !matches("TACDefault", 0x9F0D);
            code = approved ? "Y3" : "Z3";
        } else {
            approved = status == 0 && (code.equals("00") || code.equals("10") || code.equals("11"));
        }
        tags.put(0x8A, code.getBytes());
        if (fields[0].length > 0) {
            tags.put(0x89, fields[0]);
        }
        if (fields[1].length > 0) {
            // The issuer authentication data is stored and the TSI marks issuer authentication as
            // performed, but the data never reaches a card. An EMV contact kernel passes it to the
            // card, which then checks it.
            tags.put(0x91, fields[1]);
            tsi[0] |= 0x10;
        }
        runScripts(fields[2]);
        if (!contactless) {
            generateAc(approved ? TC : AAC, false);
        }
        return finish(approved, contactless);
    }

    /** Each script template (71 or 72) is taken as done; its result is kept for getScriptResult. */
    private void runScripts(byte[] templates) {
        Map<String, String> scripts = new LinkedHashMap<>();
        TLV.anaTag(templates, scripts);
        ByteArrayOutputStream results = new ByteArrayOutputStream();
        for (String script : scripts.values()) {
            Map<String, String> commands = new HashMap<>();
            TLV.anaTag(hex(script), commands);
            byte[] id = Arrays.copyOf(hex(commands.getOrDefault("9F18", "")), 4);
            results.write(new byte[]{0x00, 0x05, 0x20}, 0, 3);
            results.write(id, 0, 4);
            tsi[0] |= 0x04;
        }
        scriptResults = results.toByteArray();
    }

    private int finish(boolean approved, boolean contactless) {
        if (contactless) {
            setOutcome(approved ? 0x10 : 0x20, approved ? 3 : 7);
        }
        return approved ? OK : DECLINED;
    }

    /** The contactless outcome: DF8129 with its status, DF8116 with its message. */
    private void setOutcome(int status, int message) {
        Map<Integer, byte[]> elements = new LinkedHashMap<>();
        elements.put(0xDF8129, new byte[]{(byte) status, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, 0, 0, (byte) 0xFF, 0});
        byte[] userInterface = new byte[22];
        userInterface[0] = (byte) message;
        elements.put(0xDF8116, userInterface);
        outcome = tlv(elements);
    }

    // ---- data

    private long limit(String name, long absent) {
        String value = application.get(name);
        return value == null || value.isEmpty() ? absent : Long.parseLong(value);
    }

    private void putElements(Map<String, String> values, boolean replace) {
        for (String[] element : ELEMENTS) {
            String value = values.get(element[0]);
            int tag = Integer.parseInt(element[1], 16);
            if (value == null || value.isEmpty() || value.equals("null") || (!replace && tags.containsKey(tag))) {
                continue;
            }
            try {
                tags.put(tag, encode(value, element[2]));
            } catch (NumberFormatException e) {
                // not in the element's format: left out
            }
        }
    }

    private static byte[] encode(String value, String format) {
        int size = format.length() > 1 ? Integer.parseInt(format.substring(1)) : 0;
        switch (format.charAt(0)) {
            case 'a':
                return value.getBytes();
            case 'n':
                StringBuilder digits = new StringBuilder(value);
                while (digits.length() < 2 * size || digits.length() % 2 != 0) {
                    digits.insert(0, '0');
                }
                return hex(digits.toString());
            case 'i':
                long number = Long.parseLong(value);
                byte[] bytes = new byte[size];
                for (int i = 0; i < size; i++) {
                    bytes[i] = (byte) (number >> (8 * (size - 1 - i)));
                }
                return bytes;
            default:
                return hex(value);
        }
    }

    private static long number(byte[] value) {
        long number = 0;
        for (byte b : value == null ? new byte[0] : value) {
            number = (number << 8) | (b & 0xFF);
        }
        return number;
    }

    private static byte[] hex(String text) {
        if (text.length() % 2 != 0) {
            throw new NumberFormatException("odd hex: " + text);
        }
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String hexText(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes == null ? new byte[0] : bytes) {
            text.append(String.format("%02X", b));
        }
        return text.toString();
    }

    private static byte[] tlv(Map<Integer, byte[]> elements) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, byte[]> element : elements.entrySet()) {
            int tag = element.getKey();
            for (int shift = 16; shift >= 0; shift -= 8) {
                if (tag >> shift != 0 || shift == 0) {
                    out.write(tag >> shift);
                }
            }
            byte[] value = element.getValue();
            if (value.length > 0xFF) {
                out.write(0x82);
                out.write(value.length >> 8);
            } else if (value.length > 0x7F) {
                out.write(0x81);
            }
            out.write(value.length);
            out.write(value, 0, value.length);
        }
        return out.toByteArray();
    }

    private static int copyOut(byte[] value, byte[] outData, int[] outLength) {
        int size = Math.min(value.length, outData.length);
        System.arraycopy(value, 0, outData, 0, size);
        outLength[0] = size;
        return OK;
    }

    // ---- the kernel's tables: AIDs, keys, limits and lists as loaded

    private List<Object> table(String name) {
        List<Object> table = tables.get(name);
        return table == null ? Collections.emptyList() : table;
    }

    private int add(String name, Object item) {
        List<Object> table = tables.get(name);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(name, table);
        }
        table.add(item instanceof byte[] ? ((byte[]) item).clone() : item);
        return OK;
    }

    private int clear(String name) {
        tables.remove(name);
        return OK;
    }

    private int get(String name, int index, byte[] outData, int[] outLength) {
        List<Object> table = table(name);
        if (index < 0 || index >= table.size() || !(table.get(index) instanceof byte[])) {
            return FAILED;
        }
        return copyOut((byte[]) table.get(index), outData, outLength);
    }

    @Override
    public int addAID(byte[] aid, int length) {
        return add("aid", Arrays.copyOf(aid, length));
    }

    @Override
    public int addAIDMK(byte[] aid, int length, byte[] extraData, byte[] keyData, boolean flag) {
        return addAID(aid, length);
    }

    @Override
    public int addAID_MC(byte[] aid, int length, byte[] extraData) {
        return addAID(aid, length);
    }

    @Override
    public int delAllAID() {
        return clear("aid");
    }

    @Override
    public int getAID(int index, byte[] outData, int[] outLength) {
        return get("aid", index, outData, outLength);
    }

    @Override
    public int addCapk(byte[] capk, int length) {
        return add("capk", Arrays.copyOf(capk, length));
    }

    @Override
    public int addCapkMK(byte[] capk, int length, boolean flag) {
        return addCapk(capk, length);
    }

    @Override
    public int delCapkAll() {
        return clear("capk");
    }

    @Override
    public int getCapk(int index, byte[] outData, int[] outLength) {
        return get("capk", index, outData, outLength);
    }

    @Override
    public int addExceptPAN(byte[] pan, int length, int sequence) {
        return add("exception", Arrays.copyOf(pan, length));
    }

    @Override
    public int addExceptPANMK(byte[] pan, int length, int sequence, boolean flag) {
        return addExceptPAN(pan, length, sequence);
    }

    @Override
    public int delExceptPANAll() {
        return clear("exception");
    }

    @Override
    public int getExceptPAN(int index, byte[] outData, int[] outLength) {
        return get("exception", index, outData, outLength);
    }

    @Override
    public int addIPKRevoke(byte[] revoke, int length, byte[] extraData) {
        return add("revoked", Arrays.copyOf(revoke, length));
    }

    @Override
    public int addIPKRevokeMK(byte[] revoke, int length, byte[] extraData, boolean flag) {
        return addIPKRevoke(revoke, length, extraData);
    }

    @Override
    public int delIPKRevokeAll() {
        return clear("revoked");
    }

    @Override
    public int getIPKRevoke(int index, byte[] outData, int[] outLength) {
        return get("revoked", index, outData, outLength);
    }

    @Override
    public int addPID(byte[] pid, int length) {
        return add("limits", Arrays.copyOf(pid, length));
    }

    @Override
    public int delAllPID() {
        return clear("limits");
    }

    @Override
    public int getPID(int index, byte[] outData, int[] outLength) {
        return get("limits", index, outData, outLength);
    }

    @Override
    public int setTermConfig(byte[] config) {
        clear("paypass");
        return add("paypass", config);
    }

    @Override
    public int addAID_AMEX(AmexAID aid) {
        return add("amex", aid);
    }

    @Override
    public int addCAPK_AMEX(AmexCAPK capk) {
        return add("amex", capk);
    }

    @Override
    public int addDRL_AMEX(AmexDRL drl) {
        return add("amex", drl);
    }

    @Override
    public int addExceptPAN_AMEX(AmexExceptPAN pan) {
        return add("amex", pan);
    }

    @Override
    public int addRemovedCAPK_AMEX(AmexCAPKRevoke revoke) {
        return add("amex", revoke);
    }

    @Override
    public int setTermParam_AMEX(AmexTermParam termParam) {
        return add("amex", termParam);
    }

    @Override
    public int addAID_PURE(PureAID aid) {
        return add("pure", aid);
    }

    @Override
    public int setTermParam_PURE(PureTermParam termParam) {
        return add("pure", termParam);
    }

    // ---- not provided by the stand-in (the project calls none of these): FAILED

    @Override
    public int AppSelForLog(int index, ICallbackListener listener) {
        return FAILED;
    }

    @Override
    public int readLogRecord(int index) {
        return FAILED;
    }

    @Override
    public int getLogItem(int index, byte[] outData, int[] outLength) {
        return FAILED;
    }

    @Override
    public int CleanTornLog_MC(String[] records, int[] outLength) {
        return FAILED;
    }

    @Override
    public void DeleteAllTornRecord() {
    }

    @Override
    public int getTornRecordTLV(byte[] outData, int[] outLength) {
        return FAILED;
    }

    @Override
    public int EmvLib_GetPrintStatus(byte[] outData, int[] outLength) {
        return FAILED;
    }

    @Override
    public int L1_CarrierOnOFF(int state) {
        return FAILED;
    }

    @Override
    public int L1_PICC_ARM_Read(int address, int count, byte[] outData) {
        return FAILED;
    }

    @Override
    public int L1_PICC_ARM_Write(int address, int count, int value) {
        return FAILED;
    }

    @Override
    public int L1_PICC_Digital() {
        return FAILED;
    }

    @Override
    public int L1_PICC_TypeALoop() {
        return FAILED;
    }

    @Override
    public int L1_PICC_TypeBLoop() {
        return FAILED;
    }

    @Override
    public int PayWaveHandle(byte[] input, int inputLength, byte[] extra, int extraLength) {
        return FAILED;
    }

    @Override
    public int getBalance(byte[] outData) {
        return FAILED;
    }

    @Override
    public String getPayPassLibVersion() {
        return null;
    }

    @Override
    public int getPayPassLogFlag() {
        return FAILED;
    }

    @Override
    public int setPayPassLogFlag(int flag) {
        return FAILED;
    }

    @Override
    public int importDetData(byte[] input, int length, boolean flag) {
        return FAILED;
    }

    @Override
    public int setDetConFlag_MC(int flag) {
        return FAILED;
    }

    @Override
    public int setOnDekReciceListener(ICallbackListener listener) {
        return FAILED;
    }

    @Override
    public int setParam_MC(byte type, byte[] input, byte[] extraData) {
        return FAILED;
    }

    @Override
    public int nGenTrack1Data_MC_Mag(byte[] outData, byte[] outExtra) {
        return FAILED;
    }

    @Override
    public int nGenTrack2Data_MC_Mag(byte[] outData, byte[] outExtra) {
        return FAILED;
    }

    @Override
    public int procCLTrans_AMEX(TransInput transInput, ProcCLTransListener listener) {
        return FAILED;
    }

    @Override
    public int serailDebugPort(int port, int mode) {
        return FAILED;
    }
}

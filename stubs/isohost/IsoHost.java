/*
 * STAND-IN for the ISO 8583 hosts that the POS-terminal SDK (com.valvoria.*) talks to over TCP, which
 * can't be had: the terminal-management host "CTMS" (key exchange, parameter, CAPK and AID downloads,
 * card transactions, reversals, call home) and the acquirer (settlement and batch upload). One server
 * serves both roles on one port. A small working replacement written from the SDK's calls and the
 * formats that com.valvoria.common.utils.IsoMessageUtil describes: ASCII ISO 8583 read and written
 * with j8583, each message framed by its length in 2 bytes, big-endian; bound to 127.0.0.1.
 * It makes each terminal's keys when asked (the TMK under its ZMK, the TSK and TPK under the TMK,
 * each followed by its check value), checks the MAC of every other request (SHA-256 over the
 * session key, the TSK, and the message's text) and answers "63" when it is missing or wrong, builds
 * field 62 from its settings and field 63 from its CAPK and AID tables, and answers card
 * transactions, reversals, settlement and batch upload from its accounts and books (Issuer).
 * State is in memory. Point the SDK's CTMS and acquirer settings (the NetworkParameter, or the
 * management or REST server's answer, see tmsserver.TmsServer) at 127.0.0.1 and getPort().
 * Run alone: java isohost.IsoHost [port]
 */
package isohost;

import com.solab.iso8583.IsoMessage;
import com.solab.iso8583.IsoType;
import com.solab.iso8583.MessageFactory;
import com.solab.iso8583.parse.FieldParseInfo;
import com.solab.iso8583.util.HexCodec;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAKeyGenParameterSpec;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class IsoHost {
    /** Each field's number, j8583 type and length. */
    private static final String FORMATS = "2 LLVAR 19,3 ALPHA 6,4 NUMERIC 12,7 NUMERIC 10,11 NUMERIC 6,12 NUMERIC 6,"
            + "13 NUMERIC 4,14 NUMERIC 4,18 NUMERIC 4,22 NUMERIC 3,23 NUMERIC 3,25 NUMERIC 2,26 NUMERIC 2,28 ALPHA 9,"
            + "32 LLVAR 11,33 LLVAR 11,35 LLVAR 37,37 ALPHA 12,38 ALPHA 6,39 ALPHA 2,40 ALPHA 3,41 ALPHA 8,42 ALPHA 15,"
            + "43 ALPHA 40,49 NUMERIC 3,52 BINARY 8,53 LLLBIN 96,54 LLLVAR 120,55 LLLVAR 999,56 LLLVAR 4,"
            + "60 LLLVAR 999,62 LLLLVAR 9999,63 LLLLVAR 9999,64 ALPHA 64,74 NUMERIC 10,76 NUMERIC 10,86 NUMERIC 16,"
            + "88 NUMERIC 16,90 ALPHA 42,95 ALPHA 42,123 LLLVAR 15,128 ALPHA 64";
    private static final Map<Integer, IsoType> TYPES = new HashMap<>();
    private static final Map<Integer, Integer> LENGTHS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The applications the host supports: AID and application version. */
    private static final String[][] AIDS = {{"A0000000031010", "008C"}, {"A0000000041010", "0002"},
            {"A0000003710001", "0002"}, {"A0000000043060", "0002"}};
    /** Field 63 of the CAPK download: one CA public key (index F1) for each scheme of AIDS, made at start. */
    private static final String CAPKS;

    static {
        for (String format : FORMATS.split(",")) {
            String[] parts = format.split(" ");
            TYPES.put(Integer.parseInt(parts[0]), IsoType.valueOf(parts[1]));
            LENGTHS.put(Integer.parseInt(parts[0]), Integer.parseInt(parts[2]));
        }
        StringBuilder capks = new StringBuilder();
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(new RSAKeyGenParameterSpec(1024, BigInteger.valueOf(3)));
            for (String[] aid : AIDS) {
                String rid = aid[0].substring(0, 10);
                if (capks.indexOf(rid) >= 0) {
                    continue;
                }
                String modulus = ((RSAPublicKey) generator.generateKeyPair().getPublic()).getModulus().toString(16).toUpperCase();
                String checkValue = hex(MessageDigest.getInstance("SHA-1").digest(bytes(rid + "F1" + modulus + "03")));
                capks.append(capks.length() > 0 ? "~" : "").append(tlv("31", rid)).append(tlv("32", "F1"))
                        .append(tlv("33", modulus)).append(tlv("34", "03")).append(tlv("35", "301231"))
                        .append(tlv("36", "01")).append(tlv("37", "01")).append(tlv("38", checkValue));
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        CAPKS = capks.toString();
    }

    // Settings: the zone master key given to the terminal's owner (TerminalParameter's zmk, with
    // zmkCheckValue()), and the terminal parameters of field 62.
    public volatile String zmk = "0123456789ABCDEFFEDCBA9876543210";
    public volatile String merchantId = "2033LAGPOS00001";
    public volatile int timeoutSeconds = 30;
    public volatile String currencyCode = "566";
    public volatile String countryCode = "566";
    public volatile int callHomeMinutes = 60;
    public volatile String merchantCategoryCode = "5411";
    public volatile String merchantNameLocation = "STAND-IN STORE         LAGOS        LANG";
    /** The cards the host issued and the terminals' books. */
    public final Issuer issuer = new Issuer();

    private final MessageFactory<IsoMessage> factory = new MessageFactory<>();
    /** Terminal ID to its TMK, TSK and TPK, in the clear. */
    private final Map<String, byte[][]> keys = new HashMap<>();
    private final ServerSocket server;
    private Thread acceptor;

    /** A host on 127.0.0.1 at this port (0: any free port, see getPort). */
    public IsoHost(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Map<Integer, FieldParseInfo> guide = new TreeMap<>();
        TYPES.forEach((field, type) -> guide.put(field, FieldParseInfo.getInstance(type, LENGTHS.get(field), "ISO-8859-1", false)));
        factory.setCharacterEncoding("ISO-8859-1");
        for (int type : new int[]{0x100, 0x200, 0x220, 0x320, 0x420, 0x421, 0x500, 0x800}) {
            factory.setParseMap(type, guide);
        }
    }

    public static void main(String[] args) throws Exception {
        IsoHost host = new IsoHost(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("ISO 8583 host on 127.0.0.1:" + host.getPort() + ", ZMK " + host.zmk
                + " (check value " + host.zmkCheckValue() + "), test card " + Issuer.TEST_PAN + " PIN " + Issuer.TEST_PIN);
        Thread.currentThread().join();
    }

    public IsoHost start() {
        acceptor = new Thread(this::accept, "isohost-" + getPort());
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Closes the port; returns once no more connections are taken. */
    public void stop() throws InterruptedException {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
        acceptor.join();
    }

    public String zmkCheckValue() {
        return checkValue(bytes(zmk));
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread thread = new Thread(() -> serve(socket));
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // the server was stopped
            }
        }
    }

    /** Answers each framed request on the connection until the terminal closes it. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                byte[] request = new byte[in.readUnsignedShort()];
                in.readFully(request);
                byte[] reply = answer(request).writeData();
                out.writeShort(reply.length);
                out.write(reply);
                out.flush();
            }
        } catch (EOFException e) {
            // the terminal closed the connection
        } catch (IOException | ParseException | RuntimeException e) {
            System.err.println("isohost: " + e);
        }
    }

    private synchronized IsoMessage answer(byte[] data) throws IOException, ParseException {
        IsoMessage request = factory.parseMessage(data, 0);
        IsoMessage reply = factory.newMessage((request.getType() & 0xFFF0) + 0x10);
        reply.copyFieldsFrom(request, 2, 3, 4, 7, 11, 12, 13, 37, 41, 42, 49);
        set(reply, 39, respond(request, data, reply));
        return reply;
    }

    /** The response code; fills the reply's other fields. */
    private String respond(IsoMessage request, byte[] data, IsoMessage reply) {
        String terminalId = text(request, 41);
        String processingCode = text(request, 3);
        byte[][] terminalKeys = keys.computeIfAbsent(terminalId, id -> new byte[3][]);
        int keyIndex = "9A0000".equals(processingCode) ? 0 : "9B0000".equals(processingCode) ? 1 : "9G0000".equals(processingCode) ? 2 : -1;
        if (request.getType() == 0x800 && keyIndex >= 0) {
            return keyExchange(terminalKeys, keyIndex, reply);
        }
        if (!macValid(request, data, terminalKeys[1])) {
            return "63";
        }
        switch (request.getType()) {
            case 0x800:
                return network(processingCode, reply);
            case 0x420:
            case 0x421:
                return issuer.reverse(terminalId, request);
            case 0x500:
                return issuer.settle(terminalId, request);
            case 0x320:
                return issuer.upload(terminalId, request);
            default:
                return issuer.authorise(terminalId, request, reply, terminalKeys[2]);
        }
    }

    /** A new TMK (under the ZMK), TSK or TPK (under the TMK) with its check value in field 53. */
    private String keyExchange(byte[][] terminalKeys, int index, IsoMessage reply) {
        byte[] parent = index == 0 ? bytes(zmk) : terminalKeys[0];
        if (parent == null) {
            return "63";
        }
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        if (index == 0) {
            terminalKeys[1] = terminalKeys[2] = null;
        }
        terminalKeys[index] = key;
        set(reply, 53, bytes(hex(des(parent, key, true)) + checkValue(key)));
        return "00";
    }

    private String network(String processingCode, IsoMessage reply) {
        switch (processingCode) {
            case "9C0000":
                set(reply, 62, tlv("03", merchantId) + tlv("04", timeoutSeconds) + tlv("05", currencyCode)
                        + tlv("06", countryCode) + tlv("07", callHomeMinutes) + tlv("08", merchantCategoryCode)
                        + tlv("52", String.format("%-40.40s", merchantNameLocation)));
                return "00";
            case "9E0000":
                set(reply, 63, CAPKS);
                return "00";
            case "9F0000":
                StringBuilder aids = new StringBuilder();
                for (String[] aid : AIDS) {
                    aids.append(aids.length() > 0 ? "~" : "").append(tlv("11", aid[0])).append(tlv("12", "00"))
                            .append(tlv("13", aid[1])).append(tlv("14", "FC50ACA000")).append(tlv("15", "F850ACF800"))
                            .append(tlv("16", "0000000000")).append(tlv("17", "00000000")).append(tlv("18", "00000000"))
                            .append(tlv("19", "00")).append(tlv("20", "00")).append(tlv("21", "9F3704"))
                            .append(tlv("22", "9F0206")).append(tlv("23", "01")).append(tlv("24", "000000000000"))
                            .append(tlv("25", "000000500000")).append(tlv("26", "000000100000"));
                }
                set(reply, 63, aids.toString());
                return "00";
            case "9D0000":
                // call home: the terminal holds its keys, as its MAC shows
                return "00";
            default:
                return "12";
        }
    }

    /** The MAC (field 64 of an 0800, else 128): SHA-256 over the session key and the text before it. */
    private static boolean macValid(IsoMessage request, byte[] data, byte[] sessionKey) {
        int field = request.getType() == 0x800 ? 64 : 128;
        if (sessionKey == null || !request.hasField(field) || data.length < 64) {
            return false;
        }
        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update(sessionKey);
            sha256.update(data, 0, data.length - 64);
            return hex(sha256.digest()).equalsIgnoreCase(text(request, field));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Text TLV: a two-character tag, the value's length in three digits, the value. */
    static String tlv(String tag, Object value) {
        String text = String.valueOf(value);
        return tag + String.format("%03d", text.length()) + text;
    }

    static void set(IsoMessage message, int field, Object value) {
        IsoType type = TYPES.get(field);
        message.setValue(field, value, type, type.needsLength() ? LENGTHS.get(field) : 0);
    }

    /** A field as text ("" when absent); numeric fields keep their leading zeros. */
    static String text(IsoMessage message, int field) {
        Object value = message.getObjectValue(field);
        if (value == null) {
            return "";
        }
        return value instanceof Number ? String.format("%0" + LENGTHS.get(field) + "d", ((Number) value).longValue()) : value.toString();
    }

    /** Triple DES, ECB: a 16-byte key is K1 K2 K1. */
    public static byte[] des(byte[] key, byte[] data, boolean encrypt) {
        byte[] tripleKey = new byte[24];
        for (int i = 0; i < 24; i++) {
            tripleKey[i] = key[i % 16];
        }
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(tripleKey, "DESede"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A key's check value: the first 3 bytes of zeros encrypted under it, as hex. */
    static String checkValue(byte[] key) {
        return hex(des(key, new byte[8], true)).substring(0, 6);
    }

    public static String hex(byte[] data) {
        return HexCodec.hexEncode(data, 0, data.length);
    }

    public static byte[] bytes(String hex) {
        return HexCodec.hexDecode(hex);
    }
}

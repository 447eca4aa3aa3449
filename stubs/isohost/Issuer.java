/*
 * STAND-IN, part of the ISO 8583 host stand-in (IsoHost): the card issuer and the acquirer's books.
 * It holds the cards the host issued (PAN, PIN, expiry, balance and per-transaction limit, in minor
 * units) and, for each terminal, the transactions since its last settlement. A card transaction is
 * answered from them: 14 unknown card, 54 expired, 55 wrong PIN (the PIN block of field 52, ISO 9564
 * format 0, decrypted with the terminal's TPK), 13 no amount, 61 over the limit, 51 insufficient
 * funds, 12 unknown processing code, else 00 with an authorisation code, the balance in field 54 for
 * a balance inquiry, and in field 55 the issuer authentication data (tag 91: ARPC and response code)
 * computed from the card's ARQC (tag 9F26). A reversal undoes its original (25 when there is none);
 * settlement compares the terminal's totals with the books (00 and the batch closes, or 95, which asks
 * for the batch upload); a batch upload books a transaction the host had not seen and did not decline.
 */
package isohost;

import com.solab.iso8583.IsoMessage;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class Issuer {
    /** The test card, as the terminal stand-in holds it (jalrarix.sdk4.StandInTerminal). */
    public static final String TEST_PAN = "5399830000000015";
    public static final String TEST_PIN = "1234";

    private static final SecureRandom RANDOM = new SecureRandom();

    /** A card the host issued; amounts in minor units. */
    public static final class Account {
        public final String pan;
        public final String pin;
        /** YYMM */
        public final String expiry;
        public long balance;
        /** The most one transaction may take. */
        public long limit;
        private final byte[] issuerKey = new byte[16];

        public Account(String pan, String pin, String expiry, long balance, long limit) {
            this.pan = pan;
            this.pin = pin;
            this.expiry = expiry;
            this.balance = balance;
            this.limit = limit;
            RANDOM.nextBytes(issuerKey);
        }
    }

    /** A transaction in a terminal's books: its type (processing code's first two digits) and amount. */
    private static final class Entry {
        final String type;
        final long amount;
        final Account account;
        boolean reversed;

        Entry(String type, long amount, Account account) {
            this.type = type;
            this.amount = amount;
            this.account = account;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    /** Terminal ID to its transactions since the last settlement, by retrieval reference number. */
    private final Map<String, Map<String, Entry>> books = new HashMap<>();
    /** Terminal ID and retrieval reference number of each transaction the host declined. */
    private final Set<String> declined = new HashSet<>();

    Issuer() {
        add(new Account(TEST_PAN, TEST_PIN, "3012", 5_000_000, 2_000_000));
    }

    public synchronized Account add(Account account) {
        accounts.put(account.pan, account);
        return account;
    }

    public synchronized Account account(String pan) {
        return accounts.get(pan);
    }

    /** What a transaction does to the balance: debits take (-1), a refund gives (1), a completion only captures the pre-auth. */
    private static int movement(String type) {
        return "20".equals(type) ? 1 : "61".equals(type) ? 0 : -1;
    }

    synchronized String authorise(String terminalId, IsoMessage request, IsoMessage reply, byte[] tpk) {
        Account account = accounts.get(pan(request));
        String code = account == null ? "14" : decide(terminalId, account, request, reply, tpk);
        if ("00".equals(code)) {
            IsoHost.set(reply, 38, String.format("%06d", RANDOM.nextInt(1_000_000)));
        } else {
            declined.add(terminalId + "/" + IsoHost.text(request, 37));
        }
        String arqc = tag(IsoHost.text(request, 55), "9F26");
        if (account != null && arqc != null && arqc.length() == 16) {
            byte[] arc = code.getBytes(StandardCharsets.US_ASCII);
            byte[] block = IsoHost.bytes(arqc);
            block[0] ^= arc[0];
            block[1] ^= arc[1];
            IsoHost.set(reply, 55, "910A" + IsoHost.hex(IsoHost.des(account.issuerKey, block, true)) + IsoHost.hex(arc));
        }
        return code;
    }

    private String decide(String terminalId, Account account, IsoMessage request, IsoMessage reply, byte[] tpk) {
        if (account.expiry.compareTo(new SimpleDateFormat("yyMM").format(new Date())) < 0) {
            return "54";
        }
        if (request.hasField(52)) {
            if (tpk == null) {
                return "63";
            }
            if (!account.pin.equals(pin(IsoHost.des(tpk, request.getObjectValue(52), false), account.pan))) {
                return "55";
            }
        }
        String processingCode = IsoHost.text(request, 3);
        String type = processingCode.substring(0, 2);
        long amount = number(request, 4);
        switch (type) {
            case "31":
                IsoHost.set(reply, 54, processingCode.substring(2, 4) + "02" + IsoHost.text(request, 49)
                        + (account.balance < 0 ? "D" : "C") + String.format("%012d", Math.abs(account.balance)));
                return "00";
            case "15":
                return "00";
            case "00": case "01": case "09": case "60": case "61": case "20":
                if (amount <= 0) {
                    return "13";
                }
                if (movement(type) < 0 && amount > account.limit) {
                    return "61";
                }
                if (movement(type) < 0 && amount > account.balance) {
                    return "51";
                }
                account.balance += movement(type) * amount;
                book(terminalId).put(IsoHost.text(request, 37), new Entry(type, amount, account));
                return "00";
            default:
                return "12";
        }
    }

    /** Undoes the original transaction, found by its retrieval reference number; a repeat changes nothing. */
    synchronized String reverse(String terminalId, IsoMessage request) {
        Entry original = book(terminalId).get(IsoHost.text(request, 37));
        if (original == null) {
            return "25";
        }
        if (!original.reversed) {
            original.account.balance -= movement(original.type) * original.amount;
            original.reversed = true;
        }
        return "00";
    }

    /** Credit (refund) and debit counts and amounts against the books; pre-auths are not captured. */
    synchronized String settle(String terminalId, IsoMessage request) {
        long[] totals = new long[4];
        for (Entry entry : book(terminalId).values()) {
            if (!entry.reversed && !"60".equals(entry.type)) {
                int credit = "20".equals(entry.type) ? 0 : 1;
                totals[credit]++;
                totals[2 + credit] += entry.amount;
            }
        }
        long[] sent = {number(request, 74), number(request, 76), number(request, 86), number(request, 88)};
        if (!Arrays.equals(totals, sent)) {
            return "95";
        }
        books.remove(terminalId);
        return "00";
    }

    /** A transaction of the terminal's batch; one the books lack, and the host did not decline, is booked now. */
    synchronized String upload(String terminalId, IsoMessage request) {
        Account account = accounts.get(pan(request));
        if (account == null) {
            return "14";
        }
        String reference = IsoHost.text(request, 37);
        if (!book(terminalId).containsKey(reference) && !declined.contains(terminalId + "/" + reference)) {
            String type = IsoHost.text(request, 3).substring(0, 2);
            long amount = number(request, 4);
            account.balance += movement(type) * amount;
            book(terminalId).put(reference, new Entry(type, amount, account));
        }
        return "00";
    }

    private Map<String, Entry> book(String terminalId) {
        return books.computeIfAbsent(terminalId, id -> new LinkedHashMap<>());
    }

    private static long number(IsoMessage message, int field) {
        String text = IsoHost.text(message, field);
        return text.isEmpty() ? 0 : Long.parseLong(text);
    }

    /** Field 2, else the PAN of track 2 (field 35). */
    private static String pan(IsoMessage request) {
        String pan = IsoHost.text(request, 2);
        return pan.isEmpty() ? IsoHost.text(request, 35).split("[=D]")[0] : pan;
    }

    /** ISO 9564 format 0: the PIN field is the block XOR the 12 rightmost PAN digits before the check digit. */
    private static String pin(byte[] block, String pan) {
        String account = pan.substring(Math.max(0, pan.length() - 13), pan.length() - 1);
        byte[] panField = IsoHost.bytes(String.format("%16s", account).replace(' ', '0'));
        for (int i = 0; i < 8; i++) {
            block[i] ^= panField[i];
        }
        String field = IsoHost.hex(block);
        int length = Character.digit(field.charAt(1), 16);
        return field.charAt(0) != '0' || length < 4 || length > 12 ? "" : field.substring(2, 2 + length);
    }

    /** The value of one tag in hex BER-TLV, or null. */
    static String tag(String hex, String wanted) {
        try {
            byte[] data = IsoHost.bytes(hex);
            int at = 0;
            while (at < data.length) {
                int start = at;
                if ((data[at++] & 0x1F) == 0x1F) {
                    while ((data[at++] & 0x80) != 0) {
                        // the tag goes on
                    }
                }
                String tag = IsoHost.hex(Arrays.copyOfRange(data, start, at));
                int length = data[at++] & 0xFF;
                if (length > 0x80) {
                    int count = length - 0x80;
                    for (length = 0; count > 0; count--) {
                        length = (length << 8) | (data[at++] & 0xFF);
                    }
                }
                if (tag.equals(wanted)) {
                    return IsoHost.hex(Arrays.copyOfRange(data, at, at + length));
                }
                at += length;
            }
        } catch (RuntimeException e) {
            // not TLV
        }
        return null;
    }
}

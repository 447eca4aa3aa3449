package jalrarix.sdk4;

import android.os.RemoteException;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the payment terminal (the device is not rebuilt; see README): what its card reader,
 * PIN pad, printer and key store hold, shared by the stand-in device classes and services.
 * A test or run sets the card and the PIN here; the defaults come from the system properties
 * standin.card (chip, contactless, magstripe or none), standin.pan, standin.expiry (YYMM),
 * standin.aid and standin.pin. What the printer printed is read with printed().
 */
public final class StandInTerminal {
    public static final String CHIP = "chip";
    public static final String CONTACTLESS = "contactless";
    public static final String MAGSTRIPE = "magstripe";

    /** The card in or on the reader: CHIP, CONTACTLESS, MAGSTRIPE, or null for none. */
    public static volatile String card = cardSetting(System.getProperty("standin.card", CHIP));
    public static volatile String pan = System.getProperty("standin.pan", "5399830000000015");
    /** Expiry date, YYMM. */
    public static volatile String expiry = System.getProperty("standin.expiry", "3012");
    /** The chip's application, which the terminal's AID list must hold. */
    public static volatile String aid = System.getProperty("standin.aid", "A0000000041010");
    /** The PIN the cardholder types; empty to enter none. */
    public static volatile String pin = System.getProperty("standin.pin", "1234");
    public static volatile String cardholderName = "STANDIN/TEST CARD";

    private static final String TAG = "StandInTerminal";
    private static final StringBuilder paper = new StringBuilder();
    /** Keys in the clear, by package name and key type or "ksn" ("com.example/8"). */
    private static final Map<String, byte[]> keys = new ConcurrentHashMap<>();

    // the PIN entry the EMV kernel runs, as configured through Core.startPinInput
    private static String pinPackage;
    private static int pinFlags;
    private static int pinMinLength = 4;
    private static int pinMaxLength = 12;

    private StandInTerminal() {
    }

    private static String cardSetting(String value) {
        return "none".equals(value) ? null : value;
    }

    /** Service code of the card's tracks: 2xx for a chip card, 1xx for a stripe-only card. */
    public static String serviceCode() {
        return MAGSTRIPE.equals(card) ? "101" : "201";
    }

    /** Track 2 as on the stripe: PAN=YYMM, service code, discretionary data. */
    public static String track2() {
        return pan + "=" + expiry + serviceCode() + "00000";
    }

    public static String track1() {
        return "B" + pan + "^" + cardholderName + "^" + expiry + serviceCode() + "00000";
    }

    /** Everything printed since the start, page after page. */
    public static synchronized String printed() {
        return paper.toString();
    }

    public static synchronized void print(CharSequence page) {
        paper.append(page);
        Log.i(TAG, "printed:\n" + page);
    }

    public static byte[] key(String packageName, Object keyType) {
        return keys.get(packageName + "/" + keyType);
    }

    public static void putKey(String packageName, Object keyType, byte[] value) {
        keys.put(packageName + "/" + keyType, value);
    }

    public static void eraseKeys() {
        keys.clear();
    }

    /** Triple DES, ECB, on whole 8-byte blocks; a 16-byte key is K1K2K1, an 8-byte one single DES. */
    public static byte[] des(byte[] key, byte[] data, boolean encrypt) {
        byte[] k = new byte[24];
        for (int i = 0; i < 24; i++) {
            k[i] = key[i % key.length];
        }
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Sets the PIN entry that the EMV kernel runs when the card asks for an online PIN. */
    public static synchronized void configurePin(String packageName, int flags, int minLength, int maxLength) {
        pinPackage = packageName;
        pinFlags = flags;
        pinMinLength = minLength;
        pinMaxLength = maxLength;
    }

    /** The screen showing the PIN pad: receives prepare, key and quit events. */
    public interface PinPadScreen {
        void show(byte[] event) throws RemoteException;
    }

    /** The PIN entry as configured for the EMV kernel. */
    public static int enterPin(PinPadScreen screen, String accountNumber) throws RemoteException {
        String packageName;
        int flags, min, max;
        synchronized (StandInTerminal.class) {
            packageName = pinPackage;
            flags = pinFlags;
            min = pinMinLength;
            max = pinMaxLength;
        }
        return enterPin(screen, packageName, flags, min, max, accountNumber);
    }

    /**
     * Runs the PIN pad with the PIN setting: prepare (online PIN, the ten key labels, fixed when
     * flag 0x20 is set), one key event per digit, then quit with the result and the ISO 9564
     * format 0 PIN block enciphered under the package's PIN key (type 8). Returns the result:
     * 0 entered, 4 cancelled (no PIN), 16 PIN pad error (no PIN key, PIN length out of range),
     * 17 bypassed (no PIN with bypass allowed, flag 0x01).
     */
    public static int enterPin(PinPadScreen screen, String packageName, int flags, int minLength, int maxLength,
                               String accountNumber) throws RemoteException {
        String digits = "1234567890";
        if ((flags & 0x20) == 0) {
            List<Character> keysOnPad = new ArrayList<>();
            for (char c : digits.toCharArray()) {
                keysOnPad.add(c);
            }
            Collections.shuffle(keysOnPad, new SecureRandom());
            StringBuilder shuffled = new StringBuilder();
            for (char c : keysOnPad) {
                shuffled.append(c);
            }
            digits = shuffled.toString();
        }
        byte[] prepare = new byte[14];
        prepare[0] = 0x01;
        prepare[1] = 0x01;
        prepare[3] = (byte) maxLength;
        System.arraycopy(digits.getBytes(), 0, prepare, 4, 10);
        screen.show(prepare);

        String entered = pin == null ? "" : pin;
        for (int i = 1; i <= entered.length(); i++) {
            screen.show(new byte[]{0x02, (byte) i});
        }
        byte[] pinKey = packageName == null ? null : key(packageName, 8);
        int result;
        if (entered.isEmpty()) {
            result = (flags & 0x01) != 0 ? 17 : 4;
        } else if (pinKey == null || entered.length() < minLength || entered.length() > maxLength) {
            result = 16;
        } else {
            result = 0;
        }
        byte[] quit = new byte[result == 0 ? 12 : 4];
        quit[0] = 0x03;
        quit[1] = (byte) result;
        if (result == 0) {
            quit[2] = (byte) entered.length();
            quit[3] = 8;
            System.arraycopy(des(pinKey, pinBlock(entered, accountNumber), true), 0, quit, 4, 8);
        }
        screen.show(quit);
        return result;
    }

    /** ISO 9564 format 0: the PIN field XOR the 12 rightmost PAN digits before the check digit. */
    private static byte[] pinBlock(String pin, String accountNumber) {
        StringBuilder pinField = new StringBuilder(String.format("0%X%s", pin.length(), pin));
        while (pinField.length() < 16) {
            pinField.append('F');
        }
        String digits = accountNumber == null ? "" : accountNumber.replaceAll("[^0-9]", "");
        String account = digits.length() > 12 ? digits.substring(digits.length() - 13, digits.length() - 1) : digits;
        String panField = "0000000000000000".substring(account.length()) + account;
        byte[] block = new byte[8];
        for (int i = 0; i < 8; i++) {
            block[i] = (byte) (Integer.parseInt(pinField.substring(2 * i, 2 * i + 2), 16)
                    ^ Integer.parseInt(panField.substring(2 * i, 2 * i + 2), 16));
        }
        return block;
    }
}

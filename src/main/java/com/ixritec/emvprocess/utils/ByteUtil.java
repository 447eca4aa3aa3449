/*
 * Static helpers with no shared state. ascii2Bcd is built on hexString2Bytes, and str2HexStr on
 * bytes2HexString.
 */
package com.ixritec.emvprocess.utils;

import java.nio.charset.StandardCharsets;

/**
 * Byte and hex-text conversions used by the EMV process. Hex text is upper case, two characters
 * per byte, with no separators.
 */
public class ByteUtil {

    /**
     * Null gives an empty string here, while hexString2Bytes gives null for null.
     */
    public static String bytes2HexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Each byte is split into its high and low four bits, masked to 0 to 15, so the
            // negative byte -1 still gives "FF".
            builder.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0x0F, 16)));
            builder.append(Character.toUpperCase(Character.forDigit(b & 0x0F, 16)));
        }
        return builder.toString();
    }

    /**
     * An odd-length text gets a leading 0, so "123" becomes 01 23. Null gives null.
     */
    public static byte[] hexString2Bytes(String hex) {
        if (hex == null) {
            return null;
        }
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            // Each pair of characters is parsed in base 16, so a non-hex character throws
            // NumberFormatException. A value above 127 is narrowed to a negative byte.
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    /**
     * Digit text packed two digits a byte, as hexString2Bytes: "A000000004" becomes A0 00 00 00 04.
     */
    public static byte[] ascii2Bcd(String ascii) {
        return hexString2Bytes(ascii);
    }

    /**
     * The bytes as single-byte characters, as track data and tag 57 text come from the card.
     */
    public static String fromBytes(byte[] data) {
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    public static String fromUtf8(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The hex text of each character's code: "00" becomes "3030".
     */
    public static String str2HexStr(String str) {
        // ISO-8859-1 turns each character below 256 into one byte of the same value.
        return str == null ? "" : bytes2HexString(str.getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Least significant byte first, as TransAmount's five-byte form: 0x01020304 becomes 04 03 02 01.
     */
    public static byte[] int2Bytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /**
     * Upper-case hex without a prefix, at least two digits: 0x0B01 becomes "0B01".
     */
    public static String intToHexString(int value) {
        String hex = Integer.toHexString(value).toUpperCase();
        // A negative value gives eight digits in two's complement, so -1 becomes "FFFFFFFF".
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }
}

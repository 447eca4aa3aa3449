/*
 * Converts between byte arrays and upper-case hex text and cuts ranges out of byte arrays. Every
 * hex reader here funnels into hexString2Bytes, so they all share its padding and parsing rules,
 * and a null input gives null.
 */
package com.valvoria.common.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Hex and byte-array conversions. Hex output is upper case; hex input may be either case.
 */
public class ByteUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String bytes2HexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The byte is sign-extended when shifted, so the 0x0F mask is needed: 0xAB (-85)
            // shifted right by 4 is -6, and masking leaves 10, giving 'A'.
            chars[2 * i] = HEX[(bytes[i] >> 4) & 0x0F];
            chars[2 * i + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * An odd number of digits is read as if it had a leading 0.
     */
    public static byte[] hexString2Bytes(String hex) {
        if (hex == null) {
            return null;
        }
        // Padding on the left keeps the last digit in the low nibble: "ABC" becomes "0ABC", which
        // gives the bytes 0x0A and 0xBC.
        String text = hex.length() % 2 == 0 ? hex : "0" + hex;
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // A pair that is not hex makes Integer.parseInt throw NumberFormatException, and no
            // partial result is returned.
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static byte[] hexStringToByteArray(String hex) {
        return hexString2Bytes(hex);
    }

    public static byte[] hexToBytes(String hex) {
        return hexString2Bytes(hex);
    }

    /**
     * The bytes from index start up to, not including, index end.
     */
    public static byte[] subBytes(byte[] bytes, int start, int end) {
        return Arrays.copyOfRange(bytes, start, end);
    }

    /**
     * Reads hex as text, one character a byte: "414243" gives "ABC".
     */
    public static String convertHexToString(String hex) {
        // ISO-8859-1 maps each byte value from 0 to 255 to the character with the same code, so no
        // byte is lost or merged.
        return new String(hexString2Bytes(hex), StandardCharsets.ISO_8859_1);
    }
}

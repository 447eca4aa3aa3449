/*
 * Each byte, negative ones too, gives exactly two upper-case hex digits.
 */
package sdk4.jalrarix.libemvbinder.utils;

/**
 * Stand-in for the payment terminal's SDK (the device is not rebuilt; see README): hex text of
 * bytes, upper case.
 */
public class HEX {
    public static String bytesToHex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }
}

package jalrarix.sdk4.libbasebinder;

/**
 * Stand-in for the payment terminal's SDK (the device is not rebuilt; see README): hex text of
 * bytes, upper case, two characters a byte.
 */
public class HEX {
    public static String bytesToHex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }

    public static byte[] hexToBytes(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}

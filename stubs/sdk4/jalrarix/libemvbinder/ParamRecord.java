/*
 * Values are kept as text in insertion order. parse splits each line at its first '=' and skips
 * any line where the '=' is missing or comes first.
 */
package sdk4.jalrarix.libemvbinder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import sdk4.jalrarix.libemvbinder.utils.HEX;

/**
 * Stand-in for the payment terminal's SDK (the device is not rebuilt; see README):
 * the named values of one of the EMV service's parameter records (AID, terminal parameters, CAPK, ...), sent to the
 * service as "name=value" lines, byte arrays as hex; each setter sets the value of its name.
 */
public abstract class ParamRecord {
    private final Map<String, String> values = new LinkedHashMap<>();

    void put(String name, Object value) {
        values.put(name, value instanceof byte[] ? HEX.bytesToHex((byte[]) value) : String.valueOf(value));
    }

    String get(String name) {
        return values.get(name);
    }

    public byte[] toByteArray() {
        StringBuilder lines = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            lines.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        return lines.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String print() {
        return values.toString();
    }

    /** The values of a record sent by toByteArray. */
    public static Map<String, String> parse(byte[] data) {
        Map<String, String> record = new LinkedHashMap<>();
        for (String line : new String(data, StandardCharsets.UTF_8).split("\n")) {
            int equals = line.indexOf('=');
            if (equals > 0) {
                record.put(line.substring(0, equals), line.substring(equals + 1));
            }
        }
        return record;
    }
}

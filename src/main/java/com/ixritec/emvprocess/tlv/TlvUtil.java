/*
 * Thin helpers that build one TLV from a numeric tag and hex value, and parse a TLV byte run into
 * a tag-to-value map of hex strings while logging the input and each entry.
 */
package com.ixritec.emvprocess.tlv;

import com.ixritec.emvprocess.Logger;
import com.ixritec.emvprocess.utils.ByteUtil;

import java.io.IOException;
import java.util.Map;

public class TlvUtil {

    public static byte[] pack(int t, String v) {
        byte[] buffer = new BerTlvBuilder().addHex(new BerTag(t), v).buildArray();
        return buffer;
    }

    public static Map<String,String> unPack(byte[] data) throws IOException {
        Logger.log("data = " + ByteUtil.bytes2HexString(data));
        TLVItem ber = new TLVItem();
        // Parsing stops quietly at the first truncated or empty item, so the map may be partial.
        Map<String,String> map = ber.decodeToMap(data);
        for(Map.Entry<String, String> entry : map.entrySet()) {
            Logger.log("TAG[" + entry.getKey() + "] -- VALUE[" + entry.getValue()+"]");
        }
        return map;
    }
}

/*
 * Turns the host's download text into Capk and Aid lists. For the text form,
 * parseTildeDelimitedTLVData splits the input into records of tag items, and toMap collects each
 * record by tag. The CAPK reader feeds that map straight into Capk.Builder. The AID reader first
 * renames the text tags to EMV tags through AID_TAGS and packs them for TLVUtil. The POSVAS
 * readers only drop empty pieces with records() and hand the hex strings to TLVUtil. Every method
 * is static and no state is kept between calls.
 */
package com.valvoria.common.utils;

import com.valvoria.common.emv.card.models.Aid;
import com.valvoria.common.emv.card.models.Capk;
import com.valvoria.common.emv.card.models.NibssTLV;
import com.valvoria.common.emv.card.models.TLV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the host's parameter, CAPK and AID downloads (fields 62 and 63).
 * <p>
 * Text TLV: a two-character tag, a three-digit length and the value, repeated; "~" separates
 * records. Field 62 of the parameter download is one such record.
 * <p>
 * CAPK and AID downloads come in one of two forms, chosen by GlobalData.getEnv():
 * <ul>
 * <li>text TLV records (env true). A CAPK record: 31 RID, 32 key index, 33 modulus, 34 exponent,
 * 35 expiry date, 36 hash algorithm, 37 key algorithm, 38 check value. An AID record: 11 AID,
 * 12 selection flag, 13 version, 14 TAC default, 15 TAC online, 16 TAC denial, 17 floor limit,
 * 18 threshold, 19 maximum target percentage, 20 target percentage, 21 DDOL, 22 TDOL, 23 online
 * PIN, 24 contactless floor limit, 25 contactless transaction limit, 26 contactless CVM limit,
 * 27 electronic cash limit. Values are hex, as in the EMV tags they stand for.</li>
 * <li>EMV TLV (env false, "POSVAS"): each "~"-separated record is hex BER-TLV in the form of
 * ConstantUtils.CAPK_DATA and AID_DATA (tags 9F06, 9F22, DF02... and 9F06, DF01, 9F09...).</li>
 * </ul>
 */
public class NibssTLVUtil {

    /** Text TLV tag of an AID record, then the EMV tag it stands for. */
    private static final String[][] AID_TAGS = {{"11", "9F06"}, {"12", "DF01"}, {"13", "9F09"},
            {"14", "DF11"}, {"15", "DF12"}, {"16", "DF13"}, {"17", "9F1B"}, {"18", "DF15"}, {"19", "DF16"},
            {"20", "DF17"}, {"21", "DF14"}, {"22", "DF76"}, {"23", "DF18"}, {"24", "DF19"}, {"25", "DF20"},
            {"26", "DF21"}, {"27", "9F7B"}};

    /**
     * "03015201234567890123~04003060" gives two records, [03=201234567890123] and [04=060].
     */
    public static List<List<NibssTLV>> parseTildeDelimitedTLVData(String data) {
        List<List<NibssTLV>> records = new ArrayList<>();
        for (String record : data.split("~")) {
            List<NibssTLV> items = new ArrayList<>();
            int pos = 0;
            // Each item needs five characters for its tag and length, so a shorter tail is dropped
            // without notice. A non-digit length throws NumberFormatException, and a length
            // running past the record's end makes substring throw StringIndexOutOfBoundsException.
            while (pos + 5 <= record.length()) {
                int length = Integer.parseInt(record.substring(pos + 2, pos + 5));
                items.add(new NibssTLV(record.substring(pos, pos + 2), record.substring(pos + 5, pos + 5 + length)));
                // With "03015201234567890123", the tag is 03 and the length 015, the value is the
                // next 15 characters, and pos moves from 0 to 20, which ends the record.
                pos += 5 + length;
            }
            // A piece with no full item, such as the empty one between "~~", is skipped, so result
            // indexes need not match "~" positions.
            if (!items.isEmpty()) {
                records.add(items);
            }
        }
        return records;
    }

    public static List<Capk> getCapkStrAsCapkList(String data) {
        List<Capk> capks = new ArrayList<>();
        for (List<NibssTLV> record : parseTildeDelimitedTLVData(data)) {
            // If a tag repeats within a record, the later value wins, because toMap overwrites
            // earlier entries.
            Map<String, String> values = toMap(record);
            // RID, index, modulus, expiry and check value are passed even when absent, as null.
            // Tags 34, 36 and 37 are set only when present.
            Capk.Builder builder = new Capk.Builder(values.get("31"), values.get("32"), values.get("33"))
                    .validity(values.get("35"))
                    .capkCheckValue(values.get("38"));
            if (values.containsKey("34")) builder.capkExponent(values.get("34"));
            if (values.containsKey("36")) builder.capkHashAlgoIndex(values.get("36"));
            if (values.containsKey("37")) builder.capkAlgoIndex(values.get("37"));
            capks.add(builder.build());
        }
        return capks;
    }

    /**
     * Records stay as hex strings, and TLVUtil.fromStringToCapk reads them.
     */
    public static List<Capk> getCapkStrAsCapkListPOSVAS(String data) {
        return TLVUtil.fromStringToCapk(records(data));
    }

    /**
     * Each record is turned into EMV TLV and read by TLVUtil.fromStringToAid, which adds the
     * terminal and merchant values from GlobalData.
     */
    public static List<Aid> getAidStrAsAidList(String data) {
        List<Aid> aids = new ArrayList<>();
        for (List<NibssTLV> record : parseTildeDelimitedTLVData(data)) {
            Map<String, String> values = toMap(record);
            Map<String, String> emvTags = new HashMap<>();
            // The order string always lists all seventeen EMV tags, each followed by a comma, e.g.
            // "9F06,DF01,...,9F7B,", whether or not the record had them.
            StringBuilder order = new StringBuilder();
            for (String[] tags : AID_TAGS) {
                // A text tag missing from the record gives no map entry, and text tags outside
                // AID_TAGS are ignored.
                if (values.containsKey(tags[0])) {
                    emvTags.put(tags[1], values.get(tags[0]));
                }
                order.append(tags[1]).append(',');
            }
            aids.add(TLVUtil.fromStringToAid(TLV.pack(emvTags, order.toString())));
        }
        return aids;
    }

    public static List<Aid> getAidStrAsAidListPOSVAS(String data) {
        // As with CAPKs, the hex records go to TLVUtil unparsed.
        return TLVUtil.fromStringToAidList(records(data));
    }

    private static Map<String, String> toMap(List<NibssTLV> record) {
        Map<String, String> values = new HashMap<>();
        // put overwrites, so the last item with a given tag is the one kept.
        for (NibssTLV tlv : record) {
            values.put(tlv.getTag(), tlv.getValue());
        }
        return values;
    }

    private static String[] records(String data) {
        List<String> records = new ArrayList<>();
        for (String record : data.split("~")) {
            // Pieces are not parsed here; only empty ones are dropped, so "A~~B" gives [A, B].
            if (!record.isEmpty()) {
                records.add(record);
            }
        }
        return records.toArray(new String[0]);
    }
}

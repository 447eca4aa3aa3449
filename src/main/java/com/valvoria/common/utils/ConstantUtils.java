/*
 * Holds built-in EMV application entries, an empty CA key list and a currency-label map as static
 * data, all ready once the class has loaded.
 */
package com.valvoria.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Built-in EMV data, loaded together with the host's downloads (hex BER-TLV, one entry an item).
 */
public class ConstantUtils {

    /**
     * The applications every terminal accepts: Visa credit/debit, Mastercard credit/debit and
     * Verve; their other values come from GlobalData or the AID download.
     */
    public static final String[] AID_DATA = {
            "9F0607A0000000031010",
            "9F0607A0000000041010",
            "9F0607A0000003710001"
    };

    /**
     * No CA public key is built in: the keys come from the host's CAPK download (field 63) and
     * from the KEYS/capks.json asset.
     */
    public static final String[] CAPK_DATA = {};

    /**
     * ISO 4217 numeric code to the currency shown on a balance.
     */
    public static final Map<String, String> ISO_CURRENCY_MAP = new HashMap<>();

    static {
        // Keys are three-digit text codes. Each label ends with a space, so an amount can be
        // appended directly after it, as in "USD " followed by the figure.
        ISO_CURRENCY_MAP.put("566", "NGN ");
        ISO_CURRENCY_MAP.put("840", "USD ");
        ISO_CURRENCY_MAP.put("826", "GBP ");
        ISO_CURRENCY_MAP.put("978", "EUR ");
    }
}

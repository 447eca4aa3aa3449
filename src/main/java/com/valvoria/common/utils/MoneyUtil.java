/*
 * Formats an amount held in minor units as two-decimal text with thousands grouping, for display.
 */
package com.valvoria.common.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MoneyUtil {

    /**
     * Minor units to text with two decimals and thousands separators: 123456 gives "1,234.56".
     */
    public static String kobo2Naira(long kobo) {
        // US symbols keep the comma for grouping and the dot for decimals on any device locale,
        // and negatives keep their sign: -5 gives "-0.05".
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US))
                .format(BigDecimal.valueOf(kobo, 2));
    }
}

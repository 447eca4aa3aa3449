/*
 * Account types, each carrying a two-digit code that toString returns, so SAVINGS prints as "10".
 */
package com.valvoria.common.emv.card.types;

public enum CardAccountType {
    DEFAULT("00"),
    SAVINGS("10"),
    CURRENT("20"),
    CREDIT("30");

    private final String val;

    CardAccountType(String val) {
        this.val = val;
    }

    @Override
    public String toString() {
        return val;
    }
}

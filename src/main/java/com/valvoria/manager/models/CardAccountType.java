package com.valvoria.manager.models;

/**
 * <pre>
 * The enum provides the card account type.
 * </pre>
 */
public enum CardAccountType {
    /**
     * toString returns the two-digit code, not the name, e.g. SAVINGS prints as "10"; use name()
     * when the constant name is needed.
     */
    DEFAULT("00"),
    SAVINGS("10"),
    CURRENT("20"),
    CREDIT("30");

    private final String val;

    CardAccountType(String val) {
        this.val = val;
    }

    /**
     * Overridden so string concatenation yields the account type code.
     */
    @Override
    public String toString() {
        return val;
    }
}

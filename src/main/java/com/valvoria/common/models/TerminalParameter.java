/*
 * Gathers everything a terminal is configured with: its identity and zmk values, a nested
 * NetworkParameter, merchant and acquirer details, and card and currency settings as strings. It
 * also holds two flags, timing and retention counts in minutes, days or seconds, and a batch
 * cut-off string. Values flow one way: Builder collects them, build() passes the builder to the
 * constructor, the constructor copies each into a final field, and getters expose them. The
 * Builder constructor requires terminal id, zmk, zmk check digit, network parameter and merchant
 * name. Everything else is optional and keeps Java's default when no setter is called.
 */
package com.valvoria.common.models;

/**
 * TerminalParameter
 */
public class TerminalParameter {

    /**
     * This and the next four fields are set only through the Builder constructor, so every
     * instance has them assigned, though null is not rejected.
     */
    protected final String zmk;
    protected final String zmkCheckDigit;
    protected final String terminalId;
    /**
     * Holds the same NetworkParameter object handed to the builder, not a copy; since its fields
     * are final, terminals sharing one cannot alter it for each other.
     */
    protected final NetworkParameter networkParameter;
    protected final String merchantName;
    /**
     * This and every field below are optional: each is null, false or 0 unless the matching
     * builder setter ran before build().
     */
    protected final String acquirerId;
    protected final String transactionCurrency;
    protected final String posDataCode;
    protected final String iccData;
    protected final String ptspName;
    protected final String posApplicationName;

    /**
     * Stored as raw strings; no format, length or content is checked anywhere in this class.
     */
    protected final String terminalType;
    protected final String terminalCapabilities;
    protected final String additionalTerminalCapabilities;
    protected final String referenceCurrencyCode;
    protected final String transactionCurrencyExponent;
    protected final String referenceCurrencyExponent;
    protected final String referenceCurrencyConversion;

    protected final String defaultTDOL;
    protected final String defaultDDOL;
    protected final String termTransQuali;

    /**
     * Both flags are false when their setters are not called.
     */
    protected final boolean forcedOnline;
    protected final boolean supportPSESelection;

    /**
     * Stored as given and left at 0 when checkKeyDownloadIntervalInMin is not called; no range is
     * enforced, so a negative value passes through.
     */
    protected final int checkKeyDownloadIntervalInMin;
    protected final int keyDownloadIntervalInMin; // Key download interval in minutes
    protected final int keyDownloadTimeInMin; // Time to download the key in minutes
    protected final int transactionNotifyRetryTimeInMin; // Time interval in minutes between transaction notification retry
    protected final int reversalRetryTimeInMin; // Time interval in minutes between reversal retry

    /**
     * Retention counts in days and a page timer in seconds; as with the minute values, no lower or
     * upper bound is applied, so whoever reads them decides what 0 or a negative number means.
     */
    protected final int transactionNotifyRetentionInDays;
    protected final int reversalRetentionInDays;
    protected final int pageTimerInSec;

    /**
     * Kept as an unparsed string, so any time format the caller picks is stored as is; null when
     * batchCutOffTime is not called.
     */
    protected final String batchCutOffTime;

    /**
     * Public, so code holding a Builder can call it instead of build() with the same result. It
     * reads the builder's fields at this moment, so later builder changes do not reach this
     * instance.
     */
    public TerminalParameter(Builder builder) {
        this.zmk = builder.zmk;
        this.zmkCheckDigit = builder.zmkCheckDigit;
        this.terminalId = builder.terminalId;
        this.networkParameter = builder.networkParameter;
        this.merchantName = builder.merchantName;
        this.acquirerId = builder.acquirerId;
        this.transactionCurrency = builder.transactionCurrency;
        this.posDataCode = builder.posDataCode;
        this.iccData = builder.iccData;
        this.ptspName = builder.ptspName;
        this.posApplicationName = builder.posApplicationName;
        this.terminalType = builder.terminalType;
        this.terminalCapabilities = builder.terminalCapabilities;
        this.additionalTerminalCapabilities = builder.additionalTerminalCapabilities;
        this.referenceCurrencyCode = builder.referenceCurrencyCode;
        this.transactionCurrencyExponent = builder.transactionCurrencyExponent;
        this.referenceCurrencyExponent = builder.referenceCurrencyExponent;
        this.referenceCurrencyConversion = builder.referenceCurrencyConversion;
        this.defaultTDOL = builder.defaultTDOL;
        this.defaultDDOL = builder.defaultDDOL;
        this.termTransQuali = builder.termTransQuali;
        this.forcedOnline = builder.forcedOnline;
        this.supportPSESelection = builder.supportPSESelection;
        this.checkKeyDownloadIntervalInMin = builder.checkKeyDownloadIntervalInMin;
        this.keyDownloadIntervalInMin = builder.keyDownloadIntervalInMin;
        this.keyDownloadTimeInMin = builder.keyDownloadTimeInMin;
        this.transactionNotifyRetryTimeInMin = builder.transactionNotifyRetryTimeInMin;
        this.reversalRetryTimeInMin = builder.reversalRetryTimeInMin;
        this.transactionNotifyRetentionInDays = builder.transactionNotifyRetentionInDays;
        this.reversalRetentionInDays = builder.reversalRetentionInDays;
        this.pageTimerInSec = builder.pageTimerInSec;
        this.batchCutOffTime = builder.batchCutOffTime;
    }

    /**
     * Getters return the stored values directly; for strings and the NetworkParameter this is the
     * same reference that was passed to the builder.
     */
    public String getTerminalId() {
        return terminalId;
    }

    public NetworkParameter getNetworkParameter() {
        return networkParameter;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getAcquirerId() {
        return acquirerId;
    }

    public String getTransactionCurrency() {
        return transactionCurrency;
    }

    public String getPosDataCode() {
        return posDataCode;
    }

    public String getIccData() {
        return iccData;
    }

    public String getPtspName() {
        return ptspName;
    }

    public String getPosApplicationName() {
        return posApplicationName;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public String getTerminalCapabilities() {
        return terminalCapabilities;
    }

    public String getAdditionalTerminalCapabilities() {
        return additionalTerminalCapabilities;
    }

    public String getReferenceCurrencyCode() {
        return referenceCurrencyCode;
    }

    public String getTransactionCurrencyExponent() {
        return transactionCurrencyExponent;
    }

    public String getReferenceCurrencyExponent() {
        return referenceCurrencyExponent;
    }

    public String getReferenceCurrencyConversion() {
        return referenceCurrencyConversion;
    }

    public String getDefaultTDOL() {
        return defaultTDOL;
    }

    public String getDefaultDDOL() {
        return defaultDDOL;
    }

    public String getTermTransQuali() {
        return termTransQuali;
    }

    public int getKeyDownloadIntervalInMin() {
        return keyDownloadIntervalInMin;
    }

    public int getKeyDownloadTimeInMin() {
        return keyDownloadTimeInMin;
    }

    public int getTransactionNotifyRetryTimeInMin() {
        return transactionNotifyRetryTimeInMin;
    }

    public int getReversalRetryTimeInMin() {
        return reversalRetryTimeInMin;
    }

    public int getTransactionNotifyRetentionInDays() {
        return transactionNotifyRetentionInDays;
    }

    public int getReversalRetentionInDays() {
        return reversalRetentionInDays;
    }

    public int getPageTimerInSec() {
        return pageTimerInSec;
    }

    public boolean isForcedOnline() {
        return forcedOnline;
    }

    public boolean isSupportPSESelection() {
        return supportPSESelection;
    }

    public int getCheckKeyDownloadIntervalInMin() {
        return checkKeyDownloadIntervalInMin;
    }

    public String getZmk() {
        return zmk;
    }

    public String getZmkCheckDigit() {
        return zmkCheckDigit;
    }

    /**
     * Returns null when the builder never set a cut-off time.
     */
    public String getBatchCutOffTime() {
        return batchCutOffTime;
    }

    public static class Builder {
        /**
         * Optional values; a setter may be called any number of times in any order, and only the
         * last value before build() is used.
         */
        private String acquirerId;
        private String transactionCurrency;
        private String posDataCode;
        private String iccData;
        private String ptspName;
        private String posApplicationName;
        private String terminalType;
        private String terminalCapabilities;
        private String additionalTerminalCapabilities;
        private String referenceCurrencyCode;
        private String transactionCurrencyExponent;
        private String referenceCurrencyExponent;
        private String referenceCurrencyConversion;

        private String defaultTDOL;
        private String defaultDDOL;
        private String termTransQuali;
        private boolean forcedOnline;
        private boolean supportPSESelection;

        /**
         * Timing values kept as int with no checks; an unset one reaches the built object as 0, so
         * omitting pageTimerInSec(...) makes getPageTimerInSec() return 0.
         */
        private int checkKeyDownloadIntervalInMin;
        private int keyDownloadIntervalInMin;
        private int keyDownloadTimeInMin;
        private int transactionNotifyRetryTimeInMin;
        private int reversalRetryTimeInMin;
        private int transactionNotifyRetentionInDays;
        private int reversalRetentionInDays;
        private int pageTimerInSec;

        /**
         * Final fields assigned only by the constructor below, so these five cannot change once
         * the builder exists.
         */
        private final String terminalId;
        private final String zmk;
        private final String zmkCheckDigit;
        private final NetworkParameter networkParameter;
        private final String merchantName;

        /**
         * Unlike the other optional fields this one is protected rather than private, so a
         * subclass or same-package code can assign it directly without going through the
         * batchCutOffTime setter.
         */
        protected String batchCutOffTime;

        /**
         * @param terminalId       the terminal id
         * @param zmk              the ZMK
         * @param zmkCheckDigit    the ZMK check digit
         * @param networkParameter the network connection parameters
         * @param merchantName     the merchant name
         */
        public Builder(String terminalId, String zmk, String zmkCheckDigit, NetworkParameter networkParameter, String merchantName) {
            // Stores the five required values without checks; a null here reaches the built
            // TerminalParameter unchanged.
            this.terminalId = terminalId;
            this.zmk = zmk;
            this.zmkCheckDigit = zmkCheckDigit;
            this.networkParameter = networkParameter;
            this.merchantName = merchantName;
        }


        /**
         * Each setter assigns one field and returns this, so calls chain, e.g. new
         * Builder(...).acquirerId(a).transactionCurrency(c).build().
         */
        public Builder acquirerId(String acquirerId) {
            this.acquirerId = acquirerId;
            return this;
        }

        public Builder transactionCurrency(String transactionCurrency) {
            this.transactionCurrency = transactionCurrency;
            return this;
        }

        public Builder posDataCode(String posDataCode) {
            this.posDataCode = posDataCode;
            return this;
        }

        public Builder iccData(String iccData) {
            this.iccData = iccData;
            return this;
        }

        public Builder ptspName(String ptspName) {
            this.ptspName = ptspName;
            return this;
        }

        public Builder posApplicationName(String posApplicationName) {
            this.posApplicationName = posApplicationName;
            return this;
        }

        public Builder terminalType(String terminalType) {
            this.terminalType = terminalType;
            return this;
        }

        public Builder terminalCapabilities(String terminalCapabilities) {
            this.terminalCapabilities = terminalCapabilities;
            return this;
        }

        public Builder additionalTerminalCapabilities(String additionalTerminalCapabilities) {
            this.additionalTerminalCapabilities = additionalTerminalCapabilities;
            return this;
        }

        public Builder referenceCurrencyCode(String referenceCurrencyCode) {
            this.referenceCurrencyCode = referenceCurrencyCode;
            return this;
        }

        public Builder transactionCurrencyExponent(String transactionCurrencyExponent) {
            this.transactionCurrencyExponent = transactionCurrencyExponent;
            return this;
        }

        public Builder referenceCurrencyExponent(String referenceCurrencyExponent) {
            this.referenceCurrencyExponent = referenceCurrencyExponent;
            return this;
        }

        public Builder referenceCurrencyConversion(String referenceCurrencyConversion) {
            this.referenceCurrencyConversion = referenceCurrencyConversion;
            return this;
        }

        public Builder defaultTDOL(String defaultTDOL) {
            this.defaultTDOL = defaultTDOL;
            return this;
        }

        public Builder defaultDDOL(String defaultDDOL) {
            this.defaultDDOL = defaultDDOL;
            return this;
        }

        public Builder termTransQuali(String termTransQuali) {
            this.termTransQuali = termTransQuali;
            return this;
        }

        /**
         * Boolean setters follow the same pattern; passing false gives the same result as not
         * calling them.
         */
        public Builder forcedOnline(boolean forcedOnline) {
            this.forcedOnline = forcedOnline;
            return this;
        }

        public Builder supportPSESelection(boolean supportPSESelection) {
            this.supportPSESelection = supportPSESelection;
            return this;
        }

        /**
         * The order of the timing setters does not matter, since each writes an independent field;
         * keyDownloadIntervalInMin and checkKeyDownloadIntervalInMin set two separate values.
         */
        public Builder keyDownloadIntervalInMin(int keyDownloadIntervalInMin) {
            this.keyDownloadIntervalInMin = keyDownloadIntervalInMin;
            return this;
        }

        public Builder checkKeyDownloadIntervalInMin(int checkKeyDownloadIntervalInMin) {
            this.checkKeyDownloadIntervalInMin = checkKeyDownloadIntervalInMin;
            return this;
        }

        public Builder keyDownloadTimeInMin(int keyDownloadTimeInMin) {
            this.keyDownloadTimeInMin = keyDownloadTimeInMin;
            return this;
        }

        public Builder transactionNotifyRetryTimeInMin(int transactionNotifyRetryTimeInMin) {
            this.transactionNotifyRetryTimeInMin = transactionNotifyRetryTimeInMin;
            return this;
        }

        public Builder reversalRetryTimeInMin(int reversalRetryTimeInMin) {
            this.reversalRetryTimeInMin = reversalRetryTimeInMin;
            return this;
        }

        public Builder transactionNotifyRetentionInDays(int transactionNotifyRetentionInDays) {
            this.transactionNotifyRetentionInDays = transactionNotifyRetentionInDays;
            return this;
        }

        public Builder reversalRetentionInDays(int reversalRetentionInDays) {
            this.reversalRetentionInDays = reversalRetentionInDays;
            return this;
        }

        /**
         * Takes seconds, unlike the minute-based setters above.
         */
        public Builder pageTimerInSec(int pageTimerInSec) {
            this.pageTimerInSec = pageTimerInSec;
            return this;
        }

        public Builder batchCutOffTime(String batchCutOffTime) {
            this.batchCutOffTime = batchCutOffTime;
            return this;
        }

        /**
         * Every call creates a fresh instance from the current builder state, so one builder can
         * act as a template: build, change pageTimerInSec from 30 to 60, build again, and the two
         * objects report 30 and 60.
         */
        public TerminalParameter build() {
            return new TerminalParameter(this);
        }
    }
}

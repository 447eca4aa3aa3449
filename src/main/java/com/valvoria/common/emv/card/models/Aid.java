/*
 * Gathers one EMV application's settings into an object that only the nested Builder can create.
 * The private constructor fixes the AID, each Builder method sets one other field and returns the
 * Builder for chaining, and build returns the very instance being filled. Identity rests on the
 * AID alone, so two Aids with the same AID but different limits are equal, and a set keeps
 * whichever was added first. Getters return the stored strings unchanged; nothing checks their
 * length or hex format.
 */
package com.valvoria.common.emv.card.models;

/**
 * EMV application (AID) settings: the card application's own data (selection flag, version, TACs,
 * limits, DOLs) and the terminal and merchant data sent with it. All values are hex or digit
 * strings as the kernel takes them; a value left unset is null.
 */
public class Aid {

    /**
     * This is the only final field. It is fixed at construction and is the sole input to equals
     * and hashCode.
     */
    private final String aid;
    /**
     * The card application fields below stay null until their Builder method runs. Calling a
     * method again replaces the earlier value.
     */
    private String selAppIdFlag;
    private String version;
    private String tacDefault;
    private String tacOnline;
    private String tacDenial;
    /**
     * Limits and target percentages are kept as strings, so no numeric parsing or rounding happens
     * here. Any conversion is up to the code that reads them.
     */
    private String floorLimit;
    private String threshold;
    private String maxTargetPer;
    private String targetPer;
    /**
     * Each DOL is held as one string, passed on as the kernel expects.
     */
    private String ddol;
    private String tdol;
    private String onlinePin;
    /**
     * The contactless limits are separate fields from floorLimit above, so one can be set without
     * the other.
     */
    private String terminalElectronicCashLimit;
    private String contactlessFloorLimit;
    private String contactlessTransLimit;
    private String contactlessCvmLimit;
    /**
     * Currency data is set per application. Parameter holds related values as ints, and these are
     * strings.
     */
    private String transactionCurrencyCode;
    private String transactionCurrencyExponent;
    private String transactionReferenceCurrencyCode;
    private String transactionReferenceCurrencyExponent;
    private String currencyConversionFactor;
    /**
     * The merchant values are stored per Aid, so each application carries its own copy.
     */
    private String merchantCategoryCode;
    private String merchantIdentifier;
    private String merchantNameLocation;
    /**
     * Terminal values are set per Aid too. Building several Aids means passing them to each
     * Builder.
     */
    private String terminalSerialNo;
    private String terminalIdentification;
    private String terminalCapabilities;
    private String additionalTerminalCapabilities;
    private String posEntryMode;
    private String terminalCountryCode;
    private String terminalType;
    private String terminalTranQualifiers;
    /**
     * The last optional field. Like the rest, it is read only through its getter.
     */
    private String acquirerId;

    /**
     * Private, so an Aid comes only from Builder, which always supplies the AID argument, even a
     * null one.
     */
    private Aid(String aid) {
        this.aid = aid;
    }

    /**
     * The key value used by equals and hashCode.
     */
    public String getAid() {
        return aid;
    }

    public String getSelAppIdFlag() {
        return selAppIdFlag;
    }

    public String getVersion() {
        return version;
    }

    public String getTacDefault() {
        return tacDefault;
    }

    public String getTacOnline() {
        return tacOnline;
    }

    public String getTacDenial() {
        return tacDenial;
    }

    public String getFloorLimit() {
        return floorLimit;
    }

    public String getThreshold() {
        return threshold;
    }

    public String getMaxTargetPer() {
        return maxTargetPer;
    }

    public String getTargetPer() {
        return targetPer;
    }

    public String getDdol() {
        return ddol;
    }

    public String getTdol() {
        return tdol;
    }

    public String getOnlinePin() {
        return onlinePin;
    }

    public String getTerminalElectronicCashLimit() {
        return terminalElectronicCashLimit;
    }

    public String getContactlessFloorLimit() {
        return contactlessFloorLimit;
    }

    public String getContactlessTransLimit() {
        return contactlessTransLimit;
    }

    public String getContactlessCvmLimit() {
        return contactlessCvmLimit;
    }

    public String getTransactionCurrencyCode() {
        return transactionCurrencyCode;
    }

    public String getTransactionCurrencyExponent() {
        return transactionCurrencyExponent;
    }

    public String getTransactionReferenceCurrencyCode() {
        return transactionReferenceCurrencyCode;
    }

    public String getTransactionReferenceCurrencyExponent() {
        return transactionReferenceCurrencyExponent;
    }

    public String getCurrencyConversionFactor() {
        return currencyConversionFactor;
    }

    public String getMerchantCategoryCode() {
        return merchantCategoryCode;
    }

    public String getMerchantIdentifier() {
        return merchantIdentifier;
    }

    public String getMerchantNameLocation() {
        return merchantNameLocation;
    }

    public String getTerminalSerialNo() {
        return terminalSerialNo;
    }

    public String getTerminalIdentification() {
        return terminalIdentification;
    }

    public String getTerminalCapabilities() {
        return terminalCapabilities;
    }

    public String getAdditionalTerminalCapabilities() {
        return additionalTerminalCapabilities;
    }

    public String getPosEntryMode() {
        return posEntryMode;
    }

    public String getTerminalCountryCode() {
        return terminalCountryCode;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public String getTerminalTranQualifiers() {
        return terminalTranQualifiers;
    }

    public String getAcquirerId() {
        return acquirerId;
    }

    /**
     * Two Aids are equal when their AID (tag 9F06) is, so a set holds one entry per application.
     */
    @Override
    public boolean equals(Object other) {
        // Fast path for the same instance.
        if (this == other) return true;
        // Requires the exact same class, so an instance of any other class, even one that extends
        // Aid, never equals an Aid.
        if (other == null || getClass() != other.getClass()) return false;
        // The comparison is null-safe: two Aids built with a null AID are equal, and a null never
        // equals a non-null.
        return aid != null ? aid.equals(((Aid) other).aid) : ((Aid) other).aid == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal AIDs give equal hashes, and a null AID hashes to 0.
        return aid != null ? aid.hashCode() : 0;
    }

    /**
     * Only the AID is required; every other value is optional.
     */
    public static class Builder {
        /**
         * The instance under construction. build returns this same object, so a setter called
         * after build still changes the Aid already handed out, and two build calls return one
         * shared object.
         */
        private final Aid aid;

        /**
         * The AID is stored as given, with no null or format check. Example: new
         * Aid.Builder(aidHex).version(v).tdol(t).build().
         */
        public Builder(String aid) {
            this.aid = new Aid(aid);
        }

        /**
         * Like every setter here, this stores the argument unchecked, null included, and returns
         * the same Builder for chaining.
         */
        public Builder selAppIdFlag(String selAppIdFlag) {
            aid.selAppIdFlag = selAppIdFlag;
            return this;
        }

        public Builder version(String version) {
            aid.version = version;
            return this;
        }

        public Builder tacDefault(String tacDefault) {
            aid.tacDefault = tacDefault;
            return this;
        }

        public Builder tacOnline(String tacOnline) {
            aid.tacOnline = tacOnline;
            return this;
        }

        public Builder tacDenial(String tacDenial) {
            aid.tacDenial = tacDenial;
            return this;
        }

        /**
         * The limit setters take strings, so the caller decides the digit or hex form the kernel
         * expects.
         */
        public Builder floorLimit(String floorLimit) {
            aid.floorLimit = floorLimit;
            return this;
        }

        public Builder threshold(String threshold) {
            aid.threshold = threshold;
            return this;
        }

        public Builder maxTargetPer(String maxTargetPer) {
            aid.maxTargetPer = maxTargetPer;
            return this;
        }

        public Builder targetPer(String targetPer) {
            aid.targetPer = targetPer;
            return this;
        }

        /**
         * Setting ddol or tdol to null clears a value set earlier in the same chain.
         */
        public Builder ddol(String ddol) {
            aid.ddol = ddol;
            return this;
        }

        public Builder tdol(String tdol) {
            aid.tdol = tdol;
            return this;
        }

        public Builder onlinePin(String onlinePin) {
            aid.onlinePin = onlinePin;
            return this;
        }

        public Builder terminalElectronicCashLimit(String terminalElectronicCashLimit) {
            aid.terminalElectronicCashLimit = terminalElectronicCashLimit;
            return this;
        }

        public Builder contactlessFloorLimit(String contactlessFloorLimit) {
            aid.contactlessFloorLimit = contactlessFloorLimit;
            return this;
        }

        public Builder contactlessTransLimit(String contactlessTransLimit) {
            aid.contactlessTransLimit = contactlessTransLimit;
            return this;
        }

        public Builder contactlessCvmLimit(String contactlessCvmLimit) {
            aid.contactlessCvmLimit = contactlessCvmLimit;
            return this;
        }

        /**
         * The currency setters are independent; setting a code does not fill its exponent.
         */
        public Builder transactionCurrencyCode(String transactionCurrencyCode) {
            aid.transactionCurrencyCode = transactionCurrencyCode;
            return this;
        }

        public Builder transactionCurrencyExponent(String transactionCurrencyExponent) {
            aid.transactionCurrencyExponent = transactionCurrencyExponent;
            return this;
        }

        public Builder transactionReferenceCurrencyCode(String transactionReferenceCurrencyCode) {
            aid.transactionReferenceCurrencyCode = transactionReferenceCurrencyCode;
            return this;
        }

        public Builder transactionReferenceCurrencyExponent(String transactionReferenceCurrencyExponent) {
            aid.transactionReferenceCurrencyExponent = transactionReferenceCurrencyExponent;
            return this;
        }

        public Builder currencyConversionFactor(String currencyConversionFactor) {
            aid.currencyConversionFactor = currencyConversionFactor;
            return this;
        }

        public Builder merchantCategoryCode(String merchantCategoryCode) {
            aid.merchantCategoryCode = merchantCategoryCode;
            return this;
        }

        public Builder merchantIdentifier(String merchantIdentifier) {
            aid.merchantIdentifier = merchantIdentifier;
            return this;
        }

        public Builder merchantNameLocation(String merchantNameLocation) {
            aid.merchantNameLocation = merchantNameLocation;
            return this;
        }

        /**
         * Terminal setters affect only this Aid, not other Aids built from other Builders.
         */
        public Builder terminalSerialNo(String terminalSerialNo) {
            aid.terminalSerialNo = terminalSerialNo;
            return this;
        }

        public Builder terminalIdentification(String terminalIdentification) {
            aid.terminalIdentification = terminalIdentification;
            return this;
        }

        public Builder terminalCapabilities(String terminalCapabilities) {
            aid.terminalCapabilities = terminalCapabilities;
            return this;
        }

        public Builder additionalTerminalCapabilities(String additionalTerminalCapabilities) {
            aid.additionalTerminalCapabilities = additionalTerminalCapabilities;
            return this;
        }

        public Builder posEntryMode(String posEntryMode) {
            aid.posEntryMode = posEntryMode;
            return this;
        }

        public Builder terminalCountryCode(String terminalCountryCode) {
            aid.terminalCountryCode = terminalCountryCode;
            return this;
        }

        public Builder terminalType(String terminalType) {
            aid.terminalType = terminalType;
            return this;
        }

        public Builder terminalTranQualifiers(String terminalTranQualifiers) {
            aid.terminalTranQualifiers = terminalTranQualifiers;
            return this;
        }

        public Builder acquirerId(String acquirerId) {
            aid.acquirerId = acquirerId;
            return this;
        }

        /**
         * No validation happens here; fields never set stay null.
         */
        public Aid build() {
            return aid;
        }
    }
}

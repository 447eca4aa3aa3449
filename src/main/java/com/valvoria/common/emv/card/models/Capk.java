/*
 * Immutable EMV CAPK record built through its nested Builder, which requires the application id,
 * key index and modulus up front and defaults the exponent and both algorithm indexes. Two records
 * are equal when only their appId and capkIndex match, so sets and map keys treat the pair as the
 * identity of a key. toString renders every field as an XML fragment tagged with EMV tag names.
 */
package com.valvoria.common.emv.card.models;

/**
 *  EMV CAPK
 *
 */

public class Capk {
    private final String appId;
    private final String capkIndex;
    private final String validity;
    private final String capkHashAlgoIndex;
    private final String capkAlgoIndex;
    private final String capkModulus;
    private final String capkExponent;
    private final String capkCheckValue;

    /**
     * Copies every builder field as is, so later changes to the builder do not affect this
     * instance; nothing is validated.
     */
    public Capk(Builder builder) {
        this.appId = builder.appId;
        this.capkIndex = builder.capkIndex;
        this.validity = builder.validity;
        this.capkHashAlgoIndex = builder.capkHashAlgoIndex;
        this.capkAlgoIndex = builder.capkAlgoIndex;
        this.capkModulus = builder.capkModulus;
        this.capkExponent = builder.capkExponent;
        this.capkCheckValue = builder.capkCheckValue;
    }

    ;

    public String getAppId() {
        return appId;
    }

    public String getCapkIndex() {
        return capkIndex;
    }

    public String getValidity() {
        return validity;
    }

    public String getCapkHashAlgoIndex() {
        return capkHashAlgoIndex;
    }

    public String getCapkAlgoIndex() {
        return capkAlgoIndex;
    }

    public String getCapkModulus() {
        return capkModulus;
    }

    public String getCapkExponent() {
        return capkExponent;
    }

    public String getCapkCheckValue() {
        return capkCheckValue;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        Capk capk = (Capk) other;

        // Compares appId and capkIndex null-safely; modulus, exponent, validity and the other
        // fields are ignored, so two records with the same appId and index but different moduli
        // are equal.
        if (appId != null ? !appId.equals(capk.appId) : capk.appId != null) return false;
        return capkIndex != null ? capkIndex.equals(capk.capkIndex) : capk.capkIndex == null;

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, which keeps equal objects hashing alike. With both
        // fields null the result is 17 * 31 * 31 = 16337.
        int result = 17;
        result = 31 * result + (appId != null ? appId.hashCode() : 0);
        result = 31 * result + (capkIndex != null ? capkIndex.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Null fields are printed as the text null inside their tags, and values are inserted
        // without escaping.
        return "<capk>\n" +
                "    <9F06>" + appId + "</9F06> <!--RID-->\n" +
                "    <9F22>" + capkIndex + "</9F22> <!--Public Key Index-->\n" +
                "    <DF02>" + capkModulus + "</DF02> <!--Public Key Moudle-->\n" +
                "    <DF03>" + capkCheckValue + "</DF03> <!--Public Key Check Value-->\n" +
                "    <DF04>" + capkExponent + "</DF04> <!--Public Key Exponent-->\n" +
                "    <DF05>" + validity + "</DF05> <!--Public Key Expired Date-->\n" +
                "    <DF06>" + capkHashAlgoIndex + "</DF06> <!--Public Key Hash Algorithm-->\n" +
                "    <DF07>" + capkAlgoIndex + "</DF07> <!--Public Key Algorithm-->\n" +
                "</capk>";
    }

    /**
     * Collects the required fields through the constructor and the optional ones through chained
     * setters, each of which returns this.
     */
    public static class Builder {
        private final String appId;
        private final String capkIndex;

        /**
         * Has no default, so the built record's validity is null unless validity() is called.
         */
        private String validity;

        private final String capkModulus;
        private String capkExponent;
        private String capkHashAlgoIndex;
        private String capkAlgoIndex;
        private String capkCheckValue;

        public Builder(final String appId, final String capkIndex, final String capkModulus) {
            this.appId = appId;
            this.capkIndex = capkIndex;
            this.capkModulus = capkModulus;
            // Defaults applied when the caller does not override them; capkCheckValue has none and
            // stays null.
            this.capkExponent = "03";
            this.capkHashAlgoIndex = "01";
            this.capkAlgoIndex = "01";

        }

        public Builder validity(String validity) {
            this.validity = validity;
            return this;
        }

        public Builder capkExponent(String capkExponent) {
            this.capkExponent = capkExponent;
            return this;
        }

        public Builder capkHashAlgoIndex(String capkHashAlgoIndex) {
            this.capkHashAlgoIndex = capkHashAlgoIndex;
            return this;
        }


        public Builder capkAlgoIndex(String capkAlgoIndex) {
            this.capkAlgoIndex = capkAlgoIndex;
            return this;
        }

        public Builder capkCheckValue(String capkCheckValue) {
            this.capkCheckValue = capkCheckValue;
            return this;
        }

        /**
         * Returns a new Capk each time, so one builder can produce several records that share its
         * current values.
         */
        public Capk build() {
            return new Capk(this);
        }
    }
}

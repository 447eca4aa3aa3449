/*
 * Immutable inputs for starting a transaction, assembled through the nested Builder. The account
 * type is fixed when the Builder is created, while amount, cashback amount and reference are
 * optional chained setters. build() copies the Builder's current values into a new object, so the
 * Builder can keep changing or be reused without affecting objects already built.
 */
package com.valvoria.common.transactions.models;

import com.valvoria.common.emv.card.types.CardAccountType;

public class TransactionParameter {

    private final CardAccountType cardAccountType;

    /**
     * Amounts are plain longs with no unit, sign or range check; an amount never set on the
     * Builder stays 0.
     */
    private final long amount;

    private final long cashbackAmount;

    /**
     * Stays null when the Builder's transactionReference was never called.
     */
    private final String transactionReference;

    /**
     * Public, so it can also be called directly with a Builder; a null builder throws
     * NullPointerException.
     */
    public TransactionParameter(Builder builder) {
        this.cardAccountType = builder.cardAccountType;
        this.amount = builder.amount;
        this.cashbackAmount = builder.cashbackAmount;
        this.transactionReference = builder.transactionReference;
    }

    public CardAccountType getCardAccountType() {
        return cardAccountType;
    }

    public long getAmount() {
        return amount;
    }

    public long getCashbackAmount() {
        return cashbackAmount;
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    public static class Builder {
        private final CardAccountType cardAccountType;

        private long amount;

        private long cashbackAmount;

        private String transactionReference;

        /**
         * The account type is required up front and cannot be changed on this Builder afterwards;
         * null is accepted as given.
         */
        public Builder(CardAccountType cardAccountType) {
            this.cardAccountType = cardAccountType;
        }

        public Builder amount(long amount) {
            this.amount = amount;
            return this;
        }

        public Builder cashbackAmount(long cashbackAmount) {
            this.cashbackAmount = cashbackAmount;
            return this;
        }

        public Builder transactionReference(String transactionReference) {
            this.transactionReference = transactionReference;
            return this;
        }

        public TransactionParameter build() {
            return new TransactionParameter(this);
        }
    }
}

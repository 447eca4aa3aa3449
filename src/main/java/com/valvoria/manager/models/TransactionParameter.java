/*
 * Carries one transaction's parameters: account type, amount, cashback amount and reference. It
 * translates them to and from the common-package TransactionParameter. Instances are assembled
 * through the nested Builder, which takes the account type up front and leaves the rest optional.
 * Both conversion directions map the account type enum by constant name and copy the other three
 * values unchanged.
 */
package com.valvoria.manager.models;

public class TransactionParameter {

    private final CardAccountType cardAccountType;
    private final long amount;
    private final long cashbackAmount;
    private final String transactionReference;

    /**
     * Reads every value from the builder, so callers normally reach it through build(). The fields
     * are final, so the object cannot change afterwards.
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

    /**
     * valueOf on the constant name throws IllegalArgumentException if this package's
     * CardAccountType has no constant of that name. A null account type in the source throws
     * NullPointerException.
     */
    public static TransactionParameter convert(com.valvoria.common.transactions.models.TransactionParameter details) {
        return new TransactionParameter.Builder(CardAccountType.valueOf(details.getCardAccountType().name()))
                .amount(details.getAmount())
                .cashbackAmount(details.getCashbackAmount())
                .transactionReference(details.getTransactionReference()).build();
    }

    /**
     * Mirror of the static convert, with the same by-name enum mapping and the same failure cases
     * in the other direction.
     */
    public com.valvoria.common.transactions.models.TransactionParameter convert() {
        return new com.valvoria.common.transactions.models.TransactionParameter.Builder(
                com.valvoria.common.emv.card.types.CardAccountType.valueOf(getCardAccountType().name())
        ).amount(this.getAmount())
                .cashbackAmount(this.getCashbackAmount())
                .transactionReference(this.getTransactionReference())
                .build();
    }

    /**
     * amount and cashbackAmount default to 0, and transactionReference to null, when their setters
     * are never called. Each setter returns the builder for chaining, and each build() call makes
     * a new object from the current values.
     */
    public static class Builder {
        private final CardAccountType cardAccountType;
        private long amount;
        private long cashbackAmount;
        private String transactionReference;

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

package com.valvoria.manager.models;

/**
 * <pre>
 * The class holds the available balance of the debit or credit card
 * </pre>
 */

public class Balance {


    /**
     * The amount string that represents the card's available balance.
     */
    protected String availableBalance;


    /**
     * The constructor accepts the balance amount string and initializes the available balance
     *
     * @param availableBalance the available balance in the card.
     */
    public Balance(String availableBalance) {
        // The string is stored as given; no parsing or validation of the amount is done here.
        this.availableBalance = availableBalance;
    }


    /**
     * This method returns the available balance in the debit or credit card
     *
     * @return the available balance in the card.
     */
    public String getAvailableBalance() {
        return availableBalance;
    }

    /**
     * Copies only the available balance string from the common model; a null argument throws
     * NullPointerException.
     */
    public static Balance convert(com.valvoria.common.transactions.models.Balance balance) {
        return new Balance(balance.getAvailableBalance());
    }
}

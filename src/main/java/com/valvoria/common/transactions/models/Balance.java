/*
 * Holds an available balance as an unparsed string; the constructor sets it and only a getter
 * reads it back.
 */
package com.valvoria.common.transactions.models;

public class Balance {

    protected String availableBalance;

    public Balance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }
}

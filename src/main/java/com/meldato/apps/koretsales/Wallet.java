/*
 * Holds one member's wallet figures read from a JSON object: the balance as a double, the used
 * share and the days left as ints. The no-argument constructor leaves all three at zero.
 */
package com.meldato.apps.koretsales;

import com.google.gson.JsonObject;

/**
 * The member's e-wallet: its balance and how much of the current subscription is left.
 */
public class Wallet {
    private double amount;
    /** Share of the subscription period already used, 0 to 100. */
    private int percentage;
    private int daysLeft;

    public Wallet() {
    }

    /**
     * Reads the keys amount, percentage and days_left. A missing key makes obj.get return null, so
     * the getAs call then throws NullPointerException.
     */
    public Wallet(JsonObject obj) {
        this.amount = obj.get("amount").getAsDouble();
        this.percentage = obj.get("percentage").getAsInt();
        this.daysLeft = obj.get("days_left").getAsInt();
    }

    public double getAmount() {
        return amount;
    }

    public int getPercentage() {
        return percentage;
    }

    public int getDaysLeft() {
        return daysLeft;
    }
}

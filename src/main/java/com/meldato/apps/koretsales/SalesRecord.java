/*
 * A plain mutable holder for one report line. It does no arithmetic, so the amount, quantities and
 * profit are only as consistent as the values set into them.
 */
package com.meldato.apps.koretsales;

/**
 * One product's line of a sales summary report.
 */
public class SalesRecord {
    /**
     * Numbers default to 0 and the product to an empty string, so an unset record reads as a blank
     * line of zeros rather than nulls.
     */
    private double amount;
    private String product = "";
    private int quantitySold;
    private int quantity;
    private double profit;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public int getQuantitySold() {
        return quantitySold;
    }

    public void setQuantitySold(int quantitySold) {
        this.quantitySold = quantitySold;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }
}

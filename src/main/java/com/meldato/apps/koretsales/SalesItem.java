/*
 * Holds one line together with its Stock. The price is stored as given and nothing here multiplies
 * it; a unit price of 500 and a quantity of 3 are set as 1500.0.
 */
package com.meldato.apps.koretsales;

/**
 * One line of a cart or an order. The price is the line total (unit price times quantity).
 */
public class SalesItem {
    private int id;
    private String itemName = "";
    private double price;
    private int quantity;
    /**
     * Defaults to an empty Stock, so getStock returns an object rather than null unless setStock
     * is given null.
     */
    private Stock stock = new Stock();

    public SalesItem() {
    }

    public SalesItem(int id, String itemName, double price, int quantity, Stock stock) {
        this.id = id;
        this.itemName = itemName;
        this.price = price;
        this.quantity = quantity;
        this.stock = stock;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    /**
     * The line as it goes into a "~"-joined list of lines: stock id, quantity and line total,
     * separated by ":".
     */
    @Override
    public String toString() {
        // An item with id 7, quantity 3 and total 1500.0 gives "7:3:1500.0"; the double prints
        // with its decimal part.
        return id + ":" + quantity + ":" + price;
    }
}

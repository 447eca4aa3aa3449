/*
 * Builds a batch either from a server JSON object or from a split text record. After that it is
 * read-only, except for the average cost, which can be replaced.
 */
package com.meldato.apps.koretsales;

import com.google.gson.JsonObject;

/**
 * A batch of a stock as bought in: its supplier, expiry date and average cost.
 */
public class Product {
    private int id;
    private String name = "";
    private double price;
    private int quantity;
    private String expiryDate = "";
    private String averageCost = "";
    private int stockid;
    private int shopid;
    private int supplierId;

    public Product() {
    }

    public Product(JsonObject obj) {
        // Every key below must be present: Gson's get returns null for a missing key and the call
        // after it then throws, so a partial object fails at construction.
        this.id = obj.get("product_id").getAsInt();
        this.name = obj.get("name").getAsString();
        this.price = obj.get("price").getAsDouble();
        this.quantity = obj.get("quantity").getAsInt();
        this.expiryDate = obj.get("expiry_date").getAsString();
        // Kept as the string received, not parsed, so its format is whatever the source sent.
        this.averageCost = obj.get("average_cost").getAsString();
        this.stockid = obj.get("stock_id").getAsInt();
        this.shopid = obj.get("shop_id").getAsInt();
        this.supplierId = obj.get("supplier_id").getAsInt();
    }

    /**
     * One "~"-separated record: id, name, price, quantity, expiry date, average cost, stock id,
     * shop id, supplier id.
     */
    public Product(String[] values) {
        this.id = AppHandler.toInt(values[0]);
        this.name = values[1];
        this.price = AppHandler.toDouble(values[2]);
        this.quantity = AppHandler.toInt(values[3]);
        this.expiryDate = values[4];
        this.averageCost = values[5];
        this.stockid = AppHandler.toInt(values[6]);
        this.shopid = AppHandler.toInt(values[7]);
        this.supplierId = AppHandler.toInt(values[8]);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getAverageCost() {
        return averageCost;
    }

    public void setAverageCost(String averageCost) {
        this.averageCost = averageCost;
    }

    public int getStockid() {
        return stockid;
    }

    public int getShopid() {
        return shopid;
    }

    public int getSupplierId() {
        return supplierId;
    }
}

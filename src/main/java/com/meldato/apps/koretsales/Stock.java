/*
 * Describes one stock item. It is built empty and filled by setters, or read from a server JSON
 * object or a split text record. The two reading constructors fill the same eight fields and leave
 * the rest at their defaults. toJsonString writes all thirteen fields under its own key names.
 */
package com.meldato.apps.koretsales;

import com.google.gson.JsonObject;

/**
 * A product or service on a shop's shelf: what it sells for and how many are left.
 */
public class Stock {
    private int id;
    private String name = "";
    private String department = "";
    private String category = "";
    private String subCategory = "";
    private double price;
    private int quantity;
    private int restockLevel;
    private String description = "";
    private String image = "";
    /**
     * Set only through setTaxRate; neither reading constructor fills it, so stocks built from the
     * server or from a record carry 0 here.
     */
    private double taxRate;
    private int shopid;
    private String measurement = "";

    public Stock() {
    }

    /** A stock or service of the server's lists (Config.stocksJson, Config.servicesJson). */
    public Stock(JsonObject obj) {
        // All eight keys are required, since a missing one makes get return null and the next call
        // throw. The server keys "stock_id", "restock_level" and "unit_measurement" differ from
        // the keys that toJsonString writes.
        this.id = obj.get("stock_id").getAsInt();
        this.name = obj.get("name").getAsString();
        this.price = obj.get("price").getAsDouble();
        this.quantity = obj.get("quantity").getAsInt();
        this.restockLevel = obj.get("restock_level").getAsInt();
        this.description = obj.get("description").getAsString();
        this.measurement = obj.get("unit_measurement").getAsString();
        this.shopid = obj.get("shop_id").getAsInt();
    }

    /**
     * One "~"-separated record: id, name, price, quantity, restock level, description,
     * measurement, shop id.
     */
    public Stock(String[] values) {
        this.id = AppHandler.toInt(values[0]);
        this.name = values[1];
        this.price = AppHandler.toDouble(values[2]);
        this.quantity = AppHandler.toInt(values[3]);
        this.restockLevel = AppHandler.toInt(values[4]);
        this.description = values[5];
        this.measurement = values[6];
        this.shopid = AppHandler.toInt(values[7]);
    }

    /** The keys EditStockActivity reads back. */
    public String toJsonString() {
        // Uses "id", "restockLevel" and "measurement" rather than the server's key names, so this
        // output cannot be passed back to Stock(JsonObject). A stock with id 3 and restock level 5
        // writes "id":3 and "restockLevel":5.
        JsonObject obj = new JsonObject();
        obj.addProperty("id", id);
        obj.addProperty("name", name);
        obj.addProperty("department", department);
        obj.addProperty("category", category);
        obj.addProperty("subCategory", subCategory);
        // Doubles are written as JSON numbers, so a price of 1500 appears as 1500.0 in the string.
        obj.addProperty("price", price);
        obj.addProperty("quantity", quantity);
        obj.addProperty("restockLevel", restockLevel);
        obj.addProperty("description", description);
        obj.addProperty("image", image);
        obj.addProperty("taxRate", taxRate);
        obj.addProperty("shopid", shopid);
        obj.addProperty("measurement", measurement);
        return obj.toString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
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

    public int getRestockLevel() {
        return restockLevel;
    }

    public void setRestockLevel(int restockLevel) {
        this.restockLevel = restockLevel;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public String getMeasurement() {
        return measurement;
    }

    public void setMeasurement(String measurement) {
        this.measurement = measurement;
    }
}

/*
 * Holds one warehouse distribution record as the server returns it, built field by field from a
 * Gson JsonObject. Timestamps are kept exactly as received; the adapter trims them for display.
 * toJsonString writes the same keys the JSON constructor reads, so its output can be read back by
 * that constructor.
 */
package com.meldato.apps.koretsales;

import com.google.gson.JsonObject;

public class WarehouseRecord {
    /**
     * All ints default to 0 and all strings to null when the no-argument constructor is used.
     */
    private int id, shopId, memberId, stockId, quantity;
    private String product, transRef, dateAdded, dateUpdated, shopName;

    public WarehouseRecord(){

    }

    /**
     * shopName is not among these arguments and stays null until setShopName is called.
     */
    public WarehouseRecord(int id, int shopId, int memberId, int stockId, int quantity, String product, String transRef, String dateAdded, String dateUpdated) {
        this.id = id;
        this.shopId = shopId;
        this.memberId = memberId;
        this.stockId = stockId;
        this.quantity = quantity;
        this.product = product;
        this.transRef = transRef;
        this.dateAdded = dateAdded;
        this.dateUpdated = dateUpdated;
    }

    /**
     * All keys must be present; only "quantity", "product" and "shop" may be JSON null. The first
     * two default to 0 and "", and a null shop leaves shopName null.
     */
    public WarehouseRecord(JsonObject json){
        // Gson's getAsInt also accepts a numeric string such as "12", while JSON null in any of
        // these int fields throws UnsupportedOperationException.
        this.id = json.get("id").getAsInt();
        this.shopId = json.get("shop_id").getAsInt();
        this.memberId = json.get("member_id").getAsInt();
        this.stockId = json.get("stock_id").getAsInt();
        this.quantity = json.get("quantity").isJsonNull() ? 0 : json.get("quantity").getAsInt();
        this.product = json.get("product").isJsonNull() ? "" : json.get("product").getAsString();
        // Kept as received; the adapter groups records by exact string equality of this value.
        this.transRef  = json.get("trans_ref").getAsString();
        this.dateAdded  = json.get("created_at").getAsString();
        this.dateUpdated  = json.get("updated_at").getAsString();
        this.shopName  = json.get("shop").isJsonNull() ? null : json.get("shop").getAsString();
    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getStockId() {
        return stockId;
    }

    public void setStockId(int stockId) {
        this.stockId = stockId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getTransRef() {
        return transRef;
    }

    public void setTransRef(String transRef) {
        this.transRef = transRef;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getDateUpdated() {
        return dateUpdated;
    }

    public void setDateUpdated(String dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    /**
     * Gson's addProperty turns a null string into JSON null. A record with no shop name therefore
     * writes "shop": null, which the JSON constructor accepts, and a null product comes back as ""
     * after reparsing.
     */
    public String toJsonString() {
        JsonObject obj = new JsonObject();
        obj.addProperty("id", id);
        obj.addProperty("shop_id", shopId);
        obj.addProperty("member_id", memberId);
        obj.addProperty("stock_id", stockId);
        obj.addProperty("quantity", quantity);
        obj.addProperty("product", product);
        obj.addProperty("trans_ref", transRef);
        obj.addProperty("created_at", dateAdded);
        obj.addProperty("updated_at", dateUpdated);
        obj.addProperty("shop", shopName);
        return obj.toString();
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}

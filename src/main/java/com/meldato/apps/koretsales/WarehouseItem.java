/*
 * Groups the warehouse records that share one transaction reference, together with the reference,
 * dates and shop name shown for the group. quantity is a running total kept by addRecord; for
 * example, adding records of 3 and 5 gives 8.
 */
package com.meldato.apps.koretsales;

import java.util.ArrayList;

public class WarehouseItem {
    private String transRef;
    private String dateAdded;
    private String dateUpdated;
    /**
     * Only addRecord and setQuantity change this. Passing a list to the four-argument constructor
     * or to setRecords leaves it at its previous value, not the sum of that list.
     */
    private int quantity;
    private ArrayList<WarehouseRecord> records = new ArrayList<>();
    private String shopName;

    public WarehouseItem(){

    }

    public WarehouseItem(String transRef, String dateAdded, String dateUpdated) {
        this.transRef = transRef;
        this.dateAdded = dateAdded;
        this.dateUpdated = dateUpdated;
    }

    public WarehouseItem(String transRef, String dateAdded, String dateUpdated, ArrayList<WarehouseRecord> records) {
        this.transRef = transRef;
        this.dateAdded = dateAdded;
        this.dateUpdated = dateUpdated;
        this.records = records;
    }

    public ArrayList<WarehouseRecord> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<WarehouseRecord> records) {
        this.records = records;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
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

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Appends the record and adds its quantity in one step, so records and quantity stay in step
     * as long as every record goes through here.
     */
    public void addRecord(WarehouseRecord record){
        records.add(record);
        quantity += record.getQuantity();
    }
}

/*
 * Holds the header figures of one completed sale together with its sold items, and turns the whole
 * order into a JSON string with Gson. Values come in through the constructors or setters and are
 * stored as given; nothing is checked or derived from the items here. Because the class is
 * Serializable, an order can be passed whole, and serializing one that has items needs SalesItem
 * to be serializable too.
 */
package com.meldato.apps.koretsales;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

public class SalesOrder implements Serializable {

    /**
     * The field initializers already give every field a default; this body sets the text fields to
     * empty strings again, and items stays an empty list.
     */
    public SalesOrder() {
        super();
        this.orderCode = "";
        this.paymentMethod = "";
        this.customer = "";
        this.salesDate = "";
        this.salesDate = "";
        this.cashier = "";
        this.cashier = "";

    }

    /**
     * Leaves items as the empty list from its initializer; fill it with addItem or setItems.
     * quantitySold and balance are taken as given and not checked against any items.
     */
    public SalesOrder(String orderCode, String paymentMethod, String customer, int quantitySold, double amount, double cashTendered,double balance,
                      double discount, String salesDate, String cashier) {
        this.orderCode = orderCode;
        this.paymentMethod = paymentMethod;
        this.customer = customer;
        this.quantitySold = quantitySold;
        this.amount = amount;
        this.cashTendered = cashTendered;
        this.balance = balance;
        this.discount = discount;
        this.salesDate = salesDate;
        this.cashier = cashier;

    }

    /**
     * Stores the given item list itself, so later changes to that list show in this order and in
     * toJsonString.
     */
    public SalesOrder(String orderCode, String paymentMethod, String customer, int quantitySold, double amount, double cashTendered,double balance,
                      double discount, String salesDate, String cashier, ArrayList<SalesItem> items) {
        this.orderCode = orderCode;
        this.paymentMethod = paymentMethod;
        this.customer = customer;
        this.quantitySold = quantitySold;
        this.amount = amount;
        this.cashTendered = cashTendered;
        this.balance = balance;
        this.discount = discount;
        this.salesDate = salesDate;
        this.cashier = cashier;
        this.items = items;

    }

    /**
     * Field initializers run before any constructor body, so the constructor assignments always
     * override these defaults.
     */
    private String orderCode = "";

    private String paymentMethod  = "";
    private String customer = "";

    private int quantitySold = 0;

    private double amount = 0.00;
    private double cashTendered = 0.00;
    private double balance = 0.00;
    private double discount = 0.00;
    private String salesDate = "";

    private String cashier = "";

    private ArrayList<SalesItem> items = new ArrayList<>();

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public int getQuantitySold() {
        return quantitySold;
    }

    public void setQuantitySold(int quantitySold) {
        this.quantitySold = quantitySold;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getCashTendered() {
        return cashTendered;
    }

    public void setCashTendered(double cashTendered) {
        this.cashTendered = cashTendered;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getSalesDate() {
        return salesDate;
    }

    public void setSalesDate(String salesDate) {
        this.salesDate = salesDate;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    /**
     * Returns the live list, not a copy, so adding through it is the same as calling addItem.
     */
    public ArrayList<SalesItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<SalesItem> items) {
        this.items = items;
    }

    /**
     * Appends to the current list, which may be shared with whoever supplied it through setItems
     * or the item constructor.
     */
    public void addItem(SalesItem salesItem) {

        items.add(salesItem);
    }

    /**
     * Writes each header field under its own key and the items as an array of objects with name,
     * quantity and price. With no items, the array is written empty, so the items key is always
     * present. Numbers go out as JSON numbers, so an amount of 850 appears as 850.0.
     */
    public String toJsonString() {
        JsonObject salesOrderObject = new JsonObject();

        salesOrderObject.addProperty("orderCode", this.orderCode);
        salesOrderObject.addProperty("paymentMethod", this.paymentMethod);
        salesOrderObject.addProperty("customer", this.customer);
        salesOrderObject.addProperty("quantitySold", this.quantitySold);
        salesOrderObject.addProperty("amount", this.amount);
        salesOrderObject.addProperty("cashTendered", this.cashTendered);
        salesOrderObject.addProperty("balance", this.balance);
        salesOrderObject.addProperty("discount", this.discount);
        salesOrderObject.addProperty("salesDate", this.salesDate);
        salesOrderObject.addProperty("cashier", this.cashier);
        JsonArray jsonArray = new JsonArray();

        if (items.size() > 0) {

            for (int i = 0; i < items.size(); i++) {
                JsonObject jsonSalesItem = new JsonObject();

                jsonSalesItem.addProperty("name", items.get(i).getItemName());
                jsonSalesItem.addProperty("quantity", items.get(i).getQuantity());
                jsonSalesItem.addProperty("price", items.get(i).getPrice());


                jsonArray.add(jsonSalesItem);
            }
        }




        salesOrderObject.add("items", jsonArray);
        return salesOrderObject.toString();
    }

}

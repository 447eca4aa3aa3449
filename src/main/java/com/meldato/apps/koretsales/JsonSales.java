/*
 * Collects one sale's header fields and its lines through setters, and reads back only the sale
 * UID and the invoice. Each new instance gets a fresh random UUID, so every sale started has its
 * own key. setRand changes only the suffix after that key.
 */
package com.meldato.apps.koretsales;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The sale being rung up, shared by the sale screens and the checkout. Its UID, made when the sale
 * starts, marks the sale's rows so that a second sync of them is known.
 */
public class JsonSales {
    /**
     * Made once when the object is built and never reassigned, so every call to getSalesUid on one
     * sale shares this prefix.
     */
    private final String uid = UUID.randomUUID().toString();
    private int rand;
    private ArrayList<SalesItem> salesItems = new ArrayList<>();
    private int shopId;
    private String paymentType = "";
    private double amount;
    private int quantity;
    private String username = "";
    private int isAdmin;
    private String salesType = "";
    private double amountTendered;
    private double discount;
    private String customer = "";
    private String customerPhone = "";
    private String customerSex = "";
    private String activationCode = "";
    private String invoice = "";

    public void setRand(int rand) {
        this.rand = rand;
    }

    /**
     * Joins the UUID and rand with a hyphen. With rand set to 42 the result is the UUID followed
     * by "-42"; before setRand is called, rand is 0 and the suffix is "-0".
     */
    public String getSalesUid() {
        return uid + "-" + rand;
    }

    /**
     * Appends rather than replaces: each call adds one more line, and adding the same item twice
     * lists it twice.
     */
    public void setSalesItem(SalesItem salesItem) {
        this.salesItems.add(salesItem);
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setSalesType(String salesType) {
        this.salesType = salesType;
    }

    public void setAmountTendered(double amountTendered) {
        this.amountTendered = amountTendered;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setCustomerSex(String customerSex) {
        this.customerSex = customerSex;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }
}

/*
 * Reads one sale from its JSON object in the constructor and offers only getters, so the values
 * are fixed once the object is built.
 */
package com.meldato.apps.koretsales;

import com.google.gson.JsonObject;

/**
 * A sale of the shop (an element of Config.salesJson) with what was paid on it.
 */
public class CreditSale {
    private int id;
    private String invoice;
    private double amount;
    private double paid;
    private String customer;
    private String customerPhone;
    /** "yyyy-MM-dd HH:mm:ss" */
    private String paymentDate;

    /**
     * Every key must be present and non-null. A missing key makes obj.get return null and the
     * chained getAs call throw, which stops CreditSalesActivity's loop. The id comes from
     * "payment_id".
     */
    public CreditSale(JsonObject obj) {
        this.id = obj.get("payment_id").getAsInt();
        this.invoice = obj.get("invoice").getAsString();
        this.amount = obj.get("amount").getAsDouble();
        this.paid = obj.get("amount_paid").getAsDouble();
        this.customer = obj.get("customer").getAsString();
        this.customerPhone = obj.get("customer_phone").getAsString();
        this.paymentDate = obj.get("payment_date").getAsString();
    }

    public int getId() {
        return id;
    }

    public String getInvoice() {
        return invoice;
    }

    public double getAmount() {
        return amount;
    }

    public double getPaid() {
        return paid;
    }

    public String getCustomer() {
        return customer;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getPaymentDate() {
        return paymentDate;
    }
}

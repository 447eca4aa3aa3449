/*
 * Adds no fields of its own. Every accessor forwards to a SalesOrder accessor under another name,
 * so a value set here and read through SalesOrder, or the other way round, is the same value.
 */
package com.meldato.apps.koretsales;

/**
 * One of a customer's orders, under the names of the customer-orders reply (invoice, quantity,
 * amount paid, payment date and type). It is a SalesOrder, so toJsonString gives the keys
 * SalesOrderDetailsActivity reads.
 */
public class CustomerOrderItem extends SalesOrder {

    public void setAmountPaid(double amountPaid) {
        // The amount paid is stored as the cash tendered, so for one item the two cannot differ.
        setCashTendered(amountPaid);
    }

    public void setInvoice(String invoice) {
        setOrderCode(invoice);
    }

    public int getQuantity() {
        return getQuantitySold();
    }

    public void setQuantity(int quantity) {
        setQuantitySold(quantity);
    }

    public String getPaymentDate() {
        return getSalesDate();
    }

    public void setPaymentDate(String paymentDate) {
        setSalesDate(paymentDate);
    }

    public String getPaymentType() {
        return getPaymentMethod();
    }

    public void setPaymentType(String paymentType) {
        setPaymentMethod(paymentType);
    }
}

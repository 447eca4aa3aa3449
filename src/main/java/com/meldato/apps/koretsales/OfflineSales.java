/*
 * A plain holder for a stored sale and its lines, filled field by field and turned into JSON by
 * Gson from the field names. payment_id and sales_uid have no getter here, so Gson's field
 * serialization is the only code shown that reads them.
 */
package com.meldato.apps.koretsales;

/**
 * A sale kept on the phone (table "sales_payments") with its lines, until it is synched; Gson
 * writes its fields under these names.
 */
public class OfflineSales {
    private int payment_id;
    /**
     * String fields start as null, and Gson leaves null fields out of its output by default, so
     * any of these that are never set are sent without their keys rather than as empty strings.
     */
    private String invoice;
    private double amount;
    private double amount_paid;
    private double balance;
    private int quantity;
    private double tax;
    private double discount;
    private String customer;
    private String customer_phone;
    private String sex;
    private String payment_date;
    private String payment_type;
    private int shop_id;
    private String sales_type;
    private int synched;
    private String sales_uid;
    /**
     * Starts as an empty array, so a sale with no lines still serializes as an empty list, and
     * getOrder returns null only if setOrder is given null.
     */
    private Order[] order = new Order[]{};

    public void setPayment_id(int payment_id) {
        this.payment_id = payment_id;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getAmount_paid() {
        return amount_paid;
    }

    public void setAmount_paid(double amount_paid) {
        this.amount_paid = amount_paid;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPayment_date() {
        return payment_date;
    }

    public void setPayment_date(String payment_date) {
        this.payment_date = payment_date;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public String getSales_type() {
        return sales_type;
    }

    public void setSales_type(String sales_type) {
        this.sales_type = sales_type;
    }

    public int getSynched() {
        return synched;
    }

    public void setSynched(int synched) {
        this.synched = synched;
    }

    /**
     * Stored in the field sales_uid, which is the key Gson writes, not the setter's camel-case
     * name.
     */
    public void setSalesUid(String salesUid) {
        this.sales_uid = salesUid;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this sale's lines.
     */
    public Order[] getOrder() {
        return order;
    }

    /**
     * Keeps the caller's array rather than a copy; later edits to that array show up here and in
     * the JSON.
     */
    public void setOrder(Order[] order) {
        this.order = order;
    }
}

/*
 * Holds one sold line: the stock and its name, its price, quantity and tax, the invoice it belongs
 * to, who sold it and when. It is either made empty and filled through setters, or built all at
 * once by the full constructor.
 */
package com.meldato.apps.koretsales;

/**
 * One sold line as stored in the "sales" table and sent with an offline sale; Gson writes its
 * fields under these names.
 */
public class Order {
    private int sales_id;
    private String product_name;
    private int stock_id;
    private double price;
    private int quantity;
    private double tax;
    private String invoice;
    private String cashier_id;
    private String sales_date;
    private int synched;

    /**
     * Gson builds objects through a no-argument constructor when one exists, so any field absent
     * from the JSON keeps its default of 0 or null.
     */
    public Order() {
    }

    /**
     * Takes every column except sales_id, which stays 0 until setSales_id is called.
     */
    public Order(String product_name, int stock_id, double price, int quantity, double tax, String invoice,
                 String cashier_id, String sales_date, int synched) {
        this.product_name = product_name;
        this.stock_id = stock_id;
        this.price = price;
        this.quantity = quantity;
        this.tax = tax;
        this.invoice = invoice;
        this.cashier_id = cashier_id;
        this.sales_date = sales_date;
        this.synched = synched;
    }

    public void setSales_id(int sales_id) {
        this.sales_id = sales_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getStock_id() {
        return stock_id;
    }

    public void setStock_id(int stock_id) {
        this.stock_id = stock_id;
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

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    /**
     * invoice and synched have only setters here; they leave the object through Gson's field
     * serialization, with synched passed through as given.
     */
    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getCashier_id() {
        return cashier_id;
    }

    public void setCashier_id(String cashier_id) {
        this.cashier_id = cashier_id;
    }

    public String getSales_date() {
        return sales_date;
    }

    public void setSales_date(String sales_date) {
        this.sales_date = sales_date;
    }

    public void setSynched(int synched) {
        this.synched = synched;
    }
}

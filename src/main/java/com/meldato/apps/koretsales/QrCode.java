/*
 * Holds one scannable code record: the product and stock ids it points to, the product name and
 * the code text itself. Instances are built directly, filled through setters, or produced in bulk
 * by fromProducts from a JSON array of product objects.
 */
package com.meldato.apps.koretsales;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class QrCode {
    private int product_id;
    private int stock_id;
    private String product_name;
    private String qrCode;

    public QrCode(int product_id, int stock_id, String product_name, String qrCode) {
        this.product_id = product_id;
        this.stock_id = stock_id;
        this.product_name = product_name;
        this.qrCode = qrCode;
    }

    public QrCode() {
    }

    public int getProductId() {
        return product_id;
    }

    public void setProductId(int product_id) {
        this.product_id = product_id;
    }

    public int getStockId() {
        return stock_id;
    }

    public void setStockId(int stock_id) {
        this.stock_id = stock_id;
    }

    public String getProductName() {
        return product_name;
    }

    public void setProductName(String product_name) {
        this.product_name = product_name;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    /** The barcodes a scan looks up: each product batch's code, with the stock it adds. */
    public static ArrayList<QrCode> fromProducts(JsonArray products) {
        ArrayList<QrCode> codes = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            JsonObject product = products.get(i).getAsJsonObject();
            // Each element must be a JSON object with product_id, stock_id, name and barcode keys.
            // A non-object element makes getAsJsonObject throw, and a missing key returns null
            // from get, so the conversion fails instead of skipping that entry.
            codes.add(new QrCode(product.get("product_id").getAsInt(), product.get("stock_id").getAsInt(),
                    product.get("name").getAsString(), product.get("barcode").getAsString()));
        }
        return codes;
    }
}

/*
 * Models one payment record, built from a server JSON object or from explicit values, and can be
 * written back out as JSON. The JSON constructor picks between two field layouts by pop_id. A
 * positive pop_id takes the id from pop_id, plus payment_type, payment_date, status and the fixed
 * currency "Naira". Otherwise trans_id, type, currency and trans_date are read and status stays
 * null. TransactionAdapter checks popId in the same way to decide whether to show the status.
 */
package com.meldato.apps.koretsales;

import android.util.Log;

import com.google.gson.JsonObject;

public class Transaction {
    private int id;
    private int memberId;
    private String type;
    private double amount;
    private String currency;
    private String transactionDate;
    private int popId;
    private String status;
    public Transaction(JsonObject obj){
        // Logs the raw object under the tag "TRANSDATA" every time one is built.
        Log.d("TRANSDATA", obj.toString());
        // Unlike amount and pop_id, member_id has no null fallback, so it must be present and
        // numeric.
        this.memberId = obj.get("member_id").getAsInt();
        this.amount = obj.get("amount").isJsonNull() ? 0 : obj.get("amount").getAsDouble();
        // A null pop_id becomes 0, which selects the trans_id branch below.
        this.popId = obj.get("pop_id").isJsonNull() ? 0 : obj.get("pop_id").getAsInt();

        // Example:
        // {"member_id":3,"amount":null,"pop_id":7,"status":null,"payment_type":"x","payment_date":null}
        // gives id 7, amount 0, status "" and transactionDate "".
        if(this.popId > 0){
            // A null status becomes "", so status is never null for records with a positive popId.
            // The adapter relies on this when it calls equals on it.
            this.status = obj.get("status").isJsonNull() ? "" : obj.get("status").getAsString();
            this.id = obj.get("pop_id").getAsInt();
            this.type = obj.get("payment_type").getAsString();
            this.currency = "Naira";
            this.transactionDate = obj.get("payment_date").isJsonNull() ? "" : obj.get("payment_date").getAsString();
        }else{
            // trans_id and type have no null fallback. Status is not set in this branch and stays
            // null.
            this.id = obj.get("trans_id").getAsInt();
            this.type = obj.get("type").getAsString();
            this.currency = obj.get("currency").isJsonNull() ? "" : obj.get("currency").getAsString();
            this.transactionDate = obj.get("trans_date").isJsonNull() ? "" : obj.get("trans_date").getAsString();
        }

    }

    /**
     * Does not set status, so it stays null.
     */
    public Transaction(int id, int memberId, String type, double amount, String currency, String transactionDate, int popId) {
        this.id = id;
        this.memberId = memberId;
        this.type = type;
        this.amount = amount;
        this.currency = currency;
        this.transactionDate = transactionDate;
        this.popId = popId;
    }

    /**
     * The keys are camelCase field names, not the server keys the JSON constructor reads, so this
     * output cannot be passed back to that constructor. A null status or string field is written
     * as a JSON null.
     */
    public String toJsonString(){
        JsonObject obj = new JsonObject();
        obj.addProperty("id", this.id);
        obj.addProperty("memberId", this.memberId);
        obj.addProperty("type",this.type);
        obj.addProperty("amount", this.amount);
        obj.addProperty("currency", this.currency);
        obj.addProperty("transactionDate", this.transactionDate);
        obj.addProperty("popId", this.popId);
        obj.addProperty("status", this.status);
        return obj.toString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public int getPopId() {
        return popId;
    }

    public void setPopId(int popId) {
        this.popId = popId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

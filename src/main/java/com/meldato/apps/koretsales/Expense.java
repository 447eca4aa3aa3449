/*
 * Holds one expense: id, shop, description, amount, transaction date, status, uuid, and who added
 * and approved it. It can be built empty, from values, or from a JSON object whose snake_case keys
 * map onto the fields; the getters and setters read and write the fields directly. Both filling
 * constructors leave approvedBy with at least three entries, e.g. a JSON null approved_by becomes
 * three empty strings.
 */
package com.meldato.apps.koretsales;

import com.google.gson.JsonObject;

public class Expense {
    private int id,shopId;
    /**
     * status and uuid stay null unless set by the JSON constructor or a setter.
     */
    private String description="",transactionDate="",status,uuid;
    // addedBy: name, phone; approvedBy: name, phone, approval date
    private String[] addedBy=new String[]{"",""},approvedBy=new String[]{"","",""};
    private double amount;
    public Expense(){}
    public Expense(int id,String description,double amount,String[] addedBy,String[] approvedBy,
                   String transactionDate,int shopId){
        this.id=id;
        this.description=description;
        this.amount=amount;
        // The caller's array is stored as given, so later changes to it show through getAddedBy.
        this.addedBy=addedBy;
        // Any approver array shorter than two entries is replaced by three empty strings, and a
        // name and phone without a date get an empty date, so callers can index it without a
        // length check.
        this.approvedBy=approvedBy.length<2 ? new String[]{"","",""} : approvedBy.length<3 ? new String[]{approvedBy[0],approvedBy[1],""} : approvedBy;
        this.transactionDate=transactionDate;
        this.shopId=shopId;
    }
    public Expense(JsonObject json){
        this.id=json.get("expense_id").getAsInt();
        this.description=json.get("description").getAsString();
        this.amount=json.get("amount").getAsDouble();
        this.addedBy=new String[]{json.get("added_by").getAsString(),json.get("added_by_phone").getAsString()};
        // When approved_by holds a value, approved_by_phone and date_approved must hold values
        // too, since getAsString is called on them without a null check.
        this.approvedBy=!json.get("approved_by").isJsonNull() ?
                new String[]{json.get("approved_by").getAsString(),
                json.get("approved_by_phone").getAsString(),json.get("date_approved").getAsString()
                } : new String[]{"","",""};
        this.transactionDate=json.get("trans_date").getAsString();
        this.shopId=json.get("shop_id").getAsInt();
        this.status=json.get("status").getAsString();
        // A JSON null uuid is stored as "".
        this.uuid=!json.get("uuid").isJsonNull() ? json.get("uuid").getAsString() : "";
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getAmount() {
        return this.amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Returns the stored array itself, so writes into it change this expense.
     */
    public String[] getAddedBy() {
        return this.addedBy;
    }

    public void setAddedBy(String[] addedBy) {
        this.addedBy = addedBy;
    }

    public String[] getApprovedBy() {
        return this.approvedBy;
    }

    /**
     * Stores the array as given, without the length padding the value constructor applies.
     */
    public void setApprovedBy(String[] approvedBy) {
        this.approvedBy = approvedBy;
    }

    public String getTransactionDate() {
        return this.transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public int getShopId() {
        return this.shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}

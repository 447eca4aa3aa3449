/*
 * Holds one supplier record, built from server JSON or from a string array, with getters and
 * setters and a conversion back to a JSON string.
 */
package com.meldato.apps.koretsales;

import com.google.gson.JsonObject;

public class Supplier {

    private int id;
    private String name = "";
    private String phone = "";
    private String address = "";
    private String email;
    private String dateAdded = "";
    private int memberId;

    /**
     * supplier_id, name and member_id must be present and non-null. The other four keys must exist
     * but may hold JSON null, which becomes an empty string.
     */
    public Supplier(JsonObject json){
        this.id = json.get("supplier_id").getAsInt();
        this.name = json.get("name").getAsString();
        this.phone = (json.get("phone").isJsonNull()) ? "" : json.get("phone").getAsString();
        this.address = (json.get("address").isJsonNull()) ? "" : json.get("address").getAsString();
        this.email = (json.get("email").isJsonNull()) ? "" : json.get("email").getAsString();
        this.dateAdded = (json.get("date_added").isJsonNull()) ? "" : json.get("date_added").getAsString();
        this.memberId = json.get("member_id").getAsInt();
    }

    /**
     * Expects at least seven values in a fixed order: id, name, phone, address, email, date added,
     * member id. The id and member id are parsed by AppHandler.toInt.
     */
    public Supplier(String[] values){
        this.id = AppHandler.toInt(values[0]);
        this.name = values[1];
        this.phone = values[2];
        this.address = values[3];
        this.email = values[4];
        this.dateAdded = values[5];
        this.memberId = AppHandler.toInt(values[6]);
    }

    /**
     * Leaves id and memberId at 0, email null and the other strings empty.
     */
    public Supplier(){
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    /**
     * Uses the keys id, dateAdded and memberId, not the supplier_id, date_added and member_id that
     * the JSON constructor reads, so its output cannot be passed back to that constructor.
     */
    public String toJsonString(){

        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("name", name);
        json.addProperty("phone", phone);
        json.addProperty("address", address);
        json.addProperty("email", email);
        json.addProperty("dateAdded", dateAdded);
        json.addProperty("memberId", memberId);

        return json.toString();
    }
}

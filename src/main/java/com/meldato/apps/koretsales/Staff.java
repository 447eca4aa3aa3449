/*
 * Holds one staff member's details and converts them from a server JSON object, a positional
 * string array or explicit arguments, and back to a JSON string. The JSON constructor and
 * toJsonString use the same snake_case keys. plan is not one of them: the JSON constructor takes
 * it from Config.user, and toJsonString leaves it out. The array form reads plan from its tenth
 * entry but never sets the manager flag or the country code.
 */
package com.meldato.apps.koretsales;

import android.util.Log;

import com.google.gson.JsonObject;

public class Staff {
    private int id;
    private String surname;
    private String firstname;
    private String gender;
    private String phone;
    private String email;
    private String address;
    private String dateRegistered;
    private int shopid;
    private String plan = "";
    private boolean isManager;
    private String countryCode;

    /**
     * Text fields start as "" so getters return non-null strings. countryCode stays null, and id
     * and shopid stay 0.
     */
    public Staff(){
        this.surname = "";
        this.firstname = "";
        this.gender = "";
        this.phone = "";
        this.email = "";
        this.address = "";
        this.dateRegistered = "";
        this.plan = "";
        this.isManager = false;
    }


    /**
     * plan keeps the "" from its field initialiser, isManager stays false and countryCode stays
     * null, because none of them is a parameter.
     */
    public Staff(int id, String surname, String firstname, String gender, String phone, String email, String address, String dateRegistered, int shopid) {
        this.id = id;
        this.surname = surname;
        this.firstname = firstname;
        this.gender = gender;
        this.phone = phone;
        this.email = email;
        this.address = address;
        this.dateRegistered = dateRegistered;
        this.shopid = shopid;
    }

    /**
     * Every key read here must exist, or the null returned by get throws on the next call.
     * Config.user must already be set, because every staff member parsed here is given the current
     * user's plan, whatever the JSON contains.
     */
    public Staff(JsonObject obj){
        this.id = obj.get("staff_id").getAsInt();
        this.surname = obj.get("surname").getAsString();
        this.firstname = obj.get("firstname").getAsString();
        this.gender = obj.get("gender").getAsString();
        this.phone = obj.get("phone").getAsString();
        this.email = obj.get("email").getAsString();
        this.address = obj.get("address").getAsString();
        this.dateRegistered = obj.get("date_registered").getAsString();
        this.shopid = obj.get("shop_id").getAsInt();
        this.plan = Config.user.getPlan();
        // is_manager is read as a string and passed to AppHandler.toBoolean. A JSON boolean true
        // arrives as "true", and a number 1 arrives as "1".
        this.isManager = AppHandler.toBoolean(obj.get("is_manager").getAsString());
        this.countryCode = obj.get("country_code").getAsString();
        Log.d("ISMANAGER", obj.get("is_manager").getAsString());
    }

    /**
     * Needs at least 10 entries, with plan at index 9. Only entries 0 and 8 go through
     * AppHandler.toInt.
     */
    public Staff(String[] obj){
        this.id = AppHandler.toInt(obj[0]);
        this.surname = obj[1];
        this.firstname = obj[2];
        this.gender = obj[3];
        this.phone = obj[4];
        this.email = obj[5];
        this.address = obj[6];
        this.dateRegistered = obj[7];
        this.shopid = AppHandler.toInt(obj[8]);
        this.plan = obj[9];
    }

    /**
     * is_manager is written as a JSON boolean; reading this string back gives the constructor
     * "true" or "false" for AppHandler.toBoolean. plan is not written, so a rebuilt staff member
     * takes Config.user's plan instead.
     */
    public String toJsonString(){
        JsonObject obj = new JsonObject();
        obj.addProperty("staff_id", this.id);
        obj.addProperty("surname", this.surname);
        obj.addProperty("firstname", this.firstname);
        obj.addProperty("gender", this.gender);
        obj.addProperty("email", this.email);
        obj.addProperty("phone", this.phone);
        obj.addProperty("address", this.address);
        obj.addProperty("date_registered", this.dateRegistered);
        obj.addProperty("shop_id", this.shopid);
        obj.addProperty("is_manager", this.isManager);
        obj.addProperty("country_code", this.countryCode);
        return obj.toString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getDateRegistered() {
        return dateRegistered;
    }

    public void setDateRegistered(String dateRegistered) {
        this.dateRegistered = dateRegistered;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    /**
     * Surname first, then firstname, joined by one space: "Doe" and "Jane" give "Doe Jane". A
     * default-constructed staff member gives a single space.
     */
    public String getFullname() {
        return this.surname+" "+this.firstname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}

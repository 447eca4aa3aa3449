/*
 * Holds the account's name, phone, email, type and plan. toJsonString writes the same five keys
 * that the JsonObject constructor reads, so a user can be stored as a string and read back.
 */
package com.meldato.apps.koretsales;

import com.google.gson.JsonObject;

/**
 * The signed-in account as the screens see it: a member (the shop owner) or a staff member.
 */
public class User {
    private String name;
    private String phone;
    private String email;
    /** "member" or "staff". */
    private String type;
    private String plan;

    public User() {
        // Delegates with empty strings, so no field of a default user is null.
        this("", "", "", "");
    }

    public User(String name, String phone, String email, String type) {
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.type = type;
        // The four-argument form always starts with no plan; setPlan fills it later.
        this.plan = "";
    }

    public User(JsonObject obj) {
        this.name = obj.get("name").getAsString();
        this.phone = obj.get("phone").getAsString();
        this.email = obj.get("email").getAsString();
        this.type = obj.get("type").getAsString();
        // "plan" is required like the other keys: a missing key makes get return null, and
        // getAsString then throws.
        this.plan = obj.get("plan").getAsString();
    }

    public String toJsonString() {
        JsonObject obj = new JsonObject();
        obj.addProperty("name", name);
        obj.addProperty("phone", phone);
        obj.addProperty("email", email);
        obj.addProperty("type", type);
        obj.addProperty("plan", plan);
        return obj.toString();
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }
}

/*
 * Holds one customer record for a shop: an id, name, sex, phone, the date added as text, and a
 * shop id. An instance is built field by field, from a JSON object sent by the server, or empty
 * and then filled through the setters.
 */
package com.meldato.apps.koretsales;

import com.google.gson.JsonObject;

public class Customer {
    public Customer() {}
    public Customer(int id, String name, String sex, String phone, String dateAdded, int shopid) {
        this.id = id;
        this.name = name;
        this.sex = sex;
        this.phone = phone;
        this.dateAdded = dateAdded;
        this.shopid = shopid;
    }

    /**
     * Reads each field by its snake_case key. If a key is missing, get returns null and the
     * following getAs call throws, so the object must carry all six keys.
     */
    public Customer(JsonObject customerJObj) {
        id = customerJObj.get("customer_id").getAsInt();
        name = customerJObj.get("name").getAsString();
        sex = customerJObj.get("sex").getAsString();
        phone = customerJObj.get("phone").getAsString();
        dateAdded = customerJObj.get("date_added").getAsString();
        shopid = customerJObj.get("shop_id").getAsInt();
    }

    private int id;
    /**
     * Text fields start as empty strings, so an object from the no-argument constructor has blank
     * text rather than null until a setter runs. The int fields default to 0.
     */
    private String name = "";
    private String sex = "";
    private String phone = "";
    private String dateAdded = "";
    private int shopid;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }
}

/*
 * Represents a device token tied to a shop, with an id and the date it was added. It converts to
 * and from a Gson JsonObject using the keys token_id, token, shop_id and date_added.
 */
package com.meldato.apps.koretsales;

import com.google.gson.JsonObject;

public class DeviceToken {
    private int id;
    private String token;
    private String dateAdded;
    private int shopId;

    /**
     * The one- and two-argument constructors stamp dateAdded with AppHandler.getMySqlDateTime().
     * id, and shopId here, stay 0 until they are set.
     */
    public DeviceToken(String token) {
        this.token = token;
        dateAdded = AppHandler.getMySqlDateTime();
    }

    public DeviceToken(String token, int shopId) {
        this.token = token;
        this.shopId = shopId;
        dateAdded = AppHandler.getMySqlDateTime();
    }

    public DeviceToken(String token, String dateAdded) {
        this.token = token;
        this.dateAdded = dateAdded;
    }

    /**
     * All four keys must be present, because JsonObject.get returns null for a missing key and the
     * getAs call after it then throws a NullPointerException.
     */
    public DeviceToken(JsonObject jsonObject) {
        id = jsonObject.get("token_id").getAsInt();
        token = jsonObject.get("token").getAsString();
        shopId = jsonObject.get("shop_id").getAsInt();
        dateAdded = jsonObject.get("date_added").getAsString();
    }

    /**
     * Writes the same four keys that the JsonObject constructor reads, so parsing the output back
     * into a JsonObject rebuilds the same values.
     */
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token_id", id);
        jsonObject.addProperty("token", token);
        jsonObject.addProperty("shop_id", shopId);
        jsonObject.addProperty("date_added", dateAdded);
        return jsonObject.toString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }


}

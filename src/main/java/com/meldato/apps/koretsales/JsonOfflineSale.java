/*
 * Builds the JSON body for uploading offline sales: shop id, phone, admin flag and activation code
 * as top-level fields, plus a "data" array holding each OfflineSales record. Records are added one
 * at a time with setSalesItem or replaced as a whole with setSalesItems, and toJsonString then
 * serializes whatever the list holds at that moment.
 */
package com.meldato.apps.koretsales;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class JsonOfflineSale {
    private int shopId;
    private String phone;
    private int isAdmin;
    /**
     * This default applies only to the no-argument constructor; the three-argument constructor
     * overwrites it with Config.ACTIVATION_CODE.
     */
    public String activationCode = "1234567890";

    /**
     * Created eagerly so setSalesItem works without a prior setSalesItems; setSalesItems stores
     * the caller's list reference in place of this one.
     */
    private ArrayList<OfflineSales> salesItems = new ArrayList<>();

    public JsonOfflineSale(){ }

    public JsonOfflineSale(int shopId, String phone, int isAdmin){
        this.shopId = shopId;
        this.phone = phone;
        this.isAdmin = isAdmin;
        this.activationCode = Config.ACTIVATION_CODE;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setSalesItems(ArrayList<OfflineSales> salesItems) {
        this.salesItems = salesItems;
    }

    public void setSalesItem(OfflineSales sales){
        this.salesItems.add(sales);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String toJsonString(){
        JsonObject json = new JsonObject();
        json.addProperty("shop_id", shopId);
        json.addProperty("phone", phone);
        json.addProperty("is_admin", isAdmin);
        json.addProperty("activation_code", activationCode);

        JsonArray arr = new JsonArray();
        Gson gson = new Gson();
        String jsonContent;
        // Each record is serialized by Gson reflection and then parsed back into a tree, so it
        // nests in the array as an object rather than as a quoted string; an empty list gives
        // "data": [].
        for(int i = 0; i < salesItems.size(); i++){
            jsonContent = gson.toJson(salesItems.get(i));
            JsonElement jsonElement = new JsonParser().parse(jsonContent);  // JsonObject
            arr.add(jsonElement);
        }

        json.add("data", arr);
        return json.toString();
    }
}

/*
 * Holds one shop's details in mutable fields and converts them from three input shapes (a server
 * JSON object, a positional string array, explicit arguments) and out to one JSON string. The JSON
 * constructor reads snake_case keys such as shop_id and member_id. toJsonString writes camelCase
 * keys such as id and memberId, except country_code, so its output does not have the key set the
 * JSON constructor expects. Only the JSON constructor and the setters fill the hidden and
 * default-shop flags, and toJsonString leaves both out.
 */
package com.meldato.apps.koretsales;

import com.google.gson.JsonObject;

public class Shop {
    private int id;
    private String name;
    private String contactPhone;
    private String email;
    private String address;
    private String shopType;
    private String businessRegNumber;
    private String taxNumber;
    private String vatNumber;
    private String image;
    private String dateAdded;
    private int memberId;
    private boolean hidden;
    private boolean isDefaultShop;
    private String countryCode;

    /**
     * Sets every text field except countryCode to "" so that getters return non-null strings
     * before any setter runs. countryCode stays null, id and memberId stay 0, and both flags stay
     * false.
     */
    public Shop(){
        this.name = "";
        this.contactPhone = "";
        this.email = "";
        this.address = "";
        this.shopType = "";
        this.businessRegNumber = "";
        this.taxNumber = "";
        this.vatNumber = "";
        this.image = "";
        this.dateAdded = "";
    }

    /**
     * Positional form: hidden and isDefaultShop stay false and countryCode stays null, because
     * none of them is a parameter.
     */
    public Shop(int id, String name, String contactPhone, String email, String address, String shopType, String businessRegNumber, String taxNumber, String vatNumber, String image, String dateAdded, int memberId) {
        this.id = id;
        this.name = name;
        this.contactPhone = contactPhone;
        this.email = email;
        this.address = address;
        this.shopType = shopType;
        this.businessRegNumber = businessRegNumber;
        this.taxNumber = taxNumber;
        this.vatNumber = vatNumber;
        this.image = image;
        this.dateAdded = dateAdded;
        this.memberId = memberId;
    }

    /**
     * Every key read here must be present: Gson's get returns null for a missing key, which throws
     * NullPointerException on the next call, and a JSON null value throws when converted. hidden
     * is true only for the integer 1, so 0 or 2 both give false. default_shop must be exactly
     * "Yes"; "yes" or "YES" gives false.
     */
    public Shop(JsonObject obj){
        this.id = obj.get("shop_id").getAsInt();
        this.name = obj.get("name").getAsString();
        this.contactPhone = obj.get("contact_phone").getAsString();
        this.email = obj.get("email").getAsString();
        this.address = obj.get("address").getAsString();
        this.shopType = obj.get("shop_type").getAsString();
        this.businessRegNumber = obj.get("business_reg_number").getAsString();
        this.taxNumber = obj.get("tax_number").getAsString();
        this.vatNumber = obj.get("vat_number").getAsString();
        this.image = obj.get("image").getAsString();
        this.dateAdded = obj.get("date_added").getAsString();
        this.memberId = obj.get("member_id").getAsInt();
        this.hidden = obj.get("hidden").getAsInt() == 1;
        this.isDefaultShop = obj.get("default_shop").getAsString().equals("Yes");
        this.countryCode = obj.get("country_code").getAsString();

    }

    /**
     * Fixed column order with at least 12 entries, or indexing throws. Only entries 0 and 11 go
     * through AppHandler.toInt. hidden, isDefaultShop and countryCode are not read from the array.
     */
    public Shop(String[] obj) {
        this.id =  AppHandler.toInt(obj[0]);
        this.name = obj[1];
        this.contactPhone = obj[2];
        this.email = obj[3];
        this.address = obj[4];
        this.shopType = obj[5];
        this.businessRegNumber = obj[6];
        this.taxNumber = obj[7];
        this.vatNumber = obj[8];
        this.image = obj[9];
        this.dateAdded = obj[10];
        this.memberId = AppHandler.toInt(obj[11]);
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isDefaultShop() {
        return isDefaultShop;
    }

    public void setDefaultShop(boolean defaultShop) {
        isDefaultShop = defaultShop;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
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

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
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

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getBusinessRegNumber() {
        return businessRegNumber;
    }

    public void setBusinessRegNumber(String businessRegNumber) {
        this.businessRegNumber = businessRegNumber;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public String getVatNumber() {
        return vatNumber;
    }

    public void setVatNumber(String vatNumber) {
        this.vatNumber = vatNumber;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    /**
     * Writes camelCase keys except country_code. hidden and isDefaultShop are not written, so a
     * shop rebuilt from this string loses both flags.
     */
    public String toJsonString(){
        JsonObject obj = new JsonObject();
        obj.addProperty("id", this.id);
        obj.addProperty("name", this.name);
        obj.addProperty("contactPhone", this.contactPhone);
        obj.addProperty("email", this.email);
        obj.addProperty("address", this.address);
        obj.addProperty("shopType", this.shopType);
        obj.addProperty("businessRegNumber", this.businessRegNumber);
        obj.addProperty("taxNumber", this.taxNumber);
        obj.addProperty("vatNumber", this.vatNumber);
        obj.addProperty("image", this.image);
        obj.addProperty("dateAdded", this.dateAdded);
        obj.addProperty("memberId", this.memberId);
        obj.addProperty("country_code", this.countryCode);
        return obj.toString();
    }
}

/*
 * Holds one filling station's record as the server sends it: contact details, the owning member id
 * and, for each of fuel, kerosene, diesel and gas, a dispenser count, a quantity and a unit price,
 * plus the station's sales. The JSON constructor fills every field from a Gson object and builds a
 * FillingStationSale for each entry of its sales array. toJsonString goes the other way for the
 * scalar fields only. The no-argument constructor leaves numbers at zero, strings null and sales
 * empty, for code that fills the object through setters.
 */
package com.meldato.apps.koretsales;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class FillingStation {

    private int id;
    private String name;
    private String location;
    private String phone;
    private int memberId;
    private int fuelDispensers;
    private int keroseneDispensers;
    private int dieselDispensers;
    private int gasDispensers;
    /**
     * Quantities and prices are doubles, so fractional values from the server are kept, and
     * FillingStationDetailsActivity prints them without further formatting.
     */
    private double fuelQuantity;
    private double keroseneQuantity;
    private double dieselQuantity;
    private double gasQuantity;
    private double fuelPrice;
    private double kerosenePrice;
    private double dieselPrice;
    private double gasPrice;
    /**
     * createdAt holds the value already passed through AppHandler.getDMY in the JSON constructor,
     * while updatedAt holds the server string unchanged, so the two getters return text in
     * different forms.
     */
    private String createdAt;
    private String updatedAt;
    /**
     * Starts as an empty list, so a station built by either constructor has a non-null list; the
     * JSON constructor only appends to it.
     */
    private ArrayList<FillingStationSale> sales = new ArrayList<>();

    public FillingStation(){

    }

    /**
     * Every key read below must be present and hold a JSON primitive. Gson's JsonObject.get
     * returns null for a missing key, so the chained getAs call throws, and a JSON null makes
     * getAsInt or getAsDouble throw as well. Numbers may come as JSON numbers or as numeric
     * strings, because Gson's primitive getters parse either.
     */
    public FillingStation(JsonObject values){
        this.id = values.get("id").getAsInt();
        this.name = values.get("name").getAsString();
        this.location = values.get("location").getAsString();
        this.phone = values.get("phone").getAsString();
        this.memberId = values.get("member_id").getAsInt();
        this.fuelDispensers = values.get("fuel_dispensers").getAsInt();
        this.keroseneDispensers = values.get("kerosene_dispensers").getAsInt();
        this.dieselDispensers = values.get("diesel_dispensers").getAsInt();
        this.gasDispensers = values.get("gas_dispensers").getAsInt();
        this.fuelQuantity = values.get("fuel_quantity").getAsDouble();
        this.keroseneQuantity = values.get("kerosene_quantity").getAsDouble();
        this.dieselQuantity = values.get("diesel_quantity").getAsDouble();
        this.gasQuantity = values.get("gas_quantity").getAsDouble();

        this.fuelPrice = values.get("fuel_price").getAsDouble();
        this.kerosenePrice = values.get("kerosene_price").getAsDouble();
        this.dieselPrice = values.get("diesel_price").getAsDouble();
        this.gasPrice = values.get("gas_price").getAsDouble();

        // split("T") cuts at every T, and only dt[0], the text before the first one, reaches
        // getDMY, so any time part is dropped. A value with no T comes back whole as dt[0].
        String [] dt = values.get("created_at").getAsString().split("T");
        this.createdAt = AppHandler.getDMY(dt[0]);
        this.updatedAt = values.get("updated_at").getAsString();

        // The sales key must hold an array, even an empty one, or getAsJsonArray throws. Each
        // element must be a JSON object, and elements are converted in array order, so sales keeps
        // the server's order.
        JsonArray salesArray = values.get("sales").getAsJsonArray();
        if(salesArray.size() > 0){
            for(int i = 0; i < salesArray.size(); i++){
                sales.add(new FillingStationSale(salesArray.get(i).getAsJsonObject()));
            }
        }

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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getFuelDispensers() {
        return fuelDispensers;
    }

    public void setFuelDispensers(int fuelDispensers) {
        this.fuelDispensers = fuelDispensers;
    }

    public int getKeroseneDispensers() {
        return keroseneDispensers;
    }

    public void setKeroseneDispensers(int keroseneDispensers) {
        this.keroseneDispensers = keroseneDispensers;
    }

    public int getDieselDispensers() {
        return dieselDispensers;
    }

    public void setDieselDispensers(int dieselDispensers) {
        this.dieselDispensers = dieselDispensers;
    }

    public int getGasDispensers() {
        return gasDispensers;
    }

    public void setGasDispensers(int gasDispensers) {
        this.gasDispensers = gasDispensers;
    }

    public double getFuelQuantity() {
        return fuelQuantity;
    }

    public void setFuelQuantity(double fuelQuantity) {
        this.fuelQuantity = fuelQuantity;
    }

    public double getKeroseneQuantity() {
        return keroseneQuantity;
    }

    public void setKeroseneQuantity(double keroseneQuantity) {
        this.keroseneQuantity = keroseneQuantity;
    }

    public double getDieselQuantity() {
        return dieselQuantity;
    }

    public void setDieselQuantity(double dieselQuantity) {
        this.dieselQuantity = dieselQuantity;
    }

    public double getGasQuantity() {
        return gasQuantity;
    }

    public void setGasQuantity(double gasQuantity) {
        this.gasQuantity = gasQuantity;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Writes a flat JSON object with the same keys the JSON constructor reads, except that sales
     * is not written. created_at carries the converted value from getDMY rather than the server's
     * text. Because the constructor requires a sales array, this string cannot be passed straight
     * back into FillingStation(JsonObject).
     */
    public String toJsonString(){
        JsonObject values = new JsonObject();
        values.addProperty("id", this.id);
        values.addProperty("name", this.name);
        values.addProperty("member_id", this.memberId);
        values.addProperty("phone", this.phone);
        values.addProperty("location", this.location);
        values.addProperty("fuel_dispensers", this.fuelDispensers);
        values.addProperty("kerosene_dispensers", this.keroseneDispensers);
        values.addProperty("gas_dispensers", this.gasDispensers);
        values.addProperty("diesel_dispensers", this.dieselDispensers);
        values.addProperty("fuel_quantity", this.fuelQuantity);
        values.addProperty("kerosene_quantity", this.keroseneQuantity);
        values.addProperty("gas_quantity", this.gasQuantity);
        values.addProperty("diesel_quantity", this.dieselQuantity);
        values.addProperty("fuel_price", this.fuelPrice);
        values.addProperty("kerosene_price", this.kerosenePrice);
        values.addProperty("gas_price", this.gasPrice);
        values.addProperty("diesel_price", this.dieselPrice);
        values.addProperty("created_at", this.createdAt);
        values.addProperty("updated_at", this.updatedAt);

        return values.toString();
    }


    public double getFuelPrice() {
        return fuelPrice;
    }

    public void setFuelPrice(double fuelPrice) {
        this.fuelPrice = fuelPrice;
    }

    public double getKerosenePrice() {
        return kerosenePrice;
    }

    public void setKerosenePrice(double kerosenePrice) {
        this.kerosenePrice = kerosenePrice;
    }

    public double getDieselPrice() {
        return dieselPrice;
    }

    public void setDieselPrice(double dieselPrice) {
        this.dieselPrice = dieselPrice;
    }

    public double getGasPrice() {
        return gasPrice;
    }

    public void setGasPrice(double gasPrice) {
        this.gasPrice = gasPrice;
    }
}

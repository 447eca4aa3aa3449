/*
 * Holds one sale record read from a JSON object, with accessors for each field and a way to write
 * the record back out as JSON. The JSON constructor and toJsonString use the same keys, so a
 * string from toJsonString, once parsed, rebuilds the same field values. The customer field is
 * stored under the key customer_name, unlike its field name. The report screen builds one instance
 * per element of the server's data array and sums getAmount across them.
 */
package com.meldato.apps.koretsales;

import com.google.gson.JsonObject;

public class FillingStationSale {

    private int id;
    private String cashier_id;
    private String cashier;
    private String order_code;
    private int member_id;
    private int filling_station_id;
    private double fuel;
    private double kerosene;
    private double diesel;
    private double gas;
    private double fuel_unit_cost;
    private double kerosene_unit_cost;
    private double diesel_unit_cost;
    private double gas_unit_cost;
    private String created_at;
    private String updated_at;
    private double fuel_amount;
    private double diesel_amount;
    private double kerosene_amount;
    private double gas_amount;
    private String payment_method;
    private double amount;
    private String customer;
    private String customer_phone;

    /**
     * Leaves every field at its Java default, with null strings and zero numbers, for filling
     * through setters.
     */
    public FillingStationSale(){

    }

    /**
     * Reads every field from fss with no defaults. An absent key makes get return null and a JSON
     * null makes the getAs call throw, so any missing or null value throws and no object is made.
     * Gson's getAsInt and getAsDouble also accept numbers sent as strings, such as "12", and throw
     * on text that is not a number.
     */
    public FillingStationSale(JsonObject fss){
        this.id = fss.get("id").getAsInt();
        // cashier_id is kept as a string; a numeric JSON value here is read back as its text, so 7
        // becomes "7".
        this.cashier_id = fss.get("cashier_id").getAsString();
        this.cashier = fss.get("cashier").getAsString();
        this.order_code = fss.get("order_code").getAsString();
        this.member_id = fss.get("member_id").getAsInt();
        this.filling_station_id = fss.get("filling_station_id").getAsInt();
        this.fuel = fss.get("fuel").getAsDouble();
        this.kerosene = fss.get("kerosene").getAsDouble();
        this.diesel = fss.get("diesel").getAsDouble();
        this.gas = fss.get("gas").getAsDouble();
        this.fuel_unit_cost = fss.get("fuel_unit_cost").getAsDouble();
        this.kerosene_unit_cost = fss.get("kerosene_unit_cost").getAsDouble();
        this.diesel_unit_cost = fss.get("diesel_unit_cost").getAsDouble();
        this.gas_unit_cost = fss.get("gas_unit_cost").getAsDouble();
        this.created_at = fss.get("created_at").getAsString();
        this.updated_at = fss.get("updated_at").getAsString();
        this.fuel_amount = fss.get("fuel_amount").getAsDouble();
        this.diesel_amount = fss.get("diesel_amount").getAsDouble();
        this.kerosene_amount = fss.get("kerosene_amount").getAsDouble();
        this.gas_amount = fss.get("gas_amount").getAsDouble();
        this.payment_method = fss.get("payment_method").getAsString();
        // amount is the value the report screen adds up per sale; it is taken as sent, not
        // computed from the per-product amounts or unit costs.
        this.amount = fss.get("amount").getAsDouble();
        // The customer name arrives under customer_name, not customer.
        this.customer = fss.get("customer_name").getAsString();
        this.customer_phone = fss.get("customer_phone").getAsString();
    }

    /**
     * Builds a new JsonObject on each call, with the same keys the JSON constructor reads in a
     * different order, which that constructor ignores. Null strings are written as JSON null,
     * which that constructor would then reject.
     */
    public String toJsonString(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id",this.id);
        jsonObject.addProperty("cashier_id",this.cashier_id);
        jsonObject.addProperty("member_id",this.member_id);
        jsonObject.addProperty("filling_station_id",this.filling_station_id);
        jsonObject.addProperty("cashier",this.cashier);
        jsonObject.addProperty("order_code",this.order_code);
        jsonObject.addProperty("fuel",this.fuel);
        jsonObject.addProperty("kerosene",this.kerosene);
        jsonObject.addProperty("gas",this.gas);
        jsonObject.addProperty("diesel",this.diesel);
        jsonObject.addProperty("fuel_unit_cost",this.fuel_unit_cost);
        jsonObject.addProperty("kerosene_unit_cost",this.kerosene_unit_cost);
        jsonObject.addProperty("gas_unit_cost",this.gas_unit_cost);
        jsonObject.addProperty("diesel_unit_cost",this.diesel_unit_cost);
        jsonObject.addProperty("created_at",this.created_at);
        jsonObject.addProperty("updated_at",this.updated_at);
        jsonObject.addProperty("fuel_amount",this.fuel_amount);
        jsonObject.addProperty("diesel_amount",this.diesel_amount);
        jsonObject.addProperty("kerosene_amount",this.kerosene_amount);
        jsonObject.addProperty("gas_amount",this.gas_amount);
        jsonObject.addProperty("payment_method",this.payment_method);
        jsonObject.addProperty("amount",this.amount);
        // Written under customer_name so the output matches what the constructor expects.
        jsonObject.addProperty("customer_name",this.customer);
        jsonObject.addProperty("customer_phone",this.customer_phone);
        return jsonObject.toString();
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCashierId() {
        return cashier_id;
    }

    public void setCashierId(String cashier_id) {
        this.cashier_id = cashier_id;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public String getOrderCode() {
        return order_code;
    }

    public void setOrderCode(String order_code) {
        this.order_code = order_code;
    }

    public int getMemberId() {
        return member_id;
    }

    public void setMemberId(int member_id) {
        this.member_id = member_id;
    }

    public int getFillingStationId() {
        return filling_station_id;
    }

    public void setFillingStationId(int filling_station_id) {
        this.filling_station_id = filling_station_id;
    }

    public double getFuel() {
        return fuel;
    }

    public void setFuel(double fuel) {
        this.fuel = fuel;
    }

    public double getKerosene() {
        return kerosene;
    }

    public void setKerosene(double kerosene) {
        this.kerosene = kerosene;
    }

    public double getDiesel() {
        return diesel;
    }

    public void setDiesel(double diesel) {
        this.diesel = diesel;
    }

    public double getGas() {
        return gas;
    }

    public void setGas(double gas) {
        this.gas = gas;
    }

    public double getFuelUnitCost() {
        return fuel_unit_cost;
    }

    public void setFuelUnitCost(double fuel_unit_cost) {
        this.fuel_unit_cost = fuel_unit_cost;
    }

    public double getKeroseneUnitCost() {
        return kerosene_unit_cost;
    }

    public void setKeroseneUnitCost(double kerosene_unit_cost) {
        this.kerosene_unit_cost = kerosene_unit_cost;
    }

    public double getDieselUnitCost() {
        return diesel_unit_cost;
    }

    public void setDieselUnitCost(double diesel_unit_cost) {
        this.diesel_unit_cost = diesel_unit_cost;
    }

    public double getGasUnitCost() {
        return gas_unit_cost;
    }

    public void setGasUnitCost(double gas_unit_cost) {
        this.gas_unit_cost = gas_unit_cost;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public void setUpdatedAt(String updated_at) {
        this.updated_at = updated_at;
    }

    public double getFuelAmount() {
        return fuel_amount;
    }

    public void setFuelAmount(double fuel_amount) {
        this.fuel_amount = fuel_amount;
    }

    public double getKeroseneAmount() {
        return kerosene_amount;
    }

    public void setKeroseneAmount(double kerosene_amount) {
        this.kerosene_amount = kerosene_amount;
    }

    public double getDieselAmount() {
        return diesel_amount;
    }

    public void setDieselAmount(double diesel_amount) {
        this.diesel_amount = diesel_amount;
    }

    public double getGasAmount() {
        return gas_amount;
    }

    public void setGasAmount(double gas_amount) {
        this.gas_amount = gas_amount;
    }

    /**
     * The customer name, read from and written to the JSON key customer_name.
     */
    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getCustomerPhone() {
        return customer_phone;
    }

    public void setCustomerPhone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    /**
     * Summed by the report screen to give its total sales amount.
     */
    public double getAmount() {
        return amount;
    }

    /**
     * Setting amount leaves the per-product amounts unchanged, and their setters leave amount
     * unchanged; the two are kept separately.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getPaymentMethod() {
        return payment_method;
    }

    public void setPaymentMethod(String payment_method) {
        this.payment_method = payment_method;
    }

}

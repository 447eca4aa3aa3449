/*
 * Holds one printer's settings: name, model, interface, Bluetooth device name, IP address, paper,
 * shop and member ids and date added. An item can be built empty, from explicit values, from a
 * string array that uses "__EMPTY__" placeholders, or from a JsonObject. toJsonString writes the
 * same JSON keys that the JsonObject constructor reads, so an item written by one can be rebuilt
 * by the other.
 */
package com.meldato.apps.koretsales;

import com.google.gson.JsonObject;

public class PrinterItem {
    private int id;
    private String name;
    private String model;
    private String iinterface;
    /**
     * Compared with paired device names by PrinterHandler.FindBluetoothDevice.
     */
    private String bluetoohPrinter;
    private String ip;
    private String paper;
    private int shopId;
    private int memberId;
    private String dateAdded;

    /**
     * All strings are empty and ids are 0; PrintersActivity treats an empty name on
     * Config.defaultPrinter as no default chosen.
     */
    public PrinterItem() {
        this.id = 0;
        this.name = "";
        this.model = "";
        this.iinterface = "";
        this.bluetoohPrinter = "";
        this.ip = "";
        this.paper = "";
        this.shopId = 0;
        this.memberId = 0;
        this.dateAdded = "";
    }

    public PrinterItem(int id, String name, String model, String iinterface, String bluetoohPrinter, String ip, String paper, int shopId, int memberId, String dateAdded) {
        this.id = id;
        this.name = name;
        this.model = model;
        this.iinterface = iinterface;
        this.bluetoohPrinter = bluetoohPrinter;
        this.ip = ip;
        this.paper = paper;
        this.shopId = shopId;
        this.memberId = memberId;
        this.dateAdded = dateAdded;
    }

    /**
     * Expects at least ten non-null entries in this fixed order; fewer entries throw
     * ArrayIndexOutOfBoundsException. Only the Bluetooth name and the IP have the placeholder
     * "__EMPTY__" replaced by an empty string; for example, values[5] = "__EMPTY__" gives ip = "".
     */
    public PrinterItem(String[] values){
        this.id = AppHandler.toInt(values[0]);
        this.name = values[1];
        this.model = values[2];
        this.iinterface = values[3];
        this.bluetoohPrinter = values[4].replace("__EMPTY__", "");
        this.ip = values[5].replace("__EMPTY__", "");
        this.paper = values[6];
        this.shopId = AppHandler.toInt(values[7]);
        this.memberId = AppHandler.toInt(values[8]);
        this.dateAdded = values[9];
    }

    public static void setWposDefault() {
        PrinterItem printerItem = new PrinterItem();
        printerItem.name = "WPOS Terminal";
        printerItem.model = "WPOS-3";
        printerItem.iinterface = "WPOS Terminal";
    }

    public PrinterItem(JsonObject jsonObject){
        // The id comes from printer_id. It falls back to id when printer_id is JSON null, and to 0
        // when id is null too; for example, printer_id null with id 7 gives 7. If printer_id is
        // missing entirely, or is null while id is missing, get returns null and this line throws.
        this.id = jsonObject.get("printer_id").isJsonNull() ? (jsonObject.get("id").isJsonNull() ? 0 : jsonObject.get("id").getAsInt()) : jsonObject.get("printer_id").getAsInt();
        // Every remaining key must be present and non-null: get on a missing key returns null, and
        // Gson's getAsString or getAsInt on a JSON null throws.
        this.name = jsonObject.get("name").getAsString();
        this.model = jsonObject.get("model").getAsString();
        this.iinterface = jsonObject.get("interface").getAsString();
        this.bluetoohPrinter = jsonObject.get("bluetooth_printer").getAsString();
        this.ip = jsonObject.get("ip_address").getAsString();
        this.paper = jsonObject.get("paper").getAsString();
        this.shopId = jsonObject.get("shop_id").getAsInt();
        this.memberId = jsonObject.get("member_id").getAsInt();
        this.dateAdded = jsonObject.get("date_added").getAsString();
    }

    /**
     * Writes the id under printer_id, so the JsonObject constructor reads it back without needing
     * the fallback.
     */
    public String toJsonString(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("printer_id", this.id);
        jsonObject.addProperty("name", this.name);
        jsonObject.addProperty("model", this.model);
        jsonObject.addProperty("interface", this.iinterface);
        jsonObject.addProperty("bluetooth_printer", this.bluetoohPrinter);
        jsonObject.addProperty("ip_address", this.ip);
        jsonObject.addProperty("paper", this.paper);
        jsonObject.addProperty("shop_id", this.shopId);
        jsonObject.addProperty("member_id", this.memberId);
        jsonObject.addProperty("date_added", this.dateAdded);
        return jsonObject.toString();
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

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBluetoohPrinter() {
        return bluetoohPrinter;
    }

    public void setBluetoohPrinter(String bluetoohPrinter) {
        this.bluetoohPrinter = bluetoohPrinter;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPaper() {
        return paper;
    }

    public void setPaper(String paper) {
        this.paper = paper;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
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

    public String getIinterface() {
        return iinterface;
    }

    public void setIinterface(String iinterface) {
        this.iinterface = iinterface;
    }
}

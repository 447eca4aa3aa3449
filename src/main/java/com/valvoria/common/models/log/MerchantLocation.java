/*
 * Holds two strings that Gson writes under latitude and longitude; with setters only, the values
 * leave the object only through serialization, and an unset one stays null.
 */
package com.valvoria.common.models.log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the terminal's position in a transaction log, as decimal degrees.
 */
public class MerchantLocation implements Serializable {

    @Expose
    @SerializedName("latitude")
    private String latitude;

    @Expose
    @SerializedName("longitude")
    private String longitude;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}

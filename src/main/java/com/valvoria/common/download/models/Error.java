/*
 * Carries the code and message from a server error body. Gson fills the two named fields, and
 * either one stays null when the JSON lacks it.
 */
package com.valvoria.common.download.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of an error body from the management server.
 */
public class Error implements Serializable {

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("message")
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Reads only the code key of the reply. Other keys are ignored, and a missing code leaves null.
 */
package com.valvoria.common.download.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a notification reply; code "00" acknowledges it.
 */
public class RestResponse implements Serializable {

    @Expose
    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }
}

/*
 * Holds one adUrl string that only Gson sets, since there is no setter; it is null when the JSON
 * lacks the key.
 */
package com.valvoria.common.models.terminal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the advert the terminal shows when idle.
 */
public class TerminalAd implements Serializable {

    @Expose
    @SerializedName("adUrl")
    private String adUrl;

    public String getAdUrl() {
        return adUrl;
    }
}

/*
 * Exposes only the nested ad, set by Gson alone; getAd() is null when the JSON has no ad key.
 */
package com.valvoria.common.models.terminal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the terminal's display settings.
 */
public class TerminalConfig implements Serializable {

    @Expose
    @SerializedName("ad")
    private TerminalAd ad;

    public TerminalAd getAd() {
        return ad;
    }
}

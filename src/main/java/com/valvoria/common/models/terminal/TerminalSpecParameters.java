/*
 * Groups the strings and nested objects Gson reads for one terminal, with getters only; termCap
 * and termExCap stay the raw JSON strings and are not parsed here.
 */
package com.valvoria.common.models.terminal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the terminal entry of a TerminalConfiguration: its ID, capabilities, merchant and
 * display settings.
 */
public class TerminalSpecParameters implements Serializable {

    @Expose
    @SerializedName("terminalId")
    private String terminalId;

    @Expose
    @SerializedName("termCap")
    private String termCap;

    @Expose
    @SerializedName("termExCap")
    private String termExCap;

    /**
     * Null when the entry has no merchant key, so check it before reaching down to acquirers or
     * logo.
     */
    @Expose
    @SerializedName("merchant")
    private TerminalMerchant merchant;

    @Expose
    @SerializedName("config")
    private TerminalConfig config;

    public String getTerminalId() {
        return terminalId;
    }

    public String getTermCap() {
        return termCap;
    }

    public String getTermExCap() {
        return termExCap;
    }

    public TerminalMerchant getMerchant() {
        return merchant;
    }

    public TerminalConfig getConfig() {
        return config;
    }
}

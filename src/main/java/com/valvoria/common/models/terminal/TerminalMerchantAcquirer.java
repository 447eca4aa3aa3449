/*
 * Pairs externalMerchantId with a nested AcquirerDetail; both are set only by Gson, and either is
 * null when its key is absent from the JSON.
 */
package com.valvoria.common.models.terminal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one acquirer of a merchant, with the merchant's ID at that acquirer.
 */
public class TerminalMerchantAcquirer implements Serializable {

    @Expose
    @SerializedName("externalMerchantId")
    private String externalMerchantId;

    @Expose
    @SerializedName("detail")
    private AcquirerDetail detail;

    public String getExternalMerchantId() {
        return externalMerchantId;
    }

    public AcquirerDetail getDetail() {
        return detail;
    }
}

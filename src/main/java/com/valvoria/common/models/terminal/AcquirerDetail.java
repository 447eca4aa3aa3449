/*
 * Gives read-only access to what Gson deserialized: id is boxed, so it is null when the key is
 * absent, and getCardNetworkInfo returns the deserialized list itself, so callers share it and may
 * see null.
 */
package com.valvoria.common.models.terminal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of an acquiring institution: its ID, logo and its acquirer ID per card network.
 */
public class AcquirerDetail implements Serializable {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("logo")
    private MerchantLogo logo;

    @Expose
    @SerializedName("cardNetworkInfo")
    private List<CardNetworkAcquirerId> cardNetworkInfo;

    public Long getId() {
        return id;
    }

    public MerchantLogo getLogo() {
        return logo;
    }

    public List<CardNetworkAcquirerId> getCardNetworkInfo() {
        return cardNetworkInfo;
    }
}

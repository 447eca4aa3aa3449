/*
 * Gives read-only access to merchant data that only Gson writes. getAcquirers returns the
 * deserialized list itself, which is null when the key is absent and may be empty, so taking the
 * first entry needs a check.
 */
package com.valvoria.common.models.terminal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the terminal's merchant: its acquirers (the first one is used), logo and the
 * callback URL that transaction logs are also posted to when hasCallBack is set.
 */
public class TerminalMerchant implements Serializable {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("businessName")
    private String businessName;

    @Expose
    @SerializedName("acquirers")
    private List<TerminalMerchantAcquirer> acquirers;

    @Expose
    @SerializedName("logo")
    private MerchantLogo logo;

    /**
     * Primitive, so a missing key reads as false; nothing here checks callBackUrl against it, so
     * the two can disagree.
     */
    @Expose
    @SerializedName("hasCallBack")
    private boolean hasCallBack;

    @Expose
    @SerializedName("callBackUrl")
    private String callBackUrl;

    public Long getId() {
        return id;
    }

    public String getBusinessName() {
        return businessName;
    }

    public List<TerminalMerchantAcquirer> getAcquirers() {
        return acquirers;
    }

    public MerchantLogo getLogo() {
        return logo;
    }

    public boolean isHasCallBack() {
        return hasCallBack;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }
}

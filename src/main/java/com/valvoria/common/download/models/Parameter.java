/*
 * Holds the terminal settings the server returns. Gson fills them straight from the JSON keys, and
 * getters expose them read-only. With no setters or constructors, a key missing from the JSON
 * leaves its field at Java's default: null, 0 or false. Each remote endpoint comes as an address,
 * port, timeout and ssl flag, the same four values HttpCommsImpl and TcpCommsImpl take in their
 * constructors.
 */
package com.valvoria.common.download.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the management server's terminal parameters (GET /termparams/deviceSerialno/...):
 * the terminal's EMV settings and the CTMS, security-module and acquirer hosts. The JSON keys are
 * the field names. Periods are in minutes, retentions in days.
 */
public class Parameter implements Serializable {

    @Expose
    @SerializedName("merchantName")
    private String merchantName;

    @Expose
    @SerializedName("terminalId")
    private String terminalId;

    /**
     * A numeric field takes a JSON number or a numeric string. A value Gson cannot read as the
     * field's type aborts the whole parse with JsonSyntaxException.
     */
    @Expose
    @SerializedName("termType")
    private int termType;

    @Expose
    @SerializedName("termCap")
    private String termCap;

    @Expose
    @SerializedName("termExCap")
    private String termExCap;

    /**
     * An absent boolean key reads the same as false.
     */
    @Expose
    @SerializedName("forceOnline")
    private boolean forceOnline;

    @Expose
    @SerializedName("posDataCode")
    private String posDataCode;

    @Expose
    @SerializedName("iccData")
    private String iccData;

    @Expose
    @SerializedName("transCurr")
    private String transCurr;

    @Expose
    @SerializedName("transRefCurr")
    private String transRefCurr;

    /**
     * Kept as an int, whereas Aid holds its currency exponents and conversion factor as strings.
     */
    @Expose
    @SerializedName("transCurrExp")
    private int transCurrExp;

    @Expose
    @SerializedName("refCurrExp")
    private int refCurrExp;

    @Expose
    @SerializedName("refCurrConv")
    private int refCurrConv;

    @Expose
    @SerializedName("supportDefaultTDOL")
    private boolean supportDefaultTDOL;

    @Expose
    @SerializedName("supportDefaultDDOL")
    private boolean supportDefaultDDOL;

    @Expose
    @SerializedName("supportPSESelection")
    private boolean supportPSESelection;

    @Expose
    @SerializedName("useLocalNetworkConfig")
    private boolean useLocalNetworkConfig;

    /**
     * This endpoint has both a host name and an IP. The class only stores the two; it never
     * prefers one.
     */
    @Expose
    @SerializedName("tmsHost")
    private String tmsHost;

    @Expose
    @SerializedName("tmsIp")
    private String tmsIp;

    @Expose
    @SerializedName("tmsPort")
    private int tmsPort;

    /**
     * HttpCommsImpl and TcpCommsImpl read a timeout as seconds. A missing key leaves 0, which they
     * treat as no limit.
     */
    @Expose
    @SerializedName("tmsTimeout")
    private int tmsTimeout;

    @Expose
    @SerializedName("tmsSsl")
    private boolean tmsSsl;

    /**
     * The security-module endpoint has an IP but no host-name field.
     */
    @Expose
    @SerializedName("smIp")
    private String smIp;

    @Expose
    @SerializedName("smPort")
    private int smPort;

    @Expose
    @SerializedName("smTimeout")
    private int smTimeout;

    @Expose
    @SerializedName("smSsl")
    private boolean smSsl;

    /**
     * The acquirer endpoint likewise has only an IP; the acquirer field below is a separate
     * string.
     */
    @Expose
    @SerializedName("acquirerIp")
    private String acquirerIp;

    @Expose
    @SerializedName("acquirerPort")
    private int acquirerPort;

    @Expose
    @SerializedName("acquirerTimeout")
    private int acquirerTimeout;

    @Expose
    @SerializedName("acquirerSsl")
    private boolean acquirerSsl;

    @Expose
    @SerializedName("acquirer")
    private String acquirer;

    /**
     * Held as long. Times 60000 gives milliseconds, so 30 becomes 1,800,000.
     */
    @Expose
    @SerializedName("keyDownlTimeInMin")
    private long keyDownlTimeInMin;

    @Expose
    @SerializedName("keyDownlIntervalInMin")
    private long keyDownlIntervalInMin;

    @Expose
    @SerializedName("ptsp")
    private String ptsp;

    @Expose
    @SerializedName("appname")
    private String appname;

    /**
     * The retry periods are in the same minute units as the key download values above.
     */
    @Expose
    @SerializedName("transNotifyRetryTimeInMin")
    private long transNotifyRetryTimeInMin;

    @Expose
    @SerializedName("reversalRetryTimeInMin")
    private long reversalRetryTimeInMin;

    /**
     * The spelling differs from the transNotifyRetryTimeInMin key above, and Gson matches it
     * exactly.
     */
    @Expose
    @SerializedName("tranNotifyRetentionInDays")
    private long tranNotifyRetentionInDays;

    @Expose
    @SerializedName("reversalRetentionInDays")
    private long reversalRetentionInDays;

    /**
     * Kept as the raw JSON string; no time format is checked here.
     */
    @Expose
    @SerializedName("batchCutOffTime")
    private String batchCutOffTime;

    public String getMerchantName() {
        return merchantName;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public int getTermType() {
        return termType;
    }

    public String getTermCap() {
        return termCap;
    }

    public String getTermExCap() {
        return termExCap;
    }

    public boolean isForceOnline() {
        return forceOnline;
    }

    public String getPosDataCode() {
        return posDataCode;
    }

    public String getIccData() {
        return iccData;
    }

    public String getTransCurr() {
        return transCurr;
    }

    public String getTransRefCurr() {
        return transRefCurr;
    }

    public int getTransCurrExp() {
        return transCurrExp;
    }

    public int getRefCurrExp() {
        return refCurrExp;
    }

    public int getRefCurrConv() {
        return refCurrConv;
    }

    public boolean isSupportDefaultTDOL() {
        return supportDefaultTDOL;
    }

    public boolean isSupportDefaultDDOL() {
        return supportDefaultDDOL;
    }

    public boolean isSupportPSESelection() {
        return supportPSESelection;
    }

    public boolean isUseLocalNetworkConfig() {
        return useLocalNetworkConfig;
    }

    public String getTmsHost() {
        return tmsHost;
    }

    public String getTmsIp() {
        return tmsIp;
    }

    public int getTmsPort() {
        return tmsPort;
    }

    public int getTmsTimeout() {
        return tmsTimeout;
    }

    public boolean isTmsSsl() {
        return tmsSsl;
    }

    public String getSmIp() {
        return smIp;
    }

    public int getSmPort() {
        return smPort;
    }

    public int getSmTimeout() {
        return smTimeout;
    }

    public boolean isSmSsl() {
        return smSsl;
    }

    public String getAcquirerIp() {
        return acquirerIp;
    }

    public int getAcquirerPort() {
        return acquirerPort;
    }

    public int getAcquirerTimeout() {
        return acquirerTimeout;
    }

    public boolean isAcquirerSsl() {
        return acquirerSsl;
    }

    public String getAcquirer() {
        return acquirer;
    }

    public long getKeyDownlTimeInMin() {
        return keyDownlTimeInMin;
    }

    public long getKeyDownlIntervalInMin() {
        return keyDownlIntervalInMin;
    }

    public String getPtsp() {
        return ptsp;
    }

    public String getAppname() {
        return appname;
    }

    public long getTransNotifyRetryTimeInMin() {
        return transNotifyRetryTimeInMin;
    }

    public long getReversalRetryTimeInMin() {
        return reversalRetryTimeInMin;
    }

    public long getTranNotifyRetentionInDays() {
        return tranNotifyRetentionInDays;
    }

    public long getReversalRetentionInDays() {
        return reversalRetentionInDays;
    }

    public String getBatchCutOffTime() {
        return batchCutOffTime;
    }
}

/*
 * Holds one terminal's configuration as a flat set of values annotated so Gson maps each field to
 * and from a JSON property, and so Java serialization can also write the whole object. No method
 * validates, converts or derives anything: each getter returns its field as stored and each setter
 * overwrites it, so callers must enforce any range, unit or format rule. The fields cover
 * identifiers and key references, currency and amount settings, retry and retention periods, and
 * host, port, timeout and SSL settings for several remote endpoints. Calls may come in any order,
 * and nothing guards an instance for concurrent use.
 */
package com.valvoria.common.models.terminal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every instance field is a String, a boxed Long, Integer or Boolean, or a primitive boolean, and
 * all of these are Serializable, so instances serialize without custom writeObject or readObject
 * logic.
 */
public class TerminalConfigurationParameters implements Serializable {

   /**
    * Keep this value unchanged when only adding fields, so previously serialized instances still
    * deserialize; changing it makes reading those streams throw InvalidClassException.
    */
   private static final long serialVersionUID = 801207860781062935L;

   @Expose
   @SerializedName("id")
   private Long id;

   @Expose
   @SerializedName("name")
   private String name;

   @Expose
   @SerializedName("tmsEndpointId")
   private Long tmsEndpointId;

   /**
    * Holds only a numeric reference, not key material; the class never resolves it, so a null or
    * stale id surfaces only where a caller looks it up.
    */
   @Expose
   @SerializedName("ctmkKeyId")
   private Long ctmkKeyId;

   @Expose
   @SerializedName("bdkKeyId")
   private Long bdkKeyId;

   /**
    * The name gives minutes, but nothing here checks the unit or range; null means the JSON
    * omitted the value, and zero or negative values pass through unchanged.
    */
   @Expose
   @SerializedName("keyDownloadTimeInMin")
   private Long keyDownloadTimeInMin;

   @Expose
   @SerializedName("keyDownloadIntervalInMin")
   private Long keyDownloadIntervalInMin;

   /**
    * Stored as a raw numeric code with no enum or range check, so any Long the JSON carries,
    * including null, is accepted.
    */
   @Expose
   @SerializedName("terminalType")
   private Long terminalType;

   @Expose
   @SerializedName("terminalCapabilities")
   private String terminalCapabilities;

   @Expose
   @SerializedName("terminalExtraCapabilities")
   private String terminalExtraCapabilities;

   /**
    * Currency values are kept as text exactly as received, with no length or format check; the
    * exponent fields are separate Long values that callers must pair with them.
    */
   @Expose
   @SerializedName("transactionCurrency")
   private String transactionCurrency;

   @Expose
   @SerializedName("transactionReferenceCurrency")
   private String transactionReferenceCurrency;

   @Expose
   @SerializedName("transactionCurrencyExponent")
   private Long transactionCurrencyExponent;

   /**
    * Unlike the Long fields, this is an Integer, so a JSON number above 2147483647 makes Gson
    * parsing fail instead of being stored.
    */
   @Expose
   @SerializedName("individualTransactionMaxAmt")
   private Integer individualTransactionMaxAmt;

   @Expose
   @SerializedName("referenceCurrencyExponent")
   private Long referenceCurrencyExponent;

   @Expose
   @SerializedName("referenceCurrencyConversion")
   private Long referenceCurrencyConversion;

   /**
    * Boxed Boolean: an absent JSON value leaves it null, which differs from false, so callers that
    * unbox it need a null check; the same applies to the three support flags below.
    */
   @Expose
   @SerializedName("forceOnline")
   private Boolean forceOnline;

   @Expose
   @SerializedName("posDataCode")
   private String posDataCode;

   @Expose
   @SerializedName("iccData")
   private String iccData;

   @Expose
   @SerializedName("supportDefaultTDOL")
   private Boolean supportDefaultTDOL;

   @Expose
   @SerializedName("supportDefaultDDOL")
   private Boolean supportDefaultDDOL;

   @Expose
   @SerializedName("supportPSESelection")
   private Boolean supportPSESelection;

   @Expose
   @SerializedName("description")
   private String description;

   @Expose
   @SerializedName("status")
   private Long status;

   /**
    * Kept as a String rather than a Boolean, so whatever text the JSON carries is stored unchanged
    * and any interpretation is left to the caller.
    */
   @Expose
   @SerializedName("useLocalNetworkConfig")
   private String useLocalNetworkConfig;

   /**
    * The retention fields use days and the retry fields use minutes, as their names state; nothing
    * here converts between them or rejects null.
    */
   @Expose
   @SerializedName("reversalRetentionInDays")
   private Long reversalRetentionInDays;

   @Expose
   @SerializedName("transactionNotificationRetentionInDays")
   private Long transactionNotificationRetentionInDays;

   @Expose
   @SerializedName("reversalRetryTimeInMin")
   private Long reversalRetryTimeInMin;

   @Expose
   @SerializedName("transactionNotificationRetryTimeInMin")
   private Long transactionNotificationRetryTimeInMin;

   @Expose
   @SerializedName("applicationName")
   private String applicationName;

   @Expose
   @SerializedName("ctmsport")
   private Integer ctmsport;

   @Expose
   @SerializedName("ctmstimeout")
   private Integer ctmstimeout;

   @Expose
   @SerializedName("ctmshost")
   private String ctmshost;

   @Expose
   @SerializedName("ctmsip")
   private String ctmsip;

   /**
    * Primitive boolean, unlike forceOnline and the other boxed flags: when the JSON omits it, the
    * field keeps its default of false, so callers cannot tell an absent value from false.
    */
   @Expose
   @SerializedName("ctmsssl")
   private boolean ctmsssl;

   @Expose
   @SerializedName("ptsp")
   private String ptsp;

   @Expose
   @SerializedName("purchasesubcharge")
   private String purchasesubcharge;

   /**
    * The Java name and the JSON key differ here and in the three fields below: the JSON keys
    * securityModuleHost, securityModulePort, securityModuleTimeout and securityModuleSSL fill
    * smIp, smPort, smTimeout and smSSL.
    */
   @Expose
   @SerializedName("securityModuleHost")
   private String smIp;

   @Expose
   @SerializedName("securityModulePort")
   private Integer smPort;

   @Expose
   @SerializedName("securityModuleTimeout")
   private Integer smTimeout;

   @Expose
   @SerializedName("securityModuleSSL")
   private boolean smSSL;

   @Expose
   @SerializedName("acquirerHost")
   private String acquirerHost;

   @Expose
   @SerializedName("acquirerPort")
   private Integer acquirerPort;

   @Expose
   @SerializedName("acquirerTimeout")
   private Integer acquirerTimeout;

   @Expose
   @SerializedName("acquirerSSL")
   private boolean acquirerSSL;

   /**
    * Kept as free text; no time format is parsed or checked, so a malformed value is found only by
    * whatever reads it.
    */
   @Expose
   @SerializedName("batchCutOffTime")
   private String batchCutOffTime;

   public Long getId() {
      return id;
   }

   public void setId(Long id) {
      this.id = id;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public Long getTmsEndpointId() {
      return tmsEndpointId;
   }

   public void setTmsEndpointId(Long tmsEndpointId) {
      this.tmsEndpointId = tmsEndpointId;
   }

   public Long getCtmkKeyId() {
      return ctmkKeyId;
   }

   public void setCtmkKeyId(Long ctmkKeyId) {
      this.ctmkKeyId = ctmkKeyId;
   }

   public Long getBdkKeyId() {
      return bdkKeyId;
   }

   public void setBdkKeyId(Long bdkKeyId) {
      this.bdkKeyId = bdkKeyId;
   }

   public Long getKeyDownloadTimeInMin() {
      return keyDownloadTimeInMin;
   }

   public void setKeyDownloadTimeInMin(Long keyDownloadTimeInMin) {
      this.keyDownloadTimeInMin = keyDownloadTimeInMin;
   }

   public Long getKeyDownloadIntervalInMin() {
      return keyDownloadIntervalInMin;
   }

   public void setKeyDownloadIntervalInMin(Long keyDownloadIntervalInMin) {
      this.keyDownloadIntervalInMin = keyDownloadIntervalInMin;
   }

   public Long getTerminalType() {
      return terminalType;
   }

   public void setTerminalType(Long terminalType) {
      this.terminalType = terminalType;
   }

   public String getTerminalCapabilities() {
      return terminalCapabilities;
   }

   public void setTerminalCapabilities(String terminalCapabilities) {
      this.terminalCapabilities = terminalCapabilities;
   }

   public String getTerminalExtraCapabilities() {
      return terminalExtraCapabilities;
   }

   public void setTerminalExtraCapabilities(String terminalExtraCapabilities) {
      this.terminalExtraCapabilities = terminalExtraCapabilities;
   }

   public String getTransactionCurrency() {
      return transactionCurrency;
   }

   public void setTransactionCurrency(String transactionCurrency) {
      this.transactionCurrency = transactionCurrency;
   }

   public String getTransactionReferenceCurrency() {
      return transactionReferenceCurrency;
   }

   public void setTransactionReferenceCurrency(String transactionReferenceCurrency) {
      this.transactionReferenceCurrency = transactionReferenceCurrency;
   }

   public Long getTransactionCurrencyExponent() {
      return transactionCurrencyExponent;
   }

   public void setTransactionCurrencyExponent(Long transactionCurrencyExponent) {
      this.transactionCurrencyExponent = transactionCurrencyExponent;
   }

   /**
    * Returns null when the value was absent; unboxing the result directly into an int then throws
    * NullPointerException.
    */
   public Integer getIndividualTransactionMaxAmt() {
      return individualTransactionMaxAmt;
   }

   public void setIndividualTransactionMaxAmt(Integer individualTransactionMaxAmt) {
      this.individualTransactionMaxAmt = individualTransactionMaxAmt;
   }

   public Long getReferenceCurrencyExponent() {
      return referenceCurrencyExponent;
   }

   public void setReferenceCurrencyExponent(Long referenceCurrencyExponent) {
      this.referenceCurrencyExponent = referenceCurrencyExponent;
   }

   public Long getReferenceCurrencyConversion() {
      return referenceCurrencyConversion;
   }

   public void setReferenceCurrencyConversion(Long referenceCurrencyConversion) {
      this.referenceCurrencyConversion = referenceCurrencyConversion;
   }

   /**
    * May return null, as described at the field; the same holds for the other Boolean getters
    * below.
    */
   public Boolean getForceOnline() {
      return forceOnline;
   }

   public void setForceOnline(Boolean forceOnline) {
      this.forceOnline = forceOnline;
   }

   public String getPosDataCode() {
      return posDataCode;
   }

   public void setPosDataCode(String posDataCode) {
      this.posDataCode = posDataCode;
   }

   public String getIccData() {
      return iccData;
   }

   public void setIccData(String iccData) {
      this.iccData = iccData;
   }

   public Boolean getSupportDefaultTDOL() {
      return supportDefaultTDOL;
   }

   public void setSupportDefaultTDOL(Boolean supportDefaultTDOL) {
      this.supportDefaultTDOL = supportDefaultTDOL;
   }

   public Boolean getSupportDefaultDDOL() {
      return supportDefaultDDOL;
   }

   public void setSupportDefaultDDOL(Boolean supportDefaultDDOL) {
      this.supportDefaultDDOL = supportDefaultDDOL;
   }

   public Boolean getSupportPSESelection() {
      return supportPSESelection;
   }

   public void setSupportPSESelection(Boolean supportPSESelection) {
      this.supportPSESelection = supportPSESelection;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public Long getStatus() {
      return status;
   }

   public void setStatus(Long status) {
      this.status = status;
   }

   public String getUseLocalNetworkConfig() {
      return useLocalNetworkConfig;
   }

   public void setUseLocalNetworkConfig(String userLocalNetworkConfig) {
      this.useLocalNetworkConfig = userLocalNetworkConfig;
   }

   public Long getReversalRetentionInDays() {
      return reversalRetentionInDays;
   }

   public void setReversalRetentionInDays(Long reversalRetentionInDays) {
      this.reversalRetentionInDays = reversalRetentionInDays;
   }

   public Long getTransactionNotificationRetentionInDays() {
      return transactionNotificationRetentionInDays;
   }

   public void setTransactionNotificationRetentionInDays(Long transactionNotificationRetentionInDays) {
      this.transactionNotificationRetentionInDays = transactionNotificationRetentionInDays;
   }

   public Long getReversalRetryTimeInMin() {
      return reversalRetryTimeInMin;
   }

   public void setReversalRetryTimeInMin(Long reversalRetryTimeInMin) {
      this.reversalRetryTimeInMin = reversalRetryTimeInMin;
   }

   public Long getTransactionNotificationRetryTimeInMin() {
      return transactionNotificationRetryTimeInMin;
   }

   public void setTransactionNotificationRetryTimeInMin(Long transactionNotificationRetryTimeInMin) {
      this.transactionNotificationRetryTimeInMin = transactionNotificationRetryTimeInMin;
   }

   public String getApplicationName() {
      return applicationName;
   }

   public void setApplicationName(String applicationName) {
      this.applicationName = applicationName;
   }

   /**
    * May be null, and no port range check is done, so values outside 0 to 65535 are stored as
    * given.
    */
   public Integer getCtmsport() {
      return ctmsport;
   }

   public void setCtmsport(Integer ctmsport) {
      this.ctmsport = ctmsport;
   }

   /**
    * This class does not fix the timeout unit; the value is stored as given, including null or
    * zero.
    */
   public Integer getCtmstimeout() {
      return ctmstimeout;
   }

   public void setCtmstimeout(Integer ctmstimeout) {
      this.ctmstimeout = ctmstimeout;
   }

   public String getCtmshost() {
      return ctmshost;
   }

   public void setCtmshost(String ctmshost) {
      this.ctmshost = ctmshost;
   }

   public String getCtmsip() {
      return ctmsip;
   }

   public void setCtmsip(String ctmsip) {
      this.ctmsip = ctmsip;
   }

   /**
    * Never returns null because the field is primitive; an absent JSON value reads as false.
    */
   public boolean isCtmsssl() {
      return ctmsssl;
   }

   public void setCtmsssl(boolean ctmsssl) {
      this.ctmsssl = ctmsssl;
   }

   public String getPtsp() {
      return ptsp;
   }

   public void setPtsp(String ptsp) {
      this.ptsp = ptsp;
   }

   public String getPurchasesubcharge() {
      return purchasesubcharge;
   }

   public void setPurchasesubcharge(String purchasesubcharge) {
      this.purchasesubcharge = purchasesubcharge;
   }

   /**
    * Returns the value read from the securityModuleHost JSON key.
    */
   public String getSmIp() {
      return smIp;
   }

   public void setSmIp(String smIp) {
      this.smIp = smIp;
   }

   public Integer getSmPort() {
      return smPort;
   }

   public void setSmPort(Integer smPort) {
      this.smPort = smPort;
   }

   public Integer getSmTimeout() {
      return smTimeout;
   }

   public void setSmTimeout(Integer smTimeout) {
      this.smTimeout = smTimeout;
   }

   /**
    * Reads the securityModuleSSL JSON value and defaults to false when that key was absent.
    */
   public boolean getSmSSL() {
      return smSSL;
   }

   public void setSmSSL(boolean smSSL) {
      this.smSSL = smSSL;
   }

   public String getAcquirerHost() {
      return acquirerHost;
   }

   public void setAcquirerHost(String acquirerHost) {
      this.acquirerHost = acquirerHost;
   }

   public Integer getAcquirerPort() {
      return acquirerPort;
   }

   public void setAcquirerPort(Integer acquirerPort) {
      this.acquirerPort = acquirerPort;
   }

   public Integer getAcquirerTimeout() {
      return acquirerTimeout;
   }

   public void setAcquirerTimeout(Integer acquirerTimeout) {
      this.acquirerTimeout = acquirerTimeout;
   }

   /**
    * Like getSmSSL, never null, and false when acquirerSSL was absent from the JSON.
    */
   public boolean getAcquirerSSL() {
      return acquirerSSL;
   }

   public void setAcquirerSSL(boolean acquirerSSL) {
      this.acquirerSSL = acquirerSSL;
   }

   public String getBatchCutOffTime() {
      return batchCutOffTime;
   }

   public void setBatchCutOffTime(String batchCutOffTime) {
      this.batchCutOffTime = batchCutOffTime;
   }
}

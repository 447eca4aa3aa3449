/*
 * Keeps every terminal setting as its own key in one private SharedPreferences store, reached
 * through a lazily created shared instance. init binds that store from the application context,
 * and every getter and setter then goes through prefs(), which fails fast until init has run.
 * Setters use apply(): the new value can be read from memory at once, while the disk write
 * finishes in the background. Getters return a fixed default when a key was never written: null
 * for most text, 0 for numbers, and a few chosen defaults noted below.
 */
package com.valvoria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The terminal's settings and downloaded parameters: hosts, IDs, EMV settings, periods, counters
 * and the stored keys (the ZMK and TMK RSA-encrypted, the TSK under the TMK). Every value is kept in
 * the SharedPreferences file "GlobalData", so it survives restarts; one instance serves the process,
 * and init must run before any value is read or written.
 */
public class GlobalData {

    /**
     * Set on the first getInstance call and never cleared, so every caller shares the same store.
     */
    private static GlobalData instance;
    /**
     * Null until init runs; prefs() turns that case into an IllegalStateException rather than a
     * NullPointerException deep inside an accessor.
     */
    private SharedPreferences preferences;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private GlobalData() {
    }

    /**
     * synchronized so that two threads racing on the first call still end up with one instance.
     */
    public static synchronized GlobalData getInstance() {
        if (instance == null) {
            instance = new GlobalData();
        }
        return instance;
    }

    /**
     * Opens the settings store and applies the SDK's log level (log4j root logger; null keeps it).
     */
    public void init(Context context, Level logLevel) {
        // The application context is used so the store does not hold on to an activity. Calling
        // init again opens the same named file, so values already stored stay readable.
        preferences = context.getApplicationContext().getSharedPreferences("GlobalData", Context.MODE_PRIVATE);
        // A null level leaves the root logger untouched, so init can run without overriding log
        // settings made elsewhere.
        if (logLevel != null) {
            Logger.getRootLogger().setLevel(logLevel);
        }
    }

    /**
     * The single gate for every accessor: a get or set made before init fails here.
     */
    private SharedPreferences prefs() {
        if (preferences == null) {
            throw new IllegalStateException("GlobalData.init has not been called");
        }
        return preferences;
    }

    /**
     * Each key is written with one type, and reading it back through a getter of another type
     * makes SharedPreferences throw ClassCastException. Keep the put and get types of every key
     * the same.
     */
    public void setAcquirerCardNetworkIdList(String acquirerCardNetworkIdList) {
        prefs().edit().putString("AcquirerCardNetworkIdList", acquirerCardNetworkIdList).apply();
    }

    public String getAcquirerHost() {
        // null means no acquirer host has been stored yet, and callers must handle that case.
        return prefs().getString("AcquirerHost", null);
    }

    public void setAcquirerHost(String acquirerHost) {
        prefs().edit().putString("AcquirerHost", acquirerHost).apply();
    }

    public String getAcquirerId() {
        return prefs().getString("AcquirerId", null);
    }

    public void setAcquirerId(String acquirerId) {
        prefs().edit().putString("AcquirerId", acquirerId).apply();
    }

    public void setAcquirerLogo(String acquirerLogo) {
        prefs().edit().putString("AcquirerLogo", acquirerLogo).apply();
    }

    /**
     * Returns 0 when no port was ever stored.
     */
    public int getAcquirerPort() {
        return prefs().getInt("AcquirerPort", 0);
    }

    public void setAcquirerPort(int acquirerPort) {
        // Stored as given; nothing here checks that the port is in range.
        prefs().edit().putInt("AcquirerPort", acquirerPort).apply();
    }

    /**
     * Returns 0 when unset; the unit is whatever the caller stored.
     */
    public int getAcquirerTimeout() {
        return prefs().getInt("AcquirerTimeout", 0);
    }

    public void setAcquirerTimeout(int acquirerTimeout) {
        prefs().edit().putInt("AcquirerTimeout", acquirerTimeout).apply();
    }

    public void setAIDLoadedFlag(boolean aidLoadedFlag) {
        prefs().edit().putBoolean("AIDLoadedFlag", aidLoadedFlag).apply();
    }

    /**
     * Unlike most text settings this defaults to an empty string rather than null, so it can be
     * concatenated or compared without a null check.
     */
    public String getAPIKEY() {
        return prefs().getString("APIKEY", "");
    }

    public void setAPIKEY(String apikey) {
        prefs().edit().putString("APIKEY", apikey).apply();
    }

    public void setAppName(String appName) {
        prefs().edit().putString("AppName", appName).apply();
    }

    public String getArcaAcquirerId() {
        return prefs().getString("ArcaAcquirerId", null);
    }

    public void setArcaAcquirerId(String arcaAcquirerId) {
        prefs().edit().putString("ArcaAcquirerId", arcaAcquirerId).apply();
    }

    public String getArcaMerchantId() {
        return prefs().getString("ArcaMerchantId", null);
    }

    public void setArcaMerchantId(String arcaMerchantId) {
        prefs().edit().putString("ArcaMerchantId", arcaMerchantId).apply();
    }

    /**
     * When nothing has been downloaded, this defaults to the last millisecond of the day in
     * hour:minute:second.millisecond form.
     */
    public String getBatchCutOffTime() {
        return prefs().getString("BatchCutOffTime", "23:59:59.999");
    }

    public void setBatchCutOffTime(String batchCutOffTime) {
        prefs().edit().putString("BatchCutOffTime", batchCutOffTime).apply();
    }

    /**
     * An int, 0 until a value is stored.
     */
    public int getCallHomePeriodInMin() {
        return prefs().getInt("CallHomePeriodInMin", 0);
    }

    public void setCallHomePeriodInMin(int callHomePeriodInMin) {
        prefs().edit().putInt("CallHomePeriodInMin", callHomePeriodInMin).apply();
    }

    public void setCAPKLoadedFlag(boolean capkLoadedFlag) {
        prefs().edit().putBoolean("CAPKLoadedFlag", capkLoadedFlag).apply();
    }

    /**
     * Stored as a long, unlike the int periods beside it, so it must be read back with getLong.
     */
    public void setCheckKeyDownloadIntervalInMin(long checkKeyDownloadIntervalInMin) {
        prefs().edit().putLong("CheckKeyDownloadIntervalInMin", checkKeyDownloadIntervalInMin).apply();
    }

    public String getCountryCode() {
        // Defaults to the four-digit "0566" when no country code has been stored.
        return prefs().getString("CountryCode", "0566");
    }

    public void setCountryCode(String countryCode) {
        prefs().edit().putString("CountryCode", countryCode).apply();
    }

    public String getCTMSHost() {
        return prefs().getString("CTMSHost", null);
    }

    public void setCTMSHost(String ctmsHost) {
        prefs().edit().putString("CTMSHost", ctmsHost).apply();
    }

    public String getCTMSIP() {
        return prefs().getString("CTMSIP", null);
    }

    public void setCTMSIP(String ctmsip) {
        prefs().edit().putString("CTMSIP", ctmsip).apply();
    }

    public int getCTMSPort() {
        return prefs().getInt("CTMSPort", 0);
    }

    public void setCTMSPort(int ctmsPort) {
        prefs().edit().putInt("CTMSPort", ctmsPort).apply();
    }

    public int getCTMSTimeout() {
        return prefs().getInt("CTMSTimeout", 0);
    }

    public void setCTMSTimeout(int ctmsTimeout) {
        prefs().edit().putInt("CTMSTimeout", ctmsTimeout).apply();
    }

    public String getCurrencyCode() {
        // Defaults to four digits, "0566". The settlement request drops the first character for
        // its n3 field 49, so the default becomes "566" there.
        return prefs().getString("CurrencyCode", "0566");
    }

    public void setCurrencyCode(String currencyCode) {
        prefs().edit().putString("CurrencyCode", currencyCode).apply();
    }

    public long getCurrentBatchId() {
        // A long, 0 before any batch ID has been stored.
        return prefs().getLong("CurrentBatchId", 0);
    }

    public void setCurrentBatchId(long currentBatchId) {
        // Overwrites the value; nothing here increments it, so callers advance the batch
        // themselves.
        prefs().edit().putLong("CurrentBatchId", currentBatchId).apply();
    }

    public void setDefaultDDOL(String defaultDDOL) {
        prefs().edit().putString("DefaultDDOL", defaultDDOL).apply();
    }

    public void setDefaultTDOL(String defaultTDOL) {
        prefs().edit().putString("DefaultTDOL", defaultTDOL).apply();
    }

    public boolean isDemoMode() {
        // false unless true has been written under this key.
        return prefs().getBoolean("DemoMode", false);
    }

    public String getDemoResponseCode() {
        // Defaults to "00" when nothing is stored.
        return prefs().getString("DemoResponseCode", "00");
    }

    public void setEMVParamsLoadedFlag(boolean emvParamsLoadedFlag) {
        prefs().edit().putBoolean("EMVParamsLoadedFlag", emvParamsLoadedFlag).apply();
    }

    public boolean getEnv() {
        // Defaults to true when the key was never written, so an absent value reads the same as a
        // stored true.
        return prefs().getBoolean("Env", true);
    }

    public String getExtraTermCapabilities() {
        return prefs().getString("ExtraTermCapabilities", null);
    }

    public void setExtraTermCapabilities(String extraTermCapabilities) {
        prefs().edit().putString("ExtraTermCapabilities", extraTermCapabilities).apply();
    }

    public void setForcedOnline(boolean forcedOnline) {
        prefs().edit().putBoolean("ForcedOnline", forcedOnline).apply();
    }

    public void setGetDataPin(int getDataPin) {
        prefs().edit().putInt("GetDataPin", getDataPin).apply();
    }

    public boolean getHasCallBack() {
        return prefs().getBoolean("HasCallBack", false);
    }

    public void setHasCallBack(boolean hasCallBack) {
        prefs().edit().putBoolean("HasCallBack", hasCallBack).apply();
    }

    public void setICCData(String iccData) {
        prefs().edit().putString("ICCData", iccData).apply();
    }

    public boolean getIfAcquirerSSL() {
        return prefs().getBoolean("IfAcquirerSSL", false);
    }

    public void setIfAcquirerSSL(boolean ifAcquirerSSL) {
        prefs().edit().putBoolean("IfAcquirerSSL", ifAcquirerSSL).apply();
    }

    public boolean getIfCTMSSSL() {
        return prefs().getBoolean("IfCTMSSSL", false);
    }

    public void setIfCTMSSSL(boolean ifCTMSSSL) {
        prefs().edit().putBoolean("IfCTMSSSL", ifCTMSSSL).apply();
    }

    public boolean getIfFirstLaunch() {
        // Defaults to true, so a fresh store reads as a first launch until false is written under
        // this key.
        return prefs().getBoolean("IfFirstLaunch", true);
    }

    public boolean getIfManualTerminalSetup() {
        // Defaults to false.
        return prefs().getBoolean("IfManualTerminalSetup", false);
    }

    public void setIfManualTerminalSetup(boolean ifManualTerminalSetup) {
        prefs().edit().putBoolean("IfManualTerminalSetup", ifManualTerminalSetup).apply();
    }

    public void setIfMgtServerSSL(boolean ifMgtServerSSL) {
        prefs().edit().putBoolean("IfMgtServerSSL", ifMgtServerSSL).apply();
    }

    public boolean getIfSecurityModuleSSL() {
        return prefs().getBoolean("IfSecurityModuleSSL", false);
    }

    public void setIfSecurityModuleSSL(boolean ifSecurityModuleSSL) {
        prefs().edit().putBoolean("IfSecurityModuleSSL", ifSecurityModuleSSL).apply();
    }

    public void setIndividualTransactionMaxAmt(int individualTransactionMaxAmt) {
        prefs().edit().putInt("IndividualTransactionMaxAmt", individualTransactionMaxAmt).apply();
    }

    public long getKeyDownloadPeriodInMin() {
        return prefs().getLong("KeyDownloadPeriodInMin", 0);
    }

    public void setKeyDownloadPeriodInMin(long keyDownloadPeriodInMin) {
        prefs().edit().putLong("KeyDownloadPeriodInMin", keyDownloadPeriodInMin).apply();
    }

    public double getLocationLatitude() {
        // Kept as text and parsed on every read. The default "0" gives 0.0, and stored text that
        // is not a number makes Double.parseDouble throw NumberFormatException.
        return Double.parseDouble(prefs().getString("LocationLatitude", "0"));
    }

    public double getLocationLongitude() {
        // Same rules as the latitude: parsed from text on each read, 0.0 when unset.
        return Double.parseDouble(prefs().getString("LocationLongitude", "0"));
    }

    public void setLogin(boolean login) {
        prefs().edit().putBoolean("Login", login).apply();
    }

    public void setMacKeyFlag(boolean macKeyFlag) {
        prefs().edit().putBoolean("MacKeyFlag", macKeyFlag).apply();
    }

    public String getMerchantCallBack() {
        return prefs().getString("MerchantCallBack", null);
    }

    public void setMerchantCallBack(String merchantCallBack) {
        prefs().edit().putString("MerchantCallBack", merchantCallBack).apply();
    }

    public String getMerchantCategoryCode() {
        return prefs().getString("MerchantCategoryCode", null);
    }

    public void setMerchantCategoryCode(String merchantCategoryCode) {
        prefs().edit().putString("MerchantCategoryCode", merchantCategoryCode).apply();
    }

    public String getMerchantExtId() {
        return prefs().getString("MerchantExtId", null);
    }

    public void setMerchantExtId(String merchantExtId) {
        prefs().edit().putString("MerchantExtId", merchantExtId).apply();
    }

    public String getMerchantId() {
        // Settlement requests read this for field 42; a null leaves that field out of the message.
        return prefs().getString("MerchantId", null);
    }

    public void setMerchantId(String merchantId) {
        prefs().edit().putString("MerchantId", merchantId).apply();
    }

    public String getMerchantLoc() {
        return prefs().getString("MerchantLoc", null);
    }

    public void setMerchantLoc(String merchantLoc) {
        prefs().edit().putString("MerchantLoc", merchantLoc).apply();
    }

    public void setMerchantLogo(String merchantLogo) {
        prefs().edit().putString("MerchantLogo", merchantLogo).apply();
    }

    public String getMerchantName() {
        return prefs().getString("MerchantName", null);
    }

    public void setMerchantName(String merchantName) {
        prefs().edit().putString("MerchantName", merchantName).apply();
    }

    public void setMgtServerHost(String mgtServerHost) {
        prefs().edit().putString("MgtServerHost", mgtServerHost).apply();
    }

    public void setMgtServerPort(int mgtServerPort) {
        prefs().edit().putInt("MgtServerPort", mgtServerPort).apply();
    }

    public void setMgtServerTimeout(int mgtServerTimeout) {
        prefs().edit().putInt("MgtServerTimeout", mgtServerTimeout).apply();
    }

    public void setPageTimerInSec(int pageTimerInSec) {
        prefs().edit().putInt("PageTimerInSec", pageTimerInSec).apply();
    }

    public void setPaymentOptions(String paymentOptions) {
        prefs().edit().putString("PaymentOptions", paymentOptions).apply();
    }

    public void setPinKeyFlag(boolean pinKeyFlag) {
        prefs().edit().putBoolean("PinKeyFlag", pinKeyFlag).apply();
    }

    public String getPOSDataCode() {
        return prefs().getString("POSDataCode", null);
    }

    public void setPOSDataCode(String posDataCode) {
        prefs().edit().putString("POSDataCode", posDataCode).apply();
    }

    public String getPTSP() {
        return prefs().getString("PTSP", null);
    }

    public void setPTSP(String ptsp) {
        prefs().edit().putString("PTSP", ptsp).apply();
    }

    public String getPurchaseSurcharge() {
        // Text that defaults to "0" rather than null.
        return prefs().getString("PurchaseSurcharge", "0");
    }

    public String getReferenceCurrencyCode() {
        return prefs().getString("ReferenceCurrencyCode", null);
    }

    public void setReferenceCurrencyCode(String referenceCurrencyCode) {
        prefs().edit().putString("ReferenceCurrencyCode", referenceCurrencyCode).apply();
    }

    public String getReferenceCurrencyConversion() {
        return prefs().getString("ReferenceCurrencyConversion", null);
    }

    public void setReferenceCurrencyConversion(String referenceCurrencyConversion) {
        prefs().edit().putString("ReferenceCurrencyConversion", referenceCurrencyConversion).apply();
    }

    public String getReferenceCurrencyExponent() {
        return prefs().getString("ReferenceCurrencyExponent", null);
    }

    public void setReferenceCurrencyExponent(String referenceCurrencyExponent) {
        prefs().edit().putString("ReferenceCurrencyExponent", referenceCurrencyExponent).apply();
    }

    public long getRetrievalRef() {
        // A long, 0 until a value is stored.
        return prefs().getLong("RetrievalRef", 0);
    }

    public void setRetrievalRef(long retrievalRef) {
        // Overwrites the stored value; nothing here increments it.
        prefs().edit().putLong("RetrievalRef", retrievalRef).apply();
    }

    public long getReversalRetentionInDays() {
        return prefs().getLong("ReversalRetentionInDays", 0);
    }

    public void setReversalRetentionInDays(long reversalRetentionInDays) {
        prefs().edit().putLong("ReversalRetentionInDays", reversalRetentionInDays).apply();
    }

    public long getReversalRetryTimeInMin() {
        return prefs().getLong("ReversalRetryTimeInMin", 0);
    }

    public void setReversalRetryTimeInMin(long reversalRetryTimeInMin) {
        prefs().edit().putLong("ReversalRetryTimeInMin", reversalRetryTimeInMin).apply();
    }

    public String getSecurityModuleHost() {
        return prefs().getString("SecurityModuleHost", null);
    }

    public void setSecurityModuleHost(String securityModuleHost) {
        prefs().edit().putString("SecurityModuleHost", securityModuleHost).apply();
    }

    public int getSecurityModulePort() {
        return prefs().getInt("SecurityModulePort", 0);
    }

    public void setSecurityModulePort(int securityModulePort) {
        prefs().edit().putInt("SecurityModulePort", securityModulePort).apply();
    }

    public int getSecurityModuleTimeout() {
        return prefs().getInt("SecurityModuleTimeout", 0);
    }

    public void setSecurityModuleTimeout(int securityModuleTimeout) {
        prefs().edit().putInt("SecurityModuleTimeout", securityModuleTimeout).apply();
    }

    public int getStan() {
        // An int, 0 until stored. The network requests that stamp() builds in IsoMessageUtil draw
        // a fresh random STAN instead of reading this value.
        return prefs().getInt("Stan", 0);
    }

    public void setStan(int stan) {
        // Overwrites the value; callers advance it themselves.
        prefs().edit().putInt("Stan", stan).apply();
    }

    public void setSupportPSESelection(boolean supportPSESelection) {
        prefs().edit().putBoolean("SupportPSESelection", supportPSESelection).apply();
    }

    public String getTermCapabilities() {
        return prefs().getString("TermCapabilities", null);
    }

    public void setTermCapabilities(String termCapabilities) {
        prefs().edit().putString("TermCapabilities", termCapabilities).apply();
    }

    public void setTerminalAdUrl(String terminalAdUrl) {
        prefs().edit().putString("TerminalAdUrl", terminalAdUrl).apply();
    }

    public String getTerminalId() {
        // null before setup. stamp() in IsoMessageUtil puts this value in field 41, and a null or
        // empty value leaves that field out.
        return prefs().getString("TerminalId", null);
    }

    public void setTerminalId(String terminalId) {
        prefs().edit().putString("TerminalId", terminalId).apply();
    }

    public void setTerminalParamsLoadedFlag(boolean terminalParamsLoadedFlag) {
        prefs().edit().putBoolean("TerminalParamsLoadedFlag", terminalParamsLoadedFlag).apply();
    }

    public String getTerminalSerialNo() {
        return prefs().getString("TerminalSerialNo", null);
    }

    public void setTerminalSerialNo(String terminalSerialNo) {
        prefs().edit().putString("TerminalSerialNo", terminalSerialNo).apply();
    }

    public String getTermTransQuali() {
        return prefs().getString("TermTransQuali", null);
    }

    public void setTermTransQuali(String termTransQuali) {
        prefs().edit().putString("TermTransQuali", termTransQuali).apply();
    }

    public int getTermType() {
        return prefs().getInt("TermType", 0);
    }

    public void setTermType(int termType) {
        prefs().edit().putInt("TermType", termType).apply();
    }

    public String getTmk() {
        // Held as RSA-encrypted Base64 text; IsoMessageUtil decrypts it before using it to unwrap
        // the TSK.
        return prefs().getString("Tmk", null);
    }

    public void setTmk(String tmk) {
        // Storing a new TMK does not reset IsoMessageUtil's cached session key. Call
        // IsoMessageUtil.setSessionKeyInit(false) so that the next MAC is computed with it.
        prefs().edit().putString("Tmk", tmk).apply();
    }

    public void setTMKKeyFlag(boolean tmkKeyFlag) {
        prefs().edit().putBoolean("TMKKeyFlag", tmkKeyFlag).apply();
    }

    public long getTranNotifyRetentionInDays() {
        return prefs().getLong("TranNotifyRetentionInDays", 0);
    }

    public void setTranNotifyRetentionInDays(long tranNotifyRetentionInDays) {
        prefs().edit().putLong("TranNotifyRetentionInDays", tranNotifyRetentionInDays).apply();
    }

    public long getTransactionNotificationRetryTimeInMin() {
        return prefs().getLong("TransactionNotificationRetryTimeInMin", 0);
    }

    public void setTransactionNotificationRetryTimeInMin(long transactionNotificationRetryTimeInMin) {
        prefs().edit().putLong("TransactionNotificationRetryTimeInMin", transactionNotificationRetryTimeInMin).apply();
    }

    public String getTransCurrencyExponent() {
        return prefs().getString("TransCurrencyExponent", null);
    }

    public void setTransCurrencyExponent(String transCurrencyExponent) {
        prefs().edit().putString("TransCurrencyExponent", transCurrencyExponent).apply();
    }

    public void setTranType(int tranType) {
        prefs().edit().putInt("TranType", tranType).apply();
    }

    public String getTsk() {
        // Hex text encrypted under the TMK; decryptWithDES with the clear TMK turns it into the
        // session-key bytes.
        return prefs().getString("Tsk", null);
    }

    public void setTsk(String tsk) {
        // As with setTmk, the cached session key keeps its old value until
        // setSessionKeyInit(false) is called.
        prefs().edit().putString("Tsk", tsk).apply();
    }

    public String getZmk() {
        // Returned exactly as stored, still encrypted; null before a key has been stored.
        return prefs().getString("Zmk", null);
    }

    public void setZmk(String zmk) {
        prefs().edit().putString("Zmk", zmk).apply();
    }
}

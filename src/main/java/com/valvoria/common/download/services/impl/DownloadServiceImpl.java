/*
 * Brings a terminal into service by gathering setup values from one of three sources:
 * caller-supplied parameters, a management server reached over HTTP, or a configuration delivered
 * by DataInstance. Those values are checked and written into GlobalData. The key and EMV download
 * methods then read the CTMS host, port, timeout and SSL flag back from that store and send one
 * ISO 8583 request each over a new TCP connection. They pass the returned keys to KeyService, or
 * the CAPK and AID sets to EmvCardService. Each step reports through a DownloadResponse, and the
 * chaining methods stop at the first status that is not SUCCESSFUL.
 */
package com.valvoria.common.download.services.impl;

import android.content.Context;
import android.os.Build;

import com.valvoria.common.comms.http.impl.HttpCommsImpl;
import com.valvoria.common.comms.tcp.impl.TcpCommsImpl;
import com.valvoria.common.data.DataInstance;
import com.valvoria.common.download.models.DownloadResponse;
import com.valvoria.common.download.models.Parameter;
import com.valvoria.common.download.services.DownloadService;
import com.valvoria.common.download.types.DownloadReasonCode;
import com.valvoria.common.download.types.DownloadStatus;
import com.valvoria.common.emv.card.models.Aid;
import com.valvoria.common.emv.card.models.Capk;
import com.valvoria.common.emv.card.models.NibssTLV;
import com.valvoria.common.emv.card.services.EmvCardService;
import com.valvoria.common.handler.KeyDownloadHandler;
import com.valvoria.common.handler.TerminalConfigurationDownloadListener;
import com.valvoria.common.handler.TerminalSetupHandler;
import com.valvoria.common.key.exceptions.KeyException;
import com.valvoria.common.key.services.KeyService;
import com.valvoria.common.models.ManagementServerParameter;
import com.valvoria.common.models.NetworkParameter;
import com.valvoria.common.models.TerminalParameter;
import com.valvoria.common.models.terminal.TerminalConfiguration;
import com.valvoria.common.services.ConfigService;
import com.valvoria.common.services.impl.ConfigServiceImpl;
import com.valvoria.common.utils.ConstantUtils;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.common.utils.HTTPRequests;
import com.valvoria.common.utils.Iso8583Requests;
import com.valvoria.common.utils.NibssTLVUtil;
import com.valvoria.common.utils.StringUtil;
import com.valvoria.common.utils.TLVUtil;
import com.google.gson.Gson;
import com.solab.iso8583.IsoMessage;
import com.solab.iso8583.IsoValue;
import com.solab.iso8583.util.HexCodec;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The methods that return a DownloadResponse build a fresh one for every outcome. Their real
 * results live in GlobalData and the injected services, so callers branch on getDownloadStatus and
 * then read those stores.
 */
public class DownloadServiceImpl implements DownloadService {

    /**
     * Receives the merged CAPK and AID sets; a zero return from its load methods is read as
     * success.
     */
    private EmvCardService emvCardService;
    /**
     * Stores the ZMK, TMK, TSK and TPK and supplies the exported TMK. It is also handed to the
     * HTTP setup request and to the TPK request helper.
     */
    private KeyService keyService;
    /**
     * Used only by the caller-supplied parameter path, to keep the network parameter.
     */
    private ConfigService configService;
    /**
     * Passed to DataInstance and to every Iso8583Requests call; the class does not use it
     * otherwise.
     */
    private Context context;
    /**
     * Working store for all setup values. Setup methods write into it, and each TCP download reads
     * its CTMS host, port, timeout and SSL flag from it. One of the setup paths must therefore
     * have filled those values before any key or EMV download, or the emptiness checks in each
     * download fail.
     */
    private GlobalData globalData;

    /**
     * Only wires the services and builds a ConfigServiceImpl; no network work happens here. The
     * listener field is already initialised when this body runs, because Java runs field
     * initialisers before the constructor body.
     */
    public DownloadServiceImpl(Context context, EmvCardService emvCardService, KeyService keyService) {
        this.emvCardService = emvCardService;
        this.context = context;
        globalData = GlobalData.getInstance();
        this.configService = new ConfigServiceImpl();
        this.keyService = keyService;
    }

    /**
     * This method sets up the terminal from the given terminal parameters.
     *
     * @param terminalParameter The parameters needed to set up the terminal
     * @return DownloadResponse details of the operation
     */
    @Override
    public DownloadResponse setupTerminal(TerminalParameter terminalParameter) {

        // Validates and stores the supplied parameters without any network traffic. A validation
        // failure or a ZMK save error is returned as is and stops the chain.
        DownloadResponse downloadResponse = downloadInitialSetupParameters(terminalParameter);

        if (!DownloadStatus.SUCCESSFUL.equals(downloadResponse.getDownloadStatus())) {
            return downloadResponse;
        }

        // Passing null means no progress callbacks are made. downloadKeys runs TMK, TSK and TPK in
        // that order against the CTMS settings read from GlobalData.
        downloadResponse = downloadKeys(null);

        if (!DownloadStatus.SUCCESSFUL.equals(downloadResponse.getDownloadStatus())) {
            return downloadResponse;
        }

        // The result of this last step becomes the method's result whether it succeeded or failed;
        // the responses of the earlier steps are not kept.
        return downloadTerminalData(null);
    }

    /**
     * This method sets up the terminal from the management server.
     *
     * @param managementServerParameter The parameters containing the management server details
     * @return DownloadResponse details of the operation
     */
    @Override
    public DownloadResponse setupTerminal(ManagementServerParameter managementServerParameter) {

        // Unlike the other overload, this first step makes an HTTP request to the management
        // server. It copies the returned parameters into GlobalData, including the CTMS settings
        // the later TCP steps read.
        DownloadResponse downloadResponse = downloadInitialSetupParameters(managementServerParameter);

        if (!DownloadStatus.SUCCESSFUL.equals(downloadResponse.getDownloadStatus())) {
            return downloadResponse;
        }

        // From here on the chain matches the other overload: keys without callbacks, then terminal
        // data.
        downloadResponse = downloadKeys(null);

        if (!DownloadStatus.SUCCESSFUL.equals(downloadResponse.getDownloadStatus())) {
            return downloadResponse;
        }

        return downloadTerminalData(null);
    }
    /**
     * Set by the asynchronous setupTerminal and read by the listener only when the download
     * finishes. A second call replaces it, so any result that arrives after that call goes to the
     * newer handler.
     */
    private TerminalSetupHandler terminalSetupHandler;
    /**
     * Returns before the outcome is known; DataInstance later calls the listener field, which
     * reports through the stored handler. This path only applies the downloaded configuration and
     * does not fetch keys, parameters, CAPKs or AIDs.
     */
    @Override
    public void setupTerminal(String apiKey, TerminalSetupHandler terminalSetupHandler) {

        globalData.setAPIKEY(apiKey);
        this.terminalSetupHandler = terminalSetupHandler;

        // Each call builds a new DataInstance; the shared listener is the only link back to this
        // object.
        new DataInstance(context).downloadTerminalParameters(listener);
    }

    /**
     * Bridges the DataInstance callback to the caller's handler. It is a single instance for the
     * object's lifetime and reads terminalSetupHandler at callback time, not when it was created.
     */
    TerminalConfigurationDownloadListener listener = new TerminalConfigurationDownloadListener() {
        @Override
        public void onSuccess(TerminalConfiguration terminalConfiguration) {

            // Applies the downloaded configuration synchronously inside the callback. That method
            // wraps its body in a catch-all, so a malformed configuration arrives here as an ERROR
            // response rather than an exception.
            DownloadResponse downloadResponse = downloadInitialSetupParameters(terminalConfiguration);

            // Only SUCCESSFUL counts as success. Any other status is passed to onFailed with the
            // full response, so the handler sees the reason code and message.
            if (DownloadStatus.SUCCESSFUL.equals(downloadResponse.getDownloadStatus())) {

                if (terminalSetupHandler != null){
                    terminalSetupHandler.onSetupTerminal(downloadResponse);
                }
                return;
            }
            if (terminalSetupHandler != null){
                terminalSetupHandler.onFailed(downloadResponse);
            }
            return;
        }

        @Override
        public void onFailed(String error) {
            // The DataInstance error text becomes the response message. The DOWNLOAD_FAILED reason
            // separates a failed fetch from a failure to apply the configuration, which reports
            // INITIAL_SET_UP_FAILED.
            terminalSetupHandler.onFailed(new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.DOWNLOAD_FAILED, "0",
                    error));
        }
    };

    /**
     * Downloads the TMK, TSK and TPK, then the terminal data.
     *
     * @return DownloadResponse details of the operation
     */

    @Override
    public DownloadResponse downloadKeys(KeyDownloadHandler keyDownloadHandler) {

        // The TMK comes first, and each later step runs only if the one before it returned
        // SUCCESSFUL.
        DownloadResponse downloadResponse = downloadTMK();

        // The handler hears each step's response before the status is checked. A failed step is
        // therefore reported to it too, and the steps after it get no callback at all.
        if(keyDownloadHandler != null) {
            keyDownloadHandler.onDownloadTMK(downloadResponse);
        }

        if (!DownloadStatus.SUCCESSFUL.equals(downloadResponse.getDownloadStatus())) {
            return downloadResponse;
        }

        downloadResponse = downloadTSK();

        if(keyDownloadHandler != null) {
            keyDownloadHandler.onDownloadTSK(downloadResponse);
        }

        if (!DownloadStatus.SUCCESSFUL.equals(downloadResponse.getDownloadStatus())) {
            return downloadResponse;
        }

        downloadResponse = downloadTPK();

        if(keyDownloadHandler != null) {
            keyDownloadHandler.onDownloadTPK(downloadResponse);
        }

        if (!DownloadStatus.SUCCESSFUL.equals(downloadResponse.getDownloadStatus())) {
            return downloadResponse;
        }

        // After the three keys, the same handler is carried into the terminal data chain, so it
        // also receives the terminal parameter, CAPK and AID callbacks.
        return downloadTerminalData(keyDownloadHandler);
    }

    /**
     * Runs the terminal parameter, CAPK and AID downloads in that order and reports each to the
     * optional handler before checking it. The order matters: downloadPosConfigParams rewrites the
     * CTMS timeout in GlobalData, and the CAPK and AID requests then connect with that new value.
     */
    public DownloadResponse downloadTerminalData(KeyDownloadHandler keyDownloadHandler) {
            DownloadResponse downloadResponse = null;
            downloadResponse = downloadPosConfigParams();

            if(keyDownloadHandler != null) {
                keyDownloadHandler.onDownloadTerminalParam(downloadResponse);
            }

            if (!DownloadStatus.SUCCESSFUL.equals(downloadResponse.getDownloadStatus())) {
                return downloadResponse;
            }

            downloadResponse = downloadCAPK();

            if(keyDownloadHandler != null) {
                keyDownloadHandler.onDownloadCAPK(downloadResponse);
            }

            if (!DownloadStatus.SUCCESSFUL.equals(downloadResponse.getDownloadStatus())) {
                return downloadResponse;
            }

            downloadResponse = downloadAID();

            if(keyDownloadHandler != null) {
                keyDownloadHandler.onDownloadAID(downloadResponse);
            }

            if (!DownloadStatus.SUCCESSFUL.equals(downloadResponse.getDownloadStatus())) {
                return downloadResponse;
            }

            // Reached only when all three steps succeeded. A fresh response is returned, so the
            // AID step's own message and code are not passed on.
            return new DownloadResponse(DownloadStatus.SUCCESSFUL, DownloadReasonCode.SUCCESSFUL, "0",
                    "Successful");
    }

    /**
     * This method sets up the initial parameters required for the POS device.
     *
     * @param terminalParameter the terminal parameters to apply
     * @return The model object containing the details of the setup
     */
    @Override
    public DownloadResponse downloadInitialSetupParameters(TerminalParameter terminalParameter) {

        // Checks run in a fixed order and the first failure is returned. Nothing is written to
        // GlobalData or the config service until every check has passed, so a rejected call leaves
        // the earlier settings as they were.
        if (terminalParameter == null) {

            return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.INITIAL_SET_UP_FAILED, "9999",
                    "Missing Terminal Parameter details. Please make sure the Terminal Parameter details are set. It cannot be null");
        }

        // Both ZMK values are required, since the final saveZMK call takes the key and its check
        // digit together.
        if (StringUtil.isEmpty(terminalParameter.getZmk())) {

            return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.INITIAL_SET_UP_FAILED, "9999",
                    "Missing ZMK. ZMK cannot be null");
        }

        if (StringUtil.isEmpty(terminalParameter.getZmkCheckDigit())) {

            return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.INITIAL_SET_UP_FAILED, "9999",
                    "Missing ZMK check Digit. ZMK check digit cannot be null");
        }

        if (StringUtil.isEmpty(terminalParameter.getTerminalId())) {
            return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.INITIAL_SET_UP_FAILED, "9999",
                    "Missing Terminal ID. Terminal ID cannot be null");
        }

        if (terminalParameter.getNetworkParameter() == null) {

            return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.INITIAL_SET_UP_FAILED, "9999",
                    "Missing Network parameter");
        }

        NetworkParameter networkParameter = terminalParameter.getNetworkParameter();

        if (StringUtil.isEmpty(networkParameter.getCtmsIp())) {

            return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.INITIAL_SET_UP_FAILED, "9999",
                    "Missing CTMS IP. CTMS IP cannot be null");
        }

        // Any port below 1 is rejected, so both 0 and negative values fail here.
        if (networkParameter.getCtmsPort() < 1) {

            return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.INITIAL_SET_UP_FAILED, "9999",
                    "Missing CTMS Port. CTMS Port cannot be less than 0");
        }

        if (StringUtil.isEmpty(terminalParameter.getMerchantName())) {

            return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.INITIAL_SET_UP_FAILED, "9999",
                    "Missing Merchant Name. Merchant Name cannot be null");
        }

        // Terminal type is optional, but when present it must parse as an int: "14" passes while
        // "2A" fails. Checking it here keeps the later parseInt from throwing after some settings
        // have already been written.
        if (!StringUtil.isEmpty(terminalParameter.getTerminalType())) {
            try {
                Integer.parseInt(terminalParameter.getTerminalType());
            }
            catch (NumberFormatException numberFormatException) {
                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.INITIAL_SET_UP_FAILED, "9999",
                        "Invalid Terminal Type. Terminal Type must be numeric");
            }
        }

        // From here on values are written. Each optional text field falls back to a fixed default
        // when empty, and each numeric field when below 1.
        configService.setNetworkParameter(networkParameter);
        globalData.setTerminalId(terminalParameter.getTerminalId());
        globalData.setMerchantName(terminalParameter.getMerchantName());
        globalData.setAcquirerId(StringUtil.isEmpty(terminalParameter.getAcquirerId()) ? "628051" : terminalParameter.getAcquirerId());
        globalData.setCurrencyCode(StringUtil.isEmpty(terminalParameter.getTransactionCurrency()) ? "0566" : terminalParameter.getTransactionCurrency());

        globalData.setReferenceCurrencyCode(!StringUtil.isEmpty(terminalParameter.getReferenceCurrencyCode()) ? terminalParameter.getReferenceCurrencyCode() : "0566");
        globalData.setTransCurrencyExponent(StringUtil.isEmpty(terminalParameter.getTransactionCurrencyExponent()) ? "02" : terminalParameter.getTransactionCurrencyExponent());
        globalData.setReferenceCurrencyExponent(!StringUtil.isEmpty(terminalParameter.getReferenceCurrencyExponent()) ? terminalParameter.getReferenceCurrencyExponent() : "02");
        globalData.setReferenceCurrencyConversion(StringUtil.isEmpty(terminalParameter.getReferenceCurrencyConversion()) ? "00" : terminalParameter.getReferenceCurrencyConversion());
        globalData.setPOSDataCode(StringUtil.isEmpty(terminalParameter.getPosDataCode()) ? "A11101713344101" : terminalParameter.getPosDataCode());
        globalData.setICCData(StringUtil.isEmpty(terminalParameter.getIccData()) ? "9F26,9F27,9F10,9F37,9F36,95,9A,9C,9F02,5F2A,82,9F1A,9F34,9F33,9F35,9F03" : terminalParameter.getIccData());

        // Example: a page timer of 0 or -5 stores 60, while 45 is kept.
        globalData.setPageTimerInSec(terminalParameter.getPageTimerInSec() < 1 ? 60 : terminalParameter.getPageTimerInSec());
        globalData.setPTSP(StringUtil.isEmpty(terminalParameter.getPtspName()) ? "Demo Processing Services" : terminalParameter.getPtspName());
        globalData.setAppName(StringUtil.isEmpty(terminalParameter.getPosApplicationName()) ? "DemoTerminal" : terminalParameter.getPosApplicationName());
        // The terminal type was checked as numeric above, before anything was written.
        globalData.setTermType(StringUtil.isEmpty(terminalParameter.getTerminalType()) ? 22 : Integer.parseInt(terminalParameter.getTerminalType()));

        globalData.setTermCapabilities(StringUtil.isEmpty(terminalParameter.getTerminalCapabilities()) ? "E090C8" : terminalParameter.getTerminalCapabilities());
        globalData.setExtraTermCapabilities(StringUtil.isEmpty(terminalParameter.getAdditionalTerminalCapabilities()) ? "7F80C0F0FF" : terminalParameter.getAdditionalTerminalCapabilities());
        globalData.setDefaultTDOL(StringUtil.isEmpty(terminalParameter.getDefaultTDOL()) ? "9F1A0295059A039C01" : terminalParameter.getDefaultTDOL());
        globalData.setDefaultDDOL(StringUtil.isEmpty(terminalParameter.getDefaultDDOL()) ? "9F3704" : terminalParameter.getDefaultDDOL());

        globalData.setForcedOnline(terminalParameter.isForcedOnline());
        globalData.setSupportPSESelection(terminalParameter.isSupportPSESelection());
        globalData.setTermTransQuali(StringUtil.isEmpty(terminalParameter.getTermTransQuali()) ? "26800080" : terminalParameter.getTermTransQuali());
        // The serial comes from android.os.Build on the device, not from the parameters.
        globalData.setTerminalSerialNo(Build.SERIAL);

        // A key download period of 0 stores 1440 minutes, and a check interval of 0 stores 60
        // minutes; positive values pass through unchanged.
        globalData.setKeyDownloadPeriodInMin(terminalParameter.getKeyDownloadTimeInMin() < 1 ? 1440 : terminalParameter.getKeyDownloadTimeInMin());
        globalData.setCheckKeyDownloadIntervalInMin(terminalParameter.getCheckKeyDownloadIntervalInMin() < 1 ? 60 : terminalParameter.getCheckKeyDownloadIntervalInMin());

        globalData.setTransactionNotificationRetryTimeInMin(terminalParameter.getTransactionNotifyRetryTimeInMin() < 1 ? 60 : terminalParameter.getTransactionNotifyRetryTimeInMin());
        globalData.setReversalRetryTimeInMin(terminalParameter.getReversalRetryTimeInMin() < 1 ? 60 : terminalParameter.getReversalRetryTimeInMin());
        // Retention periods below 1 day become 3 days.
        globalData.setTranNotifyRetentionInDays(terminalParameter.getTransactionNotifyRetentionInDays() < 1 ? 3 : terminalParameter.getTransactionNotifyRetentionInDays());
        globalData.setReversalRetentionInDays(terminalParameter.getReversalRetentionInDays() < 1 ? 3 : terminalParameter.getReversalRetentionInDays());
        globalData.setBatchCutOffTime(StringUtil.isEmpty(terminalParameter.getBatchCutOffTime()) ? "23:59:59.999" : terminalParameter.getBatchCutOffTime());

        // The ZMK is saved last. If saveZMK throws KeyException, its status, reason, code and
        // description become the response, while the settings written above stay in place.
        try {
            keyService.saveZMK(terminalParameter.getZmk(), terminalParameter.getZmkCheckDigit());
        }
        catch (KeyException keyException) {
            return new DownloadResponse(keyException.getDownloadStatus(), keyException.getDownloadReasonCode(), keyException.getErrorCode(), keyException.getErrorDescription());
        }

        return new DownloadResponse(DownloadStatus.SUCCESSFUL, DownloadReasonCode.SUCCESSFUL, "0",
                "Initial Parameters Setup Successful");
    }

    /**
     * This method downloads initial parameters required for setting up the POS device.
     *
     * @param managementServerParameter the management server details
     * @return The model object containing the details of the download
     */
    @Override
    public DownloadResponse downloadInitialSetupParameters(ManagementServerParameter managementServerParameter) {

        String merchantName;
        String tmsHost;
        String tmsIp;
        String smIp;
        String acquirerIp;
        String refCurrExpText;
        String refCurrConvText;
        String transCurrExpText;
        String transRefCurr;
        String posDataCode;
        String iccData;
        String terminalId;
        String termCap;
        String termExCap;
        int tmsPort;
        int smPort;
        int acquirerPort;
        int tmsTimeout;
        int smTimeout;
        int acquirerTimeout;
        int termType;
        boolean tmsSsl;
        boolean smSsl;
        boolean acquirerSsl;
        int supportPseSelection;

        // The whole body sits in one try block. A failing request, a result of an unexpected type,
        // or a null read from the response all end as an INITIAL_SET_UP_FAILED response.
        try {

            if(managementServerParameter == null) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.INITIAL_SET_UP_FAILED, "9999",
                        "Missing Mgt server details. Please make sure the management server details are set. It cannot be null");
            }

            String managementServerIp = managementServerParameter.getManagementServerIp();
            int managementServerPort = managementServerParameter.getManagementServerPort();
            // A timeout below 1 becomes 60. Host and port are checked next, before anything is
            // stored.
            int managementServerTimeout = managementServerParameter.getManagementServerTmsTimeout() < 1 ? 60 : managementServerParameter.getManagementServerTmsTimeout();
            boolean managementServerSsl = managementServerParameter.isManagementServerTmsIsSSL();

            if (StringUtil.isEmpty(managementServerIp)) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.INITIAL_SET_UP_FAILED, "9999",
                        "Missing Mgt server host. Please make sure the management server host is set. It cannot be null or empty");
            }

            // Only 0 is rejected for the port here; any other value is stored and used as given.
            if (managementServerPort == 0) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.INITIAL_SET_UP_FAILED, "9999",
                        "Missing Mgt server port. Please make sure the management server port is set. It cannot be 0");
            }

            managementServerTimeout = managementServerTimeout == 0 ? 60 : managementServerTimeout;

            // The management server settings are saved before the request is made, so they persist
            // even when the download below fails.
            globalData.setMgtServerHost(managementServerIp);
            globalData.setMgtServerPort(managementServerPort);
            globalData.setMgtServerTimeout(managementServerTimeout);
            globalData.setIfMgtServerSSL(managementServerSsl);

            // The last constructor argument is null in every comms object built in this class.
            HttpCommsImpl httpComms = new HttpCommsImpl(managementServerIp, managementServerPort, managementServerTimeout, managementServerSsl, null);

            // The result is treated as a Parameter when it is one and as the Error model
            // otherwise.
            Object downloadResponse = HTTPRequests.downloadInitialSetupParams(httpComms, keyService);

            if (downloadResponse instanceof Parameter) {

                Parameter parameters = (Parameter) downloadResponse;

                merchantName = parameters.getMerchantName();
                terminalId = parameters.getTerminalId();

                termType = parameters.getTermType();
                termCap = parameters.getTermCap();
                termExCap = parameters.getTermExCap();
                int forceOnline = parameters.isForceOnline() ? 1 : 0;
                posDataCode = parameters.getPosDataCode();
                iccData = parameters.getIccData();
                transRefCurr = parameters.getTransRefCurr();
                transCurrExpText = String.valueOf(parameters.getTransCurrExp());
                refCurrExpText = String.valueOf(parameters.getRefCurrExp());
                refCurrConvText = String.valueOf(parameters.getRefCurrConv());

                int supportDefaultTdol = parameters.isSupportDefaultTDOL() ? 1 : 0;
                int supportDefaultDdol = parameters.isSupportDefaultDDOL() ? 1 : 0;
                supportPseSelection = parameters.isSupportPSESelection() ? 1 : 0;

                // When the server says not to use the local network config, its CTMS host, IP,
                // port, timeout and SSL flag replace the stored ones. Otherwise the CTMS settings
                // already in GlobalData are kept.
                if(!parameters.isUseLocalNetworkConfig()) {
                    tmsHost = parameters.getTmsHost();
                    tmsIp = parameters.getTmsIp();
                    tmsPort = parameters.getTmsPort();
                    tmsTimeout = parameters.getTmsTimeout();
                    tmsSsl = parameters.isTmsSsl();

                    globalData.setCTMSHost(tmsHost);
                    globalData.setCTMSIP(tmsIp);
                    globalData.setCTMSPort(tmsPort);
                    globalData.setCTMSTimeout(tmsTimeout);
                    globalData.setIfCTMSSSL(tmsSsl);
                }

                // The terminal ID comes from the server on first launch, or whenever the server's
                // network settings are in force. A relaunched terminal on local config keeps its
                // own ID.
                if (globalData.getIfFirstLaunch()  || !parameters.isUseLocalNetworkConfig()) {
                   globalData.setTerminalId(terminalId);
                }

                // Unlike the CTMS settings, the security module settings are written whatever the
                // local-config flag says, and no defaults are applied.
                smIp = parameters.getSmIp();
                smPort = parameters.getSmPort();
                smTimeout = parameters.getSmTimeout();
                smSsl = parameters.isSmSsl();

                globalData.setSecurityModuleHost(smIp);
                globalData.setSecurityModulePort(smPort);
                globalData.setSecurityModuleTimeout(smTimeout);
                globalData.setIfSecurityModuleSSL(smSsl);

                acquirerIp = parameters.getAcquirerIp();
                acquirerPort = parameters.getAcquirerPort();
                // The acquirer timeout is the only server-supplied value in this block given a
                // fallback: below 1 becomes 60.
                acquirerTimeout = parameters.getAcquirerTimeout() < 1 ? 60 : parameters.getAcquirerTimeout();
                acquirerSsl = parameters.isAcquirerSsl();

                globalData.setAcquirerHost(acquirerIp);
                globalData.setAcquirerPort(acquirerPort);
                globalData.setAcquirerTimeout(acquirerTimeout);
                globalData.setIfAcquirerSSL(acquirerSsl);


                globalData.setMerchantName(merchantName);
                globalData.setAcquirerId(parameters.getAcquirer());
                
                // Unlike the caller-parameter overload, key timing, retry and retention periods
                // are stored as received, with no minimum applied.
                globalData.setKeyDownloadPeriodInMin(parameters.getKeyDownlTimeInMin());
                globalData.setCheckKeyDownloadIntervalInMin(parameters.getKeyDownlIntervalInMin());

                globalData.setCurrencyCode(parameters.getTransCurr());
                globalData.setPOSDataCode(posDataCode);
                globalData.setICCData(iccData);
                globalData.setPageTimerInSec(60);
                globalData.setPTSP(parameters.getPtsp());
                globalData.setAppName(parameters.getAppname());

                globalData.setTransactionNotificationRetryTimeInMin(parameters.getTransNotifyRetryTimeInMin());
                globalData.setReversalRetryTimeInMin(parameters.getReversalRetryTimeInMin());
                globalData.setTranNotifyRetentionInDays(parameters.getTranNotifyRetentionInDays());
                globalData.setReversalRetentionInDays(parameters.getReversalRetentionInDays());
                globalData.setBatchCutOffTime(parameters.getBatchCutOffTime());

                globalData.setTermType(termType);
                globalData.setTermCapabilities(termCap);
                globalData.setExtraTermCapabilities(termExCap);
                globalData.setForcedOnline(forceOnline == 1 ? true : false);

                globalData.setReferenceCurrencyCode(transRefCurr);
                // Numeric exponents become two-character text. An exponent of 2 becomes "2" and
                // then "02", while 12 stays "12". A negative value such as -1 is already two
                // characters and stays "-1".
                globalData.setTransCurrencyExponent(transCurrExpText.length() < 2 ? "0" + transCurrExpText : transCurrExpText);
                globalData.setReferenceCurrencyExponent(refCurrExpText.length() < 2 ? "0" + refCurrExpText : refCurrExpText);
                globalData.setReferenceCurrencyConversion(refCurrConvText.length() < 2 ? "0" + refCurrConvText : refCurrConvText);

                // These fields receive the support flags as the text "1" or "0".
                globalData.setDefaultTDOL(String.valueOf(supportDefaultTdol));
                globalData.setDefaultDDOL(String.valueOf(supportDefaultDdol));
                globalData.setSupportPSESelection(supportPseSelection == 1 ? true : false);

                // Fixed values, written on every successful management download whatever the
                // server sent.
                globalData.setTranType(2); //default pref
                globalData.setGetDataPin(1);
                globalData.setTermTransQuali("26800080");
                globalData.setTerminalSerialNo(Build.SERIAL);

                return new DownloadResponse(DownloadStatus.SUCCESSFUL, DownloadReasonCode.SUCCESSFUL, "0",
                        "Initial Parameters Setup Successful");
            }
            else {

                // Any non-Parameter result is cast to the Error model. Its message and code are
                // folded into the description, while the response code stays "9999".
                com.valvoria.common.download.models.Error downloadError = (com.valvoria.common.download.models.Error) downloadResponse;

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.INITIAL_SET_UP_FAILED, "9999",
                        "Retrieving initial setup parameters failed. See error details: " + downloadError.getMessage() + " (" + downloadError.getCode() + ")");
            }
        }
        catch(Exception exception) {

            exception.printStackTrace();

            // Every exception ends with the same INITIAL_SET_UP_FAILED status and "9999" code;
            // only the message carries the exception text.
            return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.INITIAL_SET_UP_FAILED, "9999",
                    "Exception downloading ZMK (ZMK) in DownloadServiceImpl.downloadSetupParameters: " + exception.getMessage());
        }
    }


    /**
     * Applies a configuration delivered by DataInstance. It reads the first configuration entry
     * and the merchant's first acquirer. A missing object or an empty list throws inside the outer
     * try and becomes an ERROR response, except for the optional values wrapped in their own try
     * blocks.
     */
    public DownloadResponse downloadInitialSetupParameters(TerminalConfiguration terminalParameter) {

        String merchantId;
        String businessName;
        String refCurrExpText;
        String refCurrConvText;
        String transCurrExpText;
        String transRefCurr;
        String posDataCode;
        String iccData;
        String terminalId;
        String termCap;
        String termExCap;
        int termType;
        int supportPseSelection;
        // Gson turns the card network info and the payment options into JSON text for GlobalData.
        Gson gson = new Gson();

        try {
            // These reads all happen before any write. A missing terminal, merchant or
            // configuration entry therefore fails the call with GlobalData unchanged.
            merchantId = terminalParameter.getTerminals().getMerchant().getId().toString();
            businessName = terminalParameter.getTerminals().getMerchant().getBusinessName();
            terminalId = terminalParameter.getTerminals().getTerminalId();
            termType = terminalParameter.getConfiguration().get(0).getTerminalType().intValue();
            termCap = terminalParameter.getTerminals().getTermCap();
            termExCap = terminalParameter.getTerminals().getTermExCap();
            int forceOnline = terminalParameter.getConfiguration().get(0).getForceOnline() ? 1 : 0;
            posDataCode = terminalParameter.getConfiguration().get(0).getPosDataCode();
            iccData = terminalParameter.getConfiguration().get(0).getIccData();
            transRefCurr = terminalParameter.getConfiguration().get(0).getTransactionCurrency();
            transCurrExpText = String.valueOf(terminalParameter.getConfiguration().get(0).getTransactionCurrencyExponent());
            refCurrExpText = String.valueOf(terminalParameter.getConfiguration().get(0).getReferenceCurrencyExponent());
            refCurrConvText = String.valueOf(terminalParameter.getConfiguration().get(0).getReferenceCurrencyConversion());

            int supportDefaultTdol = terminalParameter.getConfiguration().get(0).getSupportDefaultTDOL() ? 1 : 0;
            int supportDefaultDdol = terminalParameter.getConfiguration().get(0).getSupportDefaultDDOL() ? 1 : 0;
            supportPseSelection = terminalParameter.getConfiguration().get(0).getSupportPSESelection() ? 1 : 0;

            // Boolean.parseBoolean returns false for null or any text other than "true". A missing
            // flag therefore takes the server-supplied network settings. With the flag set, the
            // terminal keeps its local settings; the fixed hosts are only for a terminal with none.
            if (!Boolean.parseBoolean(terminalParameter.getConfiguration().get(0).getUseLocalNetworkConfig())) {
                // Host and IP both receive the ctmsip value, while ctmshost goes to the acquirer
                // host. The acquirer settings written in this branch and the next are replaced
                // further down by the configuration's own acquirer fields.
                globalData.setCTMSHost(terminalParameter.getConfiguration().get(0).getCtmsip());
                globalData.setCTMSIP(terminalParameter.getConfiguration().get(0).getCtmsip());
                globalData.setCTMSPort(terminalParameter.getConfiguration().get(0).getCtmsport());
                globalData.setCTMSTimeout(terminalParameter.getConfiguration().get(0).getCtmstimeout());
                globalData.setIfCTMSSSL(terminalParameter.getConfiguration().get(0).isCtmsssl());
                globalData.setAcquirerHost(terminalParameter.getConfiguration().get(0).getCtmshost());
                globalData.setAcquirerPort(terminalParameter.getConfiguration().get(0).getCtmsport());
                globalData.setAcquirerTimeout(terminalParameter.getConfiguration().get(0).getCtmstimeout());
                globalData.setIfAcquirerSSL(terminalParameter.getConfiguration().get(0).isCtmsssl());
            }else if (StringUtil.isEmpty(globalData.getCTMSHost())) {
                globalData.setCTMSHost("203.0.113.72");
                globalData.setCTMSIP("203.0.113.72");
                globalData.setCTMSPort(5042);
                globalData.setCTMSTimeout(60);
                globalData.setIfCTMSSSL(false);
                globalData.setAcquirerHost("pos.qa.example");
                globalData.setAcquirerPort(11000);
                globalData.setAcquirerTimeout(60);
                globalData.setIfAcquirerSSL(true);
            }

            // Same rule as the management path: the terminal ID is replaced on first launch or
            // when the server's network settings apply.
            if (globalData.getIfFirstLaunch() || !Boolean.parseBoolean(terminalParameter.getConfiguration().get(0).getUseLocalNetworkConfig())) {
                globalData.setTerminalId(terminalId);
            }

            // A value that parses as a URL is stored as URL.toString(). One that fails to parse is
            // stored raw by the MalformedURLException handler, so any non-null text ends up
            // stored. Other failures, such as a missing config or ad object, are printed and
            // skipped.
            try {
                String terminalAdUrl = terminalParameter.getTerminals().getConfig().getAd().getAdUrl();
                        if (terminalAdUrl != null){
                            globalData.setTerminalAdUrl(new URL(terminalAdUrl).toString());
                        }
            }catch (MalformedURLException e){
                String terminalAdUrl = terminalParameter.getTerminals().getConfig().getAd().getAdUrl();
                if (terminalAdUrl != null){
                    globalData.setTerminalAdUrl(terminalAdUrl);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            // Each optional value in this group has its own try block. A missing logo or acquirer
            // only skips that one setting, and the rest of the configuration still applies.
            try {
                globalData.setArcaAcquirerId(String.valueOf(
                        terminalParameter.getTerminals().getMerchant().getAcquirers()
                                .get(0).getDetail().getId()));
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                globalData.setAcquirerLogo(terminalParameter.getTerminals().
                        getMerchant().getAcquirers().get(0).getDetail().getLogo().getLogo());
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                globalData.setMerchantLogo(terminalParameter.getTerminals().
                        getMerchant().getLogo().getLogo());
            }catch (Exception e){
                e.printStackTrace();
            }

            // If the merchant or its flag cannot be read, the callback flag is set to true and no
            // callback URL is stored. When the flag reads false, the stored URL is left as it was.
            try {
                globalData.setHasCallBack(terminalParameter.getTerminals().getMerchant().isHasCallBack());
                if (globalData.getHasCallBack()){
                    globalData.setMerchantCallBack(terminalParameter.getTerminals().getMerchant().getCallBackUrl());
                }
            }catch (Exception e){
                e.printStackTrace();
                globalData.setHasCallBack(true);
            }

            // Unlike the blocks above, this read is not guarded. An empty acquirer list or a
            // missing detail throws here and fails the whole method after the settings above have
            // already been written.
            String json = gson.toJson(terminalParameter.getTerminals().
                    getMerchant().getAcquirers().get(0).getDetail().getCardNetworkInfo());
            globalData.setAcquirerCardNetworkIdList(json);

            /*
            * Save all elements in tcms to global data*/
            globalData.setSecurityModuleHost(terminalParameter.getConfiguration().get(0).getSmIp());
            globalData.setSecurityModulePort(terminalParameter.getConfiguration().get(0).getSmPort());
            globalData.setSecurityModuleTimeout(terminalParameter.getConfiguration().get(0).getSmTimeout());
            globalData.setIfSecurityModuleSSL(terminalParameter.getConfiguration().get(0).getSmSSL());

            // Acquirer settings are written here on every run, replacing the values from the CTMS
            // branch above; a timeout below 1 becomes 60.
            globalData.setAcquirerHost(terminalParameter.getConfiguration().get(0).getAcquirerHost());
            globalData.setAcquirerPort(terminalParameter.getConfiguration().get(0).getAcquirerPort());
            globalData.setAcquirerTimeout(terminalParameter.getConfiguration().get(0).getAcquirerTimeout() < 1 ? 60 : terminalParameter.getConfiguration().get(0).getAcquirerTimeout());
            globalData.setIfAcquirerSSL(terminalParameter.getConfiguration().get(0).getAcquirerSSL());

            // Payment options are kept as JSON; Gson writes the text null when the value is null.
            globalData.setPaymentOptions(gson.toJson(terminalParameter.getPaymentOptions()));

            globalData.setArcaMerchantId(merchantId);
            // Both the external merchant ID and the acquirer ID take the first acquirer's external
            // merchant ID.
            globalData.setMerchantExtId(terminalParameter.getTerminals().getMerchant().getAcquirers().get(0).getExternalMerchantId());

            globalData.setMerchantName(businessName);
            globalData.setAcquirerId(terminalParameter.getTerminals().getMerchant().getAcquirers().get(0).getExternalMerchantId());

            // Timing, retry and retention values are stored as received, without the minimums the
            // caller-parameter path applies.
            globalData.setKeyDownloadPeriodInMin(terminalParameter.getConfiguration().get(0).getKeyDownloadTimeInMin());
            globalData.setCheckKeyDownloadIntervalInMin(terminalParameter.getConfiguration().get(0).getKeyDownloadIntervalInMin());

            globalData.setCurrencyCode(terminalParameter.getConfiguration().get(0).getTransactionCurrency());
            globalData.setIndividualTransactionMaxAmt(terminalParameter.getConfiguration().get(0).getIndividualTransactionMaxAmt());
            globalData.setPOSDataCode(posDataCode);
            globalData.setICCData(iccData);
            globalData.setPageTimerInSec(60);
            globalData.setPTSP(terminalParameter.getConfiguration().get(0).getPtsp());
            globalData.setAppName(terminalParameter.getConfiguration().get(0).getApplicationName());

            globalData.setTransactionNotificationRetryTimeInMin(terminalParameter.getConfiguration().get(0).getTransactionNotificationRetryTimeInMin());
            globalData.setReversalRetryTimeInMin(terminalParameter.getConfiguration().get(0).getReversalRetryTimeInMin());
            globalData.setTranNotifyRetentionInDays(terminalParameter.getConfiguration().get(0).getTransactionNotificationRetentionInDays());
            globalData.setReversalRetentionInDays(terminalParameter.getConfiguration().get(0).getReversalRetentionInDays());
            globalData.setBatchCutOffTime(terminalParameter.getConfiguration().get(0).getBatchCutOffTime());

            globalData.setTermType(termType);
            globalData.setTermCapabilities(termCap);
            globalData.setExtraTermCapabilities(termExCap);
            globalData.setForcedOnline(forceOnline == 1 ? true : false);

            globalData.setReferenceCurrencyCode(transRefCurr);
            // Same two-character padding as the management path: an exponent of 2 is stored as
            // "02".
            globalData.setTransCurrencyExponent(transCurrExpText.length() < 2 ? "0" + transCurrExpText : transCurrExpText);
            globalData.setReferenceCurrencyExponent(refCurrExpText.length() < 2 ? "0" + refCurrExpText : refCurrExpText);
            globalData.setReferenceCurrencyConversion(refCurrConvText.length() < 2 ? "0" + refCurrConvText : refCurrConvText);

            globalData.setDefaultTDOL(String.valueOf(supportDefaultTdol));
            globalData.setDefaultDDOL(String.valueOf(supportDefaultDdol));
            globalData.setSupportPSESelection(supportPseSelection == 1 ? true : false);

            // Fixed values, identical to those the management path writes.
            globalData.setTranType(2); //default pref
            globalData.setGetDataPin(1);
            globalData.setTermTransQuali("26800080");
            globalData.setTerminalSerialNo(Build.SERIAL);

            return new DownloadResponse(DownloadStatus.SUCCESSFUL, DownloadReasonCode.SUCCESSFUL, "0",
                    "Initial Parameters Setup Successful");
        } catch (Exception e) {
            e.printStackTrace();
            // This path reports every failure with INITIAL_SET_UP_FAILED and code "9999". Settings
            // written before the exception are not undone.
            return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.INITIAL_SET_UP_FAILED, "9999",
                    "Exception downloading Terminal setup: " + e.getMessage());
        }
    }

    /**
     * This method downloads the TMK from the processor and saves it through the key service
     *
     * @return Download response which contains DownloadStatus, DownloadReason Code, Response code and Response message
     */
    @Override
    public DownloadResponse downloadTMK() {

        try {
            // CTMS connection settings come from GlobalData, as left there by a setup method or by
            // a previous downloadPosConfigParams run.
            String tmsIp = globalData.getCTMSIP();
            int tmsPort = globalData.getCTMSPort();
            int tmsTimeout = globalData.getCTMSTimeout();
            boolean tmsSsl = globalData.getIfCTMSSSL();

            if(StringUtil.isEmpty(tmsIp)) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.TMK_SET_UP_FAILED, "9999",
                        "Missing TMS server host. Please make sure the TMS server host is set. It cannot be null or empty");
            }

            if(tmsPort == 0) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.TMK_SET_UP_FAILED, "9999",
                        "Missing TMS server port. Please make sure the TMS server port is set. It cannot be 0");
            }

            // A stored timeout of 0 is used as 60. downloadPosConfigParams writes 0 when the
            // processor sends no timeout tag.
            tmsTimeout = tmsTimeout == 0 ? 60 : tmsTimeout;

            // A new TCP comms object is built for each request; nothing is reused between the
            // downloads.
            TcpCommsImpl tcpCommsIPV6 = new TcpCommsImpl(tmsIp, tmsPort, tmsTimeout, tmsSsl, null);
            IsoMessage response = Iso8583Requests.downloadTMK(context, tcpCommsIPV6);
            // Field 39 carries the ISO 8583 response code. A null response gives a null code,
            // which fails the "00" test below, so the error response then carries a null response
            // code.
            String responseCode = response == null ? null : (String) response.getField(39).getValue();

            if (!"00".equalsIgnoreCase(responseCode)) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.TMK_SET_UP_FAILED, responseCode,
                        "Failed to download TMK from POS processor");
            }

            byte[] keyBytesValue = null;

            // response cannot be null by this point, since a null response already returned above;
            // field 53 may still be absent.
            if (response != null) {

                if ((IsoValue) response.getField(53) != null) {

                    keyBytesValue = (byte[]) response.getField(53).getValue();
                }
            }

            if (keyBytesValue == null) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.TMK_SET_UP_FAILED, "9999",
                        "Missing key bytes from POS processor, Response code from processor is: " + responseCode);
            }

            // Each byte becomes two hex characters, so the 38-character minimum below means at
            // least 19 bytes in field 53.
            String encryptedKey = HexCodec.hexEncode(keyBytesValue, 0, keyBytesValue.length);

            if (encryptedKey.length() < 38) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.TMK_SET_UP_FAILED, "9999",
                        "Invalid TMK key downloaded from processor: " + encryptedKey);
            }

            // Hex characters 0 to 31 (16 bytes) are the encrypted key, and 32 to 37 (3 bytes) are
            // the check value. Anything after the 19th byte is ignored: a 20-byte field gives 40
            // characters, and the last 2 are dropped.
            String encrypted_tmk = encryptedKey.substring(0, 32);
            String checkValue = encryptedKey.substring(32, 38);

            // The exported form is fetched from the key service first, then all three values go to
            // saveTMK together. A KeyException from either call is caught below and returned with
            // its own status and codes.
            String export_tmk = keyService.getExportedTmk(encrypted_tmk);
            int saveTMK = keyService.saveTMK(encrypted_tmk, checkValue, export_tmk);
            globalData.setTMKKeyFlag(true);

            // saveTMK signals success with 0. Any other value becomes the response code under
            // KEY_SAVE_FAIL.
            if (saveTMK == 0) {

                return new DownloadResponse(DownloadStatus.SUCCESSFUL, DownloadReasonCode.SUCCESSFUL,
                        String.valueOf(saveTMK), "TMK download Successful");
            }
            else {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.KEY_SAVE_FAIL, String.valueOf(saveTMK),
                        "Unable to save TMK");
            }
        }
        catch (KeyException keyException) {

            keyException.printStackTrace();

            return new DownloadResponse(keyException.getDownloadStatus(), keyException.getDownloadReasonCode(), keyException.getErrorCode(), keyException.getErrorDescription());
        }
        catch (Exception exception) {

            exception.printStackTrace();

            return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.TMK_SET_UP_FAILED, "9999",
                    "Exception downloading TMK in DownloadServiceImpl.downloadTMK: " + exception.getMessage());
        }
    }

    /**
     * This method downloads the TSK from the processor and saves it through the key service
     *
     * @return Download response which contains DownloadStatus, DownloadReason Code, Response code and Response message
     */
    @Override
    public DownloadResponse downloadTSK() {

        try {
            // Same steps as downloadTMK against the same CTMS settings; only the request helper,
            // the reason codes and the save call differ.
            String tmsIp = globalData.getCTMSIP();
            int tmsPort = globalData.getCTMSPort();
            int tmsTimeout = globalData.getCTMSTimeout();
            boolean tmsSsl = globalData.getIfCTMSSSL();

            if(StringUtil.isEmpty(tmsIp)) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.TSK_SET_UP_FAILED, "9999",
                        "Missing TMS server host. Please make sure the TMS server host is set. It cannot be null or empty");
            }

            if(tmsPort == 0) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.TSK_SET_UP_FAILED, "9999",
                        "Missing TMS server port. Please make sure the TMS server port is set. It cannot be 0");
            }

            tmsTimeout = tmsTimeout == 0 ? 60 : tmsTimeout;

            TcpCommsImpl tcpCommsIPV6 = new TcpCommsImpl(tmsIp, tmsPort, tmsTimeout, tmsSsl, null);
            IsoMessage response = Iso8583Requests.downloadTSK(context, tcpCommsIPV6);
            String responseCode = response == null ? null : (String) response.getField(39).getValue();


            if (!"00".equalsIgnoreCase(responseCode)) {


                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.TSK_SET_UP_FAILED, responseCode,
                        "Failed to download TMK from POS processor");
            }

            byte[] keyBytesValue = null;

            if (response != null) {

                if ((IsoValue) response.getField(53) != null) {

                    keyBytesValue = (byte[]) response.getField(53).getValue();
                }
            }

            if (keyBytesValue == null) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.TSK_SET_UP_FAILED, "9999",
                        "Missing key bytes from POS processor, Response code from processor is: " + responseCode);
            }

            // keyBytesValue is already known to be non-null here, so encryptedKey is set before
            // its length is read.
            String encryptedKey = null;
            if (keyBytesValue != null) {
                encryptedKey = HexCodec.hexEncode(keyBytesValue, 0, keyBytesValue.length);
            }

            if (encryptedKey.length() < 38) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.TSK_SET_UP_FAILED, "9999",
                        "Invalid TSK key downloaded from processor: " + encryptedKey);
            }

            // Same split as the TMK: 32 hex characters of key followed by 6 of check value.
            String encrypted_tsk = encryptedKey.substring(0, 32);
            String checkValue = encryptedKey.substring(32, 38);

            // No exported form is computed for this key. saveTSK takes the key and the check value
            // only and returns 0 on success.
            int saveTSK = keyService.saveTSK(encrypted_tsk, checkValue);
            globalData.setMacKeyFlag(true);
            if (saveTSK == 0) {

                return new DownloadResponse(DownloadStatus.SUCCESSFUL, DownloadReasonCode.SUCCESSFUL,
                        String.valueOf(saveTSK), "TSK download Successful");
            }
            else {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.KEY_SAVE_FAIL, String.valueOf(saveTSK),
                        "Unable to save TSK");
            }
        }
        catch (KeyException keyException) {

            keyException.printStackTrace();

            return new DownloadResponse(keyException.getDownloadStatus(), keyException.getDownloadReasonCode(), keyException.getErrorCode(), keyException.getErrorDescription());
        }
        catch (Exception exception) {

            exception.printStackTrace();

            return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.TSK_SET_UP_FAILED, "9999",
                    "Exception downloading TSK in DownloadServiceImpl.downloadTSK: " + exception.getMessage());
        }
    }

    /**
     * This method downloads the TPK from the processor and saves it through the key service
     *
     * @return Download response which contains DownloadStatus, DownloadReason Code, Response code and Response message
     */
    @Override
    public DownloadResponse downloadTPK() {

        try {
            // Same flow as downloadTSK against the CTMS settings in GlobalData.
            String tmsIp = globalData.getCTMSIP();
            int tmsPort = globalData.getCTMSPort();
            int tmsTimeout = globalData.getCTMSTimeout();
            boolean tmsSsl = globalData.getIfCTMSSSL();

            if(StringUtil.isEmpty(tmsIp)) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.TPK_SET_UP_FAILED, "9999",
                        "Missing TMS server host. Please make sure the TMS server host is set. It cannot be null or empty");
            }

            if(tmsPort == 0) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.TPK_SET_UP_FAILED, "9999",
                        "Missing TMS server port. Please make sure the TMS server port is set. It cannot be 0");
            }

            tmsTimeout = tmsTimeout == 0 ? 60 : tmsTimeout;

            TcpCommsImpl tcpCommsIPV6 = new TcpCommsImpl(tmsIp, tmsPort, tmsTimeout, tmsSsl, null);
            // Unlike the TMK and TSK requests, this helper also receives keyService.
            IsoMessage response = Iso8583Requests.downloadTPK(context, tcpCommsIPV6, keyService);
            String responseCode = response == null ? null : (String) response.getField(39).getValue();

            if (!"00".equalsIgnoreCase(responseCode)) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.TPK_SET_UP_FAILED, responseCode,
                        "Failed to download TMK from POS processor");
            }

            byte[] keyBytesValue = null;

            if (response != null) {

                if ((IsoValue) response.getField(53) != null) {

                    keyBytesValue = (byte[]) response.getField(53).getValue();
                }
            }

            if (keyBytesValue == null) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.TPK_SET_UP_FAILED, "9999",
                        "Missing key bytes from POS processor, Response code from processor is: " + responseCode);
            }

            String encryptedKey = null;
            if (keyBytesValue != null) {
                encryptedKey = HexCodec.hexEncode(keyBytesValue, 0, keyBytesValue.length);
            }

            if (encryptedKey.length() < 38) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.TPK_SET_UP_FAILED, "9999",
                        "Invalid TPK key downloaded from processor: " + encryptedKey);
            }

            String encrypted_tpk = encryptedKey.substring(0, 32);
            String checkValue = encryptedKey.substring(32, 38);

            // saveTPK returns 0 on success; any other value becomes the response code under
            // KEY_SAVE_FAIL.
            int saveTPK = keyService.saveTPK(encrypted_tpk, checkValue);
            globalData.setPinKeyFlag(true);
            if (saveTPK == 0) {

                return new DownloadResponse(DownloadStatus.SUCCESSFUL, DownloadReasonCode.SUCCESSFUL,
                        String.valueOf(saveTPK), "TPK download Successful");
            }
            else {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.KEY_SAVE_FAIL, String.valueOf(saveTPK),
                        "Unable to save TPK");
            }
        }
        catch (KeyException keyException) {

            keyException.printStackTrace();

            return new DownloadResponse(keyException.getDownloadStatus(), keyException.getDownloadReasonCode(), keyException.getErrorCode(), keyException.getErrorDescription());
        }
        catch (Exception exception) {

            exception.printStackTrace();

            return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.TPK_SET_UP_FAILED, "9999",
                    "Exception downloading TPK in DownloadServiceImpl.downloadTPK: " + exception.getMessage());
        }
    }

    /**
     * This method downloads the terminal parameters from the processor and stores them in the global data
     *
     * @return Download response which contains DownloadStatus, DownloadReason Code, Response code and Response message
     */
    @Override
    public DownloadResponse downloadPosConfigParams() {

        try {
            // Reads the same CTMS settings as the key downloads, but the payload here is text in
            // field 62 rather than key bytes.
            String tmsIp = globalData.getCTMSIP();
            int tmsPort = globalData.getCTMSPort();
            int tmsTimeout = globalData.getCTMSTimeout();
            boolean tmsSsl = globalData.getIfCTMSSSL();

            if(StringUtil.isEmpty(tmsIp)) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.POS_CONFIG_PARAMS_SET_UP_FAILED, "9999",
                        "Missing TMS server host. Please make sure the TMS server host is set. It cannot be null or empty");
            }

            if(tmsPort == 0) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.POS_CONFIG_PARAMS_SET_UP_FAILED, "9999",
                        "Missing TMS server port. Please make sure the TMS server port is set. It cannot be 0");
            }

            tmsTimeout = tmsTimeout == 0 ? 60 : tmsTimeout;

            TcpCommsImpl tcpCommsIPV6 = new TcpCommsImpl(tmsIp, tmsPort, tmsTimeout, tmsSsl, null);
            IsoMessage response = Iso8583Requests.downloadTerminalParam(context, tcpCommsIPV6);
            String responseCode = response == null ? null : (String) response.getField(39).getValue();

            if (!"00".equalsIgnoreCase(responseCode)) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.POS_CONFIG_PARAMS_SET_UP_FAILED, responseCode,
                        "Failed to download Terminal Parameters from POS processor");
            }

            String posConfigParamStringValue = null;

            if (response != null) {

                // An absent field 62 or an empty string is reported with the processor's response
                // code included in the message.
                if ((IsoValue) response.getField(62) != null) {

                    posConfigParamStringValue = (String) response.getField(62).getValue();
                }
            }

            if (posConfigParamStringValue == null || posConfigParamStringValue.isEmpty()) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.POS_CONFIG_PARAMS_SET_UP_FAILED, "9999",
                        "Missing terminal parameter from POS processor, Response code from processor is: " + responseCode);
            }

            // Only the first list returned by the parser is used; any further lists are ignored.
            List<NibssTLV> nibssTLVs = NibssTLVUtil.parseTildeDelimitedTLVData(posConfigParamStringValue).get(0);
            Iterator<NibssTLV> iterator = nibssTLVs.iterator();
            NibssTLV cTLV;
            String tag;

            // Values the response omits keep these starting values and are still written below. An
            // absent tag therefore clears the merchant ID, category code and location, and sets
            // the call-home period and CTMS timeout to 0.
            String merchantId = "";
            String currencyCode3Digits = "0566";
            String countryCode3Digits = "0566";
            String merchantCategoryCodeHex = "";
            String merchantLocHex = "";

            int callHomePeriodInMin = 0;
            int ctmsTimeoutSec = 0;

            // Tags are compared case-insensitively. Unknown tags are skipped, and a repeated tag
            // keeps the last value seen.
            while (iterator.hasNext()) {

                cTLV = (NibssTLV) iterator.next();
                tag = cTLV.getTag();

                if ("03".equalsIgnoreCase(tag)) {

                    merchantId = cTLV.getValue();
                }
                else if ("04".equalsIgnoreCase(tag)) { //ctmsTimeout in secs

                    // Non-numeric text in tag 04 or 07 makes parseInt throw. The outer catch turns
                    // that into an error response before anything is stored.
                    ctmsTimeoutSec = Integer.parseInt(cTLV.getValue());
                }
                else if ("05".equalsIgnoreCase(tag)) { //Currency code

                    // A "0" is prepended, so a three-character value such as "123" becomes "0123";
                    // the length is not checked.
                    currencyCode3Digits = "0" + cTLV.getValue();
                }
                else if ("06".equalsIgnoreCase(tag)) { //Country code

                    countryCode3Digits = "0" + cTLV.getValue();
                }
                else if ("07".equalsIgnoreCase(tag)) { //Call Home Time interval. Call home period in mins

                    callHomePeriodInMin = Integer.parseInt(cTLV.getValue());
                }
                else if ("08".equalsIgnoreCase(tag)) {

                    merchantCategoryCodeHex = cTLV.getValue();
                }
                else if ("52".equalsIgnoreCase(tag)) {

                    merchantLocHex = cTLV.getValue();
                }
            }

            globalData.setMerchantId(merchantId);
            globalData.setMerchantCategoryCode(merchantCategoryCodeHex);
            globalData.setMerchantLoc(merchantLocHex);
            globalData.setCallHomePeriodInMin(callHomePeriodInMin);
            // The CTMS timeout written here is read by the next TCP download, which uses 0 as 60.
            globalData.setCTMSTimeout(ctmsTimeoutSec);
            globalData.setCountryCode(countryCode3Digits);
            globalData.setCurrencyCode(currencyCode3Digits);
            // The terminal and EMV loaded flags are set only after every value above has been
            // stored.
            globalData.setTerminalParamsLoadedFlag(true);
            globalData.setEMVParamsLoadedFlag(true);
            globalData.setTerminalParamsLoadedFlag(true);
            globalData.setEMVParamsLoadedFlag(true);
            return new DownloadResponse(DownloadStatus.SUCCESSFUL, DownloadReasonCode.SUCCESSFUL, "0",
                    "Terminal Parameters download Successful");
        }
        catch (Exception exception) {

            exception.printStackTrace();

            return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.POS_CONFIG_PARAMS_SET_UP_FAILED, "9999",
                    "Exception downloading Terminal Parameters in DownloadServiceImpl.downloadTP: " + exception.getMessage());
        }
    }

    /**
     * This method downloads the CAPK from the processor and loads it together with the built-in CAPKs
     *
     * @return Download response which contains DownloadStatus, DownloadReason Code, Response code and Response message
     */
    @Override
    public DownloadResponse downloadCAPK() {

        try {
            String tmsIp = globalData.getCTMSIP();
            int tmsPort = globalData.getCTMSPort();
            int tmsTimeout = globalData.getCTMSTimeout();
            boolean tmsSsl = globalData.getIfCTMSSSL();

            if(StringUtil.isEmpty(tmsIp)) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.CAPK_SET_UP_FAILED, "9999",
                        "Missing TMS server host. Please make sure the TMS server host is set. It cannot be null or empty");
            }

            if(tmsPort == 0) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.CAPK_SET_UP_FAILED, "9999",
                        "Missing TMS server port. Please make sure the TMS server port is set. It cannot be 0");
            }

            tmsTimeout = tmsTimeout == 0 ? 60 : tmsTimeout;

            TcpCommsImpl tcpCommsIPV6 = new TcpCommsImpl(tmsIp, tmsPort, tmsTimeout, tmsSsl, null);
            // The CAPK data comes back as text in field 63.
            IsoMessage response = Iso8583Requests.downloadCAPK(context, tcpCommsIPV6);
            String responseCode = response == null ? null : (String) response.getField(39).getValue();

            if (!"00".equalsIgnoreCase(responseCode)) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.CAPK_SET_UP_FAILED, responseCode,
                        "Failed to download CAPK from POS processor");
            }

            String CAPK_STRING = null;
            if (response != null) {
                if ((IsoValue) response.getField(63) != null) {
                    CAPK_STRING = (String) response.getField(63).getValue();
                }
            }


            if (CAPK_STRING == null || CAPK_STRING.isEmpty()) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.CAPK_SET_UP_FAILED, "9999",
                        "Missing CAPK data from POS processor, Response code from processor is: " + responseCode);
            }

            // The getEnv flag decides which of two parsers reads the field text; both return a
            // list of Capk.
            List<Capk> capkList = globalData.getEnv() ? NibssTLVUtil.getCapkStrAsCapkList(CAPK_STRING)
                    : NibssTLVUtil.getCapkStrAsCapkListPOSVAS(CAPK_STRING);
            // Built-in CAPKs from ConstantUtils.CAPK_DATA are parsed on every call and combined
            // with the downloaded ones.
            List<Capk> capkList2 = TLVUtil.fromStringToCapk(ConstantUtils.CAPK_DATA);
            // The built-in keys are added first. HashSet.addAll keeps an element that is already
            // present, so where a downloaded key equals a built-in one under Capk's equals, the
            // built-in object is loaded. The set has no defined order.
            Set<Capk> capkSet = new HashSet<>();
            Set<Capk> hashset = new HashSet<>(capkList2);
            capkSet.addAll(hashset);
            capkSet.addAll(capkList);

            // A return of 0 means success, and only then is the CAPK loaded flag set.
            int saveCAPK = emvCardService.loadCapk(capkSet);

            if (saveCAPK == 0) {
                globalData.setCAPKLoadedFlag(true);

                return new DownloadResponse(DownloadStatus.SUCCESSFUL, DownloadReasonCode.SUCCESSFUL,
                        String.valueOf(saveCAPK), "CAPK download Successful");
            }
            else {
                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.KEY_SAVE_FAIL, String.valueOf(saveCAPK),
                        "Unable to save CAPK");
            }
        }
        catch (Exception exception) {

            exception.printStackTrace();

            return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.CAPK_SET_UP_FAILED, "9999",
                    "Exception downloading CAPK in DownloadServiceImpl.downloadCAPK: " + exception.getMessage());
        }
    }

    /**
     * This method downloads the AID from the processor and loads it together with the built-in AIDs
     *
     * @return Download response which contains DownloadStatus, DownloadReason Code, Response code and Response message
     */
    @Override
    public DownloadResponse downloadAID() {

        try {
            String tmsIp = globalData.getCTMSIP();
            int tmsPort = globalData.getCTMSPort();
            int tmsTimeout = globalData.getCTMSTimeout();
            boolean tmsSsl = globalData.getIfCTMSSSL();

            if(StringUtil.isEmpty(tmsIp)) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.AID_SET_UP_FAILED, "9999",
                        "Missing TMS server host. Please make sure the TMS server host is set. It cannot be null or empty");
            }

            if(tmsPort == 0) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.AID_SET_UP_FAILED, "9999",
                        "Missing TMS server port. Please make sure the TMS server port is set. It cannot be 0");
            }

            tmsTimeout = tmsTimeout == 0 ? 60 : tmsTimeout;

            TcpCommsImpl tcpCommsIPV6 = new TcpCommsImpl(tmsIp, tmsPort, tmsTimeout, tmsSsl, null);
            // Reads field 63, as the CAPK download does, but through the AID request helper.
            IsoMessage response = Iso8583Requests.downloadAID(context, tcpCommsIPV6);
            String responseCode = response == null ? null : (String) response.getField(39).getValue();

            if (!"00".equalsIgnoreCase(responseCode)) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.AID_SET_UP_FAILED, responseCode,
                        "Failed to download AID from POS processor");
            }

            String AID_STRING = null;

            if (response != null) {

                if ((IsoValue) response.getField(63) != null) {

                    AID_STRING = (String) response.getField(63).getValue();
                }
            }

            if (AID_STRING == null || AID_STRING.isEmpty()) {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.AID_SET_UP_FAILED, "9999",
                        "Missing AID data from POS processor, Response code from processor is: " + responseCode);
            }

            // Same getEnv choice of parser as for CAPKs.
            List<Aid> aids = globalData.getEnv() ? NibssTLVUtil.getAidStrAsAidList(AID_STRING)
                    : NibssTLVUtil.getAidStrAsAidListPOSVAS(AID_STRING);

            // Built-in AIDs go into the set before the downloaded ones, so for entries equal under
            // Aid's equals the built-in object stays.
            List<Aid> aidList = TLVUtil.fromStringToAidList(ConstantUtils.AID_DATA);
            Set<Aid> aidSet = new HashSet<>();
            Set<Aid> hashset = new HashSet<>(aidList);
            aidSet.addAll(hashset);
            aidSet.addAll(aids);

            int loadAID = emvCardService.loadAid(aidSet);

            if (loadAID == 0) {
                globalData.setAIDLoadedFlag(true);
                // A successful AID load also sets the login flag. When called through
                // downloadTerminalData this is the last step, so there the flag is set only after
                // the whole chain has succeeded.
                globalData.setLogin(true);
                return new DownloadResponse(DownloadStatus.SUCCESSFUL, DownloadReasonCode.SUCCESSFUL,
                        String.valueOf(loadAID), "AID download Successful");
            }
            else {

                return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.KEY_SAVE_FAIL, String.valueOf(loadAID),
                        "Unable to save AID");
            }
        }
        catch (Exception exception) {

            exception.printStackTrace();

            // Every failure in this method other than a load error shares AID_SET_UP_FAILED; a
            // non-zero load result uses KEY_SAVE_FAIL instead.
            return new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.AID_SET_UP_FAILED, "9999",
                    "Exception downloading AID in DownloadServiceImpl.downloadAID: " + exception.getMessage());
        }
    }
}

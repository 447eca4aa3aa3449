/*
 * Implements configuration on top of the shared GlobalData. initialise sets up GlobalData, makes
 * sure an RSA key exists and obtains the IsoMessageUtil instance. setNetworkParameter copies
 * endpoints into GlobalData and applies defaults, getNetworkParameter rebuilds them from
 * GlobalData, and the timing getters convert stored minutes or days into milliseconds.
 */
package com.valvoria.common.services.impl;

import android.content.Context;

import com.valvoria.common.key.services.KeyService;
import com.valvoria.common.models.NetworkParameter;
import com.valvoria.common.services.ConfigService;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.common.utils.IsoMessageUtil;
import com.valvoria.common.utils.StringUtil;

import org.apache.log4j.Level;

public class ConfigServiceImpl implements ConfigService {
    private GlobalData globalData;
    /**
     * 60,000 ms per minute.
     */
    private static final long MINUTE_IN_MILLI = 60 * 1000L;
    /**
     * 86,400,000 ms per day; 24*60*60 is computed as an int (86,400) and then multiplied as a
     * long.
     */
    private static final long DAY_IN_MILLI = 24 * 60 * 60 * 1000L;

    public ConfigServiceImpl() {
        this.globalData = GlobalData.getInstance();
    }

    @Override
    public void initialise(Context context, KeyService keyService, Level logLevel) {
        GlobalData.getInstance().init(context, logLevel);
        // A key is generated only when none exists, so a restart keeps the existing key instead of
        // replacing it.
        if (!keyService.privateKeyExists()) {
            keyService.generateRSAKey();
        }
        IsoMessageUtil.getInstance(context);
    }

    @Override
    public boolean setNetworkParameter(NetworkParameter parameter) {
        // An empty CTMS host name falls back to a built-in default host.
        String ctmsHost = (StringUtil.isEmpty(parameter.getCtmsHostName()) ? "ctms.nibss-plc.com" :
                parameter.getCtmsHostName());
        globalData.setCTMSHost(ctmsHost);
        globalData.setCTMSIP(parameter.getCtmsIp());
        globalData.setCTMSPort(parameter.getCtmsPort());
        globalData.setCTMSTimeout(parameter.getCtmsTimeOut() < 1 ? 60 :
                parameter.getCtmsTimeOut());
        globalData.setIfCTMSSSL(parameter.isCtmsSSL());
        if (!StringUtil.isEmpty(parameter.getSmIp())) {
            globalData.setSecurityModuleHost(parameter.getSmIp());
        }

        if (parameter.getSmPort() > 0) {
            globalData.setSecurityModulePort(parameter.getSmPort());
        }
        globalData.setSecurityModuleTimeout(parameter.getSmTimeout() < 1 ? 60 :
                parameter.getSmTimeout());
        globalData.setIfSecurityModuleSSL(parameter.isSmSsl());

        if (!StringUtil.isEmpty(parameter.getAcquirerIp())) {
            globalData.setAcquirerHost(parameter.getAcquirerIp());
        }
        if (parameter.getAcquirerPort() > 0) {
            globalData.setAcquirerPort(parameter.getAcquirerPort());
        }
        globalData.setAcquirerTimeout(parameter.getAcquirerTimeout() < 1 ? 60 :
                parameter.getAcquirerTimeout());
        globalData.setIfAcquirerSSL(parameter.isAcquirerSsl());
        return true;
    }

    @Override
    public NetworkParameter getNetworkParameter() {
        return new NetworkParameter.Builder(globalData.getCTMSIP(), globalData.getCTMSPort(),
                globalData.getIfCTMSSSL(), globalData.getSecurityModuleHost(), globalData.getSecurityModulePort(),
                globalData.getIfSecurityModuleSSL(), globalData.getAcquirerHost(), globalData.getAcquirerPort(),
                globalData.getIfAcquirerSSL()).ctmsHostName(globalData.getCTMSHost())
                .ctmsTimeOut(globalData.getCTMSTimeout())
                .smTimeout(globalData.getSecurityModuleTimeout())
                .acquirerTimeout(globalData.getAcquirerTimeout())
                .build();

    }

    @Override
    public void setTerminalManualSetup(boolean isManual) {
        globalData.setIfManualTerminalSetup(isManual);
    }

    @Override
    public long getCallHomePeriodInMilli() {
        // Minutes times 60,000, e.g. 15 minutes gives 900,000 ms; the long constant makes the
        // product a long.
        return globalData.getCallHomePeriodInMin() * MINUTE_IN_MILLI;
    }

    @Override
    public long getReversalRetryTimeInMilli() {
        return globalData.getReversalRetryTimeInMin() * MINUTE_IN_MILLI;
    }

    @Override
    public long getKeyDownloadPeriodInMilli() {
        return globalData.getKeyDownloadPeriodInMin() * MINUTE_IN_MILLI;
    }

    @Override
    public long getTransactionRetentionInMilli() {
        // Days times 86,400,000, e.g. 7 days gives 604,800,000 ms.
        return globalData.getTranNotifyRetentionInDays() * DAY_IN_MILLI;
    }

    @Override
    public long getTransactionLoggingRetryTimeInMilli() {
        return globalData.getTransactionNotificationRetryTimeInMin() * MINUTE_IN_MILLI;
    }
}

/*
 * Terminal configuration contract: initialise takes the context, key service and log level,
 * network endpoints can be set and read back, and the timing getters return milliseconds.
 */
package com.valvoria.common.services;

import android.content.Context;

import com.valvoria.common.key.services.KeyService;
import com.valvoria.common.models.NetworkParameter;

import org.apache.log4j.Level;

public interface ConfigService {
    void initialise(Context context, KeyService keyService, Level logLevel);

    boolean setNetworkParameter(NetworkParameter parameter);

    NetworkParameter getNetworkParameter();

    void setTerminalManualSetup(boolean isManual);

    long getCallHomePeriodInMilli();

    long getReversalRetryTimeInMilli();

    long getKeyDownloadPeriodInMilli();

    long getTransactionRetentionInMilli();

    long getTransactionLoggingRetryTimeInMilli();
}

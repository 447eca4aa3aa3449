/*
 * Builds one log record from the caller's severity, message, stack trace, thread, timing and
 * optional ISO message. It fills in terminal, merchant and connection fields from the shared
 * GlobalData singleton, and adds the device's Android release. The record is then handed to
 * DataInstance.logToKibana, using a DataInstance made from the given context.
 */
package com.valvoria.common.utils;

import android.content.Context;
import android.os.Build;

import com.valvoria.common.data.DataInstance;
import com.valvoria.common.models.log.KibanaLogging;
import com.valvoria.common.models.log.NibssISOMessage;

import java.util.Date;

public class AppUtils {

    public void logTransactionToTMS(Context context, String severity , String msg, String stackTrace, String thread, NibssISOMessage nibssISOMessage,
                                    String totalTime, String customFields) {
        GlobalData globalData = GlobalData.getInstance();
        KibanaLogging kibanaLogging = new KibanaLogging();
        // Formatted as yyyyMMddHHmmss in the device's default time zone, so an event at 14:05:09
        // ends the string with 140509.
        String currentDateandTime = TimeUtil.getCustomDate(new Date(System.currentTimeMillis()), "yyyyMMddHHmmss");
        kibanaLogging.setTimestamp(currentDateandTime);
        // Host IP and the later CTMS IP both come from getCTMSIP, so the record carries the same
        // address twice.
        kibanaLogging.setHostIP(globalData.getCTMSIP());
        kibanaLogging.setHostID("");
        kibanaLogging.setHostName(globalData.getCTMSHost());
        kibanaLogging.setOperatingSystem("Android");
        kibanaLogging.setOsVersion(Build.VERSION.RELEASE);
        kibanaLogging.setLogger("");
        kibanaLogging.setMerchantId(globalData.getArcaMerchantId());
        kibanaLogging.setTerminalId(globalData.getTerminalId());
        kibanaLogging.setMessage(msg);
        kibanaLogging.setServiceName("WPOS-SDK");
        kibanaLogging.setClusterName("Terminal");
        kibanaLogging.setSeverity(severity);
        kibanaLogging.setStacktrace(stackTrace);
        kibanaLogging.setThread(thread);
        // The ISO message is optional; when it is null the record's response field is simply not
        // set.
        if(nibssISOMessage != null){
            kibanaLogging.setNibssResponse(nibssISOMessage);
        }
        kibanaLogging.setLatencyInMillis(totalTime);
        kibanaLogging.setCtmsIP(globalData.getCTMSIP());
        kibanaLogging.setCtmsPort(globalData.getCTMSPort());
        kibanaLogging.setCtmsTimeout(globalData.getCTMSTimeout());
        kibanaLogging.setCtmsSSL(globalData.getIfCTMSSSL());
        // A fresh DataInstance is built from the context on each call.
        DataInstance dataInstance = new DataInstance(context);
        dataInstance.logToKibana(kibanaLogging);
    }
}

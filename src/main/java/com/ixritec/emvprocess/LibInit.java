package com.ixritec.emvprocess;

import android.os.RemoteException;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LibInit {

    /**
     * Initialize the SDK instance
     * @param debug  the log print switch, true:open，false:close.
     * @return 0 success<p> 0x01010001 system time error<p> 0x01010002 set date time failed<p> 0x01010003 emv core init failed.
     */
    public static int init(boolean debug) {
        Logger.isDebug = debug;
        // Formats the current time as 14 digits, for example 20240102030405, and year reads the
        // first four of them.
        String dateTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        int year = Integer.parseInt(dateTime.substring(0, 4));
        if ( year < 1970) {
            Logger.log("system time error");
            return 0x01010001;
        }

        int failCode = 0x01010002;
        try {
            // Set system time
            int result = SDKInstance.mCore.setDateTime(dateTime.getBytes("UTF-8"));
            if (result != 0) {
                Logger.log("setDateTime Failed result = " + result);
                return 0x01010002;
            }
            // Initialize the emv core
            failCode = 0x01010003;
            result = SDKInstance.mEmvCore.init();
            if (result != 0) {
                Logger.log("EmvCore init failed result = " + result);
                return 0x01010003;
            }

        } catch (RemoteException e) {
            e.printStackTrace();
            return failCode;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return 0;
    }
}

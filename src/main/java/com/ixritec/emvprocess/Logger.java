/*
 * Sends android.util.Log info and error output only while the static isDebug switch is on;
 * LibInit.init sets it. The one-argument forms use the fixed tag EMVProcess.
 */
package com.ixritec.emvprocess;

import android.util.Log;

public class Logger {
    private static String TAG = "EMVProcess";
    /**
     * True by default, so logging is on until the switch is cleared.
     */
    public static boolean isDebug = true;

    /**
     * Logging function.
     * @param TAG name.
     * @param msg the log info.
     */
    public static void log(String TAG, String msg) {
        if(isDebug) Log.i(TAG, msg);
    }

    public static void log(String msg) {
        if(isDebug) Log.i(TAG, msg);
    }

    public static void loge(String TAG, String msg) {
        if(isDebug) Log.e(TAG, msg);
    }

    public static void loge(String msg) {
        if(isDebug) Log.e(TAG, msg);
    }
}

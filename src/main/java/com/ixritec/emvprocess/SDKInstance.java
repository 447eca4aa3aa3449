/*
 * Keeps process-wide static handles to the device service binders, all built from one Context by
 * initSDK. initSDK has to run before any code reads these fields, since they stay null until then;
 * TransResult, for one, calls mEmvCore directly.
 */
package com.ixritec.emvprocess;

import android.content.Context;

import sdk4.jalrarix.libemvbinder.EmvCore;

import jalrarix.sdk4.libbasebinder.BankCard;
import jalrarix.sdk4.libbasebinder.Core;
import jalrarix.sdk4.libbasebinder.Printer;
import jalrarix.sdk4.libkeymanagerbinder.Key;

public class SDKInstance {
    public static Context mContext;
    public static Core mCore;
    public static EmvCore mEmvCore;
    public static BankCard mBankCard;
    public static Key mKey;
    public static Printer mPrinter;


    //simple init sdk
    public static void initSDK(Context context) {
        mContext = context;
        mCore = new Core(context);
        mBankCard = new BankCard(context);
        mKey = new Key(context);
        mEmvCore = new EmvCore(context);
        mPrinter = new Printer(context);
    }
}

/*
 * Carries the data for one transaction: its type both as an int and as the TransType9C string, a
 * sequence number, a simple-transaction flag, PIN settings, the amounts and the terminal settings.
 * Callers fill it through the setters or the public transAmount field.
 */
package com.ixritec.emvprocess.bean;

import android.app.Activity;
import android.app.Dialog;

public class TransInfoBean {
    /**
     * An int flag that starts at 0; the class puts no limit on the values it can hold.
     */
    private int isSimpleTransaction = 0;
    private PINSetting pinSetting = null;
    private Dialog pinDialog = null;
    private Activity pinActivity = null;
    private int transNumber = 0;
    private int transType;
    private String TransType9C = null;
    /**
     * Public and without an accessor, so callers read and assign it directly. It stays null until
     * assigned.
     */
    public TransAmount transAmount = null;
    private TerminalSetting terminalSetting = null;

    public TransInfoBean() {
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public int getTransNumber() {
        return transNumber;
    }

    public void setTransNumber(int transNumber) {
        this.transNumber = transNumber;
    }

    public int getIsSimpleTransaction() {
        return isSimpleTransaction;
    }

    public void setIsSimpleTransaction(int isSimpleTransaction) {
        this.isSimpleTransaction = isSimpleTransaction;
    }

    public PINSetting getPinSetting() {
        return pinSetting;
    }

    public void setPinSetting(PINSetting pinSetting) {
        this.pinSetting = pinSetting;
    }

    public TerminalSetting getTerminalSetting() {
        return terminalSetting;
    }

    public void setTerminalSetting(TerminalSetting terminalSetting) {
        this.terminalSetting = terminalSetting;
    }

    public String getTransType9C() {
        return TransType9C;
    }

    public void setTransType9C(String transType9C) {
        TransType9C = transType9C;
    }

    @Override
    public String toString() {
        // Leaves out pinSetting and the dialog and activity fields. transAmount prints in Object's
        // default form because TransAmount defines no toString, while terminalSetting expands into
        // its own multi-line dump.
        return "TransInfoBean{" +
                "\nisSimpleTransaction=" + isSimpleTransaction +
                "\n, transNumber=" + transNumber +
                "\n, transType=" + transType +
                "\n, TransType9C='" + TransType9C + '\'' +
                "\n, transAmount=" + transAmount +
                "\n, terminalSetting=" + terminalSetting +
                '}';
    }
}

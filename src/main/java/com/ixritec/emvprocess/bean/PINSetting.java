/*
 * Holds plain settings for PIN input: a package name, a PAN, a timeout, minimum and maximum
 * length, a block format code and several on/off switches. Setters store values as given. Nothing
 * checks that minPINLength is at most maxPINLength or that timeOut is positive, so callers must
 * keep those ranges themselves.
 */
package com.ixritec.emvprocess.bean;

public class PINSetting {
    private String packageName;
    /**
     * Stored with the other settings but left out of toString, so logging this object does not
     * print it.
     */
    private String pan;
    /**
     * Boolean fields named isX get accessors named isX and setX, so the setter for this one is
     * setDUKPT, not setIsDUKPT.
     */
    private boolean isDUKPT;
    private int timeOut;
    private int minPINLength;
    private int maxPINLength;
    /**
     * An int code stored without any range check; its meaning is set by whatever reads it.
     */
    private int pinBlockFormat;
    private boolean isBypass;
    private boolean isAutoComfirm;
    private boolean isFixLayout;
    private boolean isBuzzer;
    /**
     * Like the other switches, this defaults to false until its setter is called, because Java
     * zero-initializes boolean fields.
     */
    private boolean isClearButtonNotCannel;

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isDUKPT() {
        return isDUKPT;
    }

    public void setDUKPT(boolean DUKPT) {
        isDUKPT = DUKPT;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getMinPINLength() {
        return minPINLength;
    }

    public void setMinPINLength(int minPINLength) {
        this.minPINLength = minPINLength;
    }

    public int getMaxPINLength() {
        return maxPINLength;
    }

    public void setMaxPINLength(int maxPINLength) {
        this.maxPINLength = maxPINLength;
    }

    public int getPinBlockFormat() {
        return pinBlockFormat;
    }

    public void setPinBlockFormat(int pinBlockFormat) {
        this.pinBlockFormat = pinBlockFormat;
    }

    public boolean isBypass() {
        return isBypass;
    }

    public void setBypass(boolean bypass) {
        isBypass = bypass;
    }

    public boolean isAutoComfirm() {
        return isAutoComfirm;
    }

    public void setAutoComfirm(boolean autoComfirm) {
        isAutoComfirm = autoComfirm;
    }

    public boolean isFixLayout() {
        return isFixLayout;
    }

    public void setFixLayout(boolean fixLayout) {
        isFixLayout = fixLayout;
    }

    public boolean isBuzzer() {
        return isBuzzer;
    }

    public void setBuzzer(boolean buzzer) {
        isBuzzer = buzzer;
    }

    public boolean isClearButtonNotCannel() {
        return isClearButtonNotCannel;
    }

    public void setClearButtonNotCannel(boolean clearButtonNotCannel) {
        isClearButtonNotCannel = clearButtonNotCannel;
    }

    /**
     * Prints every field except pan. Booleans and ints appear without quotes, while packageName is
     * quoted.
     */
    @Override
    public String toString() {
        return "PINSetting{" +
                "packageName='" + packageName + '\'' +
                ", isDUKPT=" + isDUKPT +
                ", timeOut=" + timeOut +
                ", minPINLength=" + minPINLength +
                ", maxPINLength=" + maxPINLength +
                ", pinBlockFormat=" + pinBlockFormat +
                ", isBypass=" + isBypass +
                ", isAutoComfirm=" + isAutoComfirm +
                ", isFixLayout=" + isFixLayout +
                ", isBuzzer=" + isBuzzer +
                ", isClearButtonNotCannel=" + isClearButtonNotCannel +
                '}';
    }
}

/*
 * Plain data holder for one acquirer key entry: the owning package name, key and algorithm type
 * codes, the key value, check value and KSN as strings, and a plaintext flag.
 */
package com.ixritec.emvprocess.bean;

public class AcquirerKey {
    private String packageName;
    /**
     * Backing field for both accessor pairs, isPlainText/setPlainText and
     * getIsPlainText/setIsPlainText.
     */
    private boolean isPlainText;
    private int keyType;
    private int algorithmType;
    private String azKeyValue;
    private String azKCVValue;
    private String azKSN;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isPlainText() {
        return isPlainText;
    }

    public void setPlainText(boolean plainText) {
        isPlainText = plainText;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public int getAlgorithmType() {
        return algorithmType;
    }

    public void setAlgorithmType(int algorithmType) {
        this.algorithmType = algorithmType;
    }

    public String getAzKeyValue() {
        return azKeyValue;
    }

    public void setAzKeyValue(String azKeyValue) {
        this.azKeyValue = azKeyValue;
    }

    public String getAzKCVValue() {
        return azKCVValue;
    }

    public void setAzKCVValue(String azKCVValue) {
        this.azKCVValue = azKCVValue;
    }

    public String getAzKSN() {
        return azKSN;
    }

    public void setAzKSN(String azKSN) {
        this.azKSN = azKSN;
    }

    /**
     * Reads the same field as isPlainText(), so either getter, and either matching setter, can be
     * used interchangeably.
     */
    public boolean getIsPlainText() {
        return isPlainText;
    }

    public void setIsPlainText(boolean isPlainText) {
        this.isPlainText = isPlainText;
    }
}

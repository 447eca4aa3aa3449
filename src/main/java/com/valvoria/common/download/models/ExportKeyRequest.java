/*
 * Mutable bean that groups the inputs of a key export. It holds a key zone, a key with its usage
 * and cryptographic type, and a parent key with its own usage and cryptographic type, all as
 * strings. Each field stays null until its setter is called, and nothing checks that the fields
 * fit together.
 */
package com.valvoria.common.download.models;

public class ExportKeyRequest {
    protected String keyZone;
    /**
     * The parent key has the same pair of type strings as the key, set through its own separate
     * setters.
     */
    protected String parentKey;
    protected String parentKeyUsageType;
    protected String parentKeyCryptographicType;
    /**
     * Stored as an opaque string, with no format or length enforced here.
     */
    protected String key;
    protected String keyUsageType;
    protected String keyCryptographicType;

    public String getKeyZone() {
        return keyZone;
    }

    public void setKeyZone(String keyZone) {
        this.keyZone = keyZone;
    }

    public String getParentKey() {
        return parentKey;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public String getParentKeyUsageType() {
        return parentKeyUsageType;
    }

    public void setParentKeyUsageType(String parentKeyUsageType) {
        this.parentKeyUsageType = parentKeyUsageType;
    }

    public String getParentKeyCryptographicType() {
        return parentKeyCryptographicType;
    }

    public void setParentKeyCryptographicType(String parentKeyCryptographicType) {
        this.parentKeyCryptographicType = parentKeyCryptographicType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKeyUsageType() {
        return keyUsageType;
    }

    public void setKeyUsageType(String keyUsageType) {
        this.keyUsageType = keyUsageType;
    }

    public String getKeyCryptographicType() {
        return keyCryptographicType;
    }

    public void setKeyCryptographicType(String keyCryptographicType) {
        this.keyCryptographicType = keyCryptographicType;
    }
}

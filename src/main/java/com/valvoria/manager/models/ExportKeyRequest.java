/*
 * Mutable request that holds seven strings for a key export: a key zone, a parent key with its
 * usage and cryptographic types, and the key with its own usage and cryptographic types. Every
 * field starts as null and is set only through its setter, and nothing here checks the values or
 * how they relate to each other.
 */
package com.valvoria.manager.models;

public class ExportKeyRequest {

    protected String keyZone;

    protected String parentKey;

    protected String parentKeyUsageType;

    protected String parentKeyCryptographicType;

    protected String key;

    protected String keyUsageType;

    protected String keyCryptographicType;


    /**
     * Each getter and setter passes its value through unchanged, so a null or empty string is
     * stored and returned as given.
     */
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

/*
 * Mutable bean holding one string result of a key export, null until setKeyUnderParent is called.
 */
package com.valvoria.common.download.models;

public class ExportKeyResponse {
    protected String keyUnderParent;

    public String getKeyUnderParent() {
        return keyUnderParent;
    }

    public void setKeyUnderParent(String keyUnderParent) {
        this.keyUnderParent = keyUnderParent;
    }
}

/*
 * Carries the single string result of a key export and can copy it into a new common-download
 * ExportKeyResponse.
 */
package com.valvoria.manager.models;

public class ExportKeyResponse {

    protected String keyUnderParent;

    public String getKeyUnderParent() {
        return keyUnderParent;
    }

    public void setKeyUnderParent(String keyUnderParent) {
        this.keyUnderParent = keyUnderParent;
    }

    /**
     * Builds a fresh common object on each call, so a later setter call does not change copies
     * already returned.
     */
    public com.valvoria.common.download.models.ExportKeyResponse getExportKeyResponse() {
        com.valvoria.common.download.models.ExportKeyResponse exportKeyResponse = new com.valvoria.common.download.models.ExportKeyResponse();
        exportKeyResponse.setKeyUnderParent(keyUnderParent);
        return exportKeyResponse;
    }
}

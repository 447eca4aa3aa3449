package com.valvoria.manager.models;

/**
 * The enum provides the values
 * indicate the download status.
 */
public enum DownloadStatus {
    /**
     * Names must match the common download status for conversion by name.
     */
    SUCCESSFUL, ERROR
}

/*
 * Coarse two-way result of a download step, refined by DownloadReasonCode.
 */
package com.valvoria.common.download.types;

public enum DownloadStatus {
    SUCCESSFUL,
    ERROR

}

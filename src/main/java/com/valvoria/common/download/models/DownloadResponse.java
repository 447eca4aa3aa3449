/*
 * Carries the outcome of a download step: a status, a reason code, and an error code and
 * description as free text. All four values are set once by the constructor and there are no
 * setters, though the fields are protected, so subclasses and classes in this package can still
 * change them.
 */
package com.valvoria.common.download.models;

import com.valvoria.common.download.types.DownloadReasonCode;
import com.valvoria.common.download.types.DownloadStatus;

public class DownloadResponse {
    protected DownloadStatus downloadStatus;

    protected DownloadReasonCode downloadReasonCode;
    protected String errorCode;
    protected String errorDescription;

    /**
     * Stores each argument as given with no checks, so any of them may be null, including
     * errorCode and errorDescription on a successful result.
     */
    public DownloadResponse(DownloadStatus downloadStatus, DownloadReasonCode downloadReasonCode,
                            String errorCode, String errorDescription) {
        this.downloadStatus = downloadStatus;
        this.downloadReasonCode = downloadReasonCode;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public DownloadReasonCode getDownloadReasonCode() {
        return downloadReasonCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }


}

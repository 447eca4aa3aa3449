/*
 * Unchecked exception that carries a download failure's DownloadStatus, DownloadReasonCode, error
 * code and description, so a caller that catches it can report a download result without parsing
 * the message. Both constructors set the same four fields, and the second also records the
 * underlying cause.
 */
package com.valvoria.common.key.exceptions;

import com.valvoria.common.download.types.DownloadReasonCode;
import com.valvoria.common.download.types.DownloadStatus;

public class KeyException extends RuntimeException {

    private DownloadStatus downloadStatus;

    private DownloadReasonCode downloadReasonCode;

    private String errorCode;

    private String errorDescription;

    public KeyException(final DownloadStatus downloadStatus,
                        final DownloadReasonCode downloadReasonCode,
                        final String errorCode, final String errorDescription) {
        // The description doubles as the exception message, so getMessage and getErrorDescription
        // return the same text.
        super(errorDescription);
        this.downloadStatus = downloadStatus;
        this.downloadReasonCode = downloadReasonCode;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public KeyException(final DownloadStatus downloadStatus,
                        final DownloadReasonCode downloadReasonCode,
                        final String errorCode, final String errorDescription,
                        final Throwable throwable) {
        // Passing the cause keeps the original stack trace available through getCause.
        super(errorDescription, throwable);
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

package com.valvoria.manager.models;

/**
 * <pre>
 * The class holds the download information details.
 * </pre>
 */
public class DownloadResponse {

    protected DownloadStatus downloadStatus;
    protected DownloadReasonCode downloadReasonCode;
    protected String errorCode;
    protected String errorDescription;

    /**
     * Values are stored as given; errorCode and errorDescription carry details when the status is
     * ERROR.
     */
    public DownloadResponse(DownloadStatus downloadStatus, DownloadReasonCode downloadReasonCode, String errorCode, String errorDescription) {
        this.downloadStatus = downloadStatus;
        this.downloadReasonCode = downloadReasonCode;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    /**
     * <pre>
     * This method returns the status of the download operation.
     * </pre>
     *
     * @return the status of {@link DownloadStatus} class.
     */
    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * <pre>
     * This method returns the reason code of the download operation.
     * </pre>
     *
     * @return the reason code of {@link DownloadReasonCode} class.
     */
    public DownloadReasonCode getDownloadReasonCode() {
        return downloadReasonCode;
    }

    /**
     * <pre>
     * This method returns error code generated on the download operation.
     * </pre>
     *
     * @return the error code representing the exception class.
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * <pre>
     * This method returns error description generated on the download operation.
     * </pre>
     *
     * @return the error description representing the exception class.
     */
    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Converts the common download response by enum name. A status or reason code whose name is
     * absent here throws IllegalArgumentException, and a null one throws NullPointerException.
     */
    public static DownloadResponse convert(com.valvoria.common.download.models.DownloadResponse downloadResponse) {
        // Error strings are copied as references without change.
        return new DownloadResponse(DownloadStatus.valueOf(downloadResponse.getDownloadStatus().name()),
                DownloadReasonCode.valueOf(downloadResponse.getDownloadReasonCode().name()), downloadResponse.getErrorCode(),
                downloadResponse.getErrorDescription());
    }
}

package com.valvoria.manager.models;

/**
 * <pre>
 * The class holds the response to the callHome request.
 * </pre>
 */

public class CallHomeResponse {

    protected CallHomeStatus callHomeStatus;

    protected CallHomeReasonCode callHomeReasonCode;

    protected String errorCode;

    protected String errorDescription;


    /**
     * Fields are stored as given; error code and description may be null on success.
     */
    public CallHomeResponse(CallHomeStatus callHomeStatus, CallHomeReasonCode callHomeReasonCode, String errorCode, String errorDescription) {
        this.callHomeStatus = callHomeStatus;
        this.callHomeReasonCode = callHomeReasonCode;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    /**
     * <pre>
     * This method returns the status of the callHome operation
     * </pre>
     *
     * @return the status of {@link CallHomeStatus} class.
     */
    public CallHomeStatus getCallHomeStatus() {
        return callHomeStatus;
    }

    /**
     * <pre>
     * This method returns the callHome reason code
     * </pre>
     *
     * @return the status of {@link CallHomeReasonCode} class.
     */
    public CallHomeReasonCode getCallHomeReasonCode() {
        return callHomeReasonCode;
    }

    /**
     * <pre>
     * This method returns error code generated on the callHome operation.
     * </pre>
     *
     * @return the error code representing the exception class.
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * <pre>
     * This method returns error description generated on the callHome operation.
     * </pre>
     *
     * @return the error description representing the exception class.
     */
    public String getErrorDescription() {
        return errorDescription;
    }


    /**
     * Maps enums by name with valueOf, so every constant of the common status and reason code must
     * exist here with the same spelling; otherwise IllegalArgumentException is thrown. A null
     * status or reason code throws NullPointerException.
     */
    public static CallHomeResponse getCallHomeResponse(com.valvoria.common.models.CallHomeResponse callHomeResponse) {
        // Error code and description strings are passed through unchanged.
        return new CallHomeResponse(CallHomeStatus.valueOf(callHomeResponse.getCallHomeStatus().name()),
                CallHomeReasonCode.valueOf(callHomeResponse.getCallHomeReasonCode().name()), callHomeResponse.getErrorCode(),
                callHomeResponse.getErrorDescription());
    }
}

/*
 * Carries the result of a call-home exchange: the constructor stores the status, reason code,
 * error code and error description exactly as passed, and each getter hands one back unchanged.
 */
package com.valvoria.common.models;

import com.valvoria.common.types.CallHomeReasonCode;
import com.valvoria.common.types.CallHomeStatus;

/**
 * Call Home Response
 */
public class CallHomeResponse {

    protected CallHomeStatus callHomeStatus;

    protected CallHomeReasonCode callHomeReasonCode;

    protected String errorCode;

    protected String errorDescription;

    /**
     * No argument is checked, so a null for any of the four is stored and later returned by its
     * getter; the fields are protected and not final, so subclasses and same-package code can
     * still reassign them.
     */
    public CallHomeResponse(CallHomeStatus callHomeStatus, CallHomeReasonCode callHomeReasonCode, String errorCode, String errorDescription) {
        this.callHomeStatus = callHomeStatus;
        this.callHomeReasonCode = callHomeReasonCode;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public CallHomeStatus getCallHomeStatus() {
        return callHomeStatus;
    }

    public CallHomeReasonCode getCallHomeReasonCode() {
        return callHomeReasonCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}

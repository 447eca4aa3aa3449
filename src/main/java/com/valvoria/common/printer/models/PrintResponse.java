/*
 * Result of one print: a status, a reason code, and an error code and description. The constructor
 * stores all four exactly as passed, with no null checks. There are no setters, but the fields are
 * protected, so subclasses and classes in the same package can still change them.
 */
package com.valvoria.common.printer.models;

import com.valvoria.common.printer.types.PrintReasonCode;
import com.valvoria.common.printer.types.PrintStatus;

public class PrintResponse {
    protected PrintStatus printStatus;
    protected PrintReasonCode printReasonCode;
    protected String errorCode;
    protected String errorDescription;

    public PrintResponse(PrintStatus printStatus, PrintReasonCode printReasonCode,
                         String errorCode, String errorDescription) {
        this.printStatus = printStatus;
        this.printReasonCode = printReasonCode;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public PrintStatus getPrintStatus() {
        return printStatus;
    }

    public PrintReasonCode getPrintReasonCode() {
        return printReasonCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}

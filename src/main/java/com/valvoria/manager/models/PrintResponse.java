package com.valvoria.manager.models;

/**
 * <pre>
 * The class holds the response to the print request.
 * </pre>
 */

public class PrintResponse {

    protected PrintStatus printStatus;
    protected PrintReasonCode printReasonCode;
    protected String errorCode;
    protected String errorDescription;

    /**
     * Values are stored as given; error fields are meaningful when the status is ERROR.
     */
    public PrintResponse(PrintStatus printStatus, PrintReasonCode printReasonCode, String errorCode, String errorDescription) {
        this.printStatus = printStatus;
        this.printReasonCode = printReasonCode;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    /**
     * <pre>
     * This method returns the result of the receipt print operation
     * </pre>
     *
     * @return the receipt print result of {@link PrintStatus} class.
     */
    public PrintStatus getPrintStatus() {
        return printStatus;
    }

    /**
     * <pre>
     * This method returns reason code of the receipt print operation
     * </pre>
     *
     * @return the reason code of {@link PrintReasonCode} class.
     */
    public PrintReasonCode getPrintReasonCode() {
        return printReasonCode;
    }

    /**
     * <pre>
     *  This method returns error code generated on the receipt print operation.
     * </pre>
     *
     * @return the error code representing the exception class.
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * <pre>
     *  This method returns error description generated on the receipt print operation.
     * </pre>
     *
     * @return the error description representing the exception class.
     */
    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Converts by enum name; a status or reason code missing here throws IllegalArgumentException,
     * and a null one throws NullPointerException.
     */
    public static PrintResponse getPrinterResponse(com.valvoria.common.printer.models.PrintResponse printResponse) {
        // Error code and description are copied unchanged.
        return new PrintResponse(PrintStatus.valueOf(printResponse.getPrintStatus().name()),
                PrintReasonCode.valueOf(printResponse.getPrintReasonCode().name()), printResponse.getErrorCode(),
                printResponse.getErrorDescription());
    }
}

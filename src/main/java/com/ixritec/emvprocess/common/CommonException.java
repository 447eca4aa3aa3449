/*
 * Keeps the numeric error code both in the public code field and in the message text, for logging
 * or returning.
 */
package com.ixritec.emvprocess.common;

/**
 * A failure of the EMV process carrying its module error code (for example 67305473 when track 2
 * cannot be read), which the caller returns as its own result.
 */
public class CommonException extends Exception {
    public final int code;

    public CommonException(int code) {
        super("EMV process error " + code);
        this.code = code;
    }
}

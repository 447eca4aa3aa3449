package com.valvoria.common.types;

/**
 * Reason for a call-home result. The existing comments group the values into success, declined and
 * failure.
 */
public enum CallHomeReasonCode {

    //Call Home Success
    SUCCESSFUL,

    //Call Home Declined
    ONLINE_DECLINED,

    //Call Home Failure
    MANUAL_INITIAL_POS_SETUP,
    CONNECTION_ERROR,
    UNKNOWN_ERROR,
}

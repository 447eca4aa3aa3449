package com.valvoria.manager.models;

/**
 * The enum provides the values to
 * indicate the call home reason code.
 */
public enum CallHomeReasonCode {
    /**
     * Constant names must match the common model's reason codes, because conversion maps by name.
     */
    SUCCESSFUL, ONLINE_DECLINED, MANUAL_INITIAL_POS_SETUP, CONNECTION_ERROR, UNKNOWN_ERROR
}

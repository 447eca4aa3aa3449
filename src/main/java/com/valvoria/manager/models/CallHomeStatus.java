package com.valvoria.manager.models;

/**
 * The enum provides the values
 * indicate the status of the callHome status.
 */
public enum CallHomeStatus {
    /**
     * Names must match the common call home status for name-based conversion.
     */
    SUCCESSFUL, DECLINED, ERROR
}

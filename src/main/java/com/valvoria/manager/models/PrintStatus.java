package com.valvoria.manager.models;

/**
 * The enum provides the values to
 * indicate the receipt print status.
 */
public enum PrintStatus {
    /**
     * Names must match the common print status for conversion by name.
     */
    SUCCESSFUL, ERROR
}

package com.valvoria.manager.models;

/**
 * The enum provides the values to
 * indicate the state of currently running beacon service.
 */
public enum BeaconStatus {
    /**
     * Enum constant names matter wherever values are mapped by name.
     */
    STARTED, PAUSE, STOPPED
}

/*
 * Defines four log severity levels, each carrying a label string equal to its constant name.
 */
package com.valvoria.common.models;

/**
 * LogType
 */
public enum  LogType {

    ERROR("ERROR"),
    WARN("WARN"),
    INFO("INFO"),
    DEBUG("DEBUG");

    public final String label;

    private LogType(String label) {
        this.label = label;
    }
}

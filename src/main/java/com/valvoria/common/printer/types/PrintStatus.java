/*
 * Two-valued print outcome; PrintReasonCode holds the detail.
 */
package com.valvoria.common.printer.types;

public enum PrintStatus {
    SUCCESSFUL,
    ERROR
}

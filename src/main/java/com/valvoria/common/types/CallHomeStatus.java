/*
 * Three outcomes a call home can report: succeeded, declined or failed.
 */
package com.valvoria.common.types;

public enum CallHomeStatus {
    SUCCESSFUL,
    DECLINED,
    ERROR
}

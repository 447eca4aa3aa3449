/*
 * Six kinds of device setup item, from TMK to CAPK.
 */
package com.valvoria.common.types;

public enum DeviceSetupType {
    TMK, TPK, TSK, TERMINAL_PARAMETER, AID, CAPK
}

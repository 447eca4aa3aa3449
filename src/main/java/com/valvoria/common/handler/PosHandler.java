/*
 * Empty marker interface that the call-home, key download and terminal setup handlers extend.
 */
package com.valvoria.common.handler;

public interface PosHandler {
}

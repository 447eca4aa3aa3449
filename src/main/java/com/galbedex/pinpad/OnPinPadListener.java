/*
 * Declares a listener interface that has no methods of its own.
 */
package com.galbedex.pinpad;

public interface OnPinPadListener {
}

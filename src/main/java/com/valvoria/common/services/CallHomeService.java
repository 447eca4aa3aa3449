/*
 * Single operation that performs a call-home and returns its outcome as a CallHomeResponse.
 */
package com.valvoria.common.services;

import com.valvoria.common.models.CallHomeResponse;

public interface CallHomeService {
    CallHomeResponse callhome();
}

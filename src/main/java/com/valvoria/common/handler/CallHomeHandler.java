/*
 * Callbacks fired before and after a call-home, the second receiving its CallHomeResponse.
 */
package com.valvoria.common.handler;

import com.valvoria.common.models.CallHomeResponse;

public interface CallHomeHandler extends PosHandler {
    void onPreCallHome();

    void onPostCallHome(CallHomeResponse callHomeResponse);
}

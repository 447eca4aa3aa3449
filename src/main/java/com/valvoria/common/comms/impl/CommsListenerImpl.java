/*
 * Relays the outcome of a background exchange to a Handler, so the result is handled on that
 * Handler's thread. Each listener is bound to one request id.
 */
package com.valvoria.common.comms.impl;

import android.os.Handler;

/**
 * Hands an asynchronous exchange's outcome to a Handler as a Message whose what is the request's
 * id: arg1 0 with the reply's bytes in obj, or arg1 -1 with the exception in obj.
 */
public class CommsListenerImpl {

    private final Handler handler;
    private final int requestId;

    public CommsListenerImpl(Handler handler, int requestId) {
        this.handler = handler;
        this.requestId = requestId;
    }

    public void onResponse(byte[] reply) {
        // arg2 is unused and is always 0 on both paths.
        handler.obtainMessage(requestId, 0, 0, reply).sendToTarget();
    }

    public void onError(Exception e) {
        handler.obtainMessage(requestId, -1, 0, e).sendToTarget();
    }
}

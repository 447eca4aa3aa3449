package com.valvoria.common.comms.tcp;

import android.content.Context;

import com.valvoria.common.comms.impl.CommsListenerImpl;
import com.solab.iso8583.IsoMessage;

import java.io.IOException;

/**
 * One ISO 8583 exchange with a host: the message goes out behind a 2-byte length header and the
 * reply comes back without it.
 */
public interface TcpComms {

    /**
     * Sends on a background thread; the reply or the failure reaches the listener.
     */
    void dataCommu(Context context, IsoMessage isoMessage, CommsListenerImpl listener);

    /**
     * Sends and waits for the reply's bytes; must not run on the main thread.
     */
    byte[] dataCommuBlocking(Context context, IsoMessage isoMessage) throws IOException;
}

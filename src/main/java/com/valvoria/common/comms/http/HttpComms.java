/*
 * Declares a blocking request and reply over HTTP. The method is chosen by an int constant, and
 * the reply comes back as text.
 */
package com.valvoria.common.comms.http;

import java.util.Map;

/**
 * One HTTP exchange with the management server.
 */
public interface HttpComms {

    int GET = 0;
    int POST = 1;

    /**
     * Sends to the server's path with the given method (GET or POST), headers and body (null for
     * none) and returns the reply's body, also for an error status. A failed connection throws
     * IllegalStateException.
     */
    String dataCommuBlocking(String path, int method, Map<String, String> headers, String body);
}

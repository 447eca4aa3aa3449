package com.valvoria.common.models.log;

import java.io.Serializable;

/**
 * Gson model of the host message attached to a TMS log entry (KibanaLogging.nibssResponse); the
 * SDK sends it empty.
 */
public class NibssISOMessage implements Serializable {
}

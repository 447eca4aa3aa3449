package com.valvoria.common.download.models;

import java.io.Serializable;

/**
 * Gson model of the security module's reply to a key export that failed; HTTPRequests.exportTMK
 * returns it in place of an ExportKeyResponse, and only its type tells the two apart.
 */
public class SecurityModuleError implements Serializable {
}

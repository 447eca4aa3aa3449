package com.valvoria.common.models.email;

import java.io.Serializable;

/**
 * Gson model of the receipt carried by an EmailReceiptRequest (JSON key receiptPayload).
 */
public class EmailRequestModel implements Serializable {
}

/*
 * Single callback that receives a PrintResponse; every handler subtype here inherits only this
 * method.
 */
package com.valvoria.common.printer.handler;

import com.valvoria.common.printer.models.PrintResponse;

public interface PrinterHandler {
    void onReponse(PrintResponse printResponse);
}

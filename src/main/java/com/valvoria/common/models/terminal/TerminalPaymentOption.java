package com.valvoria.common.models.terminal;

import java.io.Serializable;

/**
 * Gson model of one payment option of a TerminalConfiguration; the SDK keeps the list as JSON in
 * GlobalData without reading its entries.
 */
public class TerminalPaymentOption implements Serializable {
}

/*
 * ESC a sets the justification (0 is left, 1 is centre), and ESC E 0 turns bold off.
 */
package com.meldato.apps.koretsales;

/**
 * ESC/POS commands written to the receipt printer.
 */
public class PrinterCommands {
    public static final byte[] ESC_ALIGN_LEFT = new byte[]{0x1b, 'a', 0x00};
    public static final byte[] ESC_ALIGN_CENTER = new byte[]{0x1b, 'a', 0x01};
    public static final byte[] ESC_CANCEL_BOLD = new byte[]{0x1b, 'E', 0x00};
}

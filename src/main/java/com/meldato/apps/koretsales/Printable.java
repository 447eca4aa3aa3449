/*
 * Carries one piece of receipt content for PrinterHandler.printBytes: the bytes to send, the
 * alignment command written before them and whether bold is switched on for them.
 */
package com.meldato.apps.koretsales;

public class Printable {
    private byte[] bytesToPrint;
    private byte[] alignment;
    private boolean bold;

    /**
     * Leaves bytesToPrint null, so setBytesToPrint must be called before the item reaches
     * printBytes.
     */
    public Printable(){
        this.alignment = PrinterCommands.ESC_ALIGN_LEFT;
        this.bold = false;
    }

    public Printable(byte[] bytesToPrint, byte[] alignment, boolean bold) {
        this.bytesToPrint = bytesToPrint;
        this.alignment = alignment;
        this.bold = bold;
    }

    public byte[] getBytesToPrint() {
        return bytesToPrint;
    }

    public void setBytesToPrint(byte[] bytesToPrint) {
        this.bytesToPrint = bytesToPrint;
    }

    public byte[] getAlignment() {
        return alignment;
    }

    public void setAlignment(byte[] alignment) {
        this.alignment = alignment;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }
}

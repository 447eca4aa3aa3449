/*
 * Holds a fixed set of int values for a pinpad layout: one for the pad's view, one for its text
 * view, one for each digit key 0 to 9, one each for cancel, confirm and clear, and optional title,
 * back and exit values. A constructor sets the values once, and getters are the only way to read
 * them.
 */
package com.valvoria.common.pinpad;

public class PinpadResource {
    /**
     * No setters exist, so an instance keeps its values after construction; to change any key,
     * build a new instance.
     */
    private int pinpadResView;
    private int pinPadResTextView;
    private int buttonRes1;
    private int buttonRes2;
    private int buttonRes3;
    private int buttonRes4;
    private int buttonRes5;
    private int buttonRes6;
    private int buttonRes7;
    private int buttonRes8;
    private int buttonRes9;
    private int buttonRes0;
    private int buttonResCancel;
    private int buttonResConfirm;
    private int buttonResClear;
    /**
     * Only the full constructor sets title, back and exit; the shorter one leaves them at Java's
     * default of 0.
     */
    private int pinpadResTitle;
    private int buttonResBack;
    private int buttonResExit;

    /**
     * In this form the title comes second, before the text view, so the argument order differs
     * from the shorter constructor; every parameter is an int, so swapping two of them still
     * compiles but stores values in the wrong fields.
     */
    public PinpadResource(int pinpadResView, int pinpadResTitle, int pinPadResTextView, int buttonRes1,
                          int buttonRes2, int buttonRes3, int buttonRes4, int buttonRes5, int buttonRes6,
                          int buttonRes7, int buttonRes8, int buttonRes9, int buttonRes0,
                          int buttonResCancel, int buttonResConfirm, int buttonResClear, int buttonResBack, int buttonResExit) {
        this.pinpadResView = pinpadResView;
        this.pinpadResTitle = pinpadResTitle;
        this.pinPadResTextView = pinPadResTextView;
        this.buttonRes1 = buttonRes1;
        this.buttonRes2 = buttonRes2;
        this.buttonRes3 = buttonRes3;
        this.buttonRes4 = buttonRes4;
        this.buttonRes5 = buttonRes5;
        this.buttonRes6 = buttonRes6;
        this.buttonRes7 = buttonRes7;
        this.buttonRes8 = buttonRes8;
        this.buttonRes9 = buttonRes9;
        this.buttonRes0 = buttonRes0;
        this.buttonResCancel = buttonResCancel;
        this.buttonResConfirm = buttonResConfirm;
        this.buttonResClear = buttonResClear;
        this.buttonResBack = buttonResBack;
        this.buttonResExit = buttonResExit;
    }

    /**
     * Short form with no title, back or exit; a pinpad built this way returns 0 from
     * getPinpadResTitle, getButtonResBack and getButtonResExit.
     */
    public PinpadResource(int pinpadResView, int pinPadResTextView, int buttonRes1, int buttonRes2,
                          int buttonRes3, int buttonRes4, int buttonRes5, int buttonRes6, int buttonRes7,
                          int buttonRes8, int buttonRes9, int buttonRes0, int buttonResCancel,
                          int buttonResConfirm, int buttonResClear) {
        this.pinpadResView = pinpadResView;
        this.pinPadResTextView = pinPadResTextView;
        this.buttonRes1 = buttonRes1;
        this.buttonRes2 = buttonRes2;
        this.buttonRes3 = buttonRes3;
        this.buttonRes4 = buttonRes4;
        this.buttonRes5 = buttonRes5;
        this.buttonRes6 = buttonRes6;
        this.buttonRes7 = buttonRes7;
        this.buttonRes8 = buttonRes8;
        this.buttonRes9 = buttonRes9;
        this.buttonRes0 = buttonRes0;
        this.buttonResCancel = buttonResCancel;
        this.buttonResConfirm = buttonResConfirm;
        this.buttonResClear = buttonResClear;
    }

    public int getPinpadResView() {
        return pinpadResView;
    }

    /**
     * Returns 0 unless the full constructor was used.
     */
    public int getPinpadResTitle() {
        return pinpadResTitle;
    }

    public int getPinPadResTextView() {
        return pinPadResTextView;
    }

    public int getButtonRes1() {
        return buttonRes1;
    }

    public int getButtonRes2() {
        return buttonRes2;
    }

    public int getButtonRes3() {
        return buttonRes3;
    }

    public int getButtonRes4() {
        return buttonRes4;
    }

    public int getButtonRes5() {
        return buttonRes5;
    }

    public int getButtonRes6() {
        return buttonRes6;
    }

    public int getButtonRes7() {
        return buttonRes7;
    }

    public int getButtonRes8() {
        return buttonRes8;
    }

    public int getButtonRes9() {
        return buttonRes9;
    }

    /**
     * The zero key comes after 9 in both constructors' parameter lists, not before 1.
     */
    public int getButtonRes0() {
        return buttonRes0;
    }

    public int getButtonResCancel() {
        return buttonResCancel;
    }

    public int getButtonResConfirm() {
        return buttonResConfirm;
    }

    public int getButtonResClear() {
        return buttonResClear;
    }

    /**
     * Returns 0 unless the full constructor was used, as does getButtonResExit.
     */
    public int getButtonResBack() {
        return buttonResBack;
    }

    public int getButtonResExit() {
        return buttonResExit;
    }
}

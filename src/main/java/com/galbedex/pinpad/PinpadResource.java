/*
 * Stores eighteen int values for a PIN pad, one per element named by its field, and hands them
 * back through plain getters. There are no setters, so every value is fixed once a constructor
 * returns. The full constructor sets all eighteen. The shorter one sets fifteen and leaves title,
 * back and exit at Java's default of zero. convert passes those same fifteen values on to the
 * class of the same name in another package.
 */
package com.galbedex.pinpad;

public class PinpadResource {
    /**
     * Set by both constructors, so it is always what the caller passed.
     */
    private int pinpadResView;

    /**
     * Set only by the full constructor; after the shorter constructor it reads 0.
     */
    private int pinpadResTitle;

    private int pinPadResTextView;
    /**
     * Digit fields are taken in the order 1 through 9, then 0, by both constructors and by
     * convert.
     */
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
     * Like the title, back and exit are assigned only by the full constructor, so they stay 0
     * otherwise.
     */
    private int buttonResBack;
    private int buttonResExit;

    /**
     * Assigns every field from its matching parameter. All eighteen are ints, so swapping two
     * arguments still compiles and silently binds a value to the wrong element.
     */
    public PinpadResource(int pinpadResView, int pinpadResTitle, int pinPadResTextView, int buttonRes1, int buttonRes2, int buttonRes3, int buttonRes4, int buttonRes5, int buttonRes6, int buttonRes7, int buttonRes8, int buttonRes9, int buttonRes0, int buttonResCancel, int buttonResConfirm, int buttonResClear, int buttonResBack,int buttonResExit) {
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
     * Takes the full constructor's parameters minus title, back and exit, with the rest in the
     * same order. The three skipped fields keep 0.
     */
    public PinpadResource(int pinpadResView, int pinPadResTextView, int buttonRes1, int buttonRes2, int buttonRes3, int buttonRes4, int buttonRes5, int buttonRes6, int buttonRes7, int buttonRes8, int buttonRes9, int buttonRes0, int buttonResCancel, int buttonResConfirm, int buttonResClear) {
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
     * Returns 0 when this object came from the shorter constructor.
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
     * Returns 0 when this object came from the shorter constructor.
     */
    public int getButtonResBack() {
        return buttonResBack;
    }

    /**
     * Same as back: 0 unless the full constructor supplied a value.
     */
    public int getButtonResExit() {
        return buttonResExit;
    }

    /**
     * Builds the com.valvoria.common.pinpad counterpart from the fifteen values the shorter
     * constructor takes. Title, back and exit are not passed, so they are dropped even when the
     * full constructor set them. The arguments are positional ints, so their order must match that
     * constructor's parameter order exactly.
     */
    public com.valvoria.common.pinpad.PinpadResource convert(){
        // Builds a fresh object on every call and leaves this one unchanged, so repeated calls
        // give equal contents.
        return new com.valvoria.common.pinpad.PinpadResource( pinpadResView,  pinPadResTextView,
        buttonRes1,
        buttonRes2,
        buttonRes3,
        buttonRes4,
        buttonRes5,
        buttonRes6,
        buttonRes7,
        buttonRes8,
        buttonRes9,
        buttonRes0,
        buttonResCancel,
        buttonResConfirm,
        buttonResClear);
    }
}

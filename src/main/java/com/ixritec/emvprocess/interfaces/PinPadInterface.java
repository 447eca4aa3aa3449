/*
 * Declares the screen side of PIN entry, which the implementer owns. Every method is a one-way
 * notice from the terminal except getPINPADButton, whose button positions the terminal takes back.
 * The result and the PIN block reach the implementer only through pinPadResult.
 */
package com.ixritec.emvprocess.interfaces;

import com.ixritec.emvprocess.bean.PinPadConfig;

/**
 * The PIN pad screen the terminal drives while a PIN is entered: shown on prepare, updated per key,
 * dismissed with the result on quit.
 */
public interface PinPadInterface {
    void displayPINPAD();

    /**
     * The buttons whose screen positions are handed to the terminal.
     */
    PinPadConfig getPINPADButton();

    /**
     * pinType 1 is online PIN, 2 offline PIN; digits holds the ten key labels, key 1 first and
     * key 0 last.
     */
    void refreshPINPADLayout(int pinType, int pinTries, int pinLength, String digits);

    /**
     * The count of digits entered so far.
     */
    void updatePINPAD(int digitCount);

    void dismissPINPAD();

    /**
     * resultCode 0 with a non-zero pinLength carries the encrypted PIN block in pin.
     */
    void pinPadResult(int resultCode, int pinLength, int pinBlockLength, byte[] pin);
}

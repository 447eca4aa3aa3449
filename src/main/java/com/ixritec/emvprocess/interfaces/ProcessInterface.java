/*
 * Extends the PIN pad contract, so one caller object serves both the transaction's callbacks and
 * its PIN screen. Some methods return what the kernel asks for: settings, the amount, the host's
 * answer or a chosen index. The others receive data to show or forward: the advice, the PAN and
 * the Amex outcome.
 */
package com.ixritec.emvprocess.interfaces;

import com.ixritec.emvprocess.bean.OnlineResult;
import com.ixritec.emvprocess.bean.PINSetting;
import com.ixritec.emvprocess.bean.TransAmount;

/**
 * What the caller supplies to a card transaction run by TransProcess: the kernel's requests for
 * the amount, application choice, PIN entry and online authorisation.
 */
public interface ProcessInterface extends PinPadInterface {
    /**
     * The PIN entry settings, or null to use the transaction's own.
     */
    PINSetting ConfigTransTPK();

    TransAmount setTransAmount();

    /**
     * Sends the transaction to the host and returns the host's answer for the card.
     */
    OnlineResult processOnline();

    void processAdvice(byte[] advice);

    void displayOfflinePinVerifyResult();

    /**
     * Returns the index of the chosen application among the candidates' names.
     */
    int processMutilAID(String[] appNameList);

    void displayPan(String pan);

    void onAmexOutCome(byte[] outcome);
}

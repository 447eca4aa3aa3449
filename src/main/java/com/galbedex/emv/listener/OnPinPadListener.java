package com.galbedex.emv.listener;

public interface OnPinPadListener {

    /**
     * PIN entry has completed successfully
     *
     * @param pinBlock the resulting PIN block
     */

    void onSuccess(String pinBlock);

    /**
     * Pinpad bypass has been pressed
     */

    void onByPass();

    /**
     * Keyboard error has been occurred
     *
     * @param errorCode - Pinpad error code
     * @param errorMsg  - Description of the error code
     */

    void onError(int errorCode, String errorMsg);

    /**
     * Pinpad cancel has been pressed
     */
    void onCancel();


    /**
     * Called to refresh the pinpad view as entry progresses.
     */
    void onUpDate();

}

/*
 * The three link kinds a card reader can use: Bluetooth, audio and USB.
 */
package com.valvoria.common.emv.card.types;

public enum CardReaderCommunicationType {
    BLUETOOTH,
    AUDIO,
    USB
}

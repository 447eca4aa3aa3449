package jalrarix.sdk4.libbasebinder;

import android.content.Context;
import android.os.RemoteException;

import jalrarix.sdk4.StandInTerminal;

/**
 * Stand-in for the payment terminal's card reader (the device is not rebuilt; see README): it
 * presents the card set in StandInTerminal.
 */
public class BankCard {
    private static volatile int command;

    public BankCard(Context context) {
    }

    /**
     * Waits up to timeoutSeconds for a card, then answers in response[0]: 0x05 chip, 0x07
     * contactless, 0x00 magnetic stripe (followed by the lengths of tracks 1, 2 and 3 and the
     * tracks), 0x03 timeout, 0x04 broken off. Returns 0, or 5 on timeout.
     */
    public int readCard(byte cardType, int mode, int timeoutSeconds, byte[] response, int[] responseLength,
                        String packageName) throws RemoteException {
        int read = ++command;
        long end = System.currentTimeMillis() + timeoutSeconds * 1000L;
        String card;
        while ((card = StandInTerminal.card) == null) {
            if (read != command || System.currentTimeMillis() >= end) {
                response[0] = (byte) (read != command ? 0x04 : 0x03);
                responseLength[0] = 1;
                return read != command ? 0 : 5;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RemoteException("card read interrupted");
            }
        }
        if (StandInTerminal.MAGSTRIPE.equals(card)) {
            byte[] track1 = StandInTerminal.track1().getBytes();
            byte[] track2 = StandInTerminal.track2().getBytes();
            response[0] = 0x00;
            response[1] = (byte) track1.length;
            response[2] = (byte) track2.length;
            response[3] = 0;
            System.arraycopy(track1, 0, response, 4, track1.length);
            System.arraycopy(track2, 0, response, 4 + track1.length, track2.length);
            responseLength[0] = 4 + track1.length + track2.length;
        } else {
            response[0] = (byte) (StandInTerminal.CHIP.equals(card) ? 0x05 : 0x07);
            responseLength[0] = 1;
        }
        return 0;
    }

    /** Ends a read that is waiting for a card. */
    public int breakOffCommand() throws RemoteException {
        command++;
        return 0;
    }

    public int openCloseCardReader(int reader, int action) throws RemoteException {
        return 0;
    }
}

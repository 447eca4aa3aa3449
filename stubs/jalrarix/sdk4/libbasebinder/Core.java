package jalrarix.sdk4.libbasebinder;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Button;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import jalrarix.sdk4.StandInTerminal;
import jalrarix.sdk4.base.ICallbackListener;

/**
 * Stand-in for the payment terminal's base services (the device is not rebuilt; see README):
 * clock, buzzer, LEDs and the PIN pad, which takes the PIN set in StandInTerminal.
 */
public class Core {
    private static final String TAG = "Core";

    public Core(Context context) {
    }

    /**
     * Takes the time as 14 ASCII digits, yyyyMMddHHmmss; the stand-in keeps the host's clock and
     * only checks the value. Returns 0, or -1 for a malformed time.
     */
    public int setDateTime(byte[] dateTime) throws RemoteException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setLenient(false);
        try {
            format.parse(new String(dateTime));
            return dateTime.length == 14 ? 0 : -1;
        } catch (ParseException e) {
            return -1;
        }
    }

    public int buzzerEx(int milliseconds) throws RemoteException {
        Log.d(TAG, "buzzer " + milliseconds + " ms");
        return 0;
    }

    public int ledFlash(int blue, int red, int green, int yellow, int onMilliseconds, int offMilliseconds,
                        int totalMilliseconds) throws RemoteException {
        Log.d(TAG, "leds blue " + blue + " red " + red + " green " + green + " yellow " + yellow);
        return 0;
    }

    /**
     * PIN entry on the PIN pad. With flag 0x04 it only sets the PIN entry that the EMV kernel runs
     * when the card asks for a PIN; otherwise it runs it now, sending the prepare, key and quit
     * events to listener before it returns (see StandInTerminal.enterPin). Returns 0.
     */
    public int startPinInput(int timeoutSeconds, String packageName, int flags, int minLength, int maxLength,
                             int pinBlockFormat, byte[] random, int panLength, byte[] pan,
                             ICallbackListener listener) throws RemoteException {
        if ((flags & 0x04) != 0) {
            StandInTerminal.configurePin(packageName, flags, minLength, maxLength);
            return 0;
        }
        byte[] response = new byte[128];
        int[] responseLength = new int[1];
        StandInTerminal.enterPin(event -> listener.emvCoreCallback(0x0B0E, event, response, responseLength),
                packageName, flags, minLength, maxLength, new String(pan, 0, panLength));
        return 0;
    }

    /**
     * DUKPT PIN entry: not provided by the stand-in (no caller enables DUKPT). Returns -1.
     */
    public int startPinInputForIPEK(int timeoutSeconds, String packageName, int flags, int minLength, int maxLength,
                                    int pinBlockFormat, byte[] random, int panLength, byte[] pan,
                                    ICallbackListener listener) throws RemoteException {
        return -1;
    }

    /**
     * Writes the screen rectangle of each key after the command byte in data: left, top, right,
     * bottom, two bytes each, for keys 1 to 9, 0, cancel, confirm and clear.
     */
    public void generatePINPrepareData(byte[] data, Button key1, Button key2, Button key3, Button key4, Button key5,
                                       Button key6, Button key7, Button key8, Button key9, Button key0,
                                       Button cancel, Button confirm, Button clear, Activity activity) {
        Button[] keys = {key1, key2, key3, key4, key5, key6, key7, key8, key9, key0, cancel, confirm, clear};
        int[] location = new int[2];
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == null) {
                continue;
            }
            keys[i].getLocationOnScreen(location);
            int[] edges = {location[0], location[1], location[0] + keys[i].getWidth(), location[1] + keys[i].getHeight()};
            for (int j = 0; j < 4; j++) {
                data[1 + 8 * i + 2 * j] = (byte) (edges[j] >> 8);
                data[2 + 8 * i + 2 * j] = (byte) edges[j];
            }
        }
    }
}

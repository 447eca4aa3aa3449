/*
 * Stand-in for the Paystack card-payment SDK (a billing service, not rebuilt): every charge is
 * declined, unless a test's own call to setApproving(true) makes it approve. Only the members the
 * app calls, and that switch.
 */
package co.paystack.android;

import android.app.Activity;
import android.content.Context;

import co.paystack.android.model.Charge;

public class PaystackSdk {
    private static String publicKey;
    private static boolean approving = false;
    private static int references = 0;

    /**
     * Does nothing, unlike the library's initialize.
     */
    public static void initialize(Context context) {
    }

    public static void setPublicKey(String key) {
        publicKey = key;
    }

    /** For tests only: whether charges are approved from now on. */
    public static void setApproving(boolean approve) {
        approving = approve;
    }

    /**
     * Answers at once without contacting Paystack, unlike the library, whose charges go to its
     * servers.
     */
    public static void chargeCard(Activity activity, Charge charge, Paystack.TransactionCallback callback) {
        if (publicKey == null || publicKey.isEmpty()) {
            callback.onError(new IllegalStateException("No public key set"), new Transaction(null));
        } else if (!charge.getCard().isValid()) {
            callback.onError(new IllegalArgumentException("Invalid card"), new Transaction(null));
        } else if (!approving) {
            callback.onError(new RuntimeException("Charge declined"), new Transaction(null));
        } else {
            Transaction transaction = new Transaction("T" + System.currentTimeMillis() + "-" + (++references));
            callback.beforeValidate(transaction);
            callback.onSuccess(transaction);
        }
    }
}

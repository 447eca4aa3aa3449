/*
 * Stand-in for the Paystack card-payment SDK (see PaystackSdk): the charge callback.
 */
package co.paystack.android;

public class Paystack {
    public interface TransactionCallback {
        void onSuccess(Transaction transaction);

        void beforeValidate(Transaction transaction);

        void onError(Throwable error, Transaction transaction);
    }
}

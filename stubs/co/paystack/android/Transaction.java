/*
 * Stand-in for the Paystack card-payment SDK (see PaystackSdk): a charge's reference.
 */
package co.paystack.android;

public class Transaction {
    private final String reference;

    Transaction(String reference) {
        this.reference = reference;
    }

    public String getReference() {
        return reference;
    }
}

/*
 * Stand-in for the Paystack card-payment SDK (see PaystackSdk): what to charge, in the currency's
 * smallest unit.
 */
package co.paystack.android.model;

public class Charge {
    private Card card;
    private int amount;
    private String email;

    public void setCard(Card card) {
        this.card = card;
    }

    public Card getCard() {
        return card;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}

/*
 * Stand-in for the Paystack card-payment SDK (see PaystackSdk): a payment card. A card is valid
 * when its number passes the Luhn check, its expiry month has not passed and its CVV has 3 or 4
 * digits.
 */
package co.paystack.android.model;

import java.util.Calendar;

public class Card {
    private final String number;
    private final Integer expiryMonth;
    private final Integer expiryYear;
    private final String cvc;

    public Card(String number, Integer expiryMonth, Integer expiryYear, String cvc) {
        this.number = number == null ? "" : number.replaceAll("[\\s-]", "");
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvc = cvc == null ? "" : cvc.trim();
    }

    public boolean isValid() {
        if (!number.matches("\\d{12,19}") || !cvc.matches("\\d{3,4}") || expiryMonth == null || expiryYear == null
                || expiryMonth < 1 || expiryMonth > 12) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        Calendar now = Calendar.getInstance();
        int year = expiryYear < 100 ? 2000 + expiryYear : expiryYear;
        int months = year * 12 + expiryMonth;
        int current = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        return sum % 10 == 0 && months >= current;
    }
}

/*
 * Takes card details and charges them through the Paystack SDK, then records the payment on the
 * server. The pay button checks that every field is filled and that the expiry has MM/YY form. It
 * then builds a Card, and performCharge charges it for the entered amount in subunits, using the
 * member's email. After a successful charge, the details are stored under "Unsaved Paystack
 * Details" in the "KoretSales" preferences, and updatePayment posts the reference to the server.
 * That entry is removed only once the server reports success. For the "subscription" type, the
 * server's success also activates the plan and opens PlansActivity.
 */
package com.meldato.apps.koretsales;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.paystack.android.Paystack;
import co.paystack.android.PaystackSdk;
import co.paystack.android.model.Card;
import co.paystack.android.model.Charge;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class PaystackActivity extends AppCompatActivity {

    Card card;
    EditText expiryEdit;
    EditText cvvEdit;
    EditText amountEdit;
    EditText cardEdit;
    Button paybutton;
    TextView paystatus;
    RelativeLayout loaderPane;

    String cvv;
    String cardNumber;
    int expiryMonth, expiryYear;
    int amount;
    /**
     * This placeholder Member is replaced by Config.member in onCreate before any charge can use
     * it.
     */
    Member member = new Member();

    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paystack);
        paybutton = findViewById(R.id.paybutton);
        cvvEdit = findViewById(R.id.cvv);
        expiryEdit = findViewById(R.id.expirydate);
        amountEdit = findViewById(R.id.paystack_amount);
        cardEdit = findViewById(R.id.paystack_card_number);

        paystatus = findViewById(R.id.paystatus);

        loaderPane = findViewById(R.id.loaderPane);

        // The SDK must be initialized and given its public key before chargeCard runs in
        // performCharge.
        PaystackSdk.initialize(this);

        PaystackSdk.setPublicKey(Config.PAYSTACK_PUBLIC_KEY);

        member = Config.member;
        // Prefilled with the plan price but still editable; whatever the field holds when Pay is
        // tapped becomes the charged amount.
        amountEdit.setText(""+Config.PAYSTACK_PLAN_AMOUNT);

        paybutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String expiryForm = expiryEdit.getText().toString().trim();

                cvv = cvvEdit.getText().toString().trim();
                cardNumber = cardEdit.getText().toString().trim();
                String amountValue = amountEdit.getText().toString().trim();

                // validate fields
                if(expiryForm.length() == 0 || cvv.length() == 0  || cardNumber.length() == 0 || amountValue.length() == 0)
                    Toast.makeText(PaystackActivity.this, "You must fill the payment parameters complete.", Toast.LENGTH_LONG).show();
                else {
                    // The check rejects text that is not in MM/YY form before any parsing below.
                    if(!isCorrectExpiryDateFormat(expiryForm)){
                        Toast.makeText(PaystackActivity.this, expiryForm+" is invalid.", Toast.LENGTH_LONG).show();
                    }  else{
                        paystatus.setText("Wait while payment is being processed...");
                        // Disabling clicks prevents a second charge while one is running; onError
                        // turns it back on.
                        paybutton.setClickable(false);
                        // The amount is converted to subunits, so "250" becomes 25000. The same
                        // scaled value is later sent to the server.
                        amount = Integer.parseInt(amountValue) * 100;
                        String[] expDateSplit = expiryForm.split("/");
                        // With "09/27", the split gives month 9 and year 27, and these are passed
                        // to Card as they are.
                        expiryMonth = Integer.parseInt(expDateSplit[0]);
                        expiryYear = Integer.parseInt(expDateSplit[1]);
                        card = new Card(cardNumber, expiryMonth, expiryYear, cvv);
                        if (card.isValid())  performCharge();
                        else
                           Toast.makeText(PaystackActivity.this, "Card was not validated.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Accepts only five-character input that splits on "/" into two integers with a month no
     * greater than 12. For example, "12/25" passes and "13/25" fails.
     */
    public boolean isCorrectExpiryDateFormat(String expiryDate){

        if(expiryDate.length() != 5) return false;

        String[] expDateSplit = expiryDate.split("/");

        if(expDateSplit.length != 2) return false;

        int expiryMonth;
        try {
            expiryMonth = Integer.parseInt(expDateSplit[0]);
            // The year is parsed only so that non-numeric text is caught by the catch block; its
            // value is not used.
            int expiryYear = Integer.parseInt(expDateSplit[1]);
        } catch (NumberFormatException e) {
            return false;
        }

        if(expiryMonth > 12) return false;

        return true;
    }

    public void performCharge(){

        Charge charge = new Charge();

        charge.setCard(card); //sets the card to charge

        // amount already holds the subunit value computed in the click handler.
        charge.setAmount(amount);

        charge.setEmail(member.getEmail());

        PaystackSdk.chargeCard(this, charge, new Paystack.TransactionCallback() {
            @Override
            public void onSuccess(co.paystack.android.Transaction transaction) {

                // The charge details are saved before the server call so that a record of a
                // completed charge remains if the deposit request never succeeds. The saved text
                // is "amount,Paystack Mobile,reference,datetime".
                String paydate = AppHandler.getMySqlDateTime();

                String payDetails = (amount) + ",Paystack Mobile,"+transaction.getReference()+","+paydate;

                sharedPreferences = getSharedPreferences("KoretSales", MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putString("Unsaved Paystack Details", payDetails);

                // commit writes synchronously, so the entry is stored before the network request
                // starts.
                editor.commit();

                // The Paystack reference links the server record to this specific charge.
                updatePayment(transaction.getReference());
            }

            @Override
            public void beforeValidate(co.paystack.android.Transaction transaction) {
                Toast.makeText(PaystackActivity.this, "Transaction validating...", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable error, co.paystack.android.Transaction transaction) {

                // On failure the SDK's message is shown both as a toast and in the status text,
                // and the button can be used again.
                Toast.makeText(PaystackActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                paybutton.setClickable(true);
                paystatus.setText(error.getMessage());
            }
        });
    }

    /**
     * Posts the completed charge to the server. It takes a fresh timestamp, so paydate can differ
     * slightly from the one saved in onSuccess.
     */
    public void updatePayment(final  String reference){

        loaderPane.setVisibility(View.VISIBLE);

        final String paydate = AppHandler.getMySqlDateTime();

        final String payDetails = amount + ",Paystack Mobile," + reference + ","+paydate;

        StringRequest request = new StringRequest(Request.Method.POST, Config.url("https://www.salesportal.example/api/payment/deposit"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                loaderPane.setVisibility(View.GONE);

                JsonParser jsonParser = new JsonParser();
                final JsonObject jsonObject = (JsonObject) jsonParser.parse(response);

                // This uses the same "__success__" status convention as the other payment
                // requests. On any other status nothing changes, and the saved details stay in the
                // preferences.
                boolean status = jsonObject.get("status").getAsString().contains("__success__");
                if(status){

                    // The reply's nested "wallet" object replaces the shared Config.wallet with
                    // the post-deposit balance.
                    Config.wallet = new Wallet(jsonObject.get("wallet").getAsJsonObject());

                    Toast.makeText(PaystackActivity.this, "Transaction successful", Toast.LENGTH_LONG).show();

                    sharedPreferences = getSharedPreferences("KoretSales", MODE_PRIVATE);

                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    // The saved entry is cleared only after the server confirms, which keeps it as
                    // the record of any charge that was never confirmed.
                    editor.remove("Unsaved Paystack Details");

                    editor.commit();

                    // This is an exact equals test, unlike the "fund wallet" substring test on the
                    // options screen. Other types simply finish after the wallet update.
                    if(Config.PAYSTACK_TYPE.equals("subscription")) {
                        Config.SUBSCRIPTION_ACTIVE = true;
                        Config.member.setPlan(Config.PAYSTACK_PLAN);
                        Config.user.setPlan(Config.PAYSTACK_PLAN);

                        startActivity(new Intent(PaystackActivity.this, PlansActivity.class));
                    }

                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the loader is hidden; the saved details remain and the
                // screen stays open.
                loaderPane.setVisibility(View.GONE);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The amount is sent in subunits, and type passes Config.PAYSTACK_TYPE so the
                // server knows whether this was a subscription or a wallet deposit.
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", Config.member.getPhone());
                params.put("member_id", "" + Config.member.getId());
                params.put("requestType", "update payment");
                params.put("plan", Config.PAYSTACK_PLAN);
                params.put("payref", reference);
                params.put("paydate", paydate);
                params.put("amount", ""+amount);
                params.put("type", Config.PAYSTACK_TYPE);
                params.put("rand", ""+ AppHandler.rand(100, 9999));

                return params;
            }
        };

        Volley.newRequestQueue(PaystackActivity.this).add(request);
    }
}

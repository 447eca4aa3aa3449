/*
 * Lets the member pay for the selected plan or fund their e-wallet, and shows the current wallet
 * balance. The screen title and whether the e-wallet block is shown both depend on
 * Config.PAYSTACK_PLAN and Config.PAYSTACK_TYPE. The balance label first shows the cached
 * Config.wallet and is then refreshed by pullWalletFromServer. The Paystack button hands off to
 * the card-payment screen. The subscribe link opens a dialog that pays for the plan from the
 * wallet; on success it replaces Config.wallet, sets the member's plan and moves on to
 * PlansActivity.
 */
package com.meldato.apps.koretsales;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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

public class PaymentOptionsActivity extends AppCompatActivity {

    LinearLayout ewalletLayout;
    Button paystackButton;
    TextView subscribe;
    TextView operationTitleTextView;
    TextView availableAmountTextView;
    private Button popButton;

    AlertDialog.Builder builder;
    RelativeLayout loaderPane;

    EditText fundAmountEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_options);


        ewalletLayout = findViewById(R.id.ewallet_layout);
        paystackButton = findViewById(R.id.paystack_button);
        subscribe = findViewById(R.id.subscribe);

        operationTitleTextView = findViewById(R.id.operation_title);
        availableAmountTextView = findViewById(R.id.money_available);

        popButton = findViewById(R.id.btnPop);

        // Shows the cached balance at once; pullWalletFromServer, called at the end of onCreate,
        // overwrites this text when the server answers.
        availableAmountTextView.setText(""+Config.wallet.getAmount());

        paystackButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Finishing here means that returning from the card screen does not land back on
                // this screen.
                startActivity(new Intent(PaymentOptionsActivity.this, PaystackActivity.class));
                finish();
            }
        });

        popButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the Paystack button, this keeps the current screen in the back stack.
                startActivity(new Intent(PaymentOptionsActivity.this, PopActivity.class));
            }
        });

        operationTitleTextView.setText(Config.PAYSTACK_PLAN + " SUBSCRIPTION");

        // contains is a substring test, so any type text that includes "fund wallet" hides the
        // subscription block and replaces the default title set just above.
        if(Config.PAYSTACK_TYPE.contains("fund wallet")){
          ewalletLayout.setVisibility(View.GONE);
          operationTitleTextView.setText("FUND YOUR E-WALLET");
        }

        subscribe.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v) {

                 // builder, fundAmountEditText and loaderPane are fields reassigned on every tap,
                 // so the callbacks below always use the views of the most recently opened dialog.
                 builder = new AlertDialog.Builder(PaymentOptionsActivity.this);
                 builder.setTitle(Config.PAYSTACK_PLAN+" Subcription");

                final LayoutInflater inflater = LayoutInflater.from(PaymentOptionsActivity.this);
                // The root view is passed only so layout parameters resolve; attachToRoot is false
                // because the dialog takes ownership of the view through setView.
                View view = inflater.inflate(R.layout.ewallet_subscription_layout, (ViewGroup) v.getRootView(), false)  ;

                fundAmountEditText = view.findViewById(R.id.fund_amount);
                // The amount field is prefilled for display only; the subscribe request below
                // sends the plan name, not this field's value.
                fundAmountEditText.setText(""+Config.PAYSTACK_PLAN_AMOUNT);
                loaderPane = view.findViewById(R.id.loaderPane);

                builder.setView(view);

                // Both buttons get null listeners here and real ones after show(), because
                // getButton only returns the buttons once the dialog is shown. A listener attached
                // directly to the button also stops the dialog from closing automatically, so it
                // stays open while the request runs.
                builder.setPositiveButton("Subscribe", null);
                builder.setNegativeButton("Cancel", null);

                final AlertDialog alertDialog = builder.create();

                alertDialog.show();


                final Button yesButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button noButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                noButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                yesButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The loader inside the dialog stays visible until the success listener
                        // hides it.
                        loaderPane.setVisibility(View.VISIBLE);
                        StringRequest request = new StringRequest(Request.Method.POST, Config.url("https://www.salesportal.example/api/payment/wallet/subscribe"), new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                loaderPane.setVisibility(View.GONE);

                                Log.d("WALLET", response);

                                JsonParser jsonParser = new JsonParser();

                                final JsonObject jsonObject = (JsonObject) jsonParser.parse(response);
                                // The body must be a JSON object with a string "status"; any
                                // status containing the "__success__" marker counts as success.
                                boolean status = jsonObject.get("status").getAsString().contains("__success__");
                                if(status){

                                    // Here the new balance comes from the nested "wallet" object.
                                    // Replacing the shared Config.wallet lets other screens see
                                    // the updated amount.
                                    Config.wallet = new Wallet(jsonObject.get("wallet").getAsJsonObject());

                                    Config.member.setPlan(Config.PAYSTACK_PLAN);

                                    startActivity(new Intent(PaymentOptionsActivity.this, PlansActivity.class));

                                    Toast.makeText(PaymentOptionsActivity.this, "Subscription was successful.", Toast.LENGTH_LONG).show();

                                    // The activity is finished after PlansActivity starts, so Back
                                    // does not return to this payment screen.
                                    finish();

                                }else{
                                    // On failure the server's "message" text is shown, and the
                                    // dialog stays open so the member can try again.
                                    Toast.makeText(PaymentOptionsActivity.this, jsonObject.get("message").getAsString(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }){
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                // Volley calls getParams when it builds the form-encoded POST
                                // body. The member id and plan name identify the purchase, and
                                // rand adds a value from AppHandler.rand(100, 9999) to each
                                // request.
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("member_id", "" + Config.member.getId());
                                params.put("plan", Config.PAYSTACK_PLAN);
                                params.put("requestType", "wallet subscription");
                                params.put("rand", "" + AppHandler.rand(100, 9999));

                                return params;
                            }
                        };

                        // Each call creates a new Volley request queue for this single request.
                        Volley.newRequestQueue(PaymentOptionsActivity.this).add(request);
                    }
                });
            }
        });

        // Runs after every listener is wired, so the label shows the cached value until this
        // refresh finishes.
        pullWalletFromServer();
    }

    /**
     * Posts the member id with requestType "wallet". When the reply mentions a wallet, the whole
     * reply object becomes Config.wallet and the balance label is refreshed.
     */
    private void pullWalletFromServer() {

        StringRequest request = new StringRequest(Request.Method.POST, Config.url("https://www.salesportal.example/api/payment/wallet"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                JsonParser jsonParser = new JsonParser();

                final JsonObject jsonObject = (JsonObject) jsonParser.parse(response);

                Log.d("WWW", response);

                // This is a plain substring search on the raw body, not a key lookup. Unlike the
                // subscribe reply, the entire top-level object is passed to Wallet here.
                if(response.contains("wallet")) {

                    Config.wallet = new Wallet(jsonObject);
                    String[] dataSplit = response.split(":");
                    availableAmountTextView.setText(""+Config.wallet.getAmount());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("member_id", "" + Config.member.getId());
                params.put("requestType", "wallet");
                params.put("rand", "" + AppHandler.rand(100, 9999));
                return params;
            }
        };

        Volley.newRequestQueue(PaymentOptionsActivity.this).add(request);
    }
}

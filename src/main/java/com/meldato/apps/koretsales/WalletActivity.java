/*
 * Shows the member's current plan, wallet balance, subscription progress and days left, first from
 * values cached in Config and then from a server reply. onCreate fills the views from
 * Config.member and Config.wallet, wires the add-fund dialog, and finally calls
 * pullWalletFromServer, whose success response overwrites the same views. The add-fund dialog
 * stores the entered amount and a fund-wallet type in Config's payment fields, then starts
 * PaymentOptionsActivity and finishes this one.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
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

import java.util.HashMap;
import java.util.Map;

public class WalletActivity extends AppCompatActivity {

    TextView addFund;
    EditText fundAmountEditText;
    AlertDialog.Builder builder;

    TextView daysLeft;
    TextView currentPlanTextView;

    RelativeLayout loaderPane;
    ProgressBar subscriptionProgress;

    TextView availableAmountTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        availableAmountTextView = (TextView) findViewById(R.id.money_available);
        addFund = (TextView) findViewById(R.id.add_fund);
        subscriptionProgress = (ProgressBar) findViewById(R.id.progressBar);
        daysLeft = (TextView) findViewById(R.id.days_left);

        currentPlanTextView = (TextView) findViewById(R.id.current_plan);
        currentPlanTextView.setText("CURRENT PLAN: " + Config.member.getPlan());

        // Plans whose name contains "Free" (case-sensitive) skip the cached balance and progress,
        // leaving the layout's own values, and only blank the days-left text.
        if(!Config.member.getPlan().contains("Free")){
            availableAmountTextView.setText(Config.wallet.getAmount() + "");
            // With the maximum at 100, getPercentage fills the bar as a percent, so 40 shows it
            // two-fifths full.
            subscriptionProgress.setMax(100);
            subscriptionProgress.setProgress(Config.wallet.getPercentage());
            daysLeft.setText("Days Left: " + Config.wallet.getDaysLeft());
        }
        else{
            daysLeft.setText("");
        }

        addFund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder = new AlertDialog.Builder(WalletActivity.this);
                builder.setTitle("Add Fund to Wallet");

                final View alertLayout = LayoutInflater.from(WalletActivity.this).inflate(R.layout.add_fund_input, (ViewGroup) v.getRootView(), false);

                fundAmountEditText  = (EditText) alertLayout.findViewById(R.id.fund_amount);
                loaderPane = (RelativeLayout) alertLayout.findViewById(R.id.loaderPane);

                builder.setView(alertLayout);

                // Buttons are added with null listeners and real ones are set after show(), so
                // tapping Next with an empty amount returns without the dialog dismissing itself.
                builder.setPositiveButton("Next", null);
                builder.setNegativeButton("Cancel", null);

                final AlertDialog dialog = builder.create();
                dialog.show();

                final Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button negativeBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String amount = fundAmountEditText.getText().toString();
                        // Only an empty field is rejected here; any other text is converted by
                        // AppHandler.toInt.
                        if(amount.isEmpty()){
                            Toast.makeText(WalletActivity.this, "You must enter the amount.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The keyboard is hidden before leaving so it does not stay open over the
                        // next screen.
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(fundAmountEditText.getWindowToken(), 0);
                        Config.PAYSTACK_TYPE = "fund wallet";
                        Config.PAYSTACK_PLAN_AMOUNT = AppHandler.toInt(amount);
                        // The plan field is cleared so a plan name left from an earlier payment
                        // does not carry into this wallet top-up.
                        Config.PAYSTACK_PLAN = "";
                        startActivity(new Intent(WalletActivity.this, PaymentOptionsActivity.class));
                        finish();
                    }
                });
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        pullWalletFromServer();
    }

    /**
     * POSTs member_id, requestType set to wallet, and a random rand value from
     * AppHandler.rand(100, 9999) as form parameters; errors are ignored, so the values from Config
     * stay on screen.
     */
    private void pullWalletFromServer(){
        StringRequest request = new StringRequest(Request.Method.POST, Config.url("https://www.shop-backend.example/api/"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("WALLET", response);
                // A reply such as __success__:1500:40:12 splits into four parts: balance text
                // 1500, progress 40 out of 100 and 12 days left. A reply without the marker
                // changes nothing, and the marker may appear anywhere in the text.
                if(response.contains("__success__")){
                    // response format: __success__:amount:percentage:daysLeft
                    String[] split = response.split(":");
                    availableAmountTextView.setText(split[1]);
                    subscriptionProgress.setMax(100);
                    subscriptionProgress.setProgress(AppHandler.toInt(split[2]));
                    if(!Config.member.getPlan().contains("Free")){
                        daysLeft.setText("Days Left: " + split[3]);
                    }
                    else{
                        // For Free plans the server's progress is still set but the bar is then
                        // hidden, which happens only here and not in onCreate.
                        subscriptionProgress.setVisibility(View.GONE);
                        daysLeft.setText("");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String ,String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("member_id", "" + Config.member.getId());
                params.put("requestType", "wallet");
                params.put("rand", "" + AppHandler.rand(100, 9999));
                return params;
            }
        };
        Volley.newRequestQueue(WalletActivity.this).add(request);
    }
}

/*
 * Collects an amount, a payment type and a payment date, checks that none is blank, and posts them
 * with the member id as form fields. While the request is out, a loader pane covers the form, and
 * it is hidden again on both the success and the error path. On a success status, the response's
 * data object is passed to Config.setJsonObjects and PaymentsActivity opens with the type "Proof
 * of Payments".
 */
package com.meldato.apps.koretsales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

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

/**
 * Sends a proof of payment (a bank transfer the member made) to the shop server; the server keeps it
 * pending and it is listed under "Proof of Payments".
 */
public class PopActivity extends AppCompatActivity {

    private EditText amountEditText;
    private EditText paymentTypeEditText;
    private EditText paymentDateEditText;
    private RelativeLayout loaderPane;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop);

        amountEditText = findViewById(R.id.pop_amount);
        paymentTypeEditText = findViewById(R.id.pop_payment_type);
        paymentDateEditText = findViewById(R.id.pop_payment_date);
        loaderPane = findViewById(R.id.loaderPane);

        findViewById(R.id.btnSendPop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed so that input made only of spaces counts as empty in the check below.
                final String amount = amountEditText.getText().toString().trim();
                final String paymentType = paymentTypeEditText.getText().toString().trim();
                final String paymentDate = paymentDateEditText.getText().toString().trim();

                if (amount.isEmpty() || paymentType.isEmpty() || paymentDate.isEmpty()) {
                    Toast.makeText(PopActivity.this, "You must fill all the fields with asterisks", Toast.LENGTH_LONG).show();
                    return;
                }
                // Shown before the request is queued and hidden in both callbacks; any new exit
                // path must hide it too, or the form stays covered.
                loaderPane.setVisibility(View.VISIBLE);
                StringRequest request = new StringRequest(Request.Method.POST, Config.url("https://www.salesportal.example/api/payment/pop"), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loaderPane.setVisibility(View.GONE);
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                        // A substring test, so any status that contains the marker, even with text
                        // around it, counts as success.
                        if (jsonObject.get("status").getAsString().contains("__success__")) {
                            Config.setJsonObjects(jsonObject.get("data").getAsJsonObject(), PopActivity.this);
                            Intent intent = new Intent(PopActivity.this, PaymentsActivity.class);
                            intent.putExtra("type", "Proof of Payments");
                            startActivity(intent);
                            // finish removes this form from the back stack, so pressing Back from
                            // the payments list does not return to a form that was already sent.
                            finish();
                        } else {
                            // On a failed status the form stays filled, so it can be corrected and
                            // sent again, and the server's message is shown.
                            Toast.makeText(PopActivity.this, jsonObject.get("message").getAsString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loaderPane.setVisibility(View.GONE);
                        Toast.makeText(PopActivity.this, "Network error has occured and the proof of payment was not sent.", Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("member_id", "" + Config.member.getId());
                        params.put("amount", amount);
                        params.put("payment_type", paymentType);
                        params.put("payment_date", paymentDate);
                        params.put("rand", "" + AppHandler.rand(100, 9999));
                        return params;
                    }
                };
                Volley.newRequestQueue(PopActivity.this).add(request);
            }
        });
    }
}

/*
 * Asks for an email address and posts a password-reset request. The reset button checks the text,
 * disables itself and shows the loader pane, then queues a Volley POST. The response and error
 * listeners then update that same loader text, progress bar and button on the main thread. Success
 * hides the button; a server message or a network error makes it clickable again for another try.
 * The login link opens LoginActivity and finishes this screen.
 */
package com.meldato.apps.koretsales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

public class ForgotPasswordActivity extends AppCompatActivity {
    private EditText emailEditText;
    private TextView loginTextView, loaderTextView;
    private Button resetButton;
    private RelativeLayout loaderPane;
    private ProgressBar simpleProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // All views are looked up before the listeners that use them are attached.
        this.loaderPane = (RelativeLayout) findViewById(R.id.loaderPane);

         this.emailEditText = (EditText) findViewById(R.id.email);
        this.resetButton = (Button) findViewById(R.id.btnReset);
        this.loginTextView = (TextView) findViewById(R.id.login_text) ;
        this.simpleProgressBar = (ProgressBar) findViewById(R.id.simpleProgressBar);
        this.loaderTextView = (TextView) findViewById(R.id.loader_text);

        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ForgotPasswordActivity.this, LoginActivity.class));
                // finish() removes this screen, so Back from the login screen does not return
                // here.
                finish();
            }
        });



        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check comes before AppHandler.isValidEmail. Both failures show the
                // same toast and send nothing.
                if (emailEditText.getText().toString().isEmpty()
                || !AppHandler.isValidEmail(emailEditText.getText().toString())){

                    Toast.makeText(ForgotPasswordActivity.this, "You must enter a valid email", Toast.LENGTH_SHORT).show();
                } else{

                    // Making the button unclickable before queuing stops a second request while
                    // one is pending. Both failure paths turn clicking back on.
                    resetButton.setClickable(false);
                    loaderPane.setVisibility(View.VISIBLE);
                    loaderTextView.setText("Processing, please wait...");
                    simpleProgressBar.setVisibility(View.VISIBLE);

                    StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://www.retailhub.example/api/signin/forgot"),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // The response must be a JSON object, because the parse result
                                    // is cast to JsonObject.
                                    JsonObject returnedJsonObject = (JsonObject) new JsonParser().parse(response);
                                    // This is a substring match, so any status containing
                                    // "__success__" counts as success.
                                    if (returnedJsonObject.get("status").getAsString().contains("__success__")){
                                        loaderTextView.setText("Successful, please check your mail");
                                        simpleProgressBar.setVisibility(View.INVISIBLE);
                                        // On success the button is removed (GONE) instead of
                                        // re-enabled, so the request cannot be sent again from
                                        // this screen.
                                        resetButton.setVisibility(View.GONE);
                                    }else{
                                        // Any other status shows the server's "message" field as
                                        // it is.
                                        String message = returnedJsonObject.get("message").getAsString();
                                        loaderTextView.setText(message);
                                        simpleProgressBar.setVisibility(View.INVISIBLE);
                                        resetButton.setClickable(true);
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Any Volley error, such as a timeout, a missing connection or
                                    // an error status, shows the same network message.
                                    loaderTextView.setText("There is network error");
                                    simpleProgressBar.setVisibility(View.INVISIBLE);
                                    resetButton.setClickable(true);
                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("email", emailEditText.getText().toString());
                            params.put("requestType", "reset password");
                            params.put("rand", ""+AppHandler.rand(100, 9999));
                            return params;
                        }
                    };

                    // Each click creates a new request queue for its request.
                    Volley.newRequestQueue(ForgotPasswordActivity.this).add(stringRequest);
                }
            }
        });
    }
}

/*
 * Registers a new member. The form is read into a Member and checked for blank fields, then for a
 * valid phone number for the selected country, then for a valid email. Only after all three checks
 * pass is it posted to the backend. The pin is kept apart from the Member, in a field that the
 * request's getParams reads. A success response fills in the server-assigned id and registration
 * date, marks the session as newly registered in Config, and opens SuccessActivity before closing
 * this screen. Any other response or a network error is shown as a toast and leaves the form in
 * place.
 */
package com.meldato.apps.koretsales;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hbb20.CountryCodePicker;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends AppCompatActivity {
    private CountryCodePicker ccp;
    private CountryCodePicker ccp2;
    Button registerButton;
    EditText surnameEditText;
    EditText firstnameEditText;
    EditText emailEditText;
    EditText phoneEditText;
    EditText phone2EditText;
    EditText pinEditText;
    RadioButton rdbMale;
    RadioButton rdbFemale;
    RelativeLayout loaderPane;
    LinearLayout phoneLayout;
    /**
     * member and pin are written on each tap of register and read later by registerMember's
     * callbacks and getParams, so they hold whatever the last submitted form contained.
     */
    Member member;
    String pin = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        ccp = findViewById(R.id.ccp);
        ccp2 = findViewById(R.id.ccp2);

        registerButton = findViewById(R.id.btnRegister);
        surnameEditText = findViewById(R.id.surname);
        firstnameEditText = findViewById(R.id.firstname);
        rdbFemale = findViewById(R.id.sexFemale);
        rdbMale = findViewById(R.id.sexMale);
        emailEditText = findViewById(R.id.email);
        phoneEditText = findViewById(R.id.business_phone);
        phone2EditText = findViewById(R.id.phone);
        pinEditText = findViewById(R.id.login_pin);
        loaderPane = findViewById(R.id.loaderPane);
        phoneLayout = findViewById(R.id.phone_number_layout);

        // Each picker is bound to its own text field, so getFullNumber combines the selected
        // country code with that field's digits. Both pickers default to "ng".
        ccp.registerCarrierNumberEditText(phoneEditText);
        ccp.setNumberAutoFormattingEnabled(true);
        ccp.setDefaultCountryUsingNameCode("ng");
        ccp.resetToDefaultCountry();

        ccp2.registerCarrierNumberEditText(phone2EditText);
        ccp2.setNumberAutoFormattingEnabled(true);
        ccp2.setDefaultCountryUsingNameCode("ng");
        ccp2.resetToDefaultCountry();

        // The business phone row is hidden and limited to 11 characters; the member's phone is
        // taken only from ccp2 and its phone field.
        phoneLayout.setVisibility(View.GONE);
        phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Member is built on every tap, so values from a previous attempt never
                // carry into the next.
                member = new Member();
                member.setDateRegistered(AppHandler.getYMD());
                member.setEmail(emailEditText.getText().toString());
                member.setFirstname(firstnameEditText.getText().toString());
                // Gender is blank when neither radio button is checked, and the completeness check
                // below then rejects the form.
                member.setGender(rdbFemale.isChecked() ? "Female" : (rdbMale.isChecked() ? "Male" : "") );
                member.setPlan("Free");
                member.setPhone(ccp2.getFullNumber());
                member.setSurname(surnameEditText.getText().toString());
                pin = pinEditText.getText().toString();

                // The checks run in order and stop at the first failure: completeness, then ccp2's
                // full-number validation, then email format. For example, a complete form with a
                // wrong-length phone number shows only the invalid-number toast and sends nothing.
                if (pin.isEmpty() || member.getPhone().isEmpty() || member.getDateRegistered().isEmpty() || member.getGender().isEmpty()
                        || member.getFirstname().isEmpty() || member.getSurname().isEmpty() || member.getEmail().isEmpty()) {

                    Toast.makeText(RegisterActivity.this, "You must fill the form complete.", Toast.LENGTH_LONG).show();

                }  else if (!ccp2.isValidFullNumber()) {
                    Toast.makeText(RegisterActivity.this, ""+ccp2.getFullNumber()+" is invalid", Toast.LENGTH_LONG).show();

                }else if (!AppHandler.isValidEmail(member.getEmail())) {
                    Log.d("INVALID_EMAIL", "Invalid email format");
                    Toast.makeText(RegisterActivity.this, "You have supplied invalid format.", Toast.LENGTH_LONG).show();

                } else {
                    registerMember();
                }
            }
        });
    }

    private void registerMember() {
        // The loader shown here is hidden again in both the success and the error callbacks.
        loaderPane.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://www.retail-backend.example/api/members/add"), new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                loaderPane.setVisibility(View.GONE);
                JsonParser parser = new JsonParser();
                JsonObject result = (JsonObject) parser.parse(res);
                // Success is detected by finding the marker anywhere in the raw body. The response
                // must then carry a member object with member_id and date_registered, which
                // overwrite the local values; any other body is shown verbatim as a toast.
                if (res.contains("__success__")) {
                    JsonObject member_info = result.get("member").getAsJsonObject();
                    member.setPlan("Free");
                    member.setId(member_info.get("member_id").getAsInt());
                    member.setDateRegistered(member_info.get("date_registered").getAsString());
                    // Config.isNewlyRegistered and Config.member hand the new account to the
                    // following screens, and the "start" extra names PlansActivity for
                    // SuccessActivity.
                    Config.isNewlyRegistered = true;
                    Config.member = member;
                    Intent success = new Intent(RegisterActivity.this, SuccessActivity.class);
                    success.putExtra("start", "PlansActivity");
                    startActivity(success);

                    Toast.makeText(RegisterActivity.this, "Account created successfully, you can now login.", Toast.LENGTH_LONG).show();
                    // Finishing right after starting SuccessActivity removes the registration form
                    // from the back stack.
                    finish();
                } else
                    Toast.makeText(RegisterActivity.this, res, Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loaderPane.setVisibility(View.GONE);
                // The toast shows the Volley error's own message, and the form keeps its contents
                // so register can be tapped again.
                Toast.makeText(RegisterActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The collected fields and the separate pin are sent, plus an r value taken from
                // AppHandler.rand(100, 9999) each time the body is built.
                Map<String, String> param = new HashMap<>();
                param.put("requestType", "register");
                param.put("surname", member.getSurname());
                param.put("firstname", member.getFirstname());
                param.put("email", member.getEmail());
                param.put("gender", member.getGender());
                param.put("phone", member.getPhone());
                param.put("pin", pin);
                param.put("r", ""+AppHandler.rand(100, 9999));
                return param;
            }
        };

        // A new request queue is created for each registration attempt.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);

    }


    /**
     * Accepts only numbers starting with 07, 08 or 09. For example, "0803..." passes, "123..."
     * gets the must-start-with-0 toast, and "0123..." gets the format toast; each rejection shows
     * its toast and returns false.
     */
    private boolean isCorrectPhoneNumber(String phone) {
        if (!phone.startsWith("0")) {
            Toast.makeText(this, "Phone number must start with 0", Toast.LENGTH_LONG).show();
            return false;
        }

        if (phone.startsWith("07") || phone.startsWith("08") || phone.startsWith("09")) {
            return true;
        } else {
            Toast.makeText(this, "Invalid phone number format", Toast.LENGTH_LONG).show();
            return false;
        }
    }
}

/*
 * Signs a user in by phone number and PIN, or restores a saved session without any network call.
 * On a successful server reply, prepareStoreData copies the user, shop, plan, wallet, roles and
 * store data into static Config fields and saves each one as a string in SharedPrefManager. The
 * restore branch in onCreate later reads those same keys back into Config. Either path then opens
 * MainActivity, sets Config.CAN_SYNC and schedules BackgroundService broadcasts through
 * AlarmManager before finishing.
 */
package com.meldato.apps.koretsales;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hbb20.CountryCodePicker;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {
    EditText usernameEditText, passwordEditText;
    Button btnLogin;
    RelativeLayout loaderPane;
    private TextView forgotPasswordTextView;
    private CountryCodePicker ccp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ccp = (CountryCodePicker) findViewById(R.id.ccp);

        btnLogin = (Button) findViewById(R.id.btnSignIn);
        TextView registerLinkTextView = (TextView) findViewById(R.id.linkRegister);
        usernameEditText = (EditText) findViewById(R.id.username);
        passwordEditText = (EditText) findViewById(R.id.password);
        loaderPane = (RelativeLayout) findViewById(R.id.loaderPane);

        forgotPasswordTextView = (TextView) findViewById(R.id.forgot_password);

        // Binding the number field lets getFullNumber in login join the selected country's dial
        // code with the typed digits, and auto-formatting groups the digits as they are typed.
        ccp.registerCarrierNumberEditText(usernameEditText);
        ccp.setNumberAutoFormattingEnabled(true);
        // The default country is the code saved after the last successful login, falling back to
        // "ng"; resetToDefaultCountry applies it to the current selection.
        ccp.setDefaultCountryUsingNameCode(SharedPrefManager.getInstance(this).getSharedPreference("countryCode", "ng"));
        ccp.resetToDefaultCountry();

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("LOGIN_PHONE", ccp.getSelectedCountryNameCode());
                // Only checks that both fields are non-empty; no number format check happens here.
                if(!usernameEditText.getText().toString().isEmpty() && !passwordEditText.getText().toString().isEmpty()){
                    // Disabling the button blocks duplicate requests while one is in flight; only
                    // the failure and error paths re-enable it, because the success path finishes
                    // the activity.
                    btnLogin.setClickable(false);
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(usernameEditText.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
                    login();
                } else {
                    Toast.makeText(LoginActivity.this, "You must enter your phone number and PIN", Toast.LENGTH_LONG).show();
                }
            }
        });

        registerLinkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing here means Back from registration does not return to this screen,
                // unlike the forgot-password link, which leaves login on the stack.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                finish();
            }
        });

        forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });

        // Restore the previous session from saved preferences
        if(SharedPrefManager.getInstance(this).getSharedPreference("StayLoggedIn").equals("true")
                && !SharedPrefManager.getInstance(LoginActivity.this).getSharedPreference("storeData").isEmpty()){
            // Each preference is parsed back into the JSON shape prepareStoreData saved, so this
            // branch assumes a full earlier login wrote wallet, user, userroles and the staff or
            // member record; a missing or malformed value makes a parse or getAs call throw.
            Log.d("STOREDATA", SharedPrefManager.getInstance(this).getSharedPreference("storeData"));
            JsonElement jelement = new JsonParser().parse(SharedPrefManager.getInstance(LoginActivity.this).getSharedPreference("wallet"));
            JsonObject wallet = jelement.getAsJsonObject();

            jelement = new JsonParser().parse(SharedPrefManager.getInstance(LoginActivity.this).getSharedPreference("storeData"));
            JsonObject sd = jelement.getAsJsonObject();

            jelement = new JsonParser().parse(SharedPrefManager.getInstance(LoginActivity.this).getSharedPreference("userroles"));
            JsonArray userroles = jelement.getAsJsonArray();

            jelement = new JsonParser().parse(SharedPrefManager.getInstance(LoginActivity.this).getSharedPreference("user"));
            JsonObject user = jelement.getAsJsonObject();


            // Flags were saved as "1" or "0" strings, so comparing with "1" rebuilds each boolean;
            // the plan and payment key are restored as plain strings.
            Config.SUBSCRIPTION_ACTIVE = SharedPrefManager.getInstance(LoginActivity.this)
                    .getSharedPreference("subscription").equals("1");
            Config.CURRENT_PLAN = SharedPrefManager.getInstance(LoginActivity.this)
                    .getSharedPreference("plan");
            Config.user.setPlan(SharedPrefManager.getInstance(LoginActivity.this)
                    .getSharedPreference("plan"));
            Config.PAYSTACK_PUBLIC_KEY = SharedPrefManager.getInstance(LoginActivity.this)
                    .getSharedPreference("paystackKey");
            Config.wallet = new Wallet(wallet);
            Config.isManager =  SharedPrefManager.getInstance(LoginActivity.this)
                    .getSharedPreference("is_manager").equals("1");
            Config.purchasedPrinter = SharedPrefManager.getInstance(LoginActivity.this)
                    .getSharedPreference("purchased_printer").equals("1");
            Config.userRolesJson = userroles;
            // Receives the "data" object that prepareStoreData saved under storeData.
            Config.setJsonObjects(sd, LoginActivity.this);
            Config.user = new User(user);
            // The shop is optional, matching prepareStoreData, which saves it only when the
            // response's shop is a JSON object.
            if(!SharedPrefManager.getInstance(this).getSharedPreference("shop").isEmpty()){
                JsonObject jsonObject = new JsonParser().parse(SharedPrefManager.getInstance(this)
                        .getSharedPreference("shop")).getAsJsonObject();
                Config.shop = new Shop(jsonObject);
            }

            // This file never writes the printer key; an empty value leaves Config.defaultPrinter
            // unset.
            String printerData =  SharedPrefManager.getInstance(LoginActivity.this).getSharedPreference("printer");
            Log.d("PRINTERDATA", printerData);
            if(!printerData.equals("")){
                PrinterItem printer = new PrinterItem(new JsonParser().parse(printerData).getAsJsonObject());
                Config.defaultPrinter = printer;
            }

            // Only "staff" selects the staff record and non-admin mode; any other saved usertype
            // is restored as an admin member.
            if(SharedPrefManager.getInstance(this).getSharedPreference("usertype").equals("staff")){
                Config.isAdmin = false;
                Config.staff = new Staff(new JsonParser().parse(SharedPrefManager.getInstance(this)
                        .getSharedPreference("staff")).getAsJsonObject());
            } else {
                Config.isAdmin = true;
                Config.member = new Member(new JsonParser().parse(SharedPrefManager.getInstance(this)
                        .getSharedPreference("member")).getAsJsonObject());
            }
            // MainActivity starts before sync is enabled and the alarm is scheduled; finish
            // removes login from the back stack.
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            Config.CAN_SYNC = true; startBackgoundProcess();
            finish();
        }
    }

    /**
     * Sends a Volley POST sign-in with the full international number and PIN as form parameters;
     * Volley delivers both listeners on the main thread, so they update views directly.
     */
    private void login(){
        loaderPane.setVisibility(View.VISIBLE);
        // The country's dial code followed by the typed number, as bound to the picker in
        // onCreate.
        final String username =  ccp.getFullNumber();
        final String password = passwordEditText.getText().toString();
        final String activationCode = "123456";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://www.shopapp.example/api/signin"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loaderPane.setVisibility(View.GONE);

                        JsonElement jelement = new JsonParser().parse(response);
                        JsonObject  jobject = jelement.getAsJsonObject();
                        Log.d("LOGINDATA", response);

                        // Success means the status string contains the __success__ marker; any
                        // other status shows the server's message field and re-enables the button.
                        if(jobject.get("status").getAsString().contains("__success__")){
                            // Runs before MainActivity starts so Config is already filled when
                            // that screen opens.
                            prepareStoreData(response);

                            // Saved so the next launch preselects the same country in onCreate.
                            SharedPrefManager.getInstance(LoginActivity.this)
                                    .saveSharedPreference("countryCode", ccp.getSelectedCountryNameCode() );

                            // The raw response is saved only when StayLoggedIn is already "true";
                            // this screen never sets that flag itself.
                            if(SharedPrefManager.getInstance(LoginActivity.this).getSharedPreference("StayLoggedIn").equals("true")) {
                                SharedPrefManager.getInstance(LoginActivity.this)
                                        .saveSharedPreference("StoreData", response);
                            }

                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            boolean isSolo = android.os.Build.MODEL.equals("WPOS-3");
                            Config.CAN_SYNC = true; startBackgoundProcess();
                            finish();
                        } else {
                            btnLogin.setClickable(true);
                            Toast.makeText(LoginActivity.this, "Error:\n"+jobject.get("message").getAsString(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A VolleyError with a null message is reported as no connection;
                        // otherwise its message is appended to the toast.
                        if(error.getMessage() == null)
                            Toast.makeText(LoginActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                        else
                        Toast.makeText(LoginActivity.this, "Network Error has occured\n"+error.getMessage(), Toast.LENGTH_LONG).show();
                        // Both are reset on every error so the user can retry.
                        loaderPane.setVisibility(View.GONE);
                        btnLogin.setClickable(true);
                    }
                }){
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> params = new HashMap<>();
            params.put("requestType", "login");
            params.put("phone", username);
            params.put("pin", password);
            params.put("activation_code", activationCode);
            String rand = AppHandler.rand(100, 9999)+"";
            params.put("rand", rand);
            return params;
        }
    };

        // A new request queue is created for each login attempt.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Fills Config from the sign-in response and mirrors each value into preferences under the
     * keys the restore branch of onCreate reads. Gson's get returns null for an absent key, so a
     * response missing usertype, plan, subscription, paystackKey, wallet, is_manager, userroles,
     * purchased_printer, shop or data makes the next call throw.
     */
    private void prepareStoreData(String response){
        JsonElement jelement = new JsonParser().parse(response);
        JsonObject  jobject = jelement.getAsJsonObject();
        // Any usertype that does not contain "member" takes the staff path; for example "staff" or
        // "manager" both load the staff record and clear admin mode.
        if(!jobject.get("usertype").getAsString().contains("member")){
            Config.staff = new Staff(jobject.get("staff").getAsJsonObject());
            // The session user is built from the staff record's name, phone and email, with the
            // role "staff".
            Config.user = new User(Config.staff.getFullname(), Config.staff.getPhone(), Config.staff.getEmail(), "staff");
            Config.isAdmin = false;
            Config.staff.setPlan(jobject.get("plan").getAsString());
            SharedPrefManager.getInstance(this).saveSharedPreference("staff", Config.staff.toJsonString());
            SharedPrefManager.getInstance(this).saveSharedPreference("usertype", "staff");
        } else {
            Config.member = new Member(jobject.get("member").getAsJsonObject());
            Config.user = new User(Config.member.getFullname(), Config.member.getPhone(), Config.member.getEmail(), "member");
            Config.isAdmin = true;
            Config.member.setPlan(jobject.get("plan").getAsString());
            SharedPrefManager.getInstance(this).saveSharedPreference("usertype", "member");
            SharedPrefManager.getInstance(this).saveSharedPreference("member", Config.member.toJsonString());
        }

        // A shop value that is JSON null skips this block, so a Config.shop and saved shop from an
        // earlier login are left in place.
        if(jobject.get("shop").isJsonObject()) {
            Config.shop = new Shop(jobject.get("shop").getAsJsonObject());
            SharedPrefManager.getInstance(this)
                    .saveSharedPreference("shop", jobject.get("shop").getAsJsonObject().toString());
        }

        // Only the integer 1 counts as active; for example, subscription 0 or 2 gives false.
        Config.SUBSCRIPTION_ACTIVE = jobject.get("subscription").getAsInt() == 1;
        Config.CURRENT_PLAN = jobject.get("plan").getAsString();
        Config.user.setPlan(jobject.get("plan").getAsString());
        Config.PAYSTACK_PUBLIC_KEY = jobject.get("paystackKey").getAsString();
        Config.wallet = new Wallet(jobject.get("wallet").getAsJsonObject());

        Config.isManager = jobject.get("is_manager").getAsInt() == 1;
        Config.userRolesJson = jobject.get("userroles").getAsJsonArray();
        Config.purchasedPrinter = jobject.get("purchased_printer").getAsInt() == 1 ? true : false;
        // Receives the same data object that is saved under storeData below, so a restored session
        // gets identical input.
        Config.setJsonObjects(jobject.get("data").getAsJsonObject(), this);

        // Integers are stored as text through +"", so is_manager 1 becomes "1", which onCreate
        // compares with "1".
        SharedPrefManager.getInstance(this).saveSharedPreference("user", Config.user.toJsonString());
        SharedPrefManager.getInstance(this).saveSharedPreference("subscription", jobject.get("subscription").getAsInt()+"");
        SharedPrefManager.getInstance(this).saveSharedPreference("plan", jobject.get("plan").getAsString()+"");
        SharedPrefManager.getInstance(this).saveSharedPreference("paystackKey", jobject.get("paystackKey").getAsString()+"");
        SharedPrefManager.getInstance(this).saveSharedPreference("wallet", jobject.get("wallet").getAsJsonObject().toString());
        SharedPrefManager.getInstance(this).saveSharedPreference("is_manager", jobject.get("is_manager").getAsInt() +"");
        // The roles array is saved as JSON text and read back with getAsJsonArray during restore.
        SharedPrefManager.getInstance(this).saveSharedPreference("userroles", jobject.get("userroles").toString());
        SharedPrefManager.getInstance(this).saveSharedPreference("purchased_printer", jobject.get("purchased_printer").getAsInt() +"");
        // onCreate restores a session only when this key is non-empty, so it acts as the marker
        // that a full login has completed.
        SharedPrefManager.getInstance(this).saveSharedPreference("storeData", jobject.get("data").getAsJsonObject()+"");
    }

    /**
     * Schedules a repeating wake-up broadcast carrying the BackgroundProcess action to
     * BackgroundService.
     */
    public void startBackgoundProcess(){
        Intent intent = new Intent(this, BackgroundService.class);
        intent.setAction("BackgroundProcess");
        // Request code 0 returns the existing PendingIntent when one matches, so repeated logins
        // reuse it. Android 12 and later refuse one that is not marked mutable or immutable.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

        // AlarmManager reads the interval in milliseconds; recent Android versions raise very
        // short repeat intervals to their own minimum and treat repeating alarms as inexact.
        long repeat =  10;

        // A trigger time of 0 is already past in RTC_WAKEUP wall-clock time, so the first
        // broadcast fires at once and wakes the device.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0, repeat, pendingIntent);
    }
}

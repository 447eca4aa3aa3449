/*
 * Collects a filling station's name, phone, location, and the dispenser counts, quantities and
 * prices for four fuel types, and POSTs them to the server with Volley. The click handler checks
 * four required fields before sendFillingStationToServer runs. While a request is in flight the
 * loader is shown and the button disabled. Every failure path re-enables the button, and success
 * stores the returned station list in Config and finishes the screen. An expired status opens the
 * same renew dialog used by the courier form.
 */
package com.meldato.apps.koretsales;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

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

public class AddFillingStationActivity extends AppCompatActivity {

    private EditText phoneEditText;
    private EditText fsLocationEditText;

    private EditText fuelDispenserEditText;
    private EditText keroseneDispenserEditText;
    private EditText dieselDispenserEditText;
    private EditText gasDispenserEditText;

    private EditText fuelQuantityEditText;
    private EditText keroseneQuantityEditText;
    private EditText dieselQuantityEditText;
    private EditText gasQuantityEditText;

    /**
     * Declared as TextView; only their displayed text is read when the request body is built.
     */
    private TextView fuelPriceEditText;
    private TextView dieselPriceEditText;
    private TextView kerosenePriceEditText;
    private TextView gasPriceEditText;

    private RelativeLayout loaderPane;
    private Button addButton;
    /**
     * Autocomplete field; its plain text is sent as the station name.
     */
    private AppCompatAutoCompleteTextView fsnameEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_filling_station);

        fsnameEditText = findViewById(R.id.fs_name);
        loaderPane = findViewById(R.id.loaderPane);
        addButton = findViewById(R.id.btnAddFS);

        phoneEditText = findViewById(R.id.phone);
        fsLocationEditText = findViewById(R.id.location);

        fuelDispenserEditText = findViewById(R.id.fuel_dispensers);
        keroseneDispenserEditText = findViewById(R.id.kerosene_dispensers);
        dieselDispenserEditText = findViewById(R.id.diesel_dispensers);
        gasDispenserEditText = findViewById(R.id.gas_dispensers);

        fuelQuantityEditText = findViewById(R.id.fuel_quantity);
        keroseneQuantityEditText = findViewById(R.id.kerosene_quantity);
        dieselQuantityEditText = findViewById(R.id.diesel_quantity);
        gasQuantityEditText = findViewById(R.id.gas_quantity);

        fuelPriceEditText = findViewById(R.id.fuel_price);
        dieselPriceEditText = findViewById(R.id.diesel_price);
        kerosenePriceEditText = findViewById(R.id.kerosene_price);
        gasPriceEditText = findViewById(R.id.gas_price);


        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only name, phone, location and fuel dispensers are required. Nothing is trimmed,
                // so whitespace passes, and the other fields may be sent as empty strings.
                if (fsnameEditText.getText().toString().isEmpty() || phoneEditText.getText().toString().isEmpty() || fsLocationEditText.getText().toString().isEmpty() || fuelDispenserEditText.getText().toString().isEmpty()
                        ){
                    Toast.makeText(AddFillingStationActivity.this, "You must enter filling station name, phone and fuel dispensers and location", Toast.LENGTH_LONG).show();
                }
                else {
                    sendFillingStationToServer();
                }
            }
        });
    }

    private void sendFillingStationToServer(){
        // Disabling the button blocks a second submission until this request ends; each
        // non-success branch below turns it back on.
        loaderPane.setVisibility(View.VISIBLE);
        addButton.setEnabled(false);
        StringRequest request = new StringRequest(Request.Method.POST, Config.url("https://www.sales-portal.example/api/filling-stations/add"), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                loaderPane.setVisibility(View.GONE);
                JsonObject jsonResult;
                // Parsing and reading status sit inside the try so that a non-JSON body, a
                // non-object root or a missing status, all of which throw RuntimeExceptions, land
                // in the catch.
                try {
                    jsonResult = (JsonObject) new JsonParser().parse(s);
                    jsonResult.get("status").getAsString();
                } catch (RuntimeException e) {
                    // Concatenating with "" logs a null body as the text "null" instead of
                    // failing.
                    Log.d("FS_DATA", "" + s);
                    addButton.setEnabled(true);
                    Toast.makeText(AddFillingStationActivity.this, "Unexpected response from server", Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d("FS_DATA", s);
                if (jsonResult.get("status").getAsString().contains("__success__")){
                    // Replaces the shared station list with the server's copy before closing, so
                    // screens that read Config see the new entry.
                    Config.fillingStationsJson = jsonResult.get("filling_stations").getAsJsonArray();
                    finish();
                } else if (jsonResult.get("status").getAsString().contains("__EXPIRED__")){
                    showSubsciptionBox();
                    // Re-enabled so the user can submit again after renewing.
                    addButton.setEnabled(true);
                } else {
                    addButton.setEnabled(true);
                    // Non-success, non-expired statuses are expected to include a message field.
                    Toast.makeText(AddFillingStationActivity.this, jsonResult.get("message").getAsString(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loaderPane.setVisibility(View.GONE);
                Toast.makeText(AddFillingStationActivity.this, volleyError.getMessage(), Toast.LENGTH_LONG).show();
                addButton.setEnabled(true);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("requestType", "add filling station");
                params.put("name", fsnameEditText.getText().toString());
                params.put("phone", phoneEditText.getText().toString());
                params.put("location", fsLocationEditText.getText().toString());
                params.put("fuel_dispensers", fuelDispenserEditText.getText().toString());
                params.put("kerosene_dispensers", keroseneDispenserEditText.getText().toString());
                params.put("diesel_dispensers", dieselDispenserEditText.getText().toString());
                params.put("gas_dispensers", gasDispenserEditText.getText().toString());
                params.put("fuel_quantity", fuelQuantityEditText.getText().toString());
                params.put("kerosene_quantity", keroseneQuantityEditText.getText().toString());
                params.put("diesel_quantity", dieselQuantityEditText.getText().toString());
                params.put("gas_quantity", gasQuantityEditText.getText().toString());
                params.put("fuel_price", fuelPriceEditText.getText().toString());
                params.put("kerosene_price", kerosenePriceEditText.getText().toString());
                params.put("diesel_price", dieselPriceEditText.getText().toString());
                params.put("gas_price", gasPriceEditText.getText().toString());
                // Identifies the member through Config.member, while the courier form sends shop
                // and user phone.
                params.put("member_id", "" + Config.member.getId());
                // r carries a new AppHandler.rand(100, 9999) value on each request.
                params.put("r", "" + AppHandler.rand(100, 9999));
                params.put("is_admin", Config.isAdmin ? "1": "0");
                params.put("is_manager", Config.isManager ? "1": "0");


                return params;
            }
        };
        // A new request queue is created for each submission.
        Volley.newRequestQueue(AddFillingStationActivity.this)
                .add(request);
    }
    private void showSubsciptionBox(){
        AlertDialog.Builder builder = new AlertDialog.Builder(AddFillingStationActivity.this);
        builder.setTitle("Subscription Expired");
        builder.setMessage("Your subcription has expired\nClick Renew button to renew it now.");
        // Null listeners, replaced after show, keep the dialog from dismissing itself on a click;
        // each handler below dismisses it.
        builder.setPositiveButton("Renew", null);
        builder.setNegativeButton("Cancel", null);
        builder.setIcon(R.drawable.alert);

        final AlertDialog dialog = builder.create();
        dialog.show();

        // Buttons exist only after show(), so they are fetched after dialog.show().
        Button renewButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        renewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the plans screen and then dismisses the dialog, leaving this form open
                // underneath.
                Intent intent = new Intent(AddFillingStationActivity.this, PlansActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

}

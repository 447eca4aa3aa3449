/*
 * Records a refill of a filling station's fuel, diesel, kerosene and gas stock by posting the
 * entered quantities and prices to a backend. Tapping save reads all eight inputs into the
 * activity's double fields and stops if every price is zero. Otherwise it shows a loader, disables
 * the button and queues a POST whose parameters are built from those same fields. On a success
 * status the returned data replaces the cached store data and the activity finishes with
 * RESULT_OK. On a failure status or a network error the loader hides and the button is re-enabled
 * so the user can retry.
 */
package com.meldato.apps.koretsales;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

import java.util.HashMap;
import java.util.Map;

public class RefillFillingStationActivity extends AppCompatActivity {

    private TextView fsNameTextView;
    private EditText fuelQuantityEditText;
    private EditText fuelPriceEditText;
    private EditText dieselQuantityEditText;
    private EditText dieselPriceEditText;
    private EditText keroseneQuantityEditText;
    private EditText kerosenePriceEditText;
    private EditText gasQuantityEditText;
    private EditText gasPriceEditText;
    private Button saveButton;
    private RelativeLayout loaderPane;
    /**
     * Quantities and amounts are kept as fields, not locals, because getParams runs later, when
     * Volley builds the request body, and reads them from here.
     */
    private double fuelQuantity;
    private double fuelAmount;
    private double keroseneQuantity;
    private double keroseneAmount;
    private double dieselQuantity;
    private double dieselAmount;
    private double gasQuantity;
    private double gasAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refill_filling_station);

        fsNameTextView = findViewById(R.id.fs_name);
        fuelQuantityEditText = findViewById(R.id.fuel_quantity);
        fuelPriceEditText = findViewById(R.id.fuel_price);
        dieselQuantityEditText = findViewById(R.id.diesel_quantity);
        dieselPriceEditText = findViewById(R.id.diesel_price);
        keroseneQuantityEditText = findViewById(R.id.kerosene_quantity);
        kerosenePriceEditText = findViewById(R.id.kerosene_price);
        gasQuantityEditText = findViewById(R.id.gas_quantity);
        gasPriceEditText = findViewById(R.id.gas_price);
        saveButton = findViewById(R.id.btnSave);
        loaderPane = findViewById(R.id.loaderPane);

        // Config.fillingStation must already be set before this screen opens; its name heads the
        // form and its id is sent with the request.
        fsNameTextView.setText(Config.fillingStation.getName());

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All eight values are reparsed on every tap, so the next request picks up any
                // edits made after a failed attempt.
                fuelQuantity = AppHandler.toDouble(fuelQuantityEditText.getText().toString());
                fuelAmount = AppHandler.toDouble(fuelPriceEditText.getText().toString());
                keroseneQuantity = AppHandler.toDouble(keroseneQuantityEditText.getText().toString());
                keroseneAmount = AppHandler.toDouble(kerosenePriceEditText.getText().toString());
                dieselQuantity = AppHandler.toDouble(dieselQuantityEditText.getText().toString());
                dieselAmount = AppHandler.toDouble(dieselPriceEditText.getText().toString());
                gasQuantity = AppHandler.toDouble(gasQuantityEditText.getText().toString());
                gasAmount = AppHandler.toDouble(gasPriceEditText.getText().toString());

                // Only the price fields decide this check. Quantities of 10 with every price at 0
                // still show the toast and send nothing. A single non-zero price, such as a gas
                // price of 5 with every other field 0, lets the request go.
                if (fuelAmount == 0 && keroseneAmount == 0 && dieselAmount == 0 && gasAmount == 0) {
                    Toast.makeText(RefillFillingStationActivity.this, "Nothing to sell", Toast.LENGTH_LONG).show();
                    return;
                }

                // Disabling the button while the request is in flight keeps a second tap from
                // queuing a duplicate refill. Every response path below hides the loader, and only
                // the failure paths re-enable the button.
                loaderPane.setVisibility(View.VISIBLE);
                saveButton.setEnabled(false);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://www.retail-backend.example/api/filling-stations/refill"), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        loaderPane.setVisibility(View.GONE);
                        JsonParser parser = new JsonParser();
                        JsonObject result = (JsonObject) parser.parse(res);
                        // The status only has to contain the marker, not equal it. The body is
                        // cast straight to JsonObject, so a response that is not a JSON object
                        // throws here.
                        if (result.get("status").getAsString().contains("__success__")) {
                            // The returned data object both updates the in-memory config and is
                            // persisted under the storeData key, so later screens and later
                            // launches see the stock after the refill.
                            Config.setJsonObjects(result.get("data").getAsJsonObject(), RefillFillingStationActivity.this);
                            SharedPrefManager.getInstance(RefillFillingStationActivity.this).saveSharedPreference("storeData", result.get("data").getAsJsonObject().toString());
                            Toast.makeText(RefillFillingStationActivity.this, "Refilled successfully", Toast.LENGTH_LONG).show();
                            // The "done" extra together with RESULT_OK lets the launching activity
                            // tell a completed refill from a back press.
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("status", "done");
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        } else {
                            // The failure text is the server's message followed directly by its
                            // error field, with no separator; both keys must be present in the
                            // response.
                            Toast.makeText(RefillFillingStationActivity.this, result.get("message").getAsString() + result.get("error").getAsString(), Toast.LENGTH_LONG).show();
                            saveButton.setEnabled(true);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loaderPane.setVisibility(View.GONE);
                        Toast.makeText(RefillFillingStationActivity.this, "Network error has occured and no refill was made.", Toast.LENGTH_LONG).show();
                        saveButton.setEnabled(true);
                    }
                })
                {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // The body is rebuilt from the current field values each time Volley asks
                        // for it, and includes a new value from AppHandler.rand(100, 9999)
                        // alongside the request type.
                        Map<String, String> param = new HashMap<>();
                        param.put("shop_id", "" + Config.shop.getId());
                        param.put("requestType", "place fuel sales order");
                        param.put("rand", "" + AppHandler.rand(100, 9999));
                        // Doubles are joined to an empty string, so a quantity of 5 is sent as
                        // "5.0".
                        param.put("fuel_quantity", "" + fuelQuantity);
                        param.put("fuel_price", "" + fuelAmount);
                        param.put("kerosene_quantity", "" + keroseneQuantity);
                        param.put("kerosene_price", "" + keroseneAmount);
                        param.put("diesel_quantity", "" + dieselQuantity);
                        param.put("diesel_price", "" + dieselAmount);
                        param.put("gas_quantity", "" + gasQuantity);
                        param.put("gas_price", "" + gasAmount);
                        param.put("username", Config.user.getPhone());
                        param.put("is_admin", "member".equals(Config.user.getType()) ? "1":"0");
                        param.put("filling_station_id", ""+Config.fillingStation.getId());
                        return param;
                    }
                };

                // A new request queue is created on every save tap rather than shared across
                // calls.
                RequestQueue requestQueue = Volley.newRequestQueue(RefillFillingStationActivity.this);
                requestQueue.add(stringRequest);
            }
        });
    }
}

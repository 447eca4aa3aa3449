/*
 * Shows the station held in Config.fillingStation with a quantity box for each product and a
 * choice of payment. On Save it works out the total, checks it and posts the sale with Volley. A
 * successful reply carries fresh store data, which replaces the cached lists and is saved under
 * "storeData" before the screen closes. Any other reply, or a network failure, leaves the screen
 * open for another try, with the loader and the disabled Save button covering the time the request
 * is in flight.
 */
package com.meldato.apps.koretsales;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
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

/**
 * Records a sale of fuel, diesel, kerosene and gas at the chosen station (Config.fillingStation),
 * at the station's prices, as a "place fuel sales order" request.
 */
public class FillingStationNewSaleActivity extends AppCompatActivity {
    private EditText fuelQuantityEditText;
    private EditText dieselQuantityEditText;
    private EditText keroseneQuantityEditText;
    private EditText gasQuantityEditText;
    private RadioButton rdbCash, rdbPos, rdbTransfer, rdbCredit;
    private EditText customerNameEditText;
    private EditText customerPhoneEditText;
    private TextView totalSalesTextView;
    private Button saveButton;
    private RelativeLayout loaderPane;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filling_station_new_sale);

        TextView fsNameTextView = findViewById(R.id.fs_name);
        fuelQuantityEditText = findViewById(R.id.fuel_quantity);
        dieselQuantityEditText = findViewById(R.id.diesel_quantity);
        keroseneQuantityEditText = findViewById(R.id.kerosene_quantity);
        gasQuantityEditText = findViewById(R.id.gas_quantity);
        rdbCash = findViewById(R.id.rdbCash);
        rdbPos = findViewById(R.id.rdbPos);
        rdbTransfer = findViewById(R.id.rdbTransfer);
        rdbCredit = findViewById(R.id.rdbCredit);
        customerNameEditText = findViewById(R.id.customer_name);
        customerPhoneEditText = findViewById(R.id.customer_phone);
        totalSalesTextView = findViewById(R.id.total_sales);
        saveButton = findViewById(R.id.btnSave);
        loaderPane = findViewById(R.id.loaderPane);

        // The station object is captured once, so the hints, the total and the request all use it
        // even if Config.fillingStation is later pointed at another station.
        final FillingStation station = Config.fillingStation;
        fsNameTextView.setText(station.getName());
        fuelQuantityEditText.setHint("Fuel, litres at N" + station.getFuelPrice());
        dieselQuantityEditText.setHint("Diesel, litres at N" + station.getDieselPrice());
        keroseneQuantityEditText.setHint("Kerosene, litres at N" + station.getKerosenePrice());
        gasQuantityEditText.setHint("Gas, kg at N" + station.getGasPrice());
        // Cash is checked at the start, and it is also the payment method used when none of the
        // other three buttons is checked.
        rdbCash.setChecked(true);
        totalSalesTextView.setText("");

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final double fuel = AppHandler.toDouble(fuelQuantityEditText.getText().toString());
                final double diesel = AppHandler.toDouble(dieselQuantityEditText.getText().toString());
                final double kerosene = AppHandler.toDouble(keroseneQuantityEditText.getText().toString());
                final double gas = AppHandler.toDouble(gasQuantityEditText.getText().toString());
                // The total is the sum of quantity times price for each product: 10 litres of fuel
                // at 650 and 2 kg of gas at 1000 give 6500 + 2000 = 8500.
                final double amount = fuel * station.getFuelPrice() + diesel * station.getDieselPrice()
                        + kerosene * station.getKerosenePrice() + gas * station.getGasPrice();
                // The buttons are tested in the order POS, Transfer, Credit, so if more than one
                // were checked the first of these would win.
                final String paymentMethod = rdbPos.isChecked() ? "POS" : (rdbTransfer.isChecked() ? "Transfer"
                        : (rdbCredit.isChecked() ? "Credit" : "Cash"));
                final String customer = customerNameEditText.getText().toString().trim();
                final String customerPhone = customerPhoneEditText.getText().toString().trim();

                // A total of zero or less, as when every box is empty or zero, stops here before
                // any request is made.
                if (amount <= 0) {
                    Toast.makeText(FillingStationNewSaleActivity.this, "Nothing to sell", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the trimmed name is checked, so the phone may be left empty even for a
                // credit sale.
                if (paymentMethod.equals("Credit") && customer.isEmpty()) {
                    Toast.makeText(FillingStationNewSaleActivity.this, "You must enter the customer name and phone number", Toast.LENGTH_LONG).show();
                    return;
                }
                totalSalesTextView.setText("Total: N" + amount);

                // Disabling Save stops a second tap from posting the sale again while the first
                // request is pending. Both the error callback and a refusal turn it back on, while
                // success closes the screen instead.
                loaderPane.setVisibility(View.VISIBLE);
                saveButton.setEnabled(false);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://www.retail-backend.example/api/filling-stations/sales"), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        loaderPane.setVisibility(View.GONE);
                        // Success is judged by "__success__" appearing in the status. A reply that
                        // is not a JSON object, or that has no status, throws inside this
                        // callback.
                        JsonObject result = (JsonObject) new JsonParser().parse(res);
                        if (result.get("status").getAsString().contains("__success__")) {
                            // The data is applied to the in-memory lists first and then stored as
                            // text, so both hold the same snapshot of the store.
                            Config.setJsonObjects(result.get("data").getAsJsonObject(), FillingStationNewSaleActivity.this);
                            SharedPrefManager.getInstance(FillingStationNewSaleActivity.this).saveSharedPreference("storeData", result.get("data").getAsJsonObject().toString());
                            Toast.makeText(FillingStationNewSaleActivity.this, "Sale recorded: N" + amount, Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(FillingStationNewSaleActivity.this, result.get("message").getAsString(), Toast.LENGTH_LONG).show();
                            saveButton.setEnabled(true);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loaderPane.setVisibility(View.GONE);
                        Toast.makeText(FillingStationNewSaleActivity.this, "Network error has occured and the sale was not recorded.", Toast.LENGTH_LONG).show();
                        saveButton.setEnabled(true);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> param = new HashMap<>();
                        param.put("shop_id", "" + Config.shop.getId());
                        param.put("requestType", "place fuel sales order");
                        param.put("rand", "" + AppHandler.rand(100, 9999));
                        param.put("filling_station_id", "" + station.getId());
                        param.put("fuel_quantity", "" + fuel);
                        param.put("fuel_price", "" + station.getFuelPrice());
                        param.put("kerosene_quantity", "" + kerosene);
                        param.put("kerosene_price", "" + station.getKerosenePrice());
                        param.put("diesel_quantity", "" + diesel);
                        param.put("diesel_price", "" + station.getDieselPrice());
                        param.put("gas_quantity", "" + gas);
                        param.put("gas_price", "" + station.getGasPrice());
                        param.put("amount", "" + amount);
                        param.put("payment_method", paymentMethod);
                        param.put("customer_name", customer);
                        param.put("customer_phone", customerPhone);
                        param.put("username", Config.user.getPhone());
                        // is_admin is "1" only for a user whose type is exactly "member"; any
                        // other type, or a null type, gives "0".
                        param.put("is_admin", "member".equals(Config.user.getType()) ? "1" : "0");
                        return param;
                    }
                };
                // A new request queue is made for every save. The request runs off the main
                // thread, and Volley hands both callbacks back on the main thread.
                Volley.newRequestQueue(FillingStationNewSaleActivity.this).add(stringRequest);
            }
        });
    }
}
